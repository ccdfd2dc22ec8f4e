/*
 * Declares a nullable top-level Context that any code in this package may set.
 */
package ample.kisaanhelpline.Util

import android.content.Context

var ct: Context? = null

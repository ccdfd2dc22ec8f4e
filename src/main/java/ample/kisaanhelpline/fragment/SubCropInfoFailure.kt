/*
 * Failure callback for CropSpecificationFragment's master crop info request; onFailure ignores the
 * result.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.Util.CustomHttpClient

class SubCropInfoFailure: CustomHttpClient.OnFailure() {
    override fun onFailure(result: String) {

    }
}

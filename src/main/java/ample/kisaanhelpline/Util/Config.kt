/*
 * Groups two fixed strings, a developer key and a video code.
 */
package ample.kisaanhelpline.Util

object Config {
    val DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY"
    val YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0"
}

/*
 * Shows a full-screen YouTube video with a title and description taken from the launching intent,
 * plus two web views that load the same ad page. onCreate fills the text views, starts player
 * initialization with Config.DEVELOPER_KEY and stores the "url" extra as the video id. The player
 * then calls back onInitializationSuccess, which loads that stored id. On failure, a
 * user-recoverable error shows a dialog whose return through onActivityResult retries
 * initialization, and any other error shows a toast with the reason.
 */
package ample.kisaanhelpline.activity

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.Config
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class YoutubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {


    private var youTubeView: YouTubePlayerView? = null
    private var youtubeUrlCode: String? = null
    private var tvTitle: TextView? = null
    private var tvDesc: TextView? = null
    private var youtubeTitle: String? = null
    private var youtubeDesc: String? = null
    private var wvAdd: WebView? = null
    private var wvAddBox: WebView? = null

    /**
     * Looks up the player view again on each read; onActivityResult uses it to rerun
     * initialization after the recovery dialog closes.
     */
    private val youTubePlayerProvider: YouTubePlayer.Provider
        get() = findViewById<View>(R.id.youtube_view) as YouTubePlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_youtube)

        tvTitle = findViewById<View>(R.id.tvYoutubeTitle) as TextView
        tvDesc = findViewById<View>(R.id.tvYoutubeDesc) as TextView

        // getStringExtra gives null when the extra is absent, and the text view then shows
        // nothing; the description comes from the "name" extra.
        tvTitle!!.text = intent.getStringExtra("title")
        tvDesc!!.text = intent.getStringExtra("name")

        youTubeView = findViewById<View>(R.id.youtube_view) as YouTubePlayerView
        youTubeView!!.initialize(Config.DEVELOPER_KEY, this)

        // onInitializationSuccess reads this field, so it must hold the video id by the time the
        // player reports success.
        youtubeUrlCode = intent.getStringExtra("url")

        // This view and wvAddBox get identical settings and load the same page with JavaScript
        // enabled.
        wvAdd = findViewById<View>(R.id.wv_video_youtube_add) as WebView
        wvAdd!!.settings.javaScriptEnabled = true
        wvAdd!!.settings.javaScriptCanOpenWindowsAutomatically = true
        wvAdd!!.settings.loadsImagesAutomatically = true
        wvAdd!!.isScrollbarFadingEnabled = true
        wvAdd!!.loadUrl("https://www.farmads.example/map/ads_webview")

        wvAddBox = findViewById<View>(R.id.wv_video_youtube_add_box) as WebView
        wvAddBox!!.settings.javaScriptEnabled = true
        wvAddBox!!.settings.javaScriptCanOpenWindowsAutomatically = true
        wvAddBox!!.settings.loadsImagesAutomatically = true
        wvAddBox!!.isScrollbarFadingEnabled = true
        wvAddBox!!.loadUrl("https://www.farmads.example/map/ads_webview")

    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {
        if (errorReason.isUserRecoverableError) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            val errorMessage = String.format(
                    getString(R.string.error_player), errorReason.toString())
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }
    }


    override fun onInitializationSuccess(provider: YouTubePlayer.Provider,
                                         player: YouTubePlayer, wasRestored: Boolean) {
        // When wasRestored is true the player has brought back its earlier state, and loading
        // again would restart the video.
        if (!wasRestored) {
            player.loadVideo(youtubeUrlCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so any return from the recovery dialog triggers another
        // initialization attempt.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            youTubePlayerProvider.initialize(Config.DEVELOPER_KEY, this)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    companion object {
        /**
         * Passed to getErrorDialog and matched in onActivityResult to recognize the dialog's
         * result.
         */
        private val RECOVERY_DIALOG_REQUEST = 1
    }

}

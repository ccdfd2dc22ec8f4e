/*
 * Shows a PDF named by the "pdf_url" intent extra and caches it as a file whose name is guessed
 * from the URL. The cache lives in the app's external files directory, or in the internal files
 * directory when external storage isn't mounted. init checks that cache path first and renders an
 * existing file at once; otherwise it downloads the file with PRDownloader behind a progress
 * dialog and renders it on completion. PDFView's page-change callback keeps pageNo current.
 * getTranslateService separately builds a Cloud Translate client from credentials bundled as a raw
 * resource.
 */
package ample.kisaanhelpline.Util

import ample.kisaanhelpline.R
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.speech.tts.TextToSpeech
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.google.auth.oauth2.GoogleCredentials
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList

class ViewPDFFromURL : Activity() {
    private lateinit var pdfPath: String
    private var pdfUrl: String? = null
    private var path: String? = null
    private val itemData = ArrayList<Bitmap>()
    private var pdfFile: File? = null
    private var activity: Activity? = null

    private var btnFromNetwork: Button? = null
    private var btnFromFile: Button? = null
    private var btnCancle: Button? = null

    private var ivMic: ImageView? = null
    var parsedText: String? = null
    private var translatedText: String? = null
    private var pageNo: Int = 0
    lateinit var pdfView: PDFView
    lateinit var progressBar: ProgressBar
    private var textToSpeech: TextToSpeech? = null
    private var translate: Translate? = null
    private var progressDialog: MyCustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the window secure, so the system blocks screenshots and screen recording of the
        // displayed document.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_pdf)
        activity = this
        init()
    }

    private fun init() {
        // Created first because both download callbacks dereference progressDialog with !!.
        progressDialog = MyCustomProgressDialog(this@ViewPDFFromURL)
        pdfView = findViewById(R.id.pdf_viewer)
        ivMic = findViewById(R.id.ivPdfListen)
        // PRDownloader must be initialized before downloadPdfFromInternet calls
        // PRDownloader.download.
        PRDownloader.initialize(this@ViewPDFFromURL)
        pdfUrl = intent.getStringExtra("pdf_url")
        // For example, a URL ending in /guide.pdf yields guide.pdf, so the same URL maps to the
        // same cached path on every visit.
        val fileName = URLUtil.guessFileName(pdfUrl, null, null)
        path = getRootDirPath() + "/" + fileName
        val file = File(path!!)
        // A file left by an earlier download is reused, which skips the network entirely.
        if (file.exists()) {
            showPdfFromFile(file)
            pdfFile = file
        } else
            downloadPdfFromInternet(pdfUrl!!, getRootDirPath(), fileName)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun downloadPdfFromInternet(url: String, dirPath: String, fileName: String) {
        progressDialog!!.show()
        PRDownloader.download(url, dirPath, fileName)
                .build().start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        progressDialog!!.dismiss()
                        // This is the same location as path in init, built from the directory and
                        // name passed to the download.
                        val downloadedFile = File(dirPath, fileName)
                        showPdfFromFile(downloadedFile)
                        pdfFile = downloadedFile
                    }

                    // On failure nothing is rendered and pdfFile stays null. The dialog is still
                    // dismissed so the screen isn't left blocked.
                    override fun onError(error: com.downloader.Error) {
                        Toast.makeText(this@ViewPDFFromURL, "Error in downloading file : $error", Toast.LENGTH_LONG).show()
                        progressDialog!!.dismiss()
                    }

                })

    }

    private fun showPdfFromFile(file: File) {

        pdfView.fromFile(file)
                .password(null)
                .defaultPage(0)
                .enableDoubletap(true)
                .enableAnnotationRendering(true)
                .scrollHandle(DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError { page, t -> Toast.makeText(this@ViewPDFFromURL, "Error at page: $page", Toast.LENGTH_LONG).show() }
                .onPageChange { page, pageCount ->
                    println("Page : $page, $pageCount")
                    // Keeps the last page reported by PDFView so other code can read the current
                    // position.
                    pageNo = page
                }
                .load()

    }

    fun getRootDirPath(): String {
        // Index 0 of getExternalFilesDirs is the app's own directory on primary external storage,
        // which needs no storage permission.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val file = ContextCompat.getExternalFilesDirs(applicationContext, null)[0]
            file.absolutePath
        } else {
            applicationContext.filesDir.absolutePath
        }
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getTranslateService() {

        // permitAll lifts StrictMode checks on the calling thread, so the disk and network calls
        // that follow aren't rejected. The relaxed policy stays in place afterwards.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        try {
            // use closes the resource stream even when reading the credentials throws.
            resources.openRawResource(R.raw.credential).use { `is` ->

                //Get credentials:
                val myCredentials = GoogleCredentials.fromStream(`is`)

                //Set credentials and get translate service:
                val translateOptions = TranslateOptions.newBuilder().setCredentials(myCredentials).build()
                translate = translateOptions.service
            }
        } catch (e: IOException) {
            // An IOException is only logged, which leaves translate null.
            e.printStackTrace()
        }
    }

}

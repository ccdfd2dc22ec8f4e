/*
 * Shows a one-to-one chat with the user named in the launching intent. It loads the history from a
 * server, sends typed text, and sends images from the gallery or camera after they are cropped.
 * onCreate wires the views and the attachment bottom sheet, then calls loadMessage, which rebuilds
 * the message list from the JSON "data" array on every response and records the first and last
 * message ids for paging. The static agroExpertChatActivity is set in onCreate and onResume and
 * cleared in onPause and onDestroy, and loadMessage reads views and preferences through it. Images
 * follow camera or gallery result, then startCropActivity, then the UCrop result, then
 * Sendmessage, which uploads in the background and either reloads or leaves pendingReload for
 * onResume.
 */
package ample.kisaanhelpline.chat

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MultipartUtility
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.SPUser

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import butterknife.ButterKnife

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yalantis.ucrop.UCrop

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class AgroExpertChatActivity : Activity() {

    /**
     * Invisible trailer field that loadMessage appends after the newest message; it is null until
     * the first non-empty response.
     */
    private var e: EditText? = null
    private lateinit var etMessage: EditText
    private lateinit var llChat: LinearLayout
    private lateinit var llChatBottom: LinearLayout
    private lateinit var ivChatAttach: ImageView
    private lateinit var ivChatSpeech: ImageView

    var sheetBehavior: BottomSheetBehavior<*>? = null
    var layoutBottomSheet: LinearLayout? = null

    private var myId: String? = null
    var toId = ""
    /**
     * Set from prevMsgId or nextMsgId by the paging click handlers; loadMessage builds its Next
     * handler only while this is "0".
     */
    private var msgId = "0"
    /**
     * message_id of the first entry in the last non-empty response; reset to "0" before every
     * reload from the start.
     */
    private var prevMsgId = "0"
    /**
     * message_id of the last entry in the last non-empty response; reset to "0" together with
     * prevMsgId.
     */
    private var nextMsgId = "0"
    /**
     * Holds the id passed to receiveMessage for a message from the open conversation.
     */
    private var incommingMsgId = "0"
    /**
     * Raised by Sendmessage when an upload succeeds while no activity is in the foreground;
     * onResume clears it and reloads.
     */
    private var pendingReload = false
    private lateinit var llAttachmentCamera: LinearLayout
    private lateinit var llAttachmentGallery: LinearLayout
    private var ticketTitle = ""
    private var userImage = ""
    private var isActive = ""

    private lateinit var activity: Activity
    private var mFileTemp: File? = null
    private lateinit var progress: MyCustomProgressDialog
    private var imageEncoded: String? = null
    /**
     * Records the page direction last requested: "start", "previous" or "next".
     */
    private var order: String? = null
    private lateinit var ivSend: ImageView
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them after first
     * checking UCrop.REQUEST_CROP.
     */
    val BROWSE = 1
    val CAPTURE = 2
    val SPEECH = 3
    /**
     * Content URI that the camera app writes into; set in takePicture and read back on a CAPTURE
     * result.
     */
    private var fileUri: Uri? = null
    /**
     * Path of the image to upload; the crop output overwrites it just before Sendmessage runs.
     */
    private var selectedImagePath: String? = null

    /**
     * openGallery appends two labels on every call, so index 1 always holds "Browse", the title
     * used for the chooser.
     */
    private val alImageSelection = ArrayList<String>()

    /**
     * Shared across instances: ticketID is the chat partner's id, and agroExpertChatActivity is
     * the instance between onResume and onPause.
     */
    companion object {
        val BROWSE = 1
        val CAPTURE = 2
        var agroExpertChatActivity: AgroExpertChatActivity? = null
        var ticketID = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_chat_main)
        activity = this
        // Must be set before loadMessage below, because loadMessage looks up views and preferences
        // through this reference.
        agroExpertChatActivity = this
        ButterKnife.bind(activity)
        order = "start"
        progress = MyCustomProgressDialog(activity)
        progress.setMessage("Please wait...")
        progress.setCancelable(false)

        if (intent.extras != null) {
            // getStringExtra returns null for a missing key, and toString() turns that null into
            // the text "null" rather than an empty string.
            ticketID = intent.getStringExtra("userId").toString()
            ticketTitle = intent.getStringExtra("userName").toString()
            userImage = intent.getStringExtra("userImage").toString()
        }
        // receiveMessage compares the sender of an incoming message against this copy.
        toId = ticketID
        val tvChatToolbarTitle = findViewById<View>(R.id.tvChatToolbarTitle) as TextView
        tvChatToolbarTitle.text = ticketTitle

        // An empty image name shows the bundled placeholder; any other value is loaded from the
        // server picture folder by file name.
        if (userImage.equals("")) {
            val ivChatUserImage = findViewById<View>(R.id.ivChatUserImage) as CircleImageView
            ivChatUserImage.setImageResource(R.mipmap.user)
        } else {
            val ivChatUserImage = findViewById<View>(R.id.ivChatUserImage) as CircleImageView
            ImageLoader.Load(activity, "https://www.agriportal.example/kisaanpicture/$userImage", ivChatUserImage)
        }

        llChat = findViewById<View>(R.id.ll_chat_now_chat) as LinearLayout
        etMessage = findViewById<View>(R.id.et_chat_now_message) as EditText
        llChatBottom = findViewById<View>(R.id.ll_chat_now_bottom) as LinearLayout
        ivChatAttach = findViewById<View>(R.id.iv_chat_now_attach) as ImageView
        ivChatSpeech = findViewById<View>(R.id.iv_chat_now_speech) as ImageView

        // A peek height of 0 with the collapsed state keeps the attachment sheet out of sight
        // until the attach icon is tapped.
        sheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.bottom_sheet)!!)
        sheetBehavior!!.setPeekHeight(0)
        sheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)

        sheetBehavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        ivChatAttach.setOnClickListener {
            // A tap expands the sheet (collapsed at peek 0 or hidden) with a 200 px peek, and
            // hides it when it is expanded.
            if (sheetBehavior!!.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior!!.setPeekHeight(200)
                sheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            } else {
                sheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
        }

        llAttachmentCamera = findViewById(R.id.llBottomSheetAttachmentCamera)
        llAttachmentGallery = findViewById(R.id.llBottomSheetAttachmentGallery)

        llAttachmentGallery.setOnClickListener {
            openGallery()
        }

        llAttachmentCamera.setOnClickListener {
            takePicture()
        }

        // Any focus change on the message field, whether gained or lost, passes focus to the
        // trailer field once loadMessage has created it.
        etMessage.setOnFocusChangeListener { view, b ->
            e?.requestFocus()
        }

        ivSend = findViewById<View>(R.id.iv_chat_now_send) as ImageView
        // Sends text only; image messages go through Sendmessage instead.
        ivSend.setOnClickListener(View.OnClickListener {
            val message: String
            message = etMessage.text.toString()
            // Characters up to and including space count as blank. For example, "  hi \n" is sent
            // as "hi", and input made only of whitespace shows a toast and sends nothing.
            if (message.trim { it <= ' ' }.isNotEmpty()) {
                val map = HashMap<String, String>()
                map["from_user_id"] = SPUser.getString(this, "user_id")
                map["to_user_id"] = ticketID
                map["chat_message"] = message.trim { it <= ' ' }
                val etMessage = findViewById<View>(R.id.et_chat_now_message) as EditText
                etMessage.setText("")
                // The response body is ignored; any reply resets paging to the start and reloads
                // the list without a progress dialog.
                val listener = CustomHttpClient.OnReceiveListener { s ->
                    try {
                        prevMsgId = "0"
                        nextMsgId = "0"
                        order = "start"
                        loadMessage(true, null)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                CustomHttpClient(this).executeHttp("https://www.agriportal.example/app_chat_controller/send_chat_massage", map, null, listener, null, CustomHttpClient.Method.POST)
            } else {
                Toast.makeText(agroExpertChatActivity, "Please Enter Message", Toast.LENGTH_SHORT).show()
            }
        })

        val scrollView : ScrollView = findViewById(R.id.sv_chat_now)
        // Posted so that the scroll runs after the first layout pass.
        scrollView.post( Runnable { scrollView.scrollTo(0, scrollView.baseline) } )

        // The first load shows the progress dialog; markSeen then tells the server that this
        // conversation has been read.
        loadMessage(true, progress)
        markSeen()

        // The recognised text comes back in onActivityResult under SPEECH; a device with no
        // recognizer raises ActivityNotFoundException, which shows a toast.
        ivChatSpeech.setOnClickListener {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "en-US")
            try {
                startActivityForResult(intent, SPEECH)
            } catch (a: ActivityNotFoundException) {
                Toast.makeText(activity, "Oops! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * An ACTION_DOWN outside the visible bounds of the expanded sheet hides it. The event is still
     * passed on, so the same tap also reaches the view beneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (sheetBehavior!!.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                val outRect = Rect()
                (findViewById<View>(R.id.bottom_sheet) as LinearLayout).getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt()))
                    sheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Posts the sender and partner ids and rebuilds the list from the reply. end says whether the
     * trailer field is appended, and p is a progress dialog or null for a silent load. The message
     * field is cleared on every call, so any unsent draft is lost on each reload.
     */
    private fun loadMessage(end: Boolean, p: ProgressDialog?) {
        val map = HashMap<String, String>()
        map["from_user_id"] = SPUser.getString(agroExpertChatActivity, "user_id")
        map["to_user_id"] = ticketID
        val etMessage = agroExpertChatActivity!!.findViewById<View>(R.id.et_chat_now_message) as EditText
        etMessage.setText("")
        val listener = CustomHttpClient.OnReceiveListener { s ->
            try {
                val result = JSONObject(s)
                val data = result.optJSONArray("data")
                val llChat = agroExpertChatActivity!!.findViewById<View>(R.id.ll_chat_now_chat) as LinearLayout
                // The existing views are removed only when data is non-empty, so an empty reply
                // leaves the current messages on screen.
                if (data.length() > 0) {
                    llChat.removeAllViews()
                    val tvPrevious = TextView(agroExpertChatActivity)
                    tvPrevious.text = "Previous"
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(5, 5, 5, 5)
                    tvPrevious.layoutParams = params
                    tvPrevious.setBackgroundResource(R.drawable.border_dialog)
                    tvPrevious.setPadding(5, 5, 5, 5)
                    tvPrevious.gravity = Gravity.CENTER_HORIZONTAL
                    tvPrevious.setTypeface(null, Typeface.BOLD)
                    // Pages back from the first message currently shown, using the dialog so the
                    // load is visible.
                    tvPrevious.setOnClickListener {
                        msgId = prevMsgId
                        order = "previous"
                        loadMessage(false, progress)
                    }
                    tvPrevious.requestFocus()
                }
                // Each entry is rendered by AgroExpertChatMessage().show with the server fields in
                // this order, and empty strings in the second and third slots.
                for (i in 0 until data.length()) {
                    val item = data.optJSONObject(i)
                    llChat.addView(AgroExpertChatMessage().show(agroExpertChatActivity, item.optString("from_user_id"),
                            "", "", item.optString("chat_message"), item.optString("image"),
                            item.optString("datetime"), item.optString("to_user_read")))
                }
                if (data.length() > 0) {
                    // The "Next" handler is built only when msgId equals "0", ignoring case, which
                    // is not the case after a paging click has set it.
                    if (msgId.equals("0", true)) {
                        val tvNext = TextView(agroExpertChatActivity)
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        params.setMargins(5, 5, 5, 5)
                        tvNext.layoutParams = params
                        tvNext.text = "Next"
                        tvNext.setBackgroundResource(R.drawable.border_dialog)
                        tvNext.setPadding(5, 5, 5, 5)
                        tvNext.gravity = Gravity.CENTER_HORIZONTAL
                        tvNext.setTypeface(null, Typeface.BOLD)
                        tvNext.setOnClickListener {
                            msgId = nextMsgId
                            order = "next"
                            loadMessage(false, progress)
                        }
                    }
                    // Invisible field after the last message takes focus so the list shows the newest entry
                    e = EditText(agroExpertChatActivity)
                    // Loads from the start pass true; paging loads pass false, so the trailer is
                    // created and focused but not appended.
                    if (end) {
                        llChat.addView(e)
                    }
                    e!!.layoutParams = LinearLayout.LayoutParams(10, 2)
                    e!!.requestFocus()
                    e!!.visibility = View.INVISIBLE
                    // For a data array whose first and last entries have message_id 41 and 60,
                    // prevMsgId becomes "41" and nextMsgId becomes "60".
                    prevMsgId = data.optJSONObject(0).optString("message_id")
                    nextMsgId = data.optJSONObject(data.length() - 1).optString("message_id")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        CustomHttpClient(agroExpertChatActivity!!).executeHttp("https://www.agriportal.example/app_chat_controller/get_chat_history", map, p, listener, null, CustomHttpClient.Method.POST)
    }

    /**
     * Marks the conversation as read on the server; the listener ignores the reply.
     */
    fun markSeen() {
        val map = HashMap<String, String>()
        map["from_user_id"] = SPUser.getString(activity, "user_id")
        map["to_user_id"] = ticketID
        CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_chat_controller/read_chat_msg_by_user", map, null, CustomHttpClient.OnReceiveListener {
        }, null, CustomHttpClient.Method.POST)
    }

    /**
     * Messages from any sender other than the open partner, compared ignoring case, are ignored. A
     * match resets paging and reloads the list silently.
     */
    fun receiveMessage(msgId: String, fromId: String, toId: String, title: String, message: String, toImage: String, time: String) {
        if (this.toId.equals(fromId, true)) {
            this.incommingMsgId = msgId
            this.prevMsgId = "0"
            this.nextMsgId = "0"
            order = "start"
            loadMessage(true, null)
        }
    }

    /**
     * Runs the reload on the UI thread through the static reference, so callers on other threads
     * can use it; it requires that reference to be set.
     */
    fun refreshMessage() {
        agroExpertChatActivity!!.runOnUiThread { loadMessage(true, null) }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the reference while paused makes Sendmessage defer its reload until onResume.
        agroExpertChatActivity = null
    }

    override fun onResume() {
        super.onResume()
        agroExpertChatActivity = this
        if (pendingReload) {
            pendingReload = false
            loadMessage(true, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        agroExpertChatActivity = null
    }

    /**
     * Finishes and restarts with the new intent, so onCreate reads the new extras afresh.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra("userId")
        finish()
        startActivity(intent)
    }

    /**
     * Uploads the current text and an image as a multipart POST off the main thread. The progress
     * dialog is shown before the upload and dismissed afterwards on the main thread.
     */
    private inner class Sendmessage : AsyncTask<Void, Void, Void>() {
        private var reply: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progress.show()
        }

        override fun doInBackground(vararg voids: Void): Void? {
            try {
                val multipart = MultipartUtility("https://www.agriportal.example/app_chat_controller/send_chat_massage", "UTF-8")
                multipart.addFormField("from_user_id", SPUser.getString(agroExpertChatActivity, "user_id"))
                multipart.addFormField("to_user_id", ticketID)
                val chatMessage = etMessage.text.toString().trim { it <= ' ' }
                multipart.addFormField("chat_message", chatMessage)
                // With no selected path, the image part is added with an empty file name.
                if (selectedImagePath != null)
                    multipart.addFilePart("image", selectedImagePath)
                else
                    multipart.addFilePart("image", "")
                reply = multipart.finish()
                Log.e("responseRegistration", reply.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("httpUser Exception", e.toString())
                reply = null
            }

            return null
        }

        override fun onPostExecute(unused: Void?) {
            super.onPostExecute(unused)
            progress.dismiss()
            // reply is null after any upload exception. A status of "true" reloads, "false" shows
            // the server's message, and any other status is ignored.
            if (reply == null) {
                Toast.makeText(agroExpertChatActivity, "Error in network", Toast.LENGTH_LONG).show()
            } else {
                try {
                    val jObject = JSONObject(reply)
                    val status = jObject.optString("status")
                    if (status == "true") {
                        prevMsgId = "0"
                        nextMsgId = "0"
                        order = "start"
                        // While the activity is paused the reload is left to onResume through
                        // pendingReload.
                        if (agroExpertChatActivity != null) loadMessage(true, null) else pendingReload = true
                    } else if (status == "false") {
                        Toast.makeText(agroExpertChatActivity, jObject.getString("message"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * The photo goes to a FileProvider URI built from a new file. If that file cannot be made, the
     * null assertion throws, the catch below logs it, and no camera is started.
     */
    private fun takePicture() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra("return-data", true)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            fileUri = getOutputMediaFileUri(CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            cameraIntent.putExtra("return-data", true)
            startActivityForResult(cameraIntent, CAPTURE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens a picker for any image type; the result arrives under BROWSE and is then cropped.
     */
    private fun openGallery() {
        alImageSelection.add("Capture")
        alImageSelection.add("Browse")
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        try {
            intent.putExtra("return-data", true)
            startActivityForResult(Intent.createChooser(intent, alImageSelection[1]), BROWSE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Uses request code 1, the same value as BROWSE, so its result reaches the BROWSE branch of
     * onActivityResult.
     */
    private fun selectFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/*"

        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    1)
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The crop result is checked first; a successful crop stores the output path, closes the
        // sheet and starts the upload.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            val resultUri = UCrop.getOutput(data!!)
            selectedImagePath = resultUri!!.path
            sheetBehavior!!.setPeekHeight(0)
            sheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
            Sendmessage().execute()

        } else if (requestCode == CAPTURE) {
            when (resultCode) {
                Activity.RESULT_OK -> try {
                    selectedImagePath = fileUri!!.path
                    startCropActivity(fileUri!!)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Activity.RESULT_CANCELED -> {
                }
                else -> Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == BROWSE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // getPath may return a file path or null, depending on what the picker's URI
                    // resolves to.
                    val pathfrom = getPath(data!!.data)
                    // Uses the file path from getPath, or the content URI when there is none.
                    val uri = if (pathfrom != null) Uri.fromFile(File(pathfrom)) else data.data!!
                    startCropActivity(uri)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if(requestCode == SPEECH) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // Only the first hypothesis is used. It is appended after a space, so an empty
                // field holding "hello" afterwards becomes " hello".
                val voiceText = result!![0]
                Log.e("voiceText", voiceText)
                etMessage.setText(etMessage.text.toString() + " " + voiceText)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun startCropActivity(uri: Uri) {
        // Every crop writes to the same file in the cache directory, so each crop replaces the
        // previous output.
        val destinationUri = Uri.fromFile(File(activity.cacheDir, "a.jpg"))
        var uCrop = UCrop.of(uri, destinationUri)

        uCrop = advancedConfig(uCrop)

        uCrop.start(activity)
    }

    /**
     * Only the toolbar, status bar and active widget colours are changed; every other crop option
     * keeps UCrop's defaults.
     */
    private fun advancedConfig(uCrop: UCrop): UCrop {
        var uCrop = uCrop
        val options = UCrop.Options()

        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
        options.setActiveWidgetColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))

        uCrop = uCrop.withOptions(options)

        return uCrop
    }

    //Get file path from a content uri
    fun getPath(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity.managedQuery(uri, projection, null, null, null)
        if (cursor != null) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        }

        return uri.path
    }

    /**
     * returns the content uri of a new capture image file
     */
    fun getOutputMediaFileUri(type: Int): Uri {
        // FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
        // authority is set up to share the file's location.
        return FileProvider.getUriForFile(activity, "ample.kisaanhelpline.provider", getOutputMediaFile(type)!!)
    }

    /**
     * returns image file for saving captured image.
     */
    private fun getOutputMediaFile(type: Int): File? {

        Log.e("before directory", "yes")
        var mediaStorageDir: File? = null

        mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kisaan_helpline")


        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            Log.e("storage directory", "yes")
            if (!mediaStorageDir.mkdirs()) {
                Log.d("kisaan_helpline", "Oops! Failed create kisaan_helpline directory")
                return null
            }
        }


        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        var mediaFile: File? = null
        if (type == CAPTURE) {
            mediaFile = File(mediaStorageDir!!.path + File.separator
                    + "IMG_" + timeStamp + ".jpg")
        }

        return mediaFile


    }
}

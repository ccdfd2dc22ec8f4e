/*
 * Builds and shows a dialog with no title that cannot be dismissed by back or outside taps. It
 * uses the custom_dialog layout to show a message and an OK button, which closes the dialog and
 * then notifies an optional listener.
 */
package ample.kisaanhelpline.Util

import ample.kisaanhelpline.R
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView

class CommonDialog {

    fun showDialog(context: Context, message: String, listener: OnOkButtonClickListener?) {

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)

        dialog.setContentView(R.layout.custom_dialog)

        // Clears the default window background so only the inflated layout is drawn.
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvMessage = dialog.findViewById<TextView>(R.id.tv_custom_dialog_msg)
        tvMessage.text = message

        val tvOk = dialog.findViewById<TextView>(R.id.tv_custom_dialog_ok)
        tvOk.setOnClickListener {
            // Dismissal happens first, and a null listener just closes the dialog.
            dialog.dismiss()
            if (listener != null) {
                listener.onOkButtonClick()
            }
        }

        dialog.show()
    }

    interface OnOkButtonClickListener {
        fun onOkButtonClick()
    }

}

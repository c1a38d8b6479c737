/*
 * Click listener that cancels the dialog it was built with, which also fires that dialog's cancel
 * callbacks.
 */
package com.telrania.photofonttexteditor.artlab

import android.app.Dialog
import android.view.View

internal class DialogCancelClickListener(private val dialog: Dialog) :
    View.OnClickListener {

    override fun onClick(view: View) {
        dialog.cancel()
    }
}

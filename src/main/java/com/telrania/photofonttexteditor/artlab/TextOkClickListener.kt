/*
 * Confirm handler for the edit-text dialog: it copies the typed text into the view's current
 * sticker, calls resizeText, redraws the view and closes the dialog.
 */
package com.telrania.photofonttexteditor.artlab

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.telrania.photofonttexteditor.artlab.textSticker.TextSticker

internal class TextOkClickListener(
    private val listener: TextStickerOperationListener,
    private val userInputDialogEditText: EditText,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        listener.activity.mTextSticker = TextSticker(listener.activity.applicationContext)
        val text = userInputDialogEditText.text.toString()
        (listener.activity.mTextStickerView.currentSticker as TextSticker).text =
            "" + text
        (listener.activity.mTextStickerView.currentSticker as TextSticker).resizeText()
        listener.activity.mTextStickerView.invalidate()
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
        dialog.cancel()
    }
}

/*
 * Links sticker view gestures to the edit screen: a click or the end of a drag opens the text
 * panel and loads the size and shadow seek bars from the current text sticker, a double tap opens
 * a dialog that edits its text, and a delete removes the sticker from the activity's list and
 * closes the panel. Added, flipped, touched-down and zoom-finished events do nothing.
 */
package com.telrania.photofonttexteditor.artlab

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telrania.photofonttexteditor.artlab.textSticker.Sticker
import com.telrania.photofonttexteditor.artlab.textSticker.TextSticker
import com.telrania.photofonttexteditor.artlab.textSticker.TextStickerView

class TextStickerOperationListener(val activity: EditActivity) :
    TextStickerView.OnStickerOperationListener {

    override fun onStickerAdded(sticker: Sticker) = Unit

    override fun onStickerClicked(sticker: Sticker) {
        activity.openView(activity.mLlText)
        if (activity.mTextStickerView.currentSticker is TextSticker) {
            // Text size is truncated to an int, so 24.7 shows as 24; shadow is scaled by 8, so
            // shadowValue 3 shows as 24.
            activity.mSbSizeText.progress =
                (activity.mTextStickerView.currentSticker as TextSticker).textsize.toInt()
            activity.mSbShadowText.progress =
                (activity.mTextStickerView.currentSticker as TextSticker).shadowValue * 8
        }
    }

    override fun onStickerDoubleTapped(sticker: Sticker) {
        if (activity.mTextStickerView.currentSticker is TextSticker) {
            val dialog = Dialog(activity)
            dialog.setContentView(R.layout.dialog_textsticker)
            // text!! throws if the current sticker has no text.
            val text = (activity.mTextStickerView.currentSticker as TextSticker).text!!
            val mEtDialogText = dialog.findViewById<EditText>(R.id.dialogEditText)
            val mIvOk = dialog.findViewById<TextView>(R.id.dialog_ok)
            val mIvCancel = dialog.findViewById<TextView>(R.id.dialog_cancel)
            mEtDialogText.setText(text)
            mEtDialogText.requestFocus()
            // OK writes the edited text back through TextOkClickListener, while cancel only closes
            // the dialog.
            mIvOk.setOnClickListener(TextOkClickListener(this, mEtDialogText, dialog))
            mIvCancel.setOnClickListener(DialogCancelClickListener(dialog))
            dialog.show()
        }
    }

    override fun onStickerDeleted(sticker: Sticker) {
        activity.mTextStickerList.remove(sticker)
        activity.closeView(activity.mLlText)
    }

    /**
     * Repeats the click-time panel sync, so the bars show the current sticker's values after a
     * drag.
     */
    override fun onStickerDragFinished(sticker: Sticker) {
        activity.openView(activity.mLlText)
        if (activity.mTextStickerView.currentSticker is TextSticker) {
            activity.mSbSizeText.progress =
                (activity.mTextStickerView.currentSticker as TextSticker).textsize.toInt()
            activity.mSbShadowText.progress =
                (activity.mTextStickerView.currentSticker as TextSticker).shadowValue * 8
        }
    }

    override fun onStickerFlipped(sticker: Sticker) = Unit

    /**
     * The view is redrawn only when a text sticker is current; otherwise a tap on empty space
     * changes nothing here.
     */
    override fun onStickerNotClicked()  {
        if (activity.mTextStickerView.currentSticker is TextSticker) {
            activity.mTextStickerView.invalidate()
        }
    }

    override fun onStickerTouchedDown(sticker: Sticker) = Unit

    override fun onStickerZoomFinished(sticker: Sticker) = Unit

}

/*
 * Sets the text color of the current text sticker from the tapped palette row, resolving the color
 * resource ID through ContextCompat; the row becomes the selection even when no text sticker is
 * current and only a toast is shown.
 */
package com.telrania.photofonttexteditor.artlab

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.telrania.photofonttexteditor.artlab.textSticker.TextSticker

internal class RvTextColorClickListener(
    private val adapter: EditActivity.RvTextColorAdapter,
    private val holder: EditActivity.RvTextColorAdapter.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A negative position means the holder is not bound to an adapter row, so nothing changes.
        if (holder.adapterPosition < 0) {
            return
        }

        adapter.pos = holder.adapterPosition
        if (adapter.activity.mTextStickerView.currentSticker is TextSticker) {
            (adapter.activity.mTextStickerView.currentSticker as TextSticker).textColor =
                ContextCompat.getColor(
                    adapter.activity,
                    adapter.activity.mColorArray[holder.adapterPosition]
                )
            adapter.activity.mTextStickerView.invalidate()
        } else {
            Toast.makeText(adapter.activity,
                "please add text sticker", Toast.LENGTH_SHORT).show()
        }
        // Rebinds every row, including when only the toast was shown, so the display can follow
        // the new pos.
        adapter.notifyDataSetChanged()
    }
}

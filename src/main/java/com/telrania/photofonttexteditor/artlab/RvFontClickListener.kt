/*
 * Applies the tapped font from the font list to the current text sticker, loading it from the
 * app's assets, and marks that row as selected; if no text sticker is current, it only shows a
 * toast.
 */
package com.telrania.photofonttexteditor.artlab

import android.graphics.Typeface
import android.view.View
import android.widget.Toast
import com.telrania.photofonttexteditor.artlab.textSticker.TextSticker

internal class RvFontClickListener(
    private val adapter: EditActivity.RvFontAdapter ,
    private val holder: EditActivity.RvFontAdapter.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (holder.adapterPosition >= 0) {
            if (adapter.activity.mTextStickerView.currentSticker is TextSticker) {
                // The asset path is the name at that position plus ".ttf", so a name N at position
                // 2 loads N.ttf; createFromAsset throws if no such asset exists.
                val strFontName =
                    adapter.activity.mFontProvider.fontNames[holder.adapterPosition] + ".ttf"
                val typeface = Typeface.createFromAsset(adapter.activity.assets, strFontName)

                (adapter.activity.mTextStickerView.currentSticker as TextSticker).typeface =
                    typeface
                (adapter.activity.mTextStickerView.currentSticker as TextSticker).resizeText()
                adapter.activity.mTextStickerView.invalidate()
                // The selection moves only when the font is applied, so a tap with no text sticker
                // leaves the highlighted row unchanged.
                adapter.pos = holder.adapterPosition
                adapter.notifyDataSetChanged()
            } else {
                Toast.makeText(
                    adapter.activity,
                    "please add text sticker",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

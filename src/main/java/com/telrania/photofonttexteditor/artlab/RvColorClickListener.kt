/*
 * Row click handler for the background color list: it shows the tapped entry of mColorArray in the
 * main image and records that row as the adapter's selection.
 */
package com.telrania.photofonttexteditor.artlab

import android.view.View

internal class RvColorClickListener(
    private val adapter: EditActivity.RvColorAdapter,
    private val holder: EditActivity.RvColorAdapter.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        // adapterPosition is -1 while the row is not bound to a position, so such taps are
        // ignored.
        if (holder.adapterPosition >= 0) {
            adapter.pos = holder.adapterPosition
            adapter.activity.mIvMain.setImageResource(adapter.activity.mColorArray[holder.adapterPosition])
            adapter.notifyDataSetChanged()
        }
    }
}

/*
 * Dialog button listener that cancels whichever dialog sent the click, for any button.
 */
package com.telrania.photofonttexteditor.artlab

import android.content.DialogInterface

internal object BackPressedDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}

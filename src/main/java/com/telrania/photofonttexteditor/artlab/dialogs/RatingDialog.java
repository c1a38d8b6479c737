/*
 * Builds a titleless dialog from the dialog_rating layout in onCreate. Each button closes it, and
 * the rate button first starts a view intent for a store address ending in the running app's
 * package name.
 */
package com.telrania.photofonttexteditor.artlab.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.telrania.photofonttexteditor.artlab.R;

/**
 * Asks for a rating: "Rate" opens this app's store page, "Later" just closes.
 */
public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
        findViewById(R.id.bt_rate).setOnClickListener(v -> {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
            dismiss();
        });
        findViewById(R.id.bt_later).setOnClickListener(v -> dismiss());
    }
}

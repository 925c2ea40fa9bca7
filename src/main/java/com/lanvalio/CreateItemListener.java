/*
 * Opens a dialog asking for the name of a new container at the top level (structureCounter 1) or a
 * new folder below it, and wires its buttons to ConfirmCreateListener and CancelCreateListener. A
 * fresh dialog is built on every click.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalio.helper.AppHelper;

/**
 * Handles creating new containers and folders.
 */
final class CreateItemListener implements View.OnClickListener {

    final Act_main activity;

    CreateItemListener(Act_main activity) {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public final void onClick(View v) {
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with a null parent because the Dialog supplies the window it goes
        // in, and the lint warning about this is suppressed above.
        View layout = inflater.inflate(R.layout.rename_layou, null);
        TextView headerText = (TextView) layout.findViewById(R.id.headerText);

        if (AppHelper.getInt(activity, "structureCounter") == 1) {
            headerText.setText("Create New Container");
        } else {
            headerText.setText("Create New Folder");
        }

        EditText newName = (EditText) layout.findViewById(R.id.renameTxt);
        Button done = (Button) layout.findViewById(R.id.done);
        Button cancel = (Button) layout.findViewById(R.id.cancel);
        final Dialog dialog = new Dialog(activity, R.style.PopUpDialogTheme);
        dialog.setContentView(layout);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the dialog's other window settings and
        // changes only the width, to full screen, and the height, to fit the content.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // With outside touches and the back key both ignored, the dialog closes only through the
        // two buttons wired below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        done.setOnClickListener(new ConfirmCreateListener(this, newName, dialog));
        cancel.setOnClickListener(new CancelCreateListener(this, dialog));
    }
}

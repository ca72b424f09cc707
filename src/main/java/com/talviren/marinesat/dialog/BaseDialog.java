/*
 * Wraps an AlertDialog whose content view a subclass supplies from onSetup, which the constructor
 * calls with its varargs. setDialogView builds the dialog and routes its show and dismiss events
 * to the onShown and onDismissed hooks. show and dismiss act only after a view has been set, and
 * dismiss drops both the dialog and the context, so an instance is used once.
 */
package com.talviren.marinesat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

public class BaseDialog<T> {

    private Context context;
    private AlertDialog dialog;
    private View dialogView;

    public BaseDialog(@NonNull Context context, T... objects) {
        this.context = context;
        // Runs before any subclass constructor body or field initializer, so a subclass field
        // given an initializer would overwrite what onSetup assigned to it.
        onSetup(objects);
    }

    public void setDialogView(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogView = view;
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onShown();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });
        // With cancelling off, neither the back key nor an outside tap closes the dialog by
        // itself; the key listener below dismisses on back-key down and consumes that event.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setDialogLayout(int layoutId) {
        setDialogView(View.inflate(context, layoutId, null));
    }

    public View getDialogView() {
        return dialogView;
    }

    public Context getContext() {
        return context;
    }

    protected void onSetup(T... objects) {

    }

    protected void onShown() {

    }

    protected void onDismissed() {

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // After this, show does nothing and getContext returns null; the dismiss listener
            // still calls onDismissed.
            dialog = null;
            context = null;
        }
    }
}

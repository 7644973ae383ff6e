/*
 * Wraps an AlertDialog that shows a rationale message with OK and Cancel buttons. It is built only
 * through the nested Builder: callers set the message, optional button text and listener, and an
 * optional request code, then call build() and show(). Unless a custom listener is given, the
 * positive button opens this app's system settings page through startActivityForResult on the
 * supplied Activity.
 */
package com.app.shanjiang.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限说明对话框，默认的确定按钮打开本应用的系统设置页
 */
public class AppSettingsDialog {

    private final AlertDialog dialog;

    private AppSettingsDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Each setter stores its value and returns the same builder for chaining, and nothing is built
     * until build(); the Activity given here hosts the dialog and also launches the settings
     * screen.
     */
    public static class Builder {
        private final Activity activity;
        private final String rationale;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Default -1 is passed to startActivityForResult, where a negative code means
         * onActivityResult is not called for that launch.
         */
        private int requestCode = -1;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setPositiveButton(String text) {
            return setPositiveButton(text, null);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            // A caller's listener fully replaces the settings launch, so a custom listener must
            // open settings itself if that is still wanted.
            DialogInterface.OnClickListener positive = positiveListener != null ? positiveListener
                    : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Builds a package: URI from this app's package name so the details screen
                    // opens for this app.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                }
            };
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(positiveText != null ? positiveText : activity.getString(android.R.string.ok), positive)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new AppSettingsDialog(dialog);
        }
    }
}

/*
 * Click handler for the update prompt that closes that dialog and then asks UpdateManager to show
 * its download dialog.
 */
package com.meltavio.sdk.library.utils;

import android.app.Dialog;
import android.view.View;

class UpdateDialogClickListener implements View.OnClickListener {
        final Dialog updateDialog;

        final UpdateManager updateManager;

        UpdateDialogClickListener(final UpdateManager updateManager, final Dialog updateDialog) {
            this.updateManager = updateManager;
            this.updateDialog = updateDialog;
        }

        @Override
        public void onClick(final View v) {
            // Dismissing first keeps the update prompt from staying under the download dialog.
            this.updateDialog.dismiss();
            this.updateManager.showDownloadDialog();
        }
    }

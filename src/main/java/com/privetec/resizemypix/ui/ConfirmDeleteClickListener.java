/*
 * Starts the delete task that was stored statically before this dialog was shown, then closes the
 * confirmation dialog.
 */
package com.privetec.resizemypix.ui;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {

    final DeleteConfirmDialog dialog;

    ConfirmDeleteClickListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        LauncherGridFragment.deleteTask.execute();
        dialog.getDialog().cancel();
    }

}

package com.privetec.resizemypix.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DeleteConfirmDialog dialog;

    CancelClickListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog without running the prepared task. The task stays in deleteTask,
        // unexecuted.
        dialog.getDialog().cancel();
    }
}

package com.privetec.resizemypix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privetec.resizemypix.R;

/**
 * Click event listener for items in the 'Resize Size' selection screen.
 * This Class launches the MainGridActivity activity with the original intent's action,
 * type and extras, plus the selected size.
 */
class SizeItemClickListener implements AdapterView.OnItemClickListener {

    final SelectResizeDimension activity;

    SizeItemClickListener(SelectResizeDimension activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The clicked position indexes resize_sizes directly. The list entries must match that
        // array in order and count, or the lookup goes out of range.
        int[] sizes = activity.getResources().getIntArray(R.array.resize_sizes);
        Intent intent = new Intent(activity, MainGridActivity.class);
        intent.setAction(activity.getIntent().getAction());
        intent.setType(activity.getIntent().getType());
        // The original intent's action, type and extras are passed on, so MainGridActivity
        // receives the same shared content plus the chosen size.
        intent.putExtras(activity.getIntent().getExtras());
        intent.putExtra(MainGridActivity.EXTRA_SELECTED_RESIZE, sizes[position]);
        activity.startActivity(intent);
        // Finishing removes the size picker, so going back from the grid does not return to it.
        activity.finish();
    }
}

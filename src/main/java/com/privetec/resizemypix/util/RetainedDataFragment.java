/*
 * Holds one arbitrary object across activity recreation: onCreate turns on instance retention, so
 * data stored here survives configuration changes.
 */
package com.privetec.resizemypix.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class RetainedDataFragment extends Fragment {
    private Object data;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
    }

    public void setData(Object obj) {
        data = obj;
    }

    public Object getData() {
        return data;
    }
}

// Stand-in for the TouchWiz framework's TwAdapterView (com.sec.android.touchwiz.widget): here only the
// type that TwListView passes to the Tw listener types.
package com.sec.android.touchwiz.widget;

import android.view.View;
import android.widget.Adapter;

public interface TwAdapterView<T extends Adapter> {
    interface OnItemClickListener {
        void onItemClick(TwAdapterView<?> parent, View view, int position, long id);
    }

    interface OnItemLongClickListener {
        boolean onItemLongClick(TwAdapterView<?> parent, View view, int position, long id);
    }

    interface OnItemSelectedListener {
        void onItemSelected(TwAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TwAdapterView<?> parent);
    }
}

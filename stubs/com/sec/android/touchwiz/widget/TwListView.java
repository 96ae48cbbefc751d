// Stand-in for the TouchWiz framework's TwListView (com.sec.android.touchwiz.widget): a plain ListView
// that hands clicks and long clicks to the TwAdapterView listener types.
package com.sec.android.touchwiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sec.android.touchwiz.animator.TwDndListAnimator;

public class TwListView extends ListView implements TwAdapterView<ListAdapter> {
    public TwListView(Context context) {
        super(context);
    }

    public TwListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(final TwAdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(TwListView.this, view, position, id);
            }
        });
    }

    public void setOnItemLongClickListener(final TwAdapterView.OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return listener.onItemLongClick(TwListView.this, view, position, id);
            }
        });
    }

    public void setDndListAnimator(TwDndListAnimator animator) {
        // the animator knows its list already; a drag is made through TwAbsDndAnimator.drag
    }
}

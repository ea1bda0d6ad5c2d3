/*
 * Connects ScanRecordListActivity to its layout. The constructor looks up the list and the
 * empty-state view in the given root, which defaults to the window's decor view, and stores them
 * on the activity. unbind clears both fields and throws if called a second time.
 */
package com.torrabex.onecode.activity.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class ScanRecordListActivity_ViewBinding implements Unbinder {
    private ScanRecordListActivity target;

    public ScanRecordListActivity_ViewBinding(ScanRecordListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanRecordListActivity_ViewBinding(ScanRecordListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.dataNothing = Utils.findRequiredView(source, R.id.data_nothing, "field 'dataNothing'");
    }

    @Override
    public void unbind() {
        ScanRecordListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.dataNothing = null;
    }
}

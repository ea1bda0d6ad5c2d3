/*
 * Looks up ContactListFragment's four bound views in the inflated layout by id and assigns them to
 * its fields. It also sets click listeners on three views, each forwarding to onViewClicked.
 * unbind undoes all of this and works only once.
 */
package com.torrabex.onecode.im.trmsg.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.widget.CustomExpandableListView;

public class ContactListFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and that is how a second unbind call is detected.
     */
    private ContactListFragment target;
    private View rlGroupView;
    private View rlChatRoomView;
    private View addView;

    public ContactListFragment_ViewBinding(final ContactListFragment target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type makes the lookup throw, naming the field in
        // the message.
        target.containerSv = Utils.findRequiredViewAsType(source, R.id.container_sv, "field 'containerSv'", ScrollView.class);
        target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
        target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", ListView.class);
        target.contactGroupElv = Utils.findRequiredViewAsType(source, R.id.contact_group_elv, "field 'contactGroupElv'", CustomExpandableListView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.rl_group, "method 'onViewClicked'");
        rlGroupView = view;
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_chat_room, "method 'onViewClicked'");
        rlChatRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContactListFragment target = this.target;
        // Calling unbind a second time throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerSv = null;
        target.queryDataEt = null;
        target.searchResultLv = null;
        target.contactGroupElv = null;

        // Clearing the listeners stops the views from keeping the fragment reachable through their
        // click handlers.
        rlGroupView.setOnClickListener(null);
        rlGroupView = null;
        rlChatRoomView.setOnClickListener(null);
        rlChatRoomView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}

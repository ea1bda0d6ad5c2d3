/*
 * Finds the pull-to-refresh list by id in the given layout and assigns it to
 * ConversationListFragment's lvConversation field. unbind sets that field back to null and throws
 * if it is called a second time.
 */
package com.torrabex.onecode.im.trmsg.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrabex.onecode.R;

public class ConversationListFragment_ViewBinding implements Unbinder {
    private ConversationListFragment target;

    public ConversationListFragment_ViewBinding(ConversationListFragment target, View source) {
        this.target = target;

        target.lvConversation = Utils.findRequiredViewAsType(source, R.id.lv_conversation, "field 'lvConversation'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        ConversationListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvConversation = null;
    }
}

/*
 * Binds the two tab views and the recycler view of the stories list into FragmentStoriesList. Taps
 * on the tabs go to onNewTabClick and onTopTabClick through debouncing listeners. The tab views
 * are also kept here so unbind can remove those listeners after clearing the fragment's fields.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;

public class FragmentStoriesList_ViewBinding implements Unbinder {
    private FragmentStoriesList target;

    private View newTabView;
    private View topTabView;

    /**
     * Both tab ids must exist and resolve to ViewGroups, or the lookup throws naming the field.
     * recyclerView is bound last and gets no listener.
     */
    public FragmentStoriesList_ViewBinding(final FragmentStoriesList target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.newTab, "field 'newTab' and method 'onNewTabClick'");
        target.newTab = Utils.castView(view, R.id.newTab, "field 'newTab'", ViewGroup.class);
        newTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewTabClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.topTab, "field 'topTab' and method 'onTopTabClick'");
        target.topTab = Utils.castView(view, R.id.topTab, "field 'topTab'", ViewGroup.class);
        topTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTopTabClick();
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentStoriesList target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newTab = null;
        target.topTab = null;
        target.recyclerView = null;

        // Removing the listeners drops the fragment that each anonymous listener captured from the
        // tab views.
        newTabView.setOnClickListener(null);
        newTabView = null;
        topTabView.setOnClickListener(null);
        topTabView = null;
    }
}

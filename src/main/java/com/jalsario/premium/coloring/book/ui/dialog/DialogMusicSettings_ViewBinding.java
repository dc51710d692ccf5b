package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

public class DialogMusicSettings_ViewBinding implements Unbinder {
    private DialogMusicSettings target;

    private View viewClose;

    private View viewOkBtn;

    /**
     * Close and OK are both routed to onCloseClick, so either one only dismisses.
     */
    public DialogMusicSettings_ViewBinding(final DialogMusicSettings target, View source) {
        this.target = target;

        View view;
        // The radio group and root must exist in the layout. The dialog constructor uses both
        // right after binding.
        target.musicRadioGroup = d_2.e(source, R.id.settingsMusicRadioGroup, "field 'musicRadioGroup'", RadioGroup.class);
        target.settingsRoot = d_2.e(source, R.id.settingsRoot, "field 'settingsRoot'", ViewGroup.class);
        view = d_2.d(source, R.id.close, "method 'onCloseClick'");
        viewClose = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onCloseClick();
            }
        });
        view = d_2.d(source, R.id.okBtn, "method 'onCloseClick'");
        viewOkBtn = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogMusicSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicRadioGroup = null;
        target.settingsRoot = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
        viewOkBtn.setOnClickListener(null);
        viewOkBtn = null;
    }
}

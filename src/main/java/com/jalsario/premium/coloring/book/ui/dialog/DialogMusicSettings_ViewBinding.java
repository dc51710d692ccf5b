/*
 * Connects DialogMusicSettings to its inflated views. The constructor looks up the radio group and
 * the root by id and stores them in the dialog's fields. It also attaches debounced click
 * listeners to the close and OK buttons, and both listeners call onCloseClick. The two buttons are
 * kept so that unbind can detach their listeners and null the dialog's view fields. unbind clears
 * target first, so a second call throws IllegalStateException.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogMusicSettings_ViewBinding implements Unbinder {
    private DialogMusicSettings target;

    private View viewClose;

    private View viewOkBtn;

    public DialogMusicSettings_ViewBinding(final DialogMusicSettings target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is
        // missing or the view has another type.
        target.musicRadioGroup = Utils.findRequiredViewAsType(source, R.id.settingsMusicRadioGroup, "field 'musicRadioGroup'", RadioGroup.class);
        target.settingsRoot = Utils.findRequiredViewAsType(source, R.id.settingsRoot, "field 'settingsRoot'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.okBtn, "method 'onCloseClick'");
        viewOkBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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

        // Removing the listeners drops the anonymous instances, which capture the dialog.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewOkBtn.setOnClickListener(null);
        viewOkBtn = null;
    }
}

/*
 * ButterKnife binding for DialogDropStory: it assigns the root panel by id and connects the two
 * reset buttons and the close button to the dialog's handlers through debounced listeners. Any id
 * missing from the layout throws IllegalStateException during binding.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;

public class DialogDropStory_ViewBinding implements Unbinder {

    private DialogDropStory target;

    private View storyResetBtn;
    private View chapterResetBtn;
    private View closeBtn;

    public DialogDropStory_ViewBinding(DialogDropStory target, View source) {
        this.target = target;

        // The root must be a ViewGroup, since animateIn moves and fades it.
        target.root = Utils.findRequiredViewAsType(source, R.id.winRoot, "field 'root'", ViewGroup.class);
        storyResetBtn = Utils.findRequiredView(source, R.id.restartStoryBtn, "method 'onStoryReset'");
        storyResetBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStoryReset();
            }
        });
        chapterResetBtn = Utils.findRequiredView(source, R.id.restartChapterBtn, "method 'onChapterReset'");
        chapterResetBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChapterReset();
            }
        });
        closeBtn = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
        closeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    /**
     * Empty, so the root field and the listeners remain after unbind.
     */
    @Override
    public void unbind() {
    }
}

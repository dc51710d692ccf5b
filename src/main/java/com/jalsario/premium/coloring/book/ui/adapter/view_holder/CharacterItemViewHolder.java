/*
 * Shows one character in a list: its name, or "???" when locked, and an avatar loaded from the
 * first description that has an image. Clicking an unlocked cell posts a CharacterWrapper for the
 * bound character on the default EventBus. The click listener reads the character and locked
 * fields that bind last set, so bind must run before the cell can be clicked usefully. Unlocked
 * avatars go through a Picasso Target that wraps the bitmap in a white ripple, and that Target is
 * kept in a field so a later bind can cancel it.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.Character2;
import com.jalsario.premium.coloring.book.model.Description;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

import org.greenrobot.eventbus.EventBus;

import app.holders.CharacterWrapper;

/**
 * List cell for a character. A locked character shows "???" and a colour-filtered avatar, and
 * ignores clicks.
 */
public class CharacterItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.coloring.book.stories.R.id.characterRootView)
    public ViewGroup characterRootView;
    @BindView(com.coloring.book.stories.R.id.name)
    TextView name;
    @BindView(com.coloring.book.stories.R.id.avatar)
    ImageView avatar;
    /**
     * Set by bind and read by the click listener installed in the constructor, so a click always
     * acts on the most recent bind.
     */
    private boolean locked;
    private Character2 character;
    /**
     * Holds the Target of the last unlocked avatar load. Picasso keeps only a weak reference to a
     * Target, so this field also keeps it alive until the bitmap arrives.
     */
    private Target avatarTarget;

    public CharacterItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is attached once per holder, not per bind, so it must read state from
        // fields rather than capture bind's arguments.
        itemView.setOnClickListener(v -> {
            if (!locked) {
                EventBus.getDefault().post(new CharacterWrapper(character));
            }
        });
    }

    public void bind(String characterFolder, Character2 character, boolean locked) {
        this.character = character;
        this.locked = locked;

        // Both kinds of pending load are cancelled before a new one starts. An unlocked load goes
        // to the Target, not the view, so cancelling the view alone would let an earlier
        // character's bitmap still arrive.
        Picasso.get().cancelRequest(avatar);
        if (avatarTarget != null) {
            Picasso.get().cancelRequest(avatarTarget);
        }

        if (locked) {
            name.setText("???");
        } else {
            name.setText(character.getLocalizedName());
        }

        // Only the first description with a non-null image is used, because the break ends the
        // loop after it. If there is no such description, no load starts and the avatar drawable
        // is left unchanged.
        if (character.getDescriptions() != null && !character.getDescriptions().isEmpty()) {
            for (Description description : character.getDescriptions()) {
                if (description.getImage() != null) {
                    // Locked avatars load straight into the ImageView with a colour-filter tint
                    // and get no ripple.
                    if (locked) {
                        Picasso.get().load("https://media-cdn.example/characters/" + characterFolder + "/" + description.getImage() + ".1.0.webp")
                                .transform(new ColorFilterTransformation(Color.parseColor("#6c6ec0")))
                                .into(avatar);
                    } else {
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The bitmap is the ripple's content and white is its ripple
                                // colour. With no separate mask, the touch feedback is drawn
                                // against the image.
                                RippleDrawable rippleDrawable = new RippleDrawable(
                                        ColorStateList.valueOf(Color.WHITE),
                                        new BitmapDrawable(App.getInstance().getResources(), bitmap),
                                        null
                                );
                                avatar.setImageDrawable(rippleDrawable);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                // No action needed
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // No action needed
                            }
                        };
                        // Stored before the load starts, so the next bind can cancel this request.
                        avatarTarget = target;
                        Picasso.get().load("https://media-cdn.example/characters/" + characterFolder + "/" + description.getImage() + ".1.0.webp")
                                .into(target);
                    }

                    break;
                }
            }
        }
    }
}

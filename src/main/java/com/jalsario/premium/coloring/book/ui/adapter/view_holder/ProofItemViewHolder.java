/*
 * Shows one proof in a list: its name, or "???" when locked, and an avatar from the first
 * description with an image. The avatar is tinted when locked and wrapped in a white ripple when
 * unlocked. bind stores the proof and the locked flag, which the constructor's click listener
 * reads, so a click on an unlocked cell posts a Proof2Wrapper for the last bound proof on the
 * default EventBus. Each bind cancels both kinds of pending image load and empties the avatar
 * before starting a new load.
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
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.model.Proof2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

import org.greenrobot.eventbus.EventBus;

import app.holders.Proof2Wrapper;

/**
 * List cell for a proof. A locked proof shows "???" and a colour-filtered avatar, and ignores
 * clicks.
 */
public class ProofItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.coloring.book.stories.R.id.proofRootView)
    public ViewGroup proofRootView;
    @BindView(com.coloring.book.stories.R.id.name)
    TextView name;
    @BindView(com.coloring.book.stories.R.id.avatar)
    ImageView avatar;
    /**
     * Set by bind and read by the click listener, so a click always uses the latest bound proof
     * and lock state.
     */
    private boolean locked;
    private Proof2 proof;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the unlocked load's
     * Target alive and gives the next bind a handle to cancel it.
     */
    private Target avatarTarget;

    public ProofItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> {
            if (!locked) {
                EventBus.getDefault().post(new Proof2Wrapper(proof));
            }
        });
    }

    public void bind(String proofFolder, Proof2 proof, boolean locked) {
        this.proof = proof;
        this.locked = locked;

        if (locked) {
            name.setText("???");
        } else {
            name.setText(proof.getLocalizedName());
        }

        // An unlocked load delivers to the Target rather than the view, so cancelling the view
        // alone would not stop it. Dropping the reference here lets the old Target be collected.
        if (avatarTarget != null) {
            Picasso.get().cancelRequest(avatarTarget);
            avatarTarget = null;
        }
        Picasso.get().cancelRequest(avatar);
        // Clearing the drawable means a recycled cell shows nothing, rather than the previous
        // proof's avatar, while the new image loads.
        avatar.setImageDrawable(null);

        // Only the first description with an image sets the avatar. If there is none, the avatar
        // stays empty.
        if (proof.getDescriptions() != null && !proof.getDescriptions().isEmpty()) {
            for (Description description : proof.getDescriptions()) {
                if (description.getImage() != null) {
                    // Locked avatars go straight into the ImageView with a colour-filter tint and
                    // no ripple.
                    if (locked) {
                        Picasso.get().load("https://media-cdn.example/proofs/" + proofFolder + "/" + description.getImage() + ".1.0.webp")
                                .transform(new ColorFilterTransformation(Color.parseColor("#6c6ec0")))
                                .into(avatar);
                    } else {
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The bitmap is the ripple's content and white its ripple colour.
                                // With no separate mask, the ripple is drawn against the image.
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
                        // Assigned before the load starts, so even an immediate rebind can cancel
                        // this request.
                        avatarTarget = target;
                        Picasso.get().load("https://media-cdn.example/proofs/" + proofFolder + "/" + description.getImage() + ".1.0.webp")
                                .into(target);
                    }

                    break;
                }
            }
        }
    }
}

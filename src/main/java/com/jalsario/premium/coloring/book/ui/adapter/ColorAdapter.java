/*
 * Feeds a RecyclerView with a palette of numbered colors. Each row shows the color's number, a
 * progress view tinted with the color and a frame icon. The adapter holds one selected color,
 * stored as its color value rather than a list position. When colors are completed it either flags
 * them, or, if the preference to remove finished colors is on, deletes them and moves the
 * selection to a neighbouring color through the listener. Per-color progress lives in a map keyed
 * by color value, and that map is read each time a row is bound. setListener must be called before
 * rows are created and before any completion call, since holders capture the listener and the
 * completion paths call it without a null check.
 */
package com.jalsario.premium.coloring.book.ui.adapter;

import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.ui.view.ColorProgressView;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

import app.core.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import coloring.ColorInfo;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * Row holder: bind stores the ColorInfo, and updateIcons then redraws the row for that color's
     * state.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.colorNumber)
        StrokedTextView colorNumber;
        @BindView(R.id.colorProgressView1)
        ColorProgressView colorProgressView1;
        @BindView(R.id.colorProgressView2)
        ColorProgressView colorProgressView2;
        @BindView(R.id.colorFrame)
        ImageView colorFrame;
        @BindView(R.id.colorContainer)
        View colorContainer;

        private ColorSelectionListener listener;

        public ColorInfo color;

        public ColorViewHolder(View itemView, ColorSelectionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            // The lambda captures the listener passed to the constructor, not the adapter's field.
            // Holders created before setListener keep a null listener and ignore clicks.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
        }

        public void bind(int selectedId, ColorInfo color, Pair<Integer, Integer> progress) {
            this.color = color;
            colorNumber.setText(String.valueOf(color.getNumber()));
            // Light colors (luminance above 0.5 on the 0 to 1 scale) get the dark #722776 number
            // text and darker colors get white, so the number stays readable on the tint.
            if (ColorUtils.calculateLuminance(color.getColor()) > 0.5) {
                colorNumber.setTextColor(Color.parseColor("#722776"));
            } else {
                colorNumber.setTextColor(Color.parseColor("#FFFFFF"));
            }
            colorProgressView1.setColor(color.getColor());
            colorProgressView2.setColor(color.getColor());

            updateIcons(selectedId, progress);
        }

        /**
         * This passes the holder's own color as the selected id, so updateIcons takes the
         * selected-row branch unless the color is completed. Progress is reset to 1 of 1 because
         * null is passed.
         */
        public void refreshIfCurrent(int currentlySelectedId) {
            if (currentlySelectedId == color.getColor()) {
                updateIcons(color.getColor(), null);
            }
        }

        /**
         * Exactly one of three states is drawn. A completed color shows a check mark, a square
         * frame and progress view 1. The selected color shows the bucket icon at its own width and
         * height, with progress view 2. Any other color shows its number, the square frame and
         * progress view 1.
         */
        public void updateIcons(int selectedId, Pair<Integer, Integer> progress) {
            int iconWidth;
            int iconHeight;
            int icon;
            int colorId;

            if (color.isCompleted()) {
                iconWidth = App.getInstance().getResources().getDimensionPixelSize(R.dimen.progress_view_icon_size);
                iconHeight = iconWidth;
                icon = R.drawable.color_frame;
                colorId = color.getColor();
                colorProgressView2.setVisibility(View.GONE);
                colorProgressView1.setVisibility(View.VISIBLE);
                colorNumber.setText("✔");
            } else if (selectedId == color.getColor()) {
                iconWidth = App.getInstance().getResources().getDimensionPixelSize(R.dimen.progress_view_icon_width);
                iconHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.progress_view_icon_height);
                icon = R.drawable.bucket_current;
                colorId = color.getColor();
                colorProgressView1.setVisibility(View.GONE);
                colorProgressView2.setVisibility(View.VISIBLE);
                colorNumber.setText(String.valueOf(color.getNumber()));
            } else {
                iconWidth = App.getInstance().getResources().getDimensionPixelSize(R.dimen.progress_view_icon_size);
                iconHeight = iconWidth;
                icon = R.drawable.color_frame;
                colorId = color.getColor();
                colorProgressView2.setVisibility(View.GONE);
                colorProgressView1.setVisibility(View.VISIBLE);
                colorNumber.setText(String.valueOf(color.getNumber()));
            }

            // The frame's layout params are resized in place and set back, so the new size is
            // applied to the view.
            ViewGroup.LayoutParams layoutParams = colorFrame.getLayoutParams();
            layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
            colorFrame.setLayoutParams(layoutParams);

            colorFrame.setImageResource(icon);

            colorProgressView1.setColor(colorId);
            colorProgressView2.setColor(colorId);

            // Without a map entry the views get 1 of 1. Otherwise they get the pair's first and
            // second values as stored.
            if (progress != null) {
                colorProgressView1.setProgress(progress.first, progress.second);
                colorProgressView2.setProgress(progress.first, progress.second);
            } else {
                colorProgressView1.setProgress(1, 1);
                colorProgressView2.setProgress(1, 1);
            }
            colorNumber.setStrokeColor(colorId);
            colorNumber.setStrokeWidth(2.0F);
        }
    }

    public interface ColorSelectionListener {
        void onColorSelected(ColorInfo color);

        void onColorCompleted(ColorInfo completedColor, ColorInfo nextColor);
    }

    /**
     * The rows currently shown. In removal mode this list is mutated by the completion methods, so
     * positions shift as colors are removed.
     */
    private List<ColorInfo> colors;
    private List<ColorInfo> allColors;
    /**
     * Maps a color value to a pair of counts. Only the first count is changed by the decrement
     * methods.
     */
    private Map<Integer, Pair<Integer, Integer>> progressMap;
    private ColorSelectionListener listener;
    private float progressScale;
    /**
     * Holds a color value compared with ColorInfo.getColor(), not an index. Zero means no color
     * has been chosen yet.
     */
    private int selectedId = 0;

    /**
     * colors is kept by reference, so the completion methods also change the caller's list.
     */
    public ColorAdapter(List<ColorInfo> colors, Map<Integer, Pair<Integer, Integer>> progressMap, float progressScale) {
        this.colors = colors;
        this.progressMap = progressMap;
        this.allColors = new ArrayList<>(colors);
        this.progressScale = progressScale;
    }

    /**
     * Only the first entry whose color equals colorId is handled. An unknown id changes nothing.
     */
    public void completeColor(int colorId) {
        for (int i = 0; i < colors.size(); i++) {
            ColorInfo ci = colors.get(i);
            if (ci.getColor() == colorId) {
                ci.setCompleted(true);
                if (AppPreferences.isRemoveFinishedColors()) {
                    colors.remove(i);

                    // After removal the next color has slid into index i. For example, in [A,B,C],
                    // completing B removes index 1 and selects C. If the removed color was last,
                    // the previous one is chosen instead: completing C selects B. If the list
                    // became empty, no callback fires.
                    if (colors.size() > i) {
                        listener.onColorSelected(colors.get(i));
                        listener.onColorCompleted(ci, colors.get(i));
                    } else if (!colors.isEmpty()) {
                        listener.onColorSelected(colors.get(i - 1));
                        listener.onColorCompleted(ci, colors.get(i - 1));
                    }
                    // Without removal mode, only the completed flag changes and no notify call is
                    // made here, so the row redraws the next time it is bound.
                    notifyDataSetChanged();
                }
                notifySelectionChanged();
                break;
            }
        }
    }

    /**
     * Walks backwards so removals don't shift indices still to be visited. The last assignment
     * therefore holds the smallest removed index. For example, with [A,B,C,D] and {B,D}, D is
     * removed at 3, then B at 1, leaving [A,C] with lastIndex 1. C is then selected and reported
     * as the color after B.
     */
    public void completeColors(Set<Integer> colorsCompleted) {
        ColorInfo lastCompletedColor = null;
        int lastIndex = 0;
        for (int i = colors.size() - 1; i >= 0; i--) {
            ColorInfo ci = colors.get(i);
            if (colorsCompleted.contains(ci.getColor())) {
                ci.setCompleted(true);
                if (AppPreferences.isRemoveFinishedColors()) {
                    colors.remove(i);
                    lastIndex = i;
                    lastCompletedColor = ci;
                }
            }
        }

        // Callbacks and the refresh only happen in removal mode. Otherwise the colors are just
        // flagged.
        if (lastCompletedColor != null) {
            if (colors.size() > lastIndex) {
                listener.onColorSelected(colors.get(lastIndex));
                listener.onColorCompleted(lastCompletedColor, colors.get(lastIndex));
            } else if (!colors.isEmpty()) {
                listener.onColorSelected(colors.get(lastIndex - 1));
                listener.onColorCompleted(lastCompletedColor, colors.get(lastIndex - 1));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first color whose value matches colorId, or -1 if there is none.
     */
    public int findPosition(int colorId) {
        for (ColorInfo ci : colors) {
            if (ci.getColor() == colorId) {
                return colors.indexOf(ci);
            }
        }
        return -1;
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * In removal mode completed colors are gone, so an empty list means all are done. Otherwise
     * every remaining color's flag is checked, and an empty list also yields true.
     */
    public boolean areAllCompleted() {
        if (AppPreferences.isRemoveFinishedColors()) {
            return colors.isEmpty();
        } else {
            for (ColorInfo ci : colors) {
                if (!ci.isCompleted()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * In removal mode a completed color is no longer in the list, so this returns false. If
     * selectedId matches no color, it returns true.
     */
    public boolean isSelectedCompleted() {
        if (AppPreferences.isRemoveFinishedColors()) {
            return false;
        }
        for (ColorInfo ci : colors) {
            if (ci.getColor() == selectedId) {
                return ci.isCompleted();
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public boolean isSelectionEnabled() {
        return true;
    }

    /**
     * Pair is immutable, so a new pair replaces the entry. The count is not clamped and can go
     * below zero. Colors without a map entry are left alone.
     */
    public void decrementProgress(int color) {
        Pair<Integer, Integer> progress = progressMap.get(color);
        if (progress != null) {
            progressMap.put(color, new Pair<>(progress.first - 1, progress.second));
        }
    }

    public void decrementProgressBy(int color, int count) {
        Pair<Integer, Integer> progress = progressMap.get(color);
        if (progress != null) {
            progressMap.put(color, new Pair<>(progress.first - count, progress.second));
        }
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        ColorInfo color = colors.get(position);
        // Every bind reads the current selection and the progress map, so changes to either show
        // up on the next notify for that row.
        holder.bind(selectedId, color, progressMap.get(color.getColor()));
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_item, parent, false);
        // Passes the listener current at creation time into the holder.
        return new ColorViewHolder(itemView, listener);
    }

    public void selectFirstColor() {
        if (listener != null && colors != null) {
            if (!colors.isEmpty()) {
                listener.onColorSelected(colors.get(0));
            }
        }
    }

    public void setListener(ColorSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * One pass finds both the index of the old selection and the index of the new id. Both default
     * to 0 when no match is found.
     */
    public void setSelectedId(int id) {
        int old = 0;
        int current = 0;
        boolean found = false;
        for (ColorInfo ci : colors) {
            if (selectedId == ci.getColor()) {
                old = colors.indexOf(ci);
            }
            if (ci.getColor() == id) {
                current = colors.indexOf(ci);
                found = true;
            }
        }
        selectedId = id;
        // An id not in the list falls back to the first color. current stays 0 in that case, so
        // notifyItemChanged(0) redraws that row.
        if (!found && colors.size() > 0) {
            selectedId = colors.get(0).getColor();
        }

        // Only the old and the new rows are rebound. If either index defaulted to 0, row 0 is
        // refreshed instead.
        notifyItemChanged(old);
        notifyItemChanged(current);
    }

    private void notifySelectionChanged() {
    }
}

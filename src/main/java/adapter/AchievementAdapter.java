/*
 * Supplies a RecyclerView with an achievement's stages using two view types, chosen by whether a
 * list entry is null. Null entries inflate a bare connector holder that is never bound. Stages are
 * bound through AchievementDetailsViewHolder together with the owning achievement. The adapter
 * keeps the caller's list itself, so getItems returns the very list the row draws from, and
 * updateStage only redraws positions it finds in that list.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.AchievementDetailsViewHolder;

import java.util.List;

/**
 * The horizontal row of an achievement's stages. The callers put a null between two stages: it is
 * shown as the connector between them. A tap on a stage hands it to the listener.
 */
public class AchievementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; the cast in
     * onBindViewHolder relies on a stage position never getting a connector holder.
     */
    private static final int TYPE_STAGE = 0;
    private static final int TYPE_CONNECTOR = 1;

    public interface StageClickListener {
        void onStageClick(Achievement achievement, AchievementStage stage);
    }

    private final Achievement achievement;
    private final List<AchievementStage> items;
    private final StageClickListener listener;

    public AchievementAdapter(Achievement achievement, List<AchievementStage> items, StageClickListener listener) {
        this.achievement = achievement;
        this.items = items;
        this.listener = listener;
    }

    public List<AchievementStage> getItems() {
        return items;
    }

    /**
     * Redraws a stage whose state changed, and the achievement's current stage, whose lock
     * depends on which stage is current.
     */
    public void updateStage(AchievementStage stage) {
        // indexOf matches by equals and gives -1 when the stage is not in the row; then only the
        // current stage is redrawn.
        int position = items.indexOf(stage);
        if (position >= 0) {
            notifyItemChanged(position);
        }
        // The second redraw is skipped when the current stage is the changed one; e.g. changed
        // stage and current stage both at 2 give a single notifyItemChanged(2).
        int current = items.indexOf(achievement.getCurrentStage());
        if (current >= 0 && current != position) {
            notifyItemChanged(current);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For a list [s0, null, s1] the types are 0, 1, 0.
        return items.get(position) == null ? TYPE_CONNECTOR : TYPE_STAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CONNECTOR) {
            return new ConnectorHolder(inflater.inflate(R.layout.item_achievement_stage_connector, parent, false));
        }
        return new AchievementDetailsViewHolder(inflater.inflate(R.layout.item_achievement_stage, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AchievementStage stage = items.get(position);
        // Connector holders keep their inflated look and get no click listener.
        if (stage != null) {
            ((AchievementDetailsViewHolder) holder).bind(achievement, stage);
            // The listener is set again on every bind because a recycled holder may last have
            // shown another stage.
            holder.itemView.setOnClickListener(v -> listener.onStageClick(achievement, stage));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ConnectorHolder extends RecyclerView.ViewHolder {
        ConnectorHolder(View view) {
            super(view);
        }
    }
}

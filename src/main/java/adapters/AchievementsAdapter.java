/*
 * Binds each achievement of the caller's list to an AchievementViewHolder inflated from a single
 * cell layout, and sends a tap on the whole cell to the listener. The list is read by position on
 * each bind and getItemCount follows its size, so the caller has to notify the adapter after
 * changing it.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.AchievementViewHolder;

import java.util.List;

/**
 * The achievements grid of the profile. A tap on a cell hands its achievement to the listener.
 */
public class AchievementsAdapter extends RecyclerView.Adapter<AchievementViewHolder> {

    public interface AchievementClickListener {
        void onAchievementClick(Achievement achievement);
    }

    private final List<Achievement> achievements;
    private final AchievementClickListener listener;

    public AchievementsAdapter(List<Achievement> achievements, AchievementClickListener listener) {
        this.achievements = achievements;
        this.listener = listener;
    }

    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AchievementViewHolder holder, int position) {
        Achievement achievement = achievements.get(position);
        holder.bind(achievement);
        // This is set on every bind so that a recycled cell reports the achievement it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onAchievementClick(achievement));
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }
}

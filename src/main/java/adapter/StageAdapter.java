package adapter;

import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;

import java.util.List;

/**
 * The stage row of the achievement-finished dialog: the same row as AchievementAdapter, whose
 * stage list that dialog reads as getStages().
 */
public class StageAdapter extends AchievementAdapter {

    public StageAdapter(Achievement achievement, List<AchievementStage> stages, StageClickListener listener) {
        super(achievement, stages, listener);
    }

    public List<AchievementStage> getStages() {
        return getItems();
    }
}

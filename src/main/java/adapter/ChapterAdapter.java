/*
 * Feeds a ViewPager2 one StoryChapterViewHolder per chapter, binding each with the story id fixed
 * at construction and the chapter at that position. The chapter list belongs to the caller and is
 * read by position on each bind, and the page count follows its size.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Chapter;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.StoryChapterViewHolder;

import java.util.List;

/**
 * Pages of the chapters screen (a ViewPager2): one chapter picture per page. A tap on a page
 * hands its chapter to the listener.
 */
public class ChapterAdapter extends RecyclerView.Adapter<StoryChapterViewHolder> {

    public interface ChapterClickListener {
        void onChapterClick(Chapter chapter);
    }

    private final String storyId;
    private final List<Chapter> chapters;
    private final ChapterClickListener listener;

    public ChapterAdapter(String storyId, List<Chapter> chapters, ChapterClickListener listener) {
        this.storyId = storyId;
        this.chapters = chapters;
        this.listener = listener;
    }

    @Override
    public StoryChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false);
        return new StoryChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoryChapterViewHolder holder, int position) {
        Chapter chapter = chapters.get(position);
        // The same story id goes with every chapter; only the chapter changes with position.
        holder.bind(storyId, chapter);
        // A new listener is set on each bind and captures this position's chapter, replacing the
        // one a recycled page held.
        holder.itemView.setOnClickListener(v -> listener.onChapterClick(chapter));
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }
}

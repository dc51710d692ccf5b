/*
 * Uses each story's layout resource id as its view type, so rows that share a layout share
 * recycled holders. Every entry is cast to StoryLocal both for the type and for the bind, so the
 * list may only hold StoryLocal instances even though it is typed BaseStory; any other entry
 * throws ClassCastException.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.StoryLocal;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.StoryViewHolderLocal;

import java.util.List;

/**
 * The stories list. Each story brings its own card layout (StoryLocal.getLayoutResId), so the
 * layout id is the view type; every card is bound by StoryViewHolderLocal.
 */
public class StoriesAdapter extends RecyclerView.Adapter<StoryViewHolderLocal> {

    private final List<BaseStory> stories;

    public StoriesAdapter(List<BaseStory> stories) {
        this.stories = stories;
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. two stories that return the same layout id share one holder pool.
        return ((StoryLocal) stories.get(position)).getLayoutResId();
    }

    @Override
    public StoryViewHolderLocal onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id here, not a small index, which is why it can be passed straight
        // to inflate.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new StoryViewHolderLocal(view);
    }

    @Override
    public void onBindViewHolder(StoryViewHolderLocal holder, int position) {
        holder.bind((StoryLocal) stories.get(position));
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }
}

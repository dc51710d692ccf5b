/*
 * Pages of LanguageItemViewHolder over the caller's list, with one layout for every page. getItems
 * returns that same list, so a pager position indexes the same entry there.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.LanguageItem;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.LanguageItemViewHolder;

import java.util.List;

/**
 * Pages of the language picker (a ViewPager2): one language per page, its name and flag.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageItemViewHolder> {

    private final List<LanguageItem> items;

    public LanguageAdapter(List<LanguageItem> items) {
        this.items = items;
    }

    public List<LanguageItem> getItems() {
        return items;
    }

    @Override
    public LanguageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageItemViewHolder holder, int position) {
        // Binding only passes the item; no tap handling is set on the page here.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

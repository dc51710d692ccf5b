/*
 * Lists a character's descriptions and picks one of two layouts per row, depending on whether the
 * description has an image; a single holder class binds both. The folder and name given at
 * construction go to every row, and only the description changes with position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.DescriptionItemViewHolder;

import java.util.List;

/**
 * A character's phrases. A phrase with an image gets the row with the character's name and
 * picture; one without gets the text-only row (the holder skips the views that row lacks).
 */
public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionItemViewHolder> {

    /**
     * RecyclerView pools holders per view type, so a holder inflated from the image layout is only
     * rebound to image rows, and a text holder only to text rows.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;

    private final String characterFolder;
    private final String characterName;
    private final List<Description> descriptions;

    public DescriptionAdapter(String characterFolder, String characterName, List<Description> descriptions) {
        this.characterFolder = characterFolder;
        this.characterName = characterName;
        this.descriptions = descriptions;
    }

    @Override
    public int getItemViewType(int position) {
        // Only null counts as having no image; e.g. a list [text-only, with image] gives types 0,
        // 1.
        return descriptions.get(position).getImage() != null ? TYPE_IMAGE : TYPE_TEXT;
    }

    @Override
    public DescriptionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_IMAGE ? R.layout.item_description : R.layout.item_description_text;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new DescriptionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DescriptionItemViewHolder holder, int position) {
        // The holder gets the row's description whichever layout it was inflated from.
        holder.bind(characterFolder, characterName, descriptions.get(position));
    }

    @Override
    public int getItemCount() {
        return descriptions.size();
    }
}

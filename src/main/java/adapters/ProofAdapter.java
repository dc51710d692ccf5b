/*
 * Lists a proof's descriptions and picks one of two layouts per row, depending on whether the
 * description has an image; a single holder class binds both. The proof folder and name given at
 * construction go to every row, and only the description changes with position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.DescriptionProofItemViewHolder;

import java.util.List;

/**
 * A proof's phrases. A phrase with an image gets the row with the proof's name and
 * picture; one without gets the text-only row (the holder skips the views that row lacks).
 */
public class ProofAdapter extends RecyclerView.Adapter<DescriptionProofItemViewHolder> {

    /**
     * RecyclerView pools holders per view type, so a holder from the image layout is only rebound
     * to image rows, and a text holder only to text rows.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;

    private final String proofFolder;
    private final String proofName;
    private final List<Description> descriptions;

    public ProofAdapter(String proofFolder, String proofName, List<Description> descriptions) {
        this.proofFolder = proofFolder;
        this.proofName = proofName;
        this.descriptions = descriptions;
    }

    @Override
    public int getItemViewType(int position) {
        // Only null counts as having no image; e.g. [with image, text-only] gives types 1, 0.
        return descriptions.get(position).getImage() != null ? TYPE_IMAGE : TYPE_TEXT;
    }

    @Override
    public DescriptionProofItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_IMAGE ? R.layout.item_description_proof : R.layout.item_description_proof_text;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new DescriptionProofItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DescriptionProofItemViewHolder holder, int position) {
        // Every row receives the same folder and name; only the description differs.
        holder.bind(proofFolder, proofName, descriptions.get(position));
    }

    @Override
    public int getItemCount() {
        return descriptions.size();
    }
}

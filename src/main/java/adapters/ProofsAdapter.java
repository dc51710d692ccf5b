/*
 * Shows every proof of the main list with one layout and passes the holder a locked flag taken
 * from membership of the second list. Only the first list decides count and order.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Proof2;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.ProofItemViewHolder;

import java.util.List;

/**
 * The story's proofs. A proof in the locked list (none of its slides finished yet) is shown as
 * "???" and ignores taps.
 */
public class ProofsAdapter extends RecyclerView.Adapter<ProofItemViewHolder> {

    private final String proofFolder;
    private final List<Proof2> proofs;
    private final List<Proof2> lockedProofs;

    public ProofsAdapter(String proofFolder, List<Proof2> proofs, List<Proof2> lockedProofs) {
        this.proofFolder = proofFolder;
        this.proofs = proofs;
        this.lockedProofs = lockedProofs;
    }

    @Override
    public ProofItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proof, parent, false);
        return new ProofItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProofItemViewHolder holder, int position) {
        Proof2 proof = proofs.get(position);
        // contains matches by equals, so a proof locks only if an equal entry is in lockedProofs.
        // No click listener is set here; the holder receives only the flag.
        holder.bind(proofFolder, proof, lockedProofs.contains(proof));
    }

    @Override
    public int getItemCount() {
        return proofs.size();
    }
}

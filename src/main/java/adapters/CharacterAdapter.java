/*
 * Shows each character of the main list with one layout and passes the holder a locked flag. The
 * flag is worked out per row from whether the character is also in the second list. Only the first
 * list decides count and order, so a locked character missing from it is never shown.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Character2;
import com.jalsario.premium.coloring.book.ui.adapter.view_holder.CharacterItemViewHolder;

import java.util.List;

/**
 * The story's characters. A character in the locked list (none of its slides finished yet) is
 * shown as "???" and ignores taps.
 */
public class CharacterAdapter extends RecyclerView.Adapter<CharacterItemViewHolder> {

    private final String characterFolder;
    private final List<Character2> characters;
    private final List<Character2> lockedCharacters;

    public CharacterAdapter(String characterFolder, List<Character2> characters, List<Character2> lockedCharacters) {
        this.characterFolder = characterFolder;
        this.characters = characters;
        this.lockedCharacters = lockedCharacters;
    }

    @Override
    public CharacterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_character, parent, false);
        return new CharacterItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CharacterItemViewHolder holder, int position) {
        Character2 character = characters.get(position);
        // contains matches by equals, so locked entries have to equal the ones in the main list;
        // e.g. a character at position 3 that is also in lockedCharacters binds with true. No
        // click listener is set here.
        holder.bind(characterFolder, character, lockedCharacters.contains(character));
    }

    @Override
    public int getItemCount() {
        return characters.size();
    }
}

/*
 * Holds an immutable Character2 reference set by the constructor and returned by getCharacter.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.Character2;

public class CharacterWrapper {
    private final Character2 character;

    public CharacterWrapper(Character2 character) {
        this.character = character;
    }

    public Character2 getCharacter() {
        return character;
    }
}

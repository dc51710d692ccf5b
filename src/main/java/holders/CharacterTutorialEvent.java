package holders;

/**
 * The character tutorial is due after a talk dialog closed.
 */
public class CharacterTutorialEvent {
}

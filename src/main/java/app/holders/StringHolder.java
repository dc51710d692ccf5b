/*
 * Holds one immutable String set by the constructor.
 */
package app.holders;

public class StringHolder {
    private final String text;

    public StringHolder(String text) {
        this.text = text;
    }
}

/*
 * Wraps one String set at construction and returned by getText.
 */
package app.holders;

public class StringWrapper {
    private String text;

    public StringWrapper(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

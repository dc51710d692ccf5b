/*
 * Holds a key string and a value string, each set once in the constructor and returned by its own
 * getter.
 */
package app.holders;

public class StringPair {
    private String key;
    private String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}

/*
 * Holds a Map of Integer keys to Integer values by reference, so changes made through getMap are
 * visible to every holder of the map.
 */
package app.holders;

import java.util.Map;

public class IntegerMapWrapper {
    private final Map<Integer, Integer> map;

    public IntegerMapWrapper(Map<Integer, Integer> map) {
        this.map = map;
    }

    public Map<Integer, Integer> getMap() {
        return map;
    }
}

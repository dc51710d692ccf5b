/*
 * Exposes one int constant; because it is set in a static block it is not a compile-time constant,
 * so callers read it at run time instead of inlining it.
 */
package app.ids;

public final class ResourceIds {

    public static final int RESOURCE_ID;

    static {
        RESOURCE_ID = 2131886136;
    }
}

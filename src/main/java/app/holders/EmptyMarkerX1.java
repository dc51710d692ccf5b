/*
 * Declares a stateless empty class; only the type itself carries meaning.
 */
package app.holders;

public class EmptyMarkerX1 {}

/*
 * Empty class with no members, so its instances carry no state.
 */
package app.holders;

public class EmptyMarkerC1 {}

/*
 * Empty class with no members; instances carry no state beyond their type.
 */
package app.holders;

public class EmptyMarkerY1 {}

/*
 * Empty class; instances hold no data and differ only by type.
 */
package app.holders;

public class EmptyMarkerK1 {}

/*
 * Empty class; its instances hold no data and carry only their type.
 */
package app.holders;

public class EmptyMarkerD1 {}

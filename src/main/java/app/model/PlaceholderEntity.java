/*
 * Final subclass of PlaceholderBase that adds no members of its own.
 */
package app.model;

public final class PlaceholderEntity extends PlaceholderBase {
}

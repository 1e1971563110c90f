/*
 * Final subclass of FallbackBase that adds no members of its own.
 */
package app.model;

public final class FallbackRecord extends FallbackBase {
}

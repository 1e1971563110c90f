package app.model;

/**
 * Final concrete class with no own members; everything comes from GdprPending.
 */
public final class GdprPendingItem extends GdprPending {

}

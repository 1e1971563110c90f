/*
 * Final, empty subclass; all behaviour comes from ReviewTableBase.
 */
package app.model;

public final class ReviewTable extends ReviewTableBase {

}

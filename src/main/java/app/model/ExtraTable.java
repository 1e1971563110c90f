/*
 * Final subclass of ExtraTableBase that adds nothing to the inherited behaviour.
 */
package app.model;

public final class ExtraTable extends ExtraTableBase {

	public ExtraTable() {
		super();
	}
}

/*
 * Final subclass of ExtraEntityBase that adds nothing to the inherited behaviour.
 */
package app.model;

public final class ExtraEntity extends ExtraEntityBase {

	public ExtraEntity() {
		super();
	}
}

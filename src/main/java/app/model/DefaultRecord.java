/*
 * Final, concrete record type that adds nothing to DefaultRecordBase.
 */
package app.model;

public final class DefaultRecord extends DefaultRecordBase
{
}

/*
 * Final, empty subclass; all behaviour comes from LinkedLongEntity.
 */
package app.model;

public final class LinkedLongTable extends LinkedLongEntity {

}

/*
 * Builds one component value, given the container it may draw others from.
 */
package app.component;

public interface ComponentFactory<T> {

    T create(ComponentContainer componentContainer);

}

/*
 * Looks up components by class, either directly or through providers, singly or as sets.
 */
package app.component;

import javax.inject.Provider;

import java.util.Set;

public interface ComponentContainer {

    <T> T getComponent(Class<T> cls);

    <T> Provider<T> getProvider(Class<T> cls);

    <T> Set<T> getComponentSet(Class<T> cls);

    <T> Provider<Set<T>> getSetProvider(Class<T> cls);

}

/*
 * Supplies a list of component definitions for registration.
 */
package app.component;

import java.util.List;

public interface ComponentRegistrar {

    List<Component<?>> getComponents();

}

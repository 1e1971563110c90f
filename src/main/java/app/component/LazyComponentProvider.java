/*
 * Calls the component's factory on every get, passing a new ChatRoomBase built from the component
 * and the runtime. Nothing is cached, so each call reaches the factory again.
 */
package app.component;

import javax.inject.Provider;

import java.util.Objects;

public final class LazyComponentProvider implements Provider {
    public final ComponentRuntime runtime;
    public final Component component;

    public LazyComponentProvider(ComponentRuntime runtime, Component component) {
        this.runtime = runtime;
        this.component = component;
    }

    @Override
    public final Object get() {
        ComponentRuntime runtime = this.runtime;
        Component c = this.component;
        Objects.requireNonNull(runtime);
        return c.factory.create(new ChatRoomBase(c, runtime));
    }
}

/*
 * Stand-in for Fabric API's Event (net.fabricmc.fabric.api.event), not the real library: keeps
 * listeners in order; its invoker calls them.
 */
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * An event that listeners register for.
 *
 * @param <T> the listener type
 */
public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    private Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    /** An event whose invoker is made from the live listener list. */
    public static <T> Event<T> create(Function<List<T>, T> invokerFactory) {
        return new Event<>(invokerFactory);
    }

    /** Adds a listener. */
    public void register(T listener) {
        listeners.add(listener);
    }

    /** Calls the listeners. */
    public T invoker() {
        return invoker;
    }
}

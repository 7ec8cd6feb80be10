package com.galvivo.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the app's components (providers), each found by the interface it implements.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private final Map<Class<?>, Object> providers = new HashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the provider under every interface its class implements.
     */
    public synchronized void registerProvider(Object provider) {
        for (Class<?> c = provider.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                providers.put(i, provider);
            }
        }
    }

    /**
     * The provider registered for the interface; null when none is.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getProvider(Class<T> clz) {
        return (T) providers.get(clz);
    }

    public <T> T getComponent(Class<T> clz) {
        return getProvider(clz);
    }
}

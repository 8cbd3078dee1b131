package com.bytedance.ttgame.framework.module.spi;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one service per interface: one that was registered, or else the SDK's own
 * implementation that a META-INF/services file names.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first lookups of a type cannot each load and cache an instance.
     * Only the first listed implementation is used. With none, this returns null and caches
     * nothing, so the next call searches again.
     */
    public synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            service = found.next();
            services.put(type, service);
        }
        return type.cast(service);
    }

    /**
     * Registers the service under each interface that its class implements.
     */
    public void registerService(Object service) {
        // Only interfaces the class declares itself count, not inherited ones. A later
        // registration replaces an earlier one under the same interface.
        for (Class<?> type : service.getClass().getInterfaces()) {
            services.put(type, service);
        }
    }

    public void onRelease() {
        // ConcurrentHashMap allows removing entries during this loop. Each entry is removed before
        // release, so the next getService loads a new instance.
        for (Map.Entry<Class<?>, Object> entry : services.entrySet()) {
            if (entry.getValue() instanceof IReleasable) {
                services.remove(entry.getKey());
                ((IReleasable) entry.getValue()).onRelease();
            }
        }
    }
}

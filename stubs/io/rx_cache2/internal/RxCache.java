// Stand-in for the RxCache library (not served by any registry): the builder and provider lookup.
package io.rx_cache2.internal;

import io.victoralbertos.jolyglot.JolyglotGenerics;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Hands back an implementation of a providers interface. The app's providers interface declares
 * no methods, so nothing is cached and nothing is written to the directory; only Object's methods
 * answer.
 */
public final class RxCache {

    private RxCache() {
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> classProviders) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return classProviders.getName();
                }
            }
            throw new UnsupportedOperationException(method.getName());
        };
        return (T) Proxy.newProxyInstance(classProviders.getClassLoader(), new Class<?>[]{classProviders}, handler);
    }

    public static class Builder {
        public RxCache persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            return new RxCache();
        }
    }
}

/*
 * Empty interface in the cache package, with no methods or constants.
 */
package com.dalmelor.knowledge.http.cache;

public interface CacheProviders {
}

// Stand-in for the Jolyglot library (not served by any registry): the JSON converter type RxCache takes.
package io.victoralbertos.jolyglot;

import java.lang.reflect.Type;

/**
 * Converts objects to and from JSON.
 */
public interface JolyglotGenerics {
    String toJson(Object src);

    <T> T fromJson(String json, Type type);
}

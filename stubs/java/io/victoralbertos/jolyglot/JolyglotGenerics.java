// Stand-in for Jolyglot's JolyglotGenerics (io.victoralbertos.jolyglot), the JSON bridge RxCache
// persists with: written from the callers in this project, not from the library.
package io.victoralbertos.jolyglot;

import java.io.File;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface JolyglotGenerics {
    ParameterizedType newParameterizedType(Type rawType, Type... typeArguments);

    GenericArrayType arrayOf(Type componentType);

    String toJson(Object src);

    String toJson(Object src, Type typeOfSrc);

    <T> T fromJson(String json, Class<T> classOfT) throws RuntimeException;

    <T> T fromJson(String json, Type typeOfT) throws RuntimeException;

    <T> T fromJson(File file, Class<T> classOfT) throws RuntimeException;

    <T> T fromJson(File file, Type typeOfT) throws RuntimeException;
}

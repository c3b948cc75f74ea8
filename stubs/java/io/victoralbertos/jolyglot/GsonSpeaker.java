// Stand-in for Jolyglot's GsonSpeaker (io.victoralbertos.jolyglot): the JolyglotGenerics that
// reads and writes JSON with Gson.
package io.victoralbertos.jolyglot;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonSpeaker implements JolyglotGenerics {

    private final Gson gson = new Gson();

    @Override public ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        return Types.newParameterizedType(rawType, typeArguments);
    }

    @Override public GenericArrayType arrayOf(Type componentType) {
        return Types.arrayOf(componentType);
    }

    @Override public String toJson(Object src) {
        return gson.toJson(src);
    }

    @Override public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    @Override public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    @Override public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    @Override public <T> T fromJson(File file, Class<T> classOfT) {
        return fromJson(file, (Type) classOfT);
    }

    @Override public <T> T fromJson(File file, Type typeOfT) {
        try (Reader reader = new FileReader(file)) {
            return gson.fromJson(reader, typeOfT);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Adapts a Gson instance to Jolyglot's generic JSON interface, the kind of serializer RxCache
 * persistence accepts. Every Type-based method unwraps the given type and works on its first
 * actual type argument, so a ParameterizedType such as Wrapper<Foo> is read or written as Foo. The
 * Class-based methods apply the same unwrapping to the class's generic superclass, so they expect
 * a subclass of a parameterized type, such as class X extends Base<Foo>. Each call logs through
 * Logger before delegating to Gson.
 */
package com.cyveto.fengmi.lib.base.model.cache;

import com.cyveto.fengmi.lib.base.log.Logger;
import com.google.gson.Gson;

import io.victoralbertos.jolyglot.JolyglotGenerics;
import io.victoralbertos.jolyglot.Types;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonTSpeaker implements JolyglotGenerics {

    /**
     * Shared by every call; Gson instances can be used from several threads.
     */
    private final Gson gson;

    public GsonTSpeaker(Gson gson) {
        this.gson = gson;
    }

    /**
     * Falls back to a Gson with default settings.
     */
    public GsonTSpeaker() {
        gson = new Gson();
    }

    @Override
    public ParameterizedType newParameterizedType(Type type, Type... typeArgument) {
        // For a Class, the raw type is taken from its generic superclass: for class X extends
        // Base<Foo>, the result is Foo<typeArgument...>. If the superclass is not parameterized,
        // the cast throws ClassCastException.
        if (type instanceof Class<?>) {
            ParameterizedType superclass = (ParameterizedType) ((Class<?>) type).getGenericSuperclass();
            Type[] types = superclass.getActualTypeArguments();
            Logger.errorMessage("---1----GsonTSpeaker-----newParameterizedType----->>>>" + types[0]);
            return Types.newParameterizedType(types[0], typeArgument);
        }
        Logger.errorMessage("----2---GsonTSpeaker-----newParameterizedType----->>>>" + type);
        return Types.newParameterizedType(type, typeArgument);
    }

    @Override
    public GenericArrayType arrayOf(Type type) {
        Logger.errorMessage("-------GsonTSpeaker-----arrayOf----->>>>");
        return Types.arrayOf(type);
    }

    @Override
    public String toJson(Object data) {
        Logger.errorMessage("----1---GsonTSpeaker-----toJson---json--classOfT>>>>");
        return gson.toJson(data);
    }

    @Override
    public String toJson(Object data, Type type) {
        Logger.errorMessage("-----2--GsonTSpeaker-----toJson---json--classOfT>>>>");
        // Writes data as the first type argument, so for List<Foo> the data is serialized as Foo.
        // A type that is not a ParameterizedType throws ClassCastException.
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        return gson.toJson(data, types[0]);
    }

    @Override
    public <T> T fromJson(String data, Class<T> cls) throws RuntimeException {
        Logger.errorMessage("-------GsonTSpeaker-----fromJson---json--classOfT>>>>");
        // Reads the JSON as the first type argument of cls's generic superclass, not as cls
        // itself.
        Type[] superclass = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments();
        return gson.fromJson(data, superclass[0]);
    }

    @Override
    public <T> T fromJson(String s, Type type) throws RuntimeException {
        Logger.errorMessage("-------GsonTSpeaker-----fromJson---json--typeOfT>>>>");
        Type[] typeArgument = ((ParameterizedType) type).getActualTypeArguments();
        return gson.fromJson(s, typeArgument[0]);
    }

    @Override
    public <T> T fromJson(File file, Class<T> cls) throws RuntimeException {
        Logger.errorMessage("----11111---GsonTSpeaker-----fromJson---File--classOfT>>>>" + file.getAbsolutePath());
        BufferedReader reader = null;
        try {
            // Opening a missing file throws FileNotFoundException, an IOException, which is
            // rethrown wrapped in RuntimeException.
            reader = new BufferedReader(new FileReader(file.getAbsoluteFile()));
            Type[] superclass = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments();
            T t = gson.fromJson(reader, superclass[0]);
            Logger.errorMessage("---222222----GsonTSpeaker-----fromJson---File--classOfT>>>>" + t);
            // The reader is closed again in finally; a second close on a BufferedReader does
            // nothing, so this stays harmless.
            reader.close();
            return t;
        } catch (IOException e) {
            Logger.errorMessage("-------fromJson-----IOException----->>>>");
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public <T> T fromJson(File file, Type type) throws RuntimeException {
        Logger.errorMessage("-----1111--GsonTSpeaker-----fromJson---File--typeOfT>>>>" + file.getAbsolutePath());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file.getAbsoluteFile()));
            // Same unwrapping as the string version: the file content is parsed as the first type
            // argument of type.
            Type[] superclass = ((ParameterizedType) type).getActualTypeArguments();
            T t = gson.fromJson(reader, superclass[0]);
            Logger.errorMessage("----22222---GsonTSpeaker-----fromJson---File--typeOfT>>>>" + t);
            Logger.errorMessage("----22222333---GsonTSpeaker-----fromJson---File--typeOfT>>>>" + t.getClass().getCanonicalName());
            reader.close();
            return t;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

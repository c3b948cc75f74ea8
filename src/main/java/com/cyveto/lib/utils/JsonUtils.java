/*
 * Wraps Gson so that no call throws. Each method builds a fresh Gson, catches any Throwable,
 * prints it through Debug and returns null instead. convertObject round-trips a value through a
 * JSON string so that fields are matched by their JSON names.
 */
package com.cyveto.lib.utils;

import com.veltetia.util.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * For example, a map {"id":1} converted to a class with an int id field gives an instance with
     * id 1; JSON names the target does not declare are ignored.
     */
    public static <A, B> B convertObject(A from, Class<B> to) {
        B b = null;
        try {
            Gson gson = new Gson();
            String str = gson.toJson(from);
            b = gson.fromJson(str, to);

        } catch (Throwable e) {
            // Callers see only null on failure, so a null result can mean bad input as well as a
            // JSON null.
            Debug.printStackTrace(e);
        }
        return b;
    }

    /**
     * The Type overload lets generic targets such as a parameterized List keep their type
     * arguments, which a Class cannot express; the result is cast to B unchecked.
     */
    public static <A, B> B convertObject(A from, Type memberType) {
        B b = null;
        try {
            Gson gson = new Gson();
            String str = gson.toJson(from);
            b = gson.fromJson(str, memberType);

        } catch (Throwable e) {
            Debug.printStackTrace(e);
        }
        return b;
    }


    public static String toJson(Object src) {
        String str = null;
        try {
            str = new Gson().toJson(src);
        } catch (Throwable e) {
            Debug.printStackTrace(e);
        }
        return str;
    }

    /**
     * Serializes an already-parsed JsonElement tree directly instead of reflecting over an object.
     */
    public static String toJson(JsonElement src) {
        String str = null;
        try {
            str = new Gson().toJson(src);
        } catch (Throwable e) {
            Debug.printStackTrace(e);
        }
        return str;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            // Gson returns null for a null or empty string, so that case looks the same as a
            // failure.
            t = new Gson().fromJson(json, classOfT);
        } catch (Throwable e) {
            Debug.printStackTrace(e);
        }
        return t;
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        T t = null;
        try {
            t = new Gson().fromJson(json, classOfT);
        } catch (Throwable e) {
            Debug.printStackTrace(e);
        }
        return t;
    }

    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            t = new Gson().fromJson(json, type);
        } catch (Throwable e) {
            Debug.printStackTrace(e);
        }
        return t;
    }


    public static <T> T fromJson(JsonElement json, Type type) {
        T t = null;
        try {
            t = new Gson().fromJson(json, type);
        } catch (Throwable e) {
            Debug.printStackTrace(e);
        }
        return t;
    }
}

// Stand-in for Jolyglot's Types helper (io.victoralbertos.jolyglot): builds generic types, here
// through Gson's own type implementations.
package io.victoralbertos.jolyglot;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class Types {

    public static ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        return $Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments);
    }

    public static GenericArrayType arrayOf(Type componentType) {
        return $Gson$Types.arrayOf(componentType);
    }
}

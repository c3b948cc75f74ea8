/*
 * Builds an RxJava transformer that converts each emitted value into the type captured by a Gson
 * TypeToken. The token is stored at construction. getTransformer returns a fresh transformer whose
 * flatMap turns every input item into exactly one output value of that type.
 */
package com.cyveto.fengmi.lib.base.model.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Func1;

public class ComposeList<T, A> {

    /**
     * Its getType() supplies the target type for every conversion, including generic types such as
     * lists of a model class.
     */
    public TypeToken<T> typeToken;

    public static ComposeList newCompose(TypeToken typeToken) {
        ComposeList composeList = new ComposeList(typeToken);
        return composeList;
    }

    public ComposeList(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }

    Observable.Transformer transformer;

    public Observable.Transformer getTransformer() {
        return new Observable.Transformer<A, T>() {
            @Override
            public Observable<T> call(Observable<A> listObservable) {
                return listObservable.flatMap(new Func1<A, Observable<T>>() {
                    @Override
                    public Observable<T> call(A models) {
                        // Round-trip through JSON to convert the value into the target type
                        String json = new Gson().toJson(models);
                        // A new Gson is created for each direction of each item, so the conversion
                        // uses only default Gson settings.
                        return Observable.just(new Gson().<T>fromJson(json, typeToken.getType()));
                    }
                });
            }
        };
    }
}

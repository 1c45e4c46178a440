package com.google.common.util.concurrent;

import com.google.common.base.Function;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

/**
 * Function whose mapping is fixed by the kind given at construction. Kinds 0 and 1 expect a List;
 * any other kind expects a Constructor.
 */
public final class a implements Function {
    private final int f;

    public a(int kind) {
        this.f = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.f) {
            case 0: {
                List list = (List) obj;
                int checkedField = FuturesGetChecked.a;
                // True when the list holds String.class, such as a constructor's parameter types.
                return Boolean.valueOf(list.contains(String.class));
            }
            case 1: {
                List list = (List) obj;
                int checkedField = FuturesGetChecked.a;
                return Boolean.valueOf(list.contains(Throwable.class));
            }
            default: {
                Constructor constructor = (Constructor) obj;
                int checkedField = FuturesGetChecked.a;
                // Fixed-size list view of the parameter types, which kinds 0 and 1 can then test.
                return Arrays.asList(constructor.getParameterTypes());
            }
        }
    }
}

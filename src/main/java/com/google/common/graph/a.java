package com.google.common.graph;

import com.google.common.base.Function;

/**
 * Function whose mapping is fixed by the kind given at construction. The outer instance is not
 * kept.
 */
public final class a implements Function {
    private final int f;

    public a(AbstractBaseGraph$2 outer, int kind) {
        this.f = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.f) {
            case 0: {
                int graphField = AbstractBaseGraph$2.f;
                // Kind 0 puts the input first in an ordered pair, with null second.
                return new EndpointPair.Ordered(obj, null);
            }
            case 1: {
                int graphField = AbstractBaseGraph$2.f;
                new EndpointPair.Ordered<Object>(null, obj);
                throw null;
            }
            default: {
                int graphField = AbstractBaseGraph$2.f;
                // Any kind other than 0 or 1 builds an unordered pair from the input and null.
                return new EndpointPair.Unordered(obj, null);
            }
        }
    }
}

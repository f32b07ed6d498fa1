/*
 * Supplies a new PoiAdapter through a zero-argument Kotlin function, so a lazy holder can build
 * the adapter on first use; INSTANCE is the shared instance to pass around.
 */
package com.example.red_flower.ui.act;

import app.act.list2.PoiAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdapterFactory extends Lambda<PoiAdapter> implements Function0<PoiAdapter> {

    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        // The 0 passed up is the function's arity, matching the no-argument invoke.
        super(0);
    }

    @Override
    public final PoiAdapter invoke() {
        return new PoiAdapter();
    }
}

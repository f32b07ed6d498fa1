/*
 * Kotlin zero-argument function object, shared as INSTANCE, that returns a new ActListFragment on
 * every call; MainActivity hands it to LazyKt.lazy, so there it runs once.
 */
package com.example.red_flower.ui.main;

import app.act.list.ActListFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActFragmentFactory extends Lambda<ActListFragment> implements Function0<ActListFragment> {
    public static final ActFragmentFactory INSTANCE = new ActFragmentFactory();

    @Override
    public final ActListFragment invoke() {
        return new ActListFragment();
    }

    public ActFragmentFactory() {
        super(0);
    }
}

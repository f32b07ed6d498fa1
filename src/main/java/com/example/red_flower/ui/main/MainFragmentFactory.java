/*
 * Kotlin zero-argument function object, shared as INSTANCE, that returns a new MainFragment on
 * every call; MainActivity hands it to LazyKt.lazy, so there it runs once.
 */
package com.example.red_flower.ui.main;

import com.example.red_flower.ui.main.fragment.MainFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainFragmentFactory extends Lambda<MainFragment> implements Function0<MainFragment> {
    public static final MainFragmentFactory INSTANCE = new MainFragmentFactory();

    @Override
    public final MainFragment invoke() {
        return new MainFragment();
    }

    public MainFragmentFactory() {
        super(0);
    }
}

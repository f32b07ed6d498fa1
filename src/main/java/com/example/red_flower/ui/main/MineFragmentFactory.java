/*
 * Kotlin zero-argument function object, shared as INSTANCE, that returns a new MineFragment on
 * every call; MainActivity hands it to LazyKt.lazy, so there it runs once.
 */
package com.example.red_flower.ui.main;

import app.mine.profile.MineFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MineFragmentFactory extends Lambda<MineFragment> implements Function0<MineFragment> {
    public static final MineFragmentFactory INSTANCE = new MineFragmentFactory();

    @Override
    public final MineFragment invoke() {
        return new MineFragment();
    }

    public MineFragmentFactory() {
        super(0);
    }
}

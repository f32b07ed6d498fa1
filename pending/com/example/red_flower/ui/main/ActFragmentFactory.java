package com.example.red_flower.ui.main;

import com.example.red_flower.ui.act.ActFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the ActFragment when the lazy field is first read; the shared INSTANCE has no state.
 */
public final class ActFragmentFactory extends Lambda implements Function0<ActFragment> {
    public static final ActFragmentFactory INSTANCE = new ActFragmentFactory();

    @Override
    public final ActFragment invoke() {
        return new ActFragment();
    }

    public ActFragmentFactory() {
        super(0);
    }
}

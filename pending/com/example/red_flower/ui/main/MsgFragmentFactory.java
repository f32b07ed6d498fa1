package com.example.red_flower.ui.main;

import com.example.red_flower.ui.msg.MsgFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the MsgFragment when the lazy field is first read; the shared INSTANCE has no state.
 */
public final class MsgFragmentFactory extends Lambda implements Function0<MsgFragment> {
    public static final MsgFragmentFactory INSTANCE = new MsgFragmentFactory();

    @Override
    public final MsgFragment invoke() {
        return new MsgFragment();
    }

    public MsgFragmentFactory() {
        super(0);
    }
}

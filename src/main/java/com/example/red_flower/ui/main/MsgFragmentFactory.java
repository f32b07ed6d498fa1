/*
 * Kotlin zero-argument function object, shared as INSTANCE, that returns a new MessageTabsFragment
 * on every call; MainActivity hands it to LazyKt.lazy, so there it runs once.
 */
package com.example.red_flower.ui.main;

import app.message.MessageTabsFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MsgFragmentFactory extends Lambda<MessageTabsFragment> implements Function0<MessageTabsFragment> {
    public static final MsgFragmentFactory INSTANCE = new MsgFragmentFactory();

    @Override
    public final MessageTabsFragment invoke() {
        return new MessageTabsFragment();
    }

    public MsgFragmentFactory() {
        super(0);
    }
}

package com.example.red_flower.ui.mine.activity;

import com.example.red_flower.ui.mine.adapter.PeopleAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared stateless factory that creates the adapter the first time ShareInfoActivity needs it.
 */
public final class ShareInfoActivity$AdapterFactory extends Lambda implements Function0<PeopleAdapter> {
    public static final ShareInfoActivity$AdapterFactory INSTANCE;

    @Override
    public final PeopleAdapter invoke() {
        // Each call returns a new, empty adapter; the lazy holder calls it only once per activity.
        return new PeopleAdapter();
    }

    public ShareInfoActivity$AdapterFactory() {
        // Arity 0: the function takes no arguments.
        super(0);
    }


    static {
        ShareInfoActivity$AdapterFactory instance = new ShareInfoActivity$AdapterFactory();
        INSTANCE = instance;
    }
}

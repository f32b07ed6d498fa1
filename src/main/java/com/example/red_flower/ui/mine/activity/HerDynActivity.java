/*
 * Places an ActListFragment in the fl_dyn container and passes it a user id from the launching
 * intent. The id is read lazily from the "id" int extra on the first getId call and defaults to -1
 * when the extra is absent. It is handed to the fragment in its arguments under the same "id" key.
 */
package com.example.red_flower.ui.mine.activity;

import com.example.red_flower.R;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.recharge.BaseActivity2;
import app.mine.profile.ActListFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class HerDynActivity extends BaseActivity2
{

    /**
     * Computes the intent id once, on first access, and keeps the boxed result.
     */
    public final Lazy idLazy = LazyKt.lazy(new IdSupplier());
    public static final KProperty delegatedProperties[];

    static
    {
        PropertyReference1Impl idProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HerDynActivity.class), "id", "getId()I");
        Reflection.property1(idProperty);
        PropertyReference1Impl nameProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HerDynActivity.class), "name", "getName()Ljava/lang/String;");
        Reflection.property1(nameProperty);
        delegatedProperties = new KProperty[] {
            idProperty, nameProperty
        };
    }

    public HerDynActivity()
    {
        LazyKt.lazy(new NameSupplier());
    }

    public final
    int getId()
    {
        Lazy lazy = idLazy;
        KProperty kproperty = delegatedProperties[0];
        // The lazy holds an Integer, so its value is unboxed through Number. With no "id" extra
        // this returns -1.
        return ((Number)lazy.getValue()).intValue();
    }

    @Override
    public
    void initView()
    {
        setTitleText("TA\u7684\u52A8\u6001");
        Bundle bundle = new Bundle();
        // -1 is passed on unchanged when the intent had no id; no check is made here.
        bundle.putInt("id", getId());
        Fragment fragment = new ActListFragment();
        fragment.setArguments(bundle);
        replaceFragment(fragment, R.id.fl_dyn);
    }

    @Override
    public
    void initListener()
    {
    }

    @Override
    public
    void initLayout()
    {
        setContentView(R.layout.activity_her_dyn);
    }


    /**
     * Reads the "name" string extra from the launching intent each time it is invoked, and returns
     * null if the extra is absent.
     */
    private final class NameSupplier extends Lambda<String>
        implements Function0<String>
    {

        @Override
        public final String invoke()
        {
            return getIntent().getStringExtra("name");
        }

        NameSupplier()
        {
            super(0);
        }
    }



    /**
     * Wraps the intent's "id" int extra, with -1 as the fallback, as a boxed Integer for the lazy
     * holder.
     */
    private final class IdSupplier extends Lambda<Integer>
        implements Function0<Integer>
    {

        public final int getIdExtra()
        {
            return getIntent().getIntExtra("id", -1);
        }

        @Override
        public Integer invoke()
        {
            return Integer.valueOf(getIdExtra());
        }

        IdSupplier()
        {
            super(0);
        }
    }

}

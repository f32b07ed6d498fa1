package com.example.red_flower.netUtls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A MyObserver that parses the reply into BaseBean&lt;T&gt;, T being the type argument that the
 * subclass gives, and hands it to success(bean).
 */
public abstract class ParameterizedObserver<T> extends MyObserver {
    public ParameterizedObserver(Object owner) {
        super(owner);
    }

    public abstract void success(BaseBean<T> bean);

    @Override
    public void success(String result) {
        // This works only when the concrete class extends ParameterizedObserver directly with a
        // concrete type argument. Otherwise the cast fails, or the argument is a type variable.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // For example, T = PersionMainBean.DataBean parses into
        // BaseBean<PersionMainBean.DataBean>.
        BaseBean<T> bean = new Gson().fromJson(result, TypeToken.getParameterized(BaseBean.class, type).getType());
        success(bean);
    }
}

package com.example.red_flower.netUtls;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import lib.common.ui.fragment.RootFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Receives a server reply as its JSON text: code 0 goes to success(json), any other code to
 * onError(code, msg, json). The owner (a Context or a Fragment) is where toasts show; an error
 * also ends the owner activity's or fragment's loading indicator, before onError (which callers
 * override).
 */
public abstract class MyObserver implements Observer<ResponseBody> {
    /**
     * Must be a Context or a Fragment; any other type makes showToast throw ClassCastException.
     */
    private final Object owner;

    public MyObserver(Object owner) {
        this.owner = owner;
    }

    public abstract void success(String result);

    /**
     * The default only shows a toast. An override that skips super shows nothing.
     */
    public void onError(int code, String msg, String body) {
        showToast(msg);
    }

    private void hideLoading() {
        if (owner instanceof BaseActivity) {
            ((BaseActivity) owner).hideLoading();
        } else if (owner instanceof RootFragment) {
            ((RootFragment) owner).hideLoading();
        }
    }

    public void showToast(String msg) {
        // A Fragment that is not attached yields a null context, and then no toast is shown.
        Context context = owner instanceof Fragment ? ((Fragment) owner).getContext() : (Context) owner;
        if (context != null && msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        String json;
        try {
            // A ResponseBody can be read only once, so the text is kept and passed on.
            json = responseBody.string();
        } catch (Exception e) {
            onError(e);
            return;
        }
        // Precondition: the body is a JSON object with a numeric "code". Anything else throws here
        // instead of reaching onError.
        JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
        int code = reply.get("code").getAsInt();
        if (code == Api.SUCCESS) {
            success(json);
        } else {
            // Only the error path hides the loading indicator; on success that is left to
            // success().
            hideLoading();
            // An absent or JSON-null msg becomes "", so no toast is shown.
            onError(code, reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "", json);
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        // Transport failures get code -1 and a null body. A null message shows no toast.
        onError(-1, e.getMessage(), null);
    }

    @Override
    public void onComplete() {
    }
}

/*
 * Base for fragments that inflate a layout chosen by the subclass, record their host activity and
 * receive EventBus messages while their view exists. onCreateView inflates getLayoutId() and
 * registers with the default EventBus, onViewCreated then calls initView, and onDestroyView
 * unregisters, so the registration lasts as long as the view. The empty hooks and the main-thread
 * handler are there for subclasses to override.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.example.red_flower.base.EventMessage;

import lib.common.ui.fragment.RootFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends RootFragment {

    /**
     * Filled in onCreateView, so it is null until the first view is created.
     */
    public FragmentActivity activity;

    public abstract void initView();

    public abstract int getLayoutId();


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void lazyLoad() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        activity = getActivity();

        // Pairs with the unregister in onDestroyView. EventBus rejects a subscriber with no
        // @Subscribe method, and onEventMainThread is that method.
        EventBus.getDefault().register(this);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }


    /**
     * Delivered on the main thread. It is empty here, so subclasses override it to react to
     * EventMessage codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {

    }


    @Override
    public int getEmptyLayoutId() {
        return 0;
    }
}

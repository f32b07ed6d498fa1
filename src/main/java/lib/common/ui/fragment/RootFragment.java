package lib.common.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment root: mContext is the host activity; once the view is made and set up, initListener
 * and initData run, and lazyLoad runs the first time the fragment resumes. It also shows a loading
 * dialog and toasts.
 */
public abstract class RootFragment extends Fragment {
    public FragmentActivity mContext;
    private Dialog loadingDialog;
    private boolean loaded;

    public abstract void initData();

    public abstract void initListener();

    public abstract void lazyLoad();

    public abstract int getEmptyLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Non-null from onAttach on; the field is never cleared, so it still holds the host after
        // detach.
        mContext = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners go in before initData, so whatever initData changes already reaches them.
        initListener();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag lives on this instance: a recreated fragment loads again, while a later resume
        // of this one does not.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    public void showLoading() {
        // Built once and reused. It can't be cancelled by the user, so each showLoading needs a
        // matching hideLoading.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mContext);
            loadingDialog.setContentView(new ProgressBar(mContext));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}

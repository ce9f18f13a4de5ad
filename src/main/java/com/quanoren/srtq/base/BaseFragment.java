/*
 * Gives fragments a shared base: ButterKnife binding in onCreateView, init hooks after the
 * activity is created, and a loading dialog of their own. It adds notification-permission and
 * upgrade prompts and WeChat binding through CommonInterface. Lazy loading combines
 * setUserVisibleHint with onResume, so onLazyLoadOnce runs the first time the fragment is both
 * resumed and visible, and onVisibleToUser and onInvisibleToUser follow each later change. The
 * host activity must be a BaseActivity.
 */
package com.quanoren.srtq.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanoren.srtq.activity.PayCodeActivity;
import com.quanoren.srtq.dialog.LoadingDialog;
import com.quanoren.srtq.dialog.OneButtonNotTitleDialog;
import com.quanoren.srtq.dialog.TwoButtonNotTitleDialog;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.UserModle;
import com.quanoren.srtq.util.MyConfig;
import com.quanoren.srtq.util.MyLog;
import com.quanoren.srtq.util.PermissionUtils;
import com.quanoren.srtq.util.RDZToast;

public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    private Unbinder mUnbinder;
    /**
     * Set on the first visible-and-resumed moment and never reset, so onLazyLoadOnce runs once per
     * fragment instance, even across onDestroyView and view recreation.
     */
    private boolean mIsLoadedData = false;
    protected View rootView;
    /**
     * Chooses the upgrade prompt's layout: true gives a second button that opens PayCodeActivity,
     * false gives only a confirm button.
     */
    protected boolean isShowVipBtn = false;


    public void initData() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    public void initView(View view) {
    }

    /**
     * 通知栏权限未开启时提示开启
     */
    protected void checkNotifacation() {

        // When notifications are off, stores 1 under is_first_show_notifacation and offers the
        // settings prompt, but only while the fragment is attached, because the dialog needs an
        // activity.
        if (!PermissionUtils.isNotificationEnabled(getContext())) {
            MyConfig.getInstance().setInt("is_first_show_notifacation", 1);
            if (getActivity() != null) {
                showOpenDialog();
            }
        }
    }


    private void showOpenDialog() {
        // Confirm opens the app's permission settings and hides the dialog; cancel only hides it.
        TwoButtonNotTitleDialog dialog = new TwoButtonNotTitleDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setContent("是否开启通知栏权限，避免错过重要消息");
        dialog.setOnItemClickListener(new TwoButtonNotTitleDialog.OnItemClickListener() {
            @Override
            public void OnOkItemClick() {
                PermissionUtils.openPermissionSetting(getContext());
                dialog.hide();
            }

            @Override
            public void OnCancelItemClick() {
                dialog.hide();
            }
        });

    }


    private LoadingDialog loadingDialog;

    /**
     * 显示加载弹窗
     */
    public void showLoading(boolean cancelAble) {

        showMsgLoading("正在加载", cancelAble);
    }

    /**
     * As in BaseActivity, the message is used only when the dialog is first built; later calls
     * update only the cancel flag, and no attachment check is made here.
     */
    public void showMsgLoading(final String msg, boolean cancelAble) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), cancelAble, msg);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setCancelable(cancelAble);
    }

    public void showLoading() {
        showMsgLoading("正在加载...");
    }

    /**
     * Only the cancel flag is chosen here; the message is fixed, and the flag applies only when
     * this call creates the dialog.
     */
    public void showMsgLoading(boolean cancel) {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), cancel, "正在加载...");
            }
            if (!loadingDialog.isShowing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void showMsgLoading(final String msg) {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), true, msg);
            }
            if (!loadingDialog.isShowing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 关闭加载弹窗
     */
    public void dismissLoading() {
        // Safe to call before any dialog exists or after it is hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the Unbinder is kept so onDestroyView can release the bound
        // views.
        rootView = inflater.inflate(provideContentViewId(), container, false);
        //初始化 ButterKnife
        mUnbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    /**
     * 设定Fragment要设置的布局
     */
    protected abstract int provideContentViewId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so views bound there are ready; order is initData(), the Bundle
        // variant, then initListener.
        initData();
        initData(savedInstanceState);
        initListener();
    }

    protected void showNoVipNumDialog() {
        showPayDialog();
    }

    private void showPayDialog() {
        OneButtonNotTitleDialog dialog = new OneButtonNotTitleDialog(getActivity());
        dialog.setTitle("温馨提示!");
        // With isShowVipBtn the dialog offers an open button and a confirm button; otherwise the
        // cancel button is hidden and only confirm remains.
        if (isShowVipBtn) {
            dialog.setButton("去开通", "确定");
        } else {
            dialog.hideCancel("确定");
        }
        dialog.setContent("您尚未开通正式版!");
        dialog.setOnItemClickListener(new OneButtonNotTitleDialog.OnItemClickListener() {
            @Override
            public void OnOkItemClick() {
                dialog.hide();
                // The confirm button navigates to PayCodeActivity only in the two-button layout;
                // in the single-button layout it just closes the dialog.
                if (isShowVipBtn) {
                    startActivity(new Intent(getContext(), PayCodeActivity.class));
                }

            }

            @Override
            public void OnCancelItemClick() {
                dialog.hide();
            }
        });
    }


    protected void bandWx(String code, String state) {
        // Sends the WeChat auth code and state through CommonInterface; loading is shown in
        // onStart and hidden in onFinish, with success handled between them.
        CommonInterface.getWeiXinBand(code, state, new MyModelRequestCallback<UserModle>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onMySuccess(UserModle userModle) {
                super.onMySuccess(userModle);
                // Skips everything once the fragment is detached; on success it saves open_id and
                // wx_name from the result and then calls bandWxOk.
                if (getActivity() != null) {
                    if (userModle != null) {
                        RDZToast.showToast("微信绑定成功");
                        MyConfig.getInstance().setString("open_id", userModle.getResult().getOpenId());
                        MyConfig.getInstance().setString("wx_name", userModle.getResult().getWxName());
                        bandWxOk(userModle);
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getActivity() != null) {
                    dismissLoading();
                }
            }
        });
    }

    protected void bandWxOk(UserModle modle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment that was already marked visible before it resumed.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignores visibility changes that arrive before the fragment has resumed; onResume reports
        // them later, so each visible moment is handled only once the fragment is resumed.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The flag is set before calling onLazyLoadOnce, so the hook runs once even if it
            // triggers another visibility change.
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    protected void onVisibleToUser() {

    }

    protected void onInvisibleToUser() {

    }

    protected void onLazyLoadOnce() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbind can throw if the views were already unbound; the exception is logged so view
            // teardown still completes.
            mUnbinder.unbind();
        } catch (Exception e) {
            MyLog.e(BaseFragment.class.getSimpleName(), e.getMessage());
        }
    }


}

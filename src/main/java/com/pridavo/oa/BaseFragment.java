/*
 * Base class for fragments that keeps one inflated root view for the fragment's whole life, binds
 * its views with ButterKnife, and passes event-bus events to doEvent. Subclasses supply the layout
 * through getContentLayout and set up views in bindView, which runs in onActivityCreated just
 * before the fragment registers on the bus. It also offers helpers that put the stored "regUrl"
 * base in front of relative request paths, ask for runtime permissions, and fill in an
 * attachment's display fields. The bus registration is removed in onDestroyView, while the
 * ButterKnife binding is held until onDestroy.
 */
package com.pridavo.oa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvino.permissiongen.PermissionGen;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.inferface.IBase;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.Cfg;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<E extends EvBase> extends Fragment implements IBase {


    /**
     * Result hook for getXxPermissions, where only onNext is ever invoked.
     */
    public interface CallBack {

        void onNext();

        void onError(Throwable e);
    }

    /**
     * Never cleared, so after the view is destroyed a later onCreateView reuses this same tree
     * instead of inflating a new one.
     */
    protected View mRootView;
    protected Context mContext;
    protected Activity mActivity;
    protected String host = "";
    protected AlertView mAlertView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root may still be attached to its old container, and a view can have only one
        // parent, so it is removed before being returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Only the first call inflates, so createView and its ButterKnife binding run once per
            // fragment instance.
            mRootView = createView(inflater, container, savedInstanceState);// 初始化
        }
        mContext = mRootView.getContext();
        mActivity = getActivity();
        // Runs on every view creation, including reuse, so subclasses get the arguments each time.
        getArgumentValue(getArguments());// 获取数据
        return mRootView;
    }

    @Override
    @Nullable
    public View getView() {
        // Returns the retained root, which stays non-null even after onDestroyView.
        return mRootView;
    }


    //默认初始化
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentLayout(), container, false);
        // The binder is kept so onDestroy can release it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindView runs before registering, so views are ready before any event reaches doEvent.
        bindView(savedInstanceState);
        // Paired with the unregister in onDestroyView; the bus rejects a second registration of
        // the same object, so the two must stay balanced across view re-creation.
        EventBus.getDefault().register(this);

    }

    /**
     * Hook for subclasses; the default ignores the arguments, which may be null.
     */
    protected void getArgumentValue(Bundle arguments) {

    }

    protected AppOwnerTool getOwner() {
        return AppOwnerTool.getInstance();
    }

    /**
     * toast
     *
     * @param msg
     */
    public void ShowShort(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 权限请求
     *
     * @param callBack
     * @param permissionArry
     */
    protected void getXxPermissions(final CallBack callBack, String... permissionArry) {

        XXPermissions.with(getActivity()).permission(permissionArry).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Only a full grant continues; a partial grant or a denial does nothing, and
                // onError is never called here.
                if (all) {
                    callBack.onNext();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {

            }
        });

    }

    /***
     * get请求
     *
     * @param url      地址
     * @param callBack
     */
    public void RequestGet(String url, RequestParams params,
                           final RequestListener callBack) {
        // Any URL containing "http" anywhere is used as is; otherwise the stored base is prefixed,
        // e.g. "/api/list" becomes regUrl + "/api/list".
        if (!url.contains("http")) {
            String TempUrl = Cfg.loadStr("regUrl", "");
            url = TempUrl + url;
        }

        XutilsTool.Get(url, params, callBack);

    }

    /***
     * post请求
     *
     * @param url      地址
     * @param callBack
     */
    public void RequestPost_Host(String url, RequestParams params,
                                 final RequestListener callBack) {

        String regUrl = Cfg.loadStr("regUrl", "");

        // Same prefix rule as RequestGet: only URLs without "http" get the stored base.
        if (url.contains("http")) {

            XutilsTool.Post(url, params, callBack);


        } else {

            url = regUrl + url;

            XutilsTool.Post(url, params, callBack);
        }
    }

    public void RequestPost_UpLoadFile(String url, RequestParams params, final RequestListener callBack) {
        // Unlike the other request helpers, the base is prefixed even when url is already
        // absolute.
        String TempUrl = Cfg.loadStr("regUrl", "");
        url = TempUrl + url;
        XutilsTool.UpLoadFile(url, params, callBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen so its annotated callbacks on this fragment are
        // dispatched.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);

    }

    /**
     * attachName must be non-null; the fields are set on the passed object, which is also
     * returned.
     */
    public Attachment setAttachment(Attachment attachment) {
        String attachName = attachment.getAttachName();
        // Case-sensitive substring test: "scan.jpg" gives "1", while "SCAN.JPG" gives "0".
        if (attachName.contains(".bmp") || attachName.contains(".jpg") || attachName.contains(".jpeg") || attachName.contains(".png") || attachName.contains(".gif")) {
            attachment.setIs_image("1");
        } else {
            attachment.setIs_image("0");
        }
        if (attachment.getIs_image().equals("1")) {
            // Images point at the "/xs?" endpoint, other files at "/download?", each followed by
            // the attachment's URL string.
            attachment.setFile_real_path(Cfg.loadStr("regUrl", "") + "/xs?" + attachment.getAttUrl());
        } else {
            attachment.setFile_real_path(Cfg.loadStr("regUrl", "") + "/download?" + attachment.getAttUrl());
        }

        if (attachment.getAttachName().contains(".")) {
            String s = attachment.getAttachName();
            // The dot is escaped because split takes a regex; "report.v2.pdf" yields "pdf".
            String[] split = s.split("\\.");
            attachment.setFile_mimetype(split[split.length - 1]);
        } else {
            attachment.setFile_mimetype(".png");
        }
        return attachment;
    }

    /****** 以下为接收EventBus数据 ******/

    public void doEvent(E event) {

    }

    private Unbinder unbinder;

    /**
     * E is erased to its bound, so the bus matches this method on EvBase and delivers every EvBase
     * event here, not only those of E.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(E event) {
        doEvent(event);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onActivityCreated; a reused view registers again there.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null when a subclass's createView never binds.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public AlertView getFragmentAlertView() {
        return mAlertView;
    }

    public void setFragmentAlertView(AlertView mAlertView) {
        this.mAlertView = mAlertView;
    }
}

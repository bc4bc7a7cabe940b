/*
 * Bottom menu of web page actions shown in a grid: copy link, refresh, and clear web cache. Each
 * action is forwarded to a listener, then the dialog closes; the cancel button only closes it.
 */
package com.pridavo.oa.dialog;

import android.content.Context;
import android.widget.Button;

import butterknife.BindView;

import com.pridavo.oa.R;
import com.pridavo.oa.adapter.WebViewOperateMenuAdapter;
import com.pridavo.oa.model.WebViewOperateMenuBean;
import com.pridavo.oa.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class WebViewOperateDialog extends BaseDialog {

    private OnPrivacyPolicyLisenter listener;

    private List<WebViewOperateMenuBean> menuBeans;

    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.gv_menus)
    MyGridView gvMenus;

    public WebViewOperateDialog(Context context) {
        super(context);
        btn_cancel.setOnClickListener(v -> dismiss());
        // The list order fixes the grid positions, which the switch below maps to callbacks, so
        // reordering the items means changing the cases too.
        menuBeans = new ArrayList<>();
        menuBeans.add(new WebViewOperateMenuBean(R.mipmap.icon_copy_link, "复制链接"));
        menuBeans.add(new WebViewOperateMenuBean(R.mipmap.icon_refresh_webview, "刷新"));
        menuBeans.add(new WebViewOperateMenuBean(R.mipmap.icon_clear_cache_webview, "清除web缓存"));
        gvMenus.setAdapter(new WebViewOperateMenuAdapter(context, menuBeans));
        gvMenus.setOnItemClickListener((parent, view, position, id) -> {
            WebViewOperateMenuBean bean = menuBeans.get(position);
            // The listener is called without a null check, so setListener must be called before
            // the menu can be tapped. Each action runs before dismiss.
            switch (position){
                case 0:
                    listener.copyLink();
                    dismiss();
                    break;
                case 1:
                    listener.refreshUI();
                    dismiss();
                    break;
                case 2:
                    listener.clearCache();
                    dismiss();
                    break;
            }
        });
    }

    public void setListener(OnPrivacyPolicyLisenter listener) {
        this.listener = listener;
    }

    @Override
    public int getContentLayout() {
        return R.layout.webview_operate_dialog;
    }

    public interface OnPrivacyPolicyLisenter {
        void copyLink();

        void refreshUI();

        void clearCache();
    }
}

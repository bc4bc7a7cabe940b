package com.dalviro.loadview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalviro.R;

/**
 * The view a list shows while it has no rows: in STATE_LOADING a spinner and the loading text, in
 * STATE_EMPTY the empty icon, the empty text and a retry button. Configure with the with* calls,
 * then build() before the first setState.
 */
public class LoadingView extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private String loadedEmptyText;
    private int emptyIco;
    private boolean btnEmptyEnable;
    private boolean loadingIconDefault;
    private String loadingText;
    private String btnEmptyText;
    private boolean reLoad;
    private OnRetryListener onRetryListener;

    private ImageView ivEmpty;
    private ProgressBar pbLoading;
    private TextView tvText;
    private Button btnEmpty;
    private int state;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView withLoadedEmptyText(String loadedEmptyText) {
        this.loadedEmptyText = loadedEmptyText;
        return this;
    }

    /**
     * 0 shows no icon.
     */
    public LoadingView withEmptyIco(int emptyIco) {
        this.emptyIco = emptyIco;
        return this;
    }

    public LoadingView withBtnEmptyEnnable(boolean btnEmptyEnable) {
        this.btnEmptyEnable = btnEmptyEnable;
        return this;
    }

    /**
     * Shows the default spinner while loading; without it only the loading text shows.
     */
    public LoadingView withLoadingIconDefault() {
        this.loadingIconDefault = true;
        return this;
    }

    public LoadingView withLoadingText(String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public LoadingView withbtnEmptyText(String btnEmptyText) {
        this.btnEmptyText = btnEmptyText;
        return this;
    }

    /**
     * true also retries on a tap anywhere in the empty state, not only on the button.
     */
    public LoadingView withReLoad(boolean reLoad) {
        this.reLoad = reLoad;
        return this;
    }

    public LoadingView withOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
        return this;
    }

    public LoadingView build() {
        LayoutInflater.from(getContext()).inflate(R.layout.x_view_loading, this);
        ivEmpty = findViewById(R.id.iv_loading_empty);
        pbLoading = findViewById(R.id.pb_loading);
        tvText = findViewById(R.id.tv_loading_text);
        btnEmpty = findViewById(R.id.btn_loading_empty);
        if (emptyIco != 0) {
            ivEmpty.setImageResource(emptyIco);
        }
        btnEmpty.setText(btnEmptyText);
        btnEmpty.setOnClickListener(v -> retry());
        if (reLoad) {
            setOnClickListener(v -> {
                if (state == LoadingState.STATE_EMPTY) {
                    retry();
                }
            });
        }
        return this;
    }

    public void setState(int state) {
        this.state = state;
        boolean loading = state == LoadingState.STATE_LOADING;
        pbLoading.setVisibility(loading && loadingIconDefault ? VISIBLE : GONE);
        ivEmpty.setVisibility(!loading && emptyIco != 0 ? VISIBLE : GONE);
        btnEmpty.setVisibility(!loading && btnEmptyEnable ? VISIBLE : GONE);
        tvText.setText(loading ? loadingText : loadedEmptyText);
    }

    private void retry() {
        if (onRetryListener != null) {
            onRetryListener.onRetry();
        }
    }
}

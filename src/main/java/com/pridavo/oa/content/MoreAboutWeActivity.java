/*
 * Shows the about screen with the app version, and reveals a stored URL when the version text is
 * tapped quickly several times. Taps are counted within a 3-second window that starts at the first
 * tap. Enough taps show the URL and schedule a runnable that hides it again 5 seconds later.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

/**
 * 关于我们界面
 */
public class MoreAboutWeActivity extends BaseActivity {

	@BindView(R.id.aboutwe_version)
	TextView aboutweVersion;
	@BindView(R.id.aboutwe_string)
	TextView aboutweString;
	@BindView(R.id.tv_url)
	TextView tvUrl;
	private int clickNum;
	Handler handler = new Handler();
	/**
	 * Resets the tap count as well as hiding the URL, so a fresh burst of taps is needed to show
	 * it again.
	 */
	Runnable runnable = () -> {
		clickNum = 0;
		tvUrl.setVisibility(View.GONE);
	};

	@Override
	public int getContentLayout() {
		return R.layout.activity_more_aboutwe;
	}

	@Override
	public void bindView(Bundle b) {
		initTitleBar();
		aboutweVersion.setText(getString(R.string.verson) + UtilsTool.getVersionName(MoreAboutWeActivity.this));
	}

	private void initTitleBar() {
		setBack(view -> back(view));
		setTitlebarTitle(R.string.aboutUs);
		aboutweVersion.setOnClickListener(view -> {
			clickNum++;
			// Example: the first tap (exitTime 0) sets the count to 0 and starts the window. Taps
			// two to five raise it to 4, so a fifth tap within 3 s of the first shows the URL.
			if (System.currentTimeMillis() - exitTime > 3000) {
				clickNum = 0;
				exitTime = System.currentTimeMillis();
			} else if (clickNum > 3) {
				tvUrl.setVisibility(View.VISIBLE);
				tvUrl.setText(Cfg.loadStr("regUrl", ""));
				handler.postDelayed(runnable, 5000);
			}
		});
	}

	private long exitTime = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending hide runnable so it does not run after the activity is destroyed.
		handler.removeCallbacks(runnable);
	}
}

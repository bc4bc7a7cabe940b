/*
 * Shows the Wi-Fi networks from the latest scan as a checklist for an attendance rule. Rows whose
 * router MAC appears in the passed rule's comma-separated wifiAddr start checked, and the network
 * the phone is connected to is moved to the top. Taps toggle rows, and the confirm button returns
 * copies of the checked rows with RESULT_OK. getUseWIFI must run before the list is built, because
 * both the reordering and the adapter use netMac.
 */
package com.pridavo.oa.content;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendWIFIAdapter;
import com.pridavo.oa.model.AttendSettingDetailBean;
import com.pridavo.oa.model.AttendWIFIBean;
import com.pridavo.oa.utils.AppManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤wifi地址选择
 */
public class AttendSettingsWIFIActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ListView lv_wifi;
	private TextView textTitleRight2;
	private AttendWIFIAdapter adapter;
	/**
	 * Filled once from the scan in initData and changed by row taps; getSureBeans reads the final
	 * check states.
	 */
	private List<AttendWIFIBean> listWifiBeans;// wifi列表
	/**
	 * BSSID of the connected network. It stays null when Wi-Fi is off, and then no row is moved to
	 * the top.
	 */
	private String netMac;
	/**
	 * Rule from the "bean" extra. It may be null, and then no row starts checked.
	 */
	private AttendSettingDetailBean detailBean;

	@Override
	public int getContentLayout() {
		return R.layout.activity_listview;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		detailBean = (AttendSettingDetailBean) getIntent().getSerializableExtra("bean");
		initView();
		initData();
	}

	private void initView() {
		tv_title = findViewById(R.id.textTitleName);
		tv_title.setText(R.string.chooseWf);
		lv_wifi = findViewById(R.id.lv_listview);

		textTitleRight2 = findViewById(R.id.textTitleRight2);
		textTitleRight2.setText(getString(R.string.text_right));
		textTitleRight2.setOnClickListener(this);
	}

	private void initData() {
		getUseWIFI();
		adapter = new AttendWIFIAdapter(getlistWifiBeans(), this, netMac);

		lv_wifi.setAdapter(adapter);
		lv_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
				// The bean comes from the adapter, so toggling it changes the shared list entry
				// that getSureBeans reads.
				AttendWIFIBean wifiBean = (AttendWIFIBean) arg0.getAdapter().getItem(positon);
				wifiBean.setBl_isCheak(!wifiBean.isBl_isCheak());
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取手机搜到的wifi
	 */
	public List<AttendWIFIBean> getlistWifiBeans() {
		// Rows are appended, so a second call would add the scan again to the same list.
		if (listWifiBeans == null) {
			listWifiBeans = new ArrayList<>();
		}
		WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> list = mWifiManager.getScanResults();
		// A null scan result leaves the list empty.
		if (list == null) {
			return listWifiBeans;
		}
		for (int i = 0; i < list.size(); i++) {
			AttendWIFIBean wifiBean = new AttendWIFIBean();
			wifiBean.setWifi_name(list.get(i).SSID);
			wifiBean.setRoute_Mac(list.get(i).BSSID);
			// A wifiAddr of "aa:01,bb:02" splits into two MACs, and a row with BSSID "bb:02"
			// starts checked. Matching is exact and case-sensitive.
			if (detailBean != null && detailBean.getWifiAddr() != null) {
				wifiBean.setBl_isCheak(isSameMac(detailBean.getWifiAddr().split(","),
						wifiBean.getRoute_Mac()));
			} else {
				wifiBean.setBl_isCheak(false);
			}
			listWifiBeans.add(wifiBean);
		}
		//将连接的wifi放在第一行
		for (int i = 0; i < listWifiBeans.size(); i++) {
			// Each match swaps places with row 0; a connected network at row 3 trades places with
			// the row at 0.
			if (listWifiBeans.get(i).getRoute_Mac().equals(netMac)) {
				AttendWIFIBean wifiBean = listWifiBeans.get(0);
				listWifiBeans.set(0, listWifiBeans.get(i));
				listWifiBeans.set(i, wifiBean);
			}
		}
		return listWifiBeans;
	}

	/**
	 * 判定是否有相同的Mac物理地址
	 */
	public boolean isSameMac(String[] s, String string) {
		// Linear scan with exact String equality; an empty array gives false.
		for (int k = 0; k < s.length; k++) {
			if (s[k].equals(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 当前网络物理地址
	 */
	public void getUseWIFI() {
		WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Connection info is read only when Wi-Fi is enabled.
		if (mWifiManager.isWifiEnabled()) {
			WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
			netMac = connectionInfo.getBSSID();
		}
	}

	private List<AttendWIFIBean> getSureBeans() {
		List<AttendWIFIBean> beans = new ArrayList<>();
		// Checked rows are copied into new beans carrying the name, the MAC and a true check. With
		// none checked, the result is an empty list.
		for (int i = 0; i < listWifiBeans.size(); i++) {
			if (listWifiBeans.get(i).isBl_isCheak()) {
				AttendWIFIBean wifiBean = new AttendWIFIBean();
				wifiBean.setRoute_Mac(listWifiBeans.get(i).getRoute_Mac());
				wifiBean.setWifi_name(listWifiBeans.get(i).getWifi_name());
				wifiBean.setBl_isCheak(true);
				beans.add(wifiBean);
			}
		}
		return beans;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textTitleRight2:
				List<AttendWIFIBean> beans = getSureBeans();
				if (beans == null) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The list goes into a Bundle under "bean", and that Bundle is itself stored under
				// "bean" in the intent, so the caller reads two levels deep.
				bundle.putSerializable("bean", (Serializable) beans);
				intent.putExtra("bean", bundle);
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity(this);
				break;

			default:
				break;
		}
	}
}

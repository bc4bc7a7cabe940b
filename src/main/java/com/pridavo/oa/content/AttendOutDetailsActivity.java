/*
 * Shows one outing sign-in record, passed in as the Serializable extra "bean": its remark, time,
 * address text, attachment thumbnails and a map marker. The address is a comma-separated string.
 * When it has at least three parts, the first two are longitude and latitude and the third is the
 * readable address. initView creates the MapView and takes its AMap before setData runs, because
 * setMapMarker uses aMap. The lifecycle overrides pass each event on to the MapView.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.NineGridVeiwAdapter;
import com.pridavo.oa.model.AttendOutBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.widget.activity.ImageActivity;

/**
 * 外出签到详情界面
 */
public class AttendOutDetailsActivity extends BaseActivity {
	private TextView mTitle;
	private TextView mRemark;
	private TextView mTime;
	private TextView mAddress;
	private GridView mGridView;
	private MapView mMapView;
	private AMap aMap;
	/**
	 * "longitude,latitude" built from the first two parts of the address. It stays null when the
	 * address has fewer than three parts, and setMapMarker then does nothing.
	 */
	private String mGps_LauLog;
	private String address;
	private Context mContext;
	/**
	 * Rebuilt on each thumbnail click from every attachment path.
	 */
	private StringBuffer pathStr;
	private AttendOutBean mBean;
	@Override
	public int getContentLayout() {
		return R.layout.activity_attend_out_details;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		mContext = this;
		// The map must be created here, before setData, so that aMap exists when the marker is
		// added.
		initView(savedInstanceState);
		setBack(v -> {
			back(v);
		});
		setListener();
		setData();
	}
	
	private void initView(Bundle savedInstanceState){
		mTitle = (TextView) findViewById(R.id.textTitleName);
		mTitle.setText(R.string.signDetail);
		mRemark = (TextView) findViewById(R.id.remark_details);
		mTime = (TextView) findViewById(R.id.time);
		mAddress = (TextView) findViewById(R.id.address);
		mGridView = (GridView) findViewById(R.id.attendout_img_gridView);
		mMapView = (MapView) findViewById(R.id.map_out_details);// 获取地图控件引用
		mMapView.onCreate(savedInstanceState); // 此方法须覆写，地图在activity的生命周期中使用下面的重写方法
		if(mMapView!=null){
			aMap = mMapView.getMap();
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void setListener(){
		/**
		 *拦截GridView的touch事件 滑动(MOVE)时消耗touch事件
		 */
		mGridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Action 2 is MotionEvent.ACTION_MOVE. Consuming move events stops the grid from
				// scrolling inside the page. Down and up events are still passed on, so item
				// clicks still fire.
				if (2 == event.getAction()) {
					return true;
				}
				return false;
			}
		});
		//点击gridview条目时候进入图片浏览器
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
                pathStr = new StringBuffer();
                pathStr.delete(0, pathStr.length());
				// Joins every attachment path with a trailing comma. For example, paths a and b
				// give "a,b,". The clicked position tells ImageActivity which image to show first.
				for (int i = 0; i < mBean.getAttachment().size(); i++) {
					pathStr.append(mBean.getAttachment().get(i).getFile_real_path()+",");
				}
				Intent imgIntent = new Intent(mContext, ImageActivity.class);
				imgIntent.putExtra("picurl", pathStr.toString());
				imgIntent.putExtra("position", position);
				mContext.startActivity(imgIntent);
			}
		});
	}
	
	private void setData(){
		// The extra must be present and its address must not be null, since both are used straight
		// away without a check.
		mBean=(AttendOutBean) getIntent().getSerializableExtra("bean");
		//存放详情经纬度
		address =mBean.getAddress();
		//备注
		mRemark.setText(mBean.getRemark());
		//签到时间
		mTime.setText(DateUtils.formatDate(mBean.getAtime(), "HH:mm:ss"));
		//签到地址
		if(address.split(",").length>=3){
			mAddress.setText(address.split(",")[2]);	
		}else {
			mAddress.setText(address);
		}
		//详情图片 
		if (mBean.getAttachment() != null && mBean.getAttachment().size()!= 0) {
				mGridView.setVisibility(View.VISIBLE);
				NineGridVeiwAdapter adapter = new NineGridVeiwAdapter(mBean.getAttachment(), mContext,2);
				mGridView.setAdapter(adapter);
		} else {
				mGridView.setVisibility(View.GONE);
		}
		//地图
		if(address.split(",").length >= 3){
			// For example, "A,B,C" gives "A,B". Only addresses with coordinates get a marker.
			mGps_LauLog = address.split(",")[0].concat(",").concat(address.split(",")[1]);
			setMapMarker();
		}
	}
	
	/**
	 *如果存在经纬度，地图上面put经纬度和地址
	 **/
	private void setMapMarker(){
		if (address != null && mGps_LauLog != null) {
			MarkerOptions option = new MarkerOptions();
			// Index 1 is read as latitude and index 0 as longitude, so the stored order is
			// longitude first. Non-numeric parts make parseDouble throw.
			double lat = Double.parseDouble(mGps_LauLog.split(",")[1]);
			double lon = Double.parseDouble(mGps_LauLog.split(",")[0]);

			LatLng latlng = new LatLng(lat, lon);
			option.position(latlng);
			option.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_annotation)); // 设置图标样式

			aMap.addMarker(option); // 在地图上添加marker

			// Centres the camera on the marker at zoom level 15.
			CameraUpdate mCameraSure = CameraUpdateFactory.newLatLngZoom(latlng, 15); // 定义地图状态

			aMap.moveCamera(mCameraSure); // 改变地图状态
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs each lifecycle event passed on so it can resume, pause, save state and
		// release its resources.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

}

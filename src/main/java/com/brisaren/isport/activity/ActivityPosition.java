/*
 * Lets the user pick a nearby place and returns it to the caller. The device position comes from
 * LocationManager, either the last known fix or a later update, and is converted from GPS to Baidu
 * coordinates. It is then reverse-geocoded, and the returned POIs are appended to mLocationList,
 * which the RecyclerView shows with single selection. On API 23 and above, a fine-location
 * permission and app-op check runs at startup before the list is wired again. mLocationList's size
 * decides whether another lookup is needed, and selectLocation feeds the result intent built on
 * back.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.brisaren.isport.R;
import com.brisaren.isport.adapter.topic.LocationRvAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.topic.LocationBean;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PhoneMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityPosition extends BaseActivity implements View.OnClickListener{
	private ImageView ivBack;
	private ImageView ivHistoryRecord;
	private TextView tvTitileName;
	private RecyclerView rvLocation;
	/**
	 * Shared with the adapter; index 0 holds the placeholder added in initEvent and geocoded POIs
	 * are appended after it, so a size above 1 means POIs have already been loaded.
	 */
	private List<LocationBean> mLocationList = new ArrayList<>();
	private GeoCoder geoCoder;
	private LocationRvAdapter locRvAdapter;
	/**
	 * Starts as the placeholder, so setResultIntent has an entry to read even if the user never
	 * taps a row.
	 */
	private LocationBean selectLocation;
	private Location location;
	private String provider;
	/**
	 * Registered only when getLatLng finds no last known fix, and removed in onDestroy.
	 */
	LocationListener locationListener=new LocationListener() {		
				
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}		
				
		@Override
		public void onProviderEnabled(String provider) {
		}		
				
		@Override
		public void onProviderDisabled(String provider) {
		}		
				
		@Override
		public void onLocationChanged(Location mlocation) {
			if(mlocation!=null){
				location =mlocation;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			Logger.e("Location","Location changed : Lat: " + location.getLatitude()
                    + " Lng: " + location.getLongitude());
			LatLng latLng = new LatLng(latitude,longitude);
			// Geocoding runs only while the list holds just the placeholder, so repeated updates
			// do not append the POI list again once it is filled; until then each update starts a
			// new lookup and getData destroys the previous coder first.
			if(mLocationList.size()>1) {

			}else{
				Logger.e(LTAG, "B_latLng : " + latLng.latitude + "," + latLng.longitude);
				//将GPS转换为百度坐标
				latLng = gpsToBaidu(latLng);
				getData(latLng);
			}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position);
		initView();
		initEvent();
		checkLocationPermissions();

	}
	/**
	 * Parallel queues: permissions[i] goes with opsPermissions[i], and checkLocationPermission
	 * consumes both from the front.
	 */
	private ArrayList<String> permissions;
	private ArrayList<String> opsPermissions;
	/**
	 * Below API 23 permissions are granted at install, so the list setup runs directly; otherwise
	 * one permission/app-op pair is queued and the chain starts.
	 */
	private void checkLocationPermissions(){
		if (Build.VERSION.SDK_INT >= 23){
			permissions = new ArrayList<>();
			permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			opsPermissions = new ArrayList<>();
			opsPermissions.add(AppOpsManager.OPSTR_FINE_LOCATION);
			checkLocationPermission(permissions.get(0));
		}else{
			accessRightsDo();
		}
	}
	/**
	 * Checks the head of the queue. If it is not granted, the rationale dialog is shown when the
	 * system asks for one; otherwise a request with code 100 is sent. If it is granted and the
	 * app-op passes, the head pair is removed and the chain recurses or finishes; with the single
	 * queued pair that means accessRightsDo.
	 */
	private void checkLocationPermission(String permission){
		if (ActivityCompat.checkSelfPermission(this, permission)
				!= PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
				showDialog(permission);
			} else{
				ActivityCompat.requestPermissions(this,  new  String[]{permission},  100);
			}
		}else{
			// A denied app-op only shows a toast and stops the chain, so accessRightsDo is not
			// reached here.
			if (!checkAppops(this, opsPermissions.get(0))){
				showToast("去设置界面打开定位权限。");
			}else{
				if (permissions != null && opsPermissions != null &&
						permissions.size() > 0 && opsPermissions.size() > 0){
					permissions.remove(0);
					opsPermissions.remove(0);
					if (permissions.size() > 0) {
						checkLocationPermission(permissions.get(0));
					}else {
						accessRightsDo();
					}
				}
			}
		}
	}
	/**
	 * The positive button opens the app settings page; the negative button just closes the dialog,
	 * leaving the chain stopped.
	 */
	private void showDialog(final String permission ){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("需要定位权限").setTitle("提示")
		.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goSettingPage();
			}
		})
		.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();		
	}
	/**
	 * Opens this app's system details page through a package URI.
	 */
	private void goSettingPage() {
		Context context = getApplicationContext();
		Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", context.getPackageName(),
				null);
		localIntent.setData(uri);
		startActivityForResult(localIntent,100);
	}
	/**
	 * Queries AppOpsManager only on MIUI with API 19+, and returns true everywhere else. Only
	 * MODE_IGNORED counts as denied; any other mode is reported as granted.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean checkAppops(final Context context,final String op) {
		boolean granted = true;
		if (PhoneMessageUtil.isMIUI() && Build.VERSION.SDK_INT >= 19) {
			final AppOpsManager appOpsManager =
					(AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			final int result =
					appOpsManager.checkOp(op, Binder.getCallingUid(), context.getPackageName());
			if (result == AppOpsManager.MODE_IGNORED) {
				granted = false;
			}
		}

		return granted;
	}
	/**
	 * Request code 100 matches checkLocationPermission. A denial reopens the dialog, and a grant
	 * re-runs the check, which now passes and continues the queue. An empty result array is
	 * ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 100 && grantResults.length > 0){
			if (grantResults[0] == PackageManager.PERMISSION_DENIED){
				showDialog(permissions[0]);
			}else{
				checkLocationPermission(permissions[0]);
			}
		}
	}

	public void initView(){
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		rvLocation = (RecyclerView) findViewById(R.id.rv_location_act_position);

	}
/**
 * Replaces the layout manager and adapter set in initEvent with new ones over the same
 * mLocationList and the same single-select click logic.
 */
private void accessRightsDo(){
	LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
	linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	rvLocation.setLayoutManager(linearLayoutManager);
	locRvAdapter = new LocationRvAdapter(this,mLocationList) {
		// Single selection: every flag is cleared, the tapped row is flagged, and it becomes
		// selectLocation before the list is redrawn.
		@Override
		public void onItemClik(int position) {
			for (LocationBean locBean : mLocationList) {
				locBean.isSelect = false;
			}
			LocationBean locationBean =mLocationList.get(position);
			locationBean.isSelect = true;
			selectLocation = locationBean;
			locRvAdapter.updateData(mLocationList);
		}
	};
	rvLocation.setAdapter(locRvAdapter);
}
	@Override
	public void initEvent() {
		super.initEvent();
		ivBack.setOnClickListener(this);
		ivHistoryRecord.setVisibility(View.GONE);
		tvTitileName.setText(R.string.position);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvLocation.setLayoutManager(linearLayoutManager);
		// Placeholder row whose POI has only a name, taken from the cant_show_location string, and
		// which starts selected.
		PoiInfo poiInfo = new PoiInfo();
		poiInfo.name = getResources().getString(R.string.cant_show_location);
		LocationBean locationBean = new LocationBean(poiInfo,true);
		this.selectLocation = locationBean;
	   	mLocationList.add(0,locationBean);
		locRvAdapter = new LocationRvAdapter(this,mLocationList) {
			@Override
			public void onItemClik(int position) {
				for (LocationBean locBean : mLocationList) {
					locBean.isSelect = false;
				}
				LocationBean locationBean =mLocationList.get(position);
				locationBean.isSelect = true;
				selectLocation = locationBean;
				locRvAdapter.updateData(mLocationList);
			}
		};
		rvLocation.setAdapter(locRvAdapter);
	}
	/**
	 * Runs on every resume while only the placeholder is listed. getLatLng returns null when there
	 * is no last known fix; it then registers updates, and locationListener finishes the lookup.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LatLng latLng = getLatLng();
		if(latLng!=null && mLocationList.size()<=1) {
			Logger.e(LTAG, "A_latLng : " + latLng.latitude + "," + latLng.longitude);
			latLng = gpsToBaidu(latLng);
			getData(latLng);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				setResultIntent();
				finish();
				break;
		}
	}
	//获取数据
	private void getData(LatLng ll) {
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		geoCoder = GeoCoder.newInstance();
		final OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					//详细地址获取失败
					return;
				}
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					//获取用户经纬度所在周边位置信息失败
					showToast(R.string.cant_get_location);
				} else {
					// Each POI is wrapped unselected and appended after the placeholder, and the
					// adapter is refreshed once after the loop.
					List<PoiInfo> poiInfos = (ArrayList) result.getPoiList();
					for (int i = 0;i<poiInfos.size();i++){
						PoiInfo poiInfo = poiInfos.get(i);
						LocationBean locationBean = new LocationBean(poiInfos.get(i),false);
	       				mLocationList.add(locationBean);
						Logger.e("Map", poiInfo.toString());
					}
					locRvAdapter.updateData(mLocationList);
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}
	/**
	 * Releases the geocoder and stops the location updates that getLatLng may have registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (geoCoder != null){
			geoCoder.destroy();
		}
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(locationListener);

	}
	//位置获取（经纬度）
	public LatLng getLatLng(){
		LatLng latLng = null;
		// 获取位置服务mgr对象
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are returned. Network is preferred over GPS, and with neither
		// enabled a toast is shown and null is returned.
		List<String> providerList = locationManager.getProviders(true);
		for (String string:providerList){
			Logger.e("locationManager",string);
		}
		// 检查网络/gps位置服务是否打开
		boolean network = providerList.contains(LocationManager.NETWORK_PROVIDER);
		boolean gps = providerList.contains(LocationManager.GPS_PROVIDER);
		if(network){
			//选择定位方式
			provider=locationManager.NETWORK_PROVIDER;
		}else if(gps){
			//选择定位方式
			provider=locationManager.GPS_PROVIDER;
		}else{
			showToast(R.string.cant_get_location);
			provider=null;
		}
		// The permission is checked again here because onResume calls this whether or not the
		// permission chain has succeeded.
		if(provider!=null && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			// 获取最后已知位置
			location = locationManager.getLastKnownLocation(provider);
			if (location == null) {
				showToast(R.string.first_get_location_failed);
				// Updates come at most every 10000 ms and only after a move of at least 1 m.
				locationManager.requestLocationUpdates(provider, 10000, 1,
						locationListener);
			} else {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				Logger.e("Location", "Location changed : Lat: "
						+ location.getLatitude() + " Lng: "
						+ location.getLongitude());
				latLng = new LatLng(latitude, longitude);
			}
		}
		return latLng;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back, with repeat count 0, sets the result and finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()== 0){
			setResultIntent();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the choice under "get_location" with result code 32. When city is null the extra is
	 * null, as for the placeholder row; otherwise a POI with city "A" and name "B" yields "A·B".
	 */
	private void setResultIntent() {
		Intent intent = new Intent();
		String location;
		if(selectLocation.poiInfo.city==null){
			location =selectLocation.poiInfo.city;
		}else{
			location = selectLocation.poiInfo.city+"·"+selectLocation.poiInfo.name;
		}
		intent.putExtra("get_location", location);
		setResult(32, intent);
	}
	//将GPS设备采集的原始GPS坐标转换成百度坐标
	public com.baidu.mapapi.model.LatLng gpsToBaidu(com.baidu.mapapi.model.LatLng data) {
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(data);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}

}

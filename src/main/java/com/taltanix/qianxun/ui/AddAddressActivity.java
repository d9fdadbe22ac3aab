/*
 * Lets the user pick a location on a Baidu map and returns it to the caller. lat, ilong and
 * localStr form the current selection. They start from the intent extras and are replaced by the
 * first device fix when no usable start point was passed. Each successful reverse geocode of a map
 * tap replaces them again. The back button, the submit button and the hardware back key all return
 * that selection with result code 1 and finish. The map view, location client and geocoder must
 * follow the activity lifecycle, so onResume, onPause and onDestroy forward to them.
 */
package com.taltanix.qianxun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.qianxun.R;

public class AddAddressActivity extends Activity {
    private String address;
	MapView mMapView = null; // 地图View
    BaiduMap mBaiduMap;//在百度地图图层绑定

    GeoCoder mSearch; //搜索模块，也可去掉地图模块独立使用

	private TextView conaddress;
	/**
	 * lat and ilong, together with localStr, are the selection sent back to the caller. The
	 * coordinate extras default to 0 when absent.
	 */
	private double lat,ilong;
	private String localStr;
	/**
	 * Guards the one-time centering in MyLocationListenner; later fixes only update the
	 * my-location data.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	LocationClient mLocClient;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Publishes this activity through the static instance field; each onCreate overwrites it.
        instance = this;
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        
        Intent i = getIntent();
        // Missing extras give 0 coordinates. The first location fix treats non-positive
        // coordinates as meaning no start point.
        lat = i.getDoubleExtra("lat",0);
        ilong = i.getDoubleExtra("ilong",0);
        localStr = i.getStringExtra("address"); 
        
        setContentView(R.layout.em_activity_addaddress);
        
        conaddress = (TextView)findViewById(R.id.conaddress); 

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.addbmapView);
        mBaiduMap = mMapView.getMap();
        //初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Zoom level 15 is applied before any fix arrives, and the later centering calls only move
        // the map, so this zoom is kept.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        
        
        mLocClient = new LocationClient(this);
    	mLocClient.registerLocationListener(new MyLocationListenner());
    	 //--------注册地址监听------
    	mSearch.setOnGetGeoCodeResultListener(geoCoderListener);
        
       //-------百度地图初始化------  
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for repeated fixes every 1000 ms; the listener keeps receiving them until
        // mLocClient.stop runs in onDestroy.
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
        
     // 监听百度地图点击
		 BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
			 /**
			  * 地图单击事件回调函数
			  * @param point 点击的地理坐标
			  */
			 @Override
			 public void onMapClick(LatLng point) {
				 // The reverse-geocode result arrives later in geoCoderListener, which is where
				 // lat, ilong and localStr are updated. popWin marks the raw tap point
				 // immediately.
				 //发起反地理编码请求(经纬度->地址信息)
		        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption(); 
				 //设置反地理编码位置坐标
		        reverseGeoCodeOption.location(point); 
				 mSearch.reverseGeoCode(reverseGeoCodeOption);
				 //在地图上显示客户移动后的点
				 popWin(point);
			 }
			 /**
			  * 地图内 Poi 单击事件回调函数
			  * @param poi 点击的 poi 信息
			  */
			 @Override
			 public boolean onMapPoiClick(MapPoi poi) {
				 // POI taps do nothing here and leave the selection unchanged.
				 return false;
			 }
	     };

	     //监听地图点击事件
	     mBaiduMap.setOnMapClickListener(mapClickListener);
        
        //返回
        Button back = (Button) findViewById(R.id.map_address_back);
        TextView submit =(TextView) findViewById(R.id.add_map_address_submit);
        back.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		Intent i = new Intent();
		i.putExtra("lat", lat);
		i.putExtra("ilong", ilong);
		i.putExtra("address", localStr);
		// The result code is 1, not RESULT_OK, so the caller must check for 1. Back and submit
		// send identical data, so the caller cannot tell them apart.
		setResult(1, i); 
		finish();
	}
       });
        //选好地址
        submit.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.putExtra("lat", lat);
			i.putExtra("ilong", ilong);
			i.putExtra("address", localStr);
			// Sends the same payload and result code as the back button.
			setResult(1, i); 
			finish();
		}
	});
       
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both steps are needed. Stopping the client ends new fixes, and nulling mMapView makes
        // any fix still delivered hit the null check in onReceiveLocation instead of touching a
        // destroyed map.
        mLocClient.stop();
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }
    
    /**
     * Receives the periodic fixes from mLocClient. Every fix updates the my-location data, and
     * only the first one positions the map and may set the selection.
     */
    public class MyLocationListenner implements BDLocationListener {
    	 @Override
         public void onReceiveLocation(BDLocation location) {
             // map view 销毁后不在处理新接收的位置
             if (location == null || mMapView == null){
                 return;
             }
              
             // The direction is fixed at 100 rather than taken from the fix.
             MyLocationData locData = new MyLocationData.Builder()
                     .accuracy(location.getRadius())
                     // 此处设置开发者获取到的方向信息，顺时针0-360
                     .direction(100).latitude(location.getLatitude())
                     .longitude(location.getLongitude()).build();
             mBaiduMap.setMyLocationData(locData);
             
             address=location.getAddrStr();
             // Only the first fix recenters the map, so later fixes do not undo a point the user
             // has tapped.
             if (isFirstLoc) {
            	 isFirstLoc = false;
            	 LatLng ll;
            	 MapStatusUpdate u;
            	// A start point is used only when both coordinates are positive and the address is
            	// non-empty. For example, with no lat extra lat is 0, so the else branch runs and
            	// the device fix becomes the selection.
            	if (lat > 0.0 && ilong > 0.0 && localStr.length()>0){
            		 ll = new LatLng(lat,ilong);
            		 u = MapStatusUpdateFactory.newLatLng(ll);
                     conaddress.setText(localStr);
            	}else{
                    ll = new LatLng(location.getLatitude(),
                             location.getLongitude());
                     u = MapStatusUpdateFactory
                             .newLatLng(ll);
                     conaddress.setText(location.getAddrStr());
                     
         			    // Adopting the fix here means that pressing back at once returns the
         			    // device location rather than zeros.
         			    lat = location.getLatitude();
        		 		ilong = location.getLongitude();
        		 		localStr = location.getAddrStr();
            	}
                 mBaiduMap.animateMapStatus(u);
        		// popWin clears all overlays first, so this marker is the only one on the map.
        		popWin(ll);
             }
         }

        public void onReceivePoi(BDLocation poiLocation) {}
    }
    
	/**
	 * Results arrive asynchronously after the reverseGeoCode request sent from a map tap.
	 */
	OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
		       
        @Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {  
            // On failure only a toast is shown. lat, ilong and localStr keep their previous
            // values, and the tap marker from popWin stays on the map.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址获取失败
                Toast.makeText(AddAddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            }else{
               	//清除已经有的图层
			    mBaiduMap.clear();
			    // The clear above removes the raw tap marker that popWin placed, so the marker now
			    // sits at the geocoded location.
			    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.nav_turn_via_1);
			    //构建MarkerOption，用于在地图上添加覆盖物
			    OverlayOptions option = new MarkerOptions()
			        .position(result.getLocation())
			        .icon(bitmap);
			    //在地图上添加Marker，并显示
			    mBaiduMap.addOverlay(option);
			    
	    	MapStatusUpdate u = MapStatusUpdateFactory
	                .newLatLng(result.getLocation());
	        // setMapStatus moves the map without animation, unlike the animated centering on the
	        // first fix.
	        mBaiduMap.setMapStatus(u);
	        conaddress.setText(result.getAddress());
	        lat = result.getLocation().latitude;
	        ilong = result.getLocation().longitude;
	        // The selection changes here only after a successful result, so a tap whose lookup
	        // failed is never returned.
	        localStr = result.getAddress();
            }
        }

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		 if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	            //未能找到结果
	        }
		 lat = result.getLocation().latitude;
	     ilong = result.getLocation().longitude;
	     localStr = result.getAddress();
		}

		    };
		    
		    /**
		     * Clears every overlay before adding the marker, so at most one marker is shown. The
		     * map click calls this at once, before the reverse-geocode result arrives.
		     */
		    public void popWin(LatLng point){
             	//构建Marker图标
             	BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.nav_turn_via_1);
                 //构建MarkerOption，用于在地图上添加Marker
                 OverlayOptions option = new MarkerOptions()
                     .position(point)
                     .icon(bitmap);
              	 //地图上添加图层
              	 mBaiduMap.clear();
              	 mBaiduMap.addOverlay(option);
		    }
		    
		    /**
		     * 手机键监听
		     */
		    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	 //如果是返回键
	    	 if (keyCode == KeyEvent.KEYCODE_BACK) {
	            Intent i = new Intent();
				i.putExtra("lat", lat);
				i.putExtra("ilong", ilong);
				i.putExtra("address", localStr);
				setResult(1, i); 
				finish();
		            return true;
	    	 }
	    	 return super.onKeyDown(keyCode, event);
		    }
		    /**
		     * Set in onCreate; because it is public and static, other code can reach the running
		     * picker through it.
		     */
		    public static AddAddressActivity instance;
}

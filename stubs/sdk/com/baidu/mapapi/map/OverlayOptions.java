package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay takes. */
public abstract class OverlayOptions {
}

package com.taltanix.qianxun.domain;

/**
 * 轮播图的一项
 */
public class ADInfo {
}

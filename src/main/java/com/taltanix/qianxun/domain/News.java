/*
 * Holds one posted event as public string fields filled through its Set methods. Most setters
 * store the value unchanged. The three time setters, SetpDate, SeteCreatTime and SetfavorTime,
 * instead cut the text at its first dot and pass the part before it to StringUtil.timeStamp2Date.
 * They keep only the formatted result, so the raw time value is not retained.
 */
package com.taltanix.qianxun.domain;

import com.taltanix.qianxun.utils.StringUtil;

public class News {
	public String eId;// 事件ID
	public String eAddUserId;// 发布人ID
	public String eAddAddress;// 发布位置
	public String pName;// 宝贝名字
	public String pSex;// 宝贝性别
	public String pBirthday;// 宝贝生日
	public String pAge;// 宝贝年龄
	public String pDate;// 走失日期
	public String pCity;// 走失城市
	public String pAddress;// 默认地址
	public String pMoney; // 愿同行
	public String pFeatures; // 特征
	public String eIsTop;// 是否找回，1是没有，0是找回
	public String eType;// 走失0，招领1，其他2
	public String eCreatTime;// 发布时间
	public String eCollectionNum;// 关注人数
	public String ePic;// 图片
	/**
	 * lostlat and lostlongi are a separate coordinate pair from lat and longi, set through
	 * SetlostLat and SetlostLongi.
	 */
	public String lostlat;//丢失纬度
	public String lostlongi;//丢失经度
	public String lat;// 纬度
	public String longi;// 经度
	public String eCommentNum;// 评论个数
	public String favorTime;// 关注时间
	public String isDelete;// 1是禁用，0是不禁用
	
	public void SeteId(String eId) {
		this.eId = eId;
	}

	public void SeteAddUserId(String eAddUserId) {
		this.eAddUserId = eAddUserId;
	}

	public void SeteAddAddress(String eAddAddress) {
		this.eAddAddress = eAddAddress;
	}

	public void SetpName(String pName) {
		this.pName = pName;
	}

	public void SetpSex(String pSex) {
		this.pSex = pSex;
	}

	public void SetpBirthday(String pBirthday) {
		this.pBirthday = pBirthday;
	}

	public void SetpAge(String pAge) {
		this.pAge = pAge;
	}

	public void SetpDate(String pDate) {
		String sr = pDate;
	    // split takes a regex, so the dot is escaped. For input 1500000000.5 the first element is
	    // 1500000000, and input with no dot is passed whole. A null argument throws a
	    // NullPointerException here.
	    String[] st = sr.split("\\.");  
	    // Uses the yyyy-MM-dd pattern, so this field keeps the year, unlike the creation and favor
	    // times below.
	    sr= StringUtil.timeStamp2Date(st[0], "yyyy-MM-dd"); 
		this.pDate = sr;
	}

	public void SetpCity(String pCity) {
		this.pCity = pCity;
	}

	public void SetpAddress(String pAddress) {
		this.pAddress = pAddress;
	}

	public void SetpMoney(String pMoney) {
		this.pMoney = pMoney;
	}

	public void SetpFeatures(String pFeatures) {
		this.pFeatures = pFeatures;
	}

	public void SeteIsTop(String eIsTop) {
		this.eIsTop = eIsTop;
	}

	public void SeteType(String eType) {
		this.eType = eType;
	}

	public void SeteCreatTime(String eCreatTime) {
		String sr = eCreatTime;
	    String[] st = sr.split("\\.");  
	    // The MM-dd pattern drops the year, so two posts made on the same day a year apart store
	    // the same text.
	    sr = StringUtil.timeStamp2Date(st[0], "MM-dd"); 
		this.eCreatTime = sr;
	}

	public void SeteCollectionNum(String eCollectionNum) {
		this.eCollectionNum = eCollectionNum;
	}

	public void SetePic(String ePic) {
		this.ePic = ePic;
	}

	public void Setlat(String lat) {
		this.lat = lat;
	}

	public void Setlongi(String longi) {
		this.longi = longi;
	}
	
	public void SetlostLat(String lostlat) {
		this.lostlat = lostlat;
	}

	public void SetlostLongi(String lostlongi) {
		this.lostlongi = lostlongi;
	}
	
	public void SeteCommentNum(String eCommentNum) {
		this.eCommentNum = eCommentNum;
	}

	public void SetfavorTime(String favorTime) {
		String sr = favorTime;
	    String[] st = sr.split("\\.");  
	    // Follows the same cut-at-the-dot and format path as SeteCreatTime, also with MM-dd.
	    sr=StringUtil.timeStamp2Date(st[0], "MM-dd"); 
		this.favorTime = sr;
	}

	public void SetisDelete(String isDelete) {
		this.isDelete = isDelete;
	}

}

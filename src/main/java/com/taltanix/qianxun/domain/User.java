/*
 * Holds one member account as public string fields, each with a Set method that assigns it
 * unchanged. Flags such as sex, isVerify and idAdmin stay text codes, so callers compare strings.
 * Unlike the time setters in News, createtime, birthday and lastlogintime are stored exactly as
 * given, with no reformatting.
 */
package com.taltanix.qianxun.domain;

public class User {
	public String userid;//会员ID
	public String useName;//会员账号
	public String pwd;//用户密码
	public String nickName;//会员呢称
	public String headPic;//图像名字
	public String sex;//性别0：女，1：男
	public String realName;//真名
	public String userAddress;//用户地址
	public String userCard;//用户身份证
	public String userCardPic;//用户身份证照片
	public String userTel;//用户电话
	public String email;//用户email
	public String qq;//用户QQ
	public String isVerify;//实名认证，1是实名认证，0是不是
	/**
	 * Only Settoken or direct field access sets this; nothing in this class reads or renews it.
	 */
	public String token;//token
	public String createtime;//注册时间
	public String idAdmin;//是否0是普通会员，1是管理员
	public String birthday;//用户生日
	/**
	 * This count is kept as text, so parse it before comparing or sorting; string order would put
	 * "10" before "9".
	 */
	public String loveNum;//被爱数量
	public String lastlogintime;//用户最后登录时间
	
	public void SetloveNum(String loveNum) {
		this.loveNum = loveNum;

	}
	
	public void Setuserid(String userid) {
		this.userid = userid;

	}
	
	public void SetnickName(String nickName) {
		this.nickName = nickName;

	}

	public void SetuseName(String useName) {
		this.useName = useName;
	}

	public void Setpwd(String pwd) {
		this.pwd = pwd;

	}

	public void SetheadPic(String headPic) {
		this.headPic = headPic;

	}

	public void Setsex(String sex) {
		this.sex = sex;

	}

	public void SetrealName(String realName) {
		this.realName = realName;

	}

	public void SetuserAddress(String userAddress) {
		this.userAddress = userAddress;

	}

	public void SetuserCard(String userCard) {
		this.userCard = userCard;

	}

	public void SetuserCardPic(String userCardPic) {
		this.userCardPic = userCardPic;

	}

	public void SetuserTel(String userTel) {
		this.userTel = userTel;

	}

	public void Setemail(String email) {
		this.email = email;

	}

	public void Setqq(String qq) {
		this.qq = qq;

	}

	public void SetisVerify(String isVerify) {
		this.isVerify = isVerify;

	}

	public void Settoken(String token) {
		this.token = token;

	}

	public void Setcreatetime(String createtime) {
		this.createtime = createtime;

	}

	public void SetidAdmin(String idAdmin) {
		this.idAdmin = idAdmin;

	}

	public void Setbirthday(String birthday) {
		this.birthday = birthday;

	}

	public void Setlastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	
}

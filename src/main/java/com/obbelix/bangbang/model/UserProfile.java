/*
 * Extends the user data with profile fields: sex, QQ, birth date, score and other counters, pay
 * number, balance, upgrade flag and account details saved at login. Several getters return
 * defaults instead of empty values. clone delegates to copyProfile, and toString serializes the
 * object to JSON through GsonHelper.
 */
package com.obbelix.bangbang.model;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.util.StringUtils;

/**
 * 用户的基本信息类
 */
public class UserProfile extends UserInfo implements Cloneable {
	private static final long serialVersionUID = 1705295394370139992L;
	/**
	 * getBirthDate returns this value as a decimal string whenever birthDate is empty.
	 */
	public static final long DEFAULT_BIRTHDATA = 946656000;

	/**
	 * 性别，为空时默认为10
	 */
	private String sex;
	/**
	 * qq号
	 */
	private String qq;

	private String birthDate;

	private int scoreNum;
	
	private String payMsisdn;

	private int secNum;
	private int isUpgrade;
	
	private int balance;

	/**
	 * 登录账号、用户类型、签名、邮箱、注册时间和所在省市，由服务器返回，登录时原样保存
	 */
	private String userName;
	private String userType;
	private String signature;
	private String email;
	private String registerTime;
	private String province;
	private String city;
	

	@Override
	public Object clone() throws CloneNotSupportedException {
		// copyProfile catches CloneNotSupportedException itself, so this override never actually
		// throws it; it returns null if the copy fails.
		return copyProfile();
	}
	
	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public int getScoreNum() {
		return scoreNum;
	}

	public void setPayMsisdn(String payMsisdn) {
		this.payMsisdn = payMsisdn;
	}

	public int getSecNum() {
		return secNum;
	}

	public String getQq() {
		// An empty QQ is reported as null rather than "", so callers only need a null check.
		if (StringUtils.isEmpty(qq)) {
			return null;
		}
		return qq;
	}

	public String getSex() {
		// An empty sex reads as "10", matching the field comment; getGender instead maps the same
		// empty value to Gender.UNSPECIFIED.
		if (StringUtils.isEmpty(sex)) {
			return "10";
		}
		return sex;
	}

	/**
	 * 获取用户的生日信息，用long数字的字符串来表示。
	 * 
	 * @return 返回生日的long字符串，如果为空，则使用默认值DEFAULT_BIRTHDATA
	 */
	public String getBirthDate() {
		if (StringUtils.isEmpty(birthDate)) {
			return String.valueOf(DEFAULT_BIRTHDATA);
		}
		return birthDate;
	}

	public Gender getGender() {
		if (StringUtils.isEmpty(sex)) {
			return Gender.UNSPECIFIED;
		}
		// A non-empty sex must be an integer string, because Integer.parseInt throws
		// NumberFormatException on any other text.
		return Gender.fromId(Integer.parseInt(sex));
	}

	public UserProfile copyProfile() {
		UserProfile userProfile = null;
		try {
			// The result of super.clone() is cast back to UserProfile; on
			// CloneNotSupportedException the stack trace is printed and null is returned.
			userProfile = (UserProfile) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return userProfile;
	}

	@Override
	public String toString() {
		String result;
		try {
			// Gson output is used when serialization succeeds; any exception falls back to the
			// inherited toString.
			result = GsonHelper.getInstance().toJson(this);
		} catch (Exception e) {
			e.printStackTrace();
			result = super.toString();
		}
		return result;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPayMsisdn() {
		return payMsisdn;
	}

	public boolean isUpgraded() {
		// Only the value 1 counts as upgraded; 0 and any other number give false.
		return isUpgrade == 1;
	}
}

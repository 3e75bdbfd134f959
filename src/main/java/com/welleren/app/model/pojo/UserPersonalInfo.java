/*
 * Holds a member's profile: phone, code, tags, login name and password, nickname, photo, sex, and
 * location as province, city and district strings. Code, tags and login name can only be read, and
 * the password can only be written. Phone, nickname, photo, sex and the three location fields can
 * be both read and written. The class is serializable.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 会员资料
 */
public class UserPersonalInfo implements Serializable {

	private static final long serialVersionUID = 3713667495695645411L;

	private String phone;
	private String code;
	private String tags;
	private String loginName;
	private String loginPass;
	private String nickName;
	private String photo;
	private String sex;
	private String province;
	private String city;
	private String district;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public String getTags() {
		return tags;
	}

	public String getLoginName() {
		return loginName;
	}

	/**
	 * loginPass has no getter, so once it is set it cannot be read back through this class's
	 * methods.
	 */
	public void setLoginPass(String loginPass) {
		this.loginPass = loginPass;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}

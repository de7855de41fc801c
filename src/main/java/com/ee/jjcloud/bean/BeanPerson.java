/*
 * Holds one person's profile as string fields, a login flag and an optional photo file, plus
 * string key constants for request parameters and columns. The login flag is stored as a boolean
 * but can be set and read either as a boolean or as a "Y"/"N" string. Every other value passes
 * through its setter and getter unchanged.
 */
package com.ee.jjcloud.bean;

import fay.frame.tools.Bean;
import fay.frame.tools.CocoType;

import java.io.File;

/**
 * 人员信息
 */
public class BeanPerson extends Bean {
	private static final long serialVersionUID = 7117525778943260564L;

	/**
	 * Parameter keys mix camelCase (userCode, photoPath, userPsw) with upper-case names, so
	 * PARAM_USER_CODE and COLUMN_USER_CODE are different strings and cannot stand in for each
	 * other.
	 */
	public static final String PARAM_USER_CODE = "userCode";
	public static final String PARAM_USER_ID = "USER_ID";
	public static final String PARAM_MOBILE_PHONE = "MOBILE_PHONE";
	public static final String PARAM_EMAIL = "EMAIL";
	public static final String PARAM_CORR_ADDRESS = "CORR_ADDRESS";
	public static final String PARAM_PHOTO_PATH = "photoPath";
	public static final String PARAM_USER_PASSWROD = "userPsw";

	public static final String COLUMN_USER_CODE = "USER_CODE";
	public static final String COLUMN_USER_ID = "USER_ID";
	public static final String COLUMN_MOBILE_PHONE = "MOBILE_PHONE";
	public static final String COLUMN_EMAIL = "EMAIL";
	public static final String COLUMN_CORR_ADDRESS = "CORR_ADDRESS";
	public static final String COLUMN_LOGIN = "LOGIN";
	public static final String COLUMN_REALNAME = "REALNAME";
	public static final String COLUMN_TEACHER_ID = "TEACHER_ID";
	public static final String COLUMN_GRADE = "GRADE";
	public static final String COLUMN_SUBJECT = "SUBJECT";
	public static final String COLUMN_PHOTO_PATH = "PHOTO_PATH";

	private String userId;
	private String realname;
	/**
	 * Kept as a boolean, so any string passed to setLogin(String) is reduced to true or false and
	 * the original text is not kept.
	 */
	private boolean login;
	// 工号
	private String userCode;
	// 教师ID
	private String teacherId;
	// 教师级别
	private String grade;
	// 所教科目
	private String subject;
	// 电话
	private String mobilePhone;
	// 邮箱
	private String email;
	// 地址
	private String corrAddress;
	// 头像地址
	@CocoType(value = "ImageView")
	private String photoPath;
	// 头像文件
	private File photoPathFile;

	/**
	 * Rebuilds the string form from the boolean, so a person set with setLogin("yes") or
	 * setLogin(null) reads back "N". Only an exact "Y" round-trips as "Y".
	 */
	public String getLogin() {
		return login ? "Y" : "N";
	}

	public boolean isLogin() {
		return login;
	}

	/**
	 * Only the exact, case-sensitive "Y" gives true; null, "y", "N" and the empty string all give
	 * false without throwing.
	 */
	public void setLogin(String login) {
		this.login = "Y".equals(login);
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCorrAddress() {
		return corrAddress;
	}

	public void setCorrAddress(String corrAddress) {
		this.corrAddress = corrAddress;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	/**
	 * Set independently of photoPath, so changing one does not update the other.
	 */
	public File getPhotoPathFile() {
		return photoPathFile;
	}

	public void setPhotoPathFile(File photoPathFile) {
		this.photoPathFile = photoPathFile;
	}
}

/*
 * Carries one course entry as string fields, together with string key constants for a user-id
 * parameter, for course columns and for course-list keys. Values go in through the setters and
 * come out through the getters unchanged. The exception is isMobile, which also has a boolean view
 * and a boolean setter over the same stored string. No field is checked or converted when set, so
 * dates and hours stay raw strings.
 */
package com.ee.jjcloud.bean;

import java.io.Serializable;

/**
 * 首页,进训课&课程表信息
 */
public class BeanCourse implements Serializable {
	/**
	 * Pins the serialization identity, so stored or transmitted instances stay compatible across
	 * recompiles while the fields stay compatible.
	 */
	private static final long serialVersionUID = 4004021227623193143L;

	public static final String PARAM_USER_ID = "USER_ID";

	public static final String COLUMN_COURSE_NAME = "COURSE_NAME";
	public static final String COLUMN_START_DT = "START_DT";
	public static final String COLUMN_END_DT = "END_DT";
	public static final String COLUMN_SLCT_CRS_ID = "SLCT_CRS_ID";
	public static final String COLUMN_CRS_TYPE = "CRS_TYPE";
	public static final String COLUMN_PROJECT_TYPE = "PROJECT_TYPE";
	public static final String COLUMN_CRS_HOURS = "CRS_HOURS";
	public static final String COLUMN_TYPE_STUDY = "TYPE_STUDY";
	/**
	 * Holds the same value as the column it names but has no COLUMN_ prefix, so callers reach it
	 * as BeanCourse.LCMS_CRS_ID.
	 */
	public static final String LCMS_CRS_ID = "LCMS_CRS_ID";
	public static final String COLUMN_LCMS_REALNAME = "LCMS_REALNAME";
	public static final String COLUMN_LCMS_STUD_ID = "LCMS_STUD_ID";
	public static final String COLUMN_LCMS_STUD_EE = "LCMS_STUD_EE";
	public static final String COLUMN_LCMS_STUD_PHOTO = "LCMS_STUD_PHOTO";
	public static final String COLUMN_LCMS_COURSE_NAME = "LCMS_COURSE_NAME";
	public static final String COLUMN_LCMS_TERM_CRS_ID = "LCMS_TERM_CRS_ID";
	public static final String COLUMN_IS_MOBILE = "IS_MOBILE";
	public static final String COLUMN_IS_TIME_STUDY = "IS_TIME_STUDY";
	/**
	 * The seven *_COURSE_LIST keys and COURSE_LIST have no matching field here, and a course
	 * instance holds a single entry rather than these lists.
	 */
	public static final String COLUMN_QXPX_COURSE_LIST = "QXPX_COURSE_LIST";
	public static final String COLUMN_ZXPX_COURSE_LIST = "ZXPX_COURSE_LIST";
	public static final String COLUMN_ZCXKC_COURSE_LIST = "ZCXKC_COURSE_LIST";
	public static final String COLUMN_SJXKC_COURSE_LIST = "SJXKC_COURSE_LIST";
	public static final String COLUMN_QYPX_COURSE_LIST = "QYPX_COURSE_LIST";
	public static final String COLUMN_ZTKC_COURSE_LIST = "ZTKC_COURSE_LIST";
	public static final String COLUMN_ZHXX_COURSE_LIST = "ZHXX_COURSE_LIST";
	public static final String COLUMN_COURSE_LIST = "COURSE_LIST";
	public static final String COLUMN_LCMS_CLASS_ID = "LCMS_CLASS_ID";

	private String courseName;
	private String startDt;
	private String endDt;
	private String slctCrsId;
	private String crsType;
	private String projectType;
	private String crsHours;
	private String lcmsCrsId;
	private String lcmsRealname;
	private String lcmsStudId;
	private String lcmsStudEe;
	private String lcmsStudPhoto;
	private String lcmsCourseName;
	private String lcmsTermCrsId;
	private String lcmsClassId;
	private String isMobile;
	private String isTimeStudy;
	private String typeStudy;

	public String getLcmsCrsId() {
		return lcmsCrsId;
	}

	public void setLcmsCrsId(String lcmsCrsId) {
		this.lcmsCrsId = lcmsCrsId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getStartDt() {
		return startDt;
	}

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

	public String getEndDt() {
		return endDt;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}

	public String getSlctCrsId() {
		return slctCrsId;
	}

	public void setSlctCrsId(String slctCrsId) {
		this.slctCrsId = slctCrsId;
	}

	public String getCrsType() {
		return crsType;
	}

	public void setCrsType(String crsType) {
		this.crsType = crsType;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getCrsHours() {
		return crsHours;
	}

	public void setCrsHours(String crsHours) {
		this.crsHours = crsHours;
	}

	public String getLcmsStudId() {
		return lcmsStudId;
	}

	public void setLcmsStudId(String lcmsStudId) {
		this.lcmsStudId = lcmsStudId;
	}

	public String getLcmsRealname() {
		return lcmsRealname;
	}

	public void setLcmsRealname(String lcmsRealname) {
		this.lcmsRealname = lcmsRealname;
	}

	public String getLcmsStudPhoto() {
		return lcmsStudPhoto;
	}

	public void setLcmsStudPhoto(String lcmsStudPhoto) {
		this.lcmsStudPhoto = lcmsStudPhoto;
	}

	public String getLcmsStudEe() {
		return lcmsStudEe;
	}

	public void setLcmsStudEe(String lcmsStudEe) {
		this.lcmsStudEe = lcmsStudEe;
	}

	public String getLcmsCourseName() {
		return lcmsCourseName;
	}

	public void setLcmsCourseName(String lcmsCourseName) {
		this.lcmsCourseName = lcmsCourseName;
	}

	public String getLcmsTermCrsId() {
		return lcmsTermCrsId;
	}

	public void setLcmsTermCrsId(String lcmsTermCrsId) {
		this.lcmsTermCrsId = lcmsTermCrsId;
	}

	public String getLcmsClassId() {
		return lcmsClassId;
	}

	public void setLcmsClassId(String lcmsClassId) {
		this.lcmsClassId = lcmsClassId;
	}

	public String getTypeStudy() {
		return typeStudy;
	}

	public void setTypeStudy(String typeStudy) {
		this.typeStudy = typeStudy;
	}

	public String getIsMobile() {
		return isMobile;
	}

	/**
	 * Stores the value as given with no normalizing, so getIsMobile() can return any string or
	 * null, not only "Y" or "N".
	 */
	public void setIsMobile(String isMobile) {
		this.isMobile = isMobile;
	}

	/**
	 * Reads the stored flag strictly: only the exact string "Y" gives true, so null, "N",
	 * lowercase "y" or any other text all give false. Calling equals on the literal keeps a null
	 * field from throwing. For example, setIsMobile("yes") leaves getIsMobile() returning "yes"
	 * but isMobile() returning false.
	 */
	public boolean isMobile() {
		return "Y".equals(isMobile);
	}

	/**
	 * Normalizes to "Y" or "N", so after this call getIsMobile() and isMobile() always agree: true
	 * stores "Y" and reads back true, while false stores "N".
	 */
	public void setIsMobile(boolean isMobile) {
		this.isMobile = isMobile ? "Y" : "N";
	}

	/**
	 * Unlike isMobile, this flag has no boolean view, so callers must compare the raw string
	 * themselves.
	 */
	public String getIsTimeStudy() {
		return isTimeStudy;
	}

	public void setIsTimeStudy(String isTimeStudy) {
		this.isTimeStudy = isTimeStudy;
	}

}

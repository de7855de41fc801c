/*
 * Holds the app's fixed values as constants grouped in nested classes: storage paths, activity
 * request codes, header titles, user-facing Chinese texts and messages, stored-value key names,
 * and the server endpoints for login, ads, user update, course and bulletin lists and app updates.
 * Nothing here has state or behaviour except FILE_SAVE_DIR, which is computed from external
 * storage when the class is first loaded. static final primitives and Strings with constant
 * initializers are copied into the classes that read them at compile time, so those classes must
 * be recompiled after such a value changes.
 */
package com.ee.jjcloud;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Constant {
	public final static String APK_DOWN_DIR = File.separator+"download"+File.separator;						//apk下载目录
	/**
	 * Built once at class load from the external storage path, and it ends in a separator so
	 * callers can append a bare file name; PersnalInfoActivity uses FILE_SAVE_DIR plus "temp.jpg"
	 * as the shared image file for camera, pick and crop results.
	 */
	public final static String FILE_SAVE_DIR = File.separator+Environment.getExternalStorageDirectory().getPath()+File.separator+"JJCloud"+File.separator;
	
	public final static int SLID_COUNT = 100;	//滑动宽度
	
	//request
	public final static int REQUEST_CODE_CAMERA = 9011;
	/**
	 * REQUEST_CODE_CAMERA and these two are compared with requestCode in
	 * PersnalInfoActivity.onActivityResult, so the three must stay distinct: CAMERA leads to
	 * cropping, CHOOSE_IMG to rename, compress and upload, and CHOOSE_CUT_IMG to compress and
	 * upload.
	 */
	public final static int REQUEST_CODE_CHOOSE_IMG = 9012;
	public final static int REQUEST_CODE_CHOOSE_CUT_IMG = 9013;
	
	/**
	 * 编码
	 */
	public class CODE{
		public final static int VERSIONCODE = 100000;			//版本
		public final static String APP_RECEIVER = "APP_RECEIVER";	//广播
		public final static int SEARCH_KEY = 9009;					//查询key
		public final static String STATUS_Y = "Y";
		public final static String STATUS_N = "N";		
	}
	
	/**
	 * 页头标题
	 */
	public class HEADER_TITLE{
		public final static String PERSONAL_CENTER = "个人中心";		//个人中心
		public final static String PERSONAL_CENTER_DETAIL = "通知公告";		//个人中心通知公告详情
		public final static String SEARCH = "搜索";					//搜索
		public final static String ABOUT_US = "关于我们";				//关于我们
		public final static String SETTING = "设置";					//设置
		public final static String PERSONAL_INFO = "个人信息";			//个人信息
	}
	
	/**
	 * 应用更新
	 */
	public class APP_UPDATE{
		/**
		 * Holds the same string as INTERFACE.VERSION_UPDATE, but as a separate constant, so a
		 * change to the update endpoint must be made in both places.
		 */
		public final static String URL = "http://updates.example/appstore/getnewapp.do";
		public final static String APP_FILE_NAME = "JJCloud_ZJDX.apk";	//app名称
		public final static String APP_TYPE = "ANDORID";				//安卓
		public final static String APP_CODE = "YOUR_APP_CODE";				//code码
	}
	
	/**
	 * 课程平台
	 */
	public class CoursePlatform{
		public final static String COURSE_PACKAGE_NAME = "com.dortefen.pcourse";					//包名
		/**
		 * This value is a full class name inside COURSE_PACKAGE_NAME, so the two must change
		 * together.
		 */
		public final static String COURSE_ACTION_NAME = "com.dortefen.pcourse.SengapActivity";	//可引用的类名
		public final static String COURSE_FILE_NAME = "xxpt_mobile.apk";							//apk名称
	}
	
	/**
	 * 页面内容
	 */
	public class TEXT{
		public final static String QXPX = "区校培训";
		public final static String QYPX = "全员培训";
		public final static String SJXKC = "实践性课程";
		public final static String ZCXKC = "支持性课程";
		public final static String ZTKC = "专题课程";
		public final static String ZXPX = "专项培训";
		public final static String ZHXX = "综合学习";
		public final static String LOADING = "加载中...";
		public final static String DATE = "时间";
		public final static String TYPE = "类型";
		public final static String PERIOD = "学时";
		public final static String AUTHOR = "作者";
		public final static String EMPTY_COURSE = "暂无课程";
	};
	
	/**
	 * 消息
	 */
	public class MESSAGE{
		public final static String LOGIN_COMPLETED = "登陆成功";
		public final static String LOGIN_FAILD = "登陆失败";
		public final static String SUBMITING = "努力提交中...";
		public final static String OPERATION_COMPLETED = "操作完成";
		public final static String OPERATION_FAILD = "操作失败";
		public final static String INVALID_DATA = "无效数据";
		/**
		 * The embedded carriage-return and line-feed split this message over two lines when it is
		 * shown.
		 */
		public final static String PC_COURSE_MSG = "该课程为PC端课程  \r\n"
			+ "请到PC端进入学习";
		public final static String FACE_TO_FACE_MSG = "该课程为面授课程 ";
		public final static String BEFORE_STARTING_STUDY = "学员您好！培训时间还没开始，现在不能进入课程开展学习。";
		public final static String AFTER_END_STUDY = "学员您好！培训时间已结束，现在不能进入课程开展学习。";
		public final static String USER_CODE_OR_PASSWORD_FAILD = "帐号或密码不正确，请重新输入";
		public final static String USER_CODE_IS_NOT_EMPTY = "帐号不能为空";
		public final static String PASSWORD_IS_NOT_EMPTY = "密码不能为空";
		public final static String INIT_DATA_FAILD = "数据初始化失?";
		public final static String IMPORT_SEARCH_KEY = "请输入搜索内容";
		public final static String MISSING_PARAMETER = "缺少参数";
	}
	
	public class KEY{
		public final static String STATUS = "STATUS";					//配置文件中是否调试状态
		public final static String FIRST_FLAG = "FIRST_FLAG";			//首次进入程序开始加载页标识
		public final static String LOCAL_LOGIN_USER_INFO = "LOCAL_LOGIN_USER_INFO";					//本地用户信息
		public final static String SEARCH_KEY = "SEARCH_KEY";			//搜索KEY
		
	}
	
	
	/**
	 * 接口
	 * INTERFACE_URL:接口地址
	 */
	public class INTERFACE{
		public final static String INTERFACE_URL = "http://learning.example";
		public final static String DOMAIN = "http://learning.example";
		/**
		 * Every endpoint below is INTERFACE_URL plus a path, joined into one string at compile
		 * time; moving to another server means changing INTERFACE_URL, and also DOMAIN, which
		 * holds the same value separately.
		 */
		public final static String LOGIN = INTERFACE_URL+"/mobileInterface/login/doLogin.do";
		public final static String AD = INTERFACE_URL+"/mobileInterface/ad/getADList.do";
		public final static String USER_UPDATE = INTERFACE_URL+"/mobileInterface/studentInfo/updateStudentInfo.do";				//用户信息更新
		public final static String GET_COURSE_LIST = INTERFACE_URL+"/mobileInterface/studyCenter/getCourseList.do";						//获取课程列表信息
		public final static String GET_BULLETIN_LIST = INTERFACE_URL+"/mobileInterface/bulletin/getBulletinList.do";				//获取个人中心的通知公告信息列表
		public final static String PERSNAL_CENTER_DETAIL = INTERFACE_URL+"/mobileInterface/bulletin/getBulletinById.do";				//获取个人中心的通知公告详情
		public final static String APP_ID = "YOUR_APP_ID";																		//应用号
		public final static String VERSION_UPDATE = "http://updates.example/appstore/getnewapp.do";
	}
}

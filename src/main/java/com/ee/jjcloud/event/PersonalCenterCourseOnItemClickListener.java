/*
 * Decides what happens when a course row is tapped, using the row's BeanCourse. The study-time
 * state picks the path: BEFORE or AFTER shows a toast that training has not started or has ended.
 * DURING branches on the study type: "2" shows a face-to-face toast, "1" with a mobile course
 * launches the course app through CallCoursePlatformUtil, and "1" without mobile asks the user to
 * study on a PC. With saveFlag set and a SearchActivity host, a launched course's name is also
 * saved there.
 */
package com.ee.jjcloud.event;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ee.jjcloud.activity.SearchActivity;
import com.ee.jjcloud.bean.BeanCourse;
import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.common.ToastCommon;
import com.ee.jjcloud.util.CallCoursePlatformUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class PersonalCenterCourseOnItemClickListener implements
		AdapterView.OnItemClickListener {
	CommonBaseActivity activity;
	boolean saveFlag = false;

	public PersonalCenterCourseOnItemClickListener(CommonBaseActivity activity) {
		setActivity(activity);
	}

	public PersonalCenterCourseOnItemClickListener(CommonBaseActivity activity,
			boolean saveFlag) {
		setActivity(activity);
		setSaveFlag(saveFlag);
	}

	public boolean isSaveFlag() {
		return saveFlag;
	}

	public void setSaveFlag(boolean saveFlag) {
		this.saveFlag = saveFlag;
	}

	public CommonBaseActivity getActivity() {
		return activity;
	}

	public void setActivity(CommonBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Object _item = adapterView.getAdapter().getItem(position);
		// Rows whose item is not a BeanCourse, including null items, are ignored.
		if (_item != null && _item instanceof BeanCourse) {
			BeanCourse _bean = (BeanCourse) _item;
			if (_bean != null) {
				// Any other study-time value, or under DURING a type other than "1" or "2", gives
				// no feedback at all.
				if ("DURING".equals(_bean.getIsTimeStudy())) {
					//面授课程提示
					if ("2".equals(_bean.getTypeStudy())) {
						ToastCommon.showToast(getActivity(), "该课程为面授课程 ");
					} else if ("1".equals(_bean.getTypeStudy())
							&& _bean.isMobile()) {//电子课程
						CallCoursePlatformUtil callCoursePlatformUtil = new CallCoursePlatformUtil();
						try {
							// The array is positional, so the order of these eight getLcms values
							// is part of what callCourseApp receives; reordering changes their
							// meaning.
							JSONArray _array = new JSONArray();
							_array.put(_bean.getLcmsStudId());
							_array.put(_bean.getLcmsRealname());
							_array.put(_bean.getLcmsStudPhoto());
							_array.put(_bean.getLcmsStudEe());
							_array.put(_bean.getLcmsCrsId());
							_array.put(_bean.getLcmsCourseName());
							_array.put(_bean.getLcmsTermCrsId());
							_array.put(_bean.getLcmsClassId());
							callCoursePlatformUtil.callCourseApp(getActivity(),
									_array);
							// Runs only if nothing above threw, so a JSONException skips the save.
							if (saveFlag && getActivity() instanceof SearchActivity){
								((SearchActivity)getActivity()).save(_bean.getCourseName());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("PersonalCenterCourseOnItemClickListener.onItemClick",e.getMessage());
						}
					} else if ("1".equals(_bean.getTypeStudy())) {
						ToastCommon
								.showToast(getActivity(), "该课程为PC端课程  \r\n请到PC端进入学习");
					}
				} else if ("BEFORE".equals(_bean.getIsTimeStudy())) {
					ToastCommon
							.showToast(getActivity(), "学员您好！培训时间还没开始，现在不能进入课程开展学习。");
				} else if ("AFTER".equals(_bean.getIsTimeStudy())) {
					ToastCommon
							.showToast(getActivity(), "学员您好！培训时间已结束，现在不能进入课程开展学习。");
				}
			}
		}
	}

}

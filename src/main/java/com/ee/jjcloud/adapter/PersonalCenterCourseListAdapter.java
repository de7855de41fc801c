/*
 * Backs a list of mixed rows for the personal centre's courses: String items render as section
 * headers, BeanCourse items as course rows and null items as a "暂无课程" placeholder. Callers fill
 * the list through add and addAll, then getView picks a layout and binds text by each item's
 * runtime type.
 */
package com.ee.jjcloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ee.jjcloud.bean.BeanCourse;
import com.ee.jjcloud.zjdx.tsgc.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 课程适配器
 * 
 */
public class PersonalCenterCourseListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * The element type is Object because headers, courses and placeholders share one list. add
	 * drops nulls, but addAll copies them in, which is how a placeholder row can appear.
	 */
	private List<Object> list = new LinkedList<Object>();

	public PersonalCenterCourseListAdapter(Activity activity) {
		setActivity(activity);
		inflater = this.getActivity().getLayoutInflater();
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it shifts when items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call instead of reusing convertView, so each row always
		// gets the layout for its own item kind.
		View view;
		Object object = list.get(position);
		if (object == null) {
			view = inflater.inflate(R.layout.item_empty, null);
		} else if (object instanceof BeanCourse) {
			view = inflater.inflate(R.layout.item_personal_center_study, null);
		} else {
			// Any other non-null type also gets the header layout and keeps the layout's own text,
			// since no later branch matches it.
			view = inflater.inflate(R.layout.item_personal_center_study_head,null);
		}
		if (object == null) {
			((TextView) view.findViewById(R.id.txt_header)).setText("暂无课程");
		} else if (object instanceof BeanCourse) {
			BeanCourse beanCourse = (BeanCourse) object;
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			TextView txt_type = (TextView) view.findViewById(R.id.txt_type);
			TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
			TextView txt_icon = (TextView) view.findViewById(R.id.txt_icon);
			TextView txt_tag = (TextView) view.findViewById(R.id.txt_tag);
			if (txt_title != null)
				txt_title.setText(beanCourse.getCourseName());
			if (txt_type != null)
				txt_type.setText("类型:" + beanCourse.getCrsType() + "\t\t\t学时:"
						+ beanCourse.getCrsHours());
			if (txt_date != null)
				txt_date.setText("时间:" + beanCourse.getStartDt() + " - "
						+ beanCourse.getEndDt());
			// The tag is chosen by typeStudy. "2" shows the face_to_face tag, "1" with isMobile()
			// true shows the icon, and "1" otherwise shows the pccourse tag. Anything else,
			// including null, hides both. For example, typeStudy "1" and not mobile hides txt_icon
			// and sets the pccourse background.
			if (txt_icon != null && txt_tag != null) {
				if ("2".equals(beanCourse.getTypeStudy())) {
					txt_icon.setVisibility(View.GONE);
					txt_tag.setVisibility(View.VISIBLE);
					txt_tag.setBackgroundResource(R.drawable.face_to_face);
				} else if ("1".equals(beanCourse.getTypeStudy())
						&& beanCourse.isMobile()) {
					txt_icon.setVisibility(View.VISIBLE);
					txt_tag.setVisibility(View.GONE);
				} else if ("1".equals(beanCourse.getTypeStudy())) {
					txt_icon.setVisibility(View.GONE);
					txt_tag.setVisibility(View.VISIBLE);
					txt_tag.setBackgroundResource(R.drawable.pccourse);
				} else {
					txt_icon.setVisibility(View.GONE);
					txt_tag.setVisibility(View.GONE);
				}
			}
		} else if (object instanceof String) {
			String header = (String) object;
			TextView txt_header = (TextView) view.findViewById(R.id.txt_header);
			if (txt_header != null)
				txt_header.setText(header);
		}
		return view;
	}

	public void add(Object object) {
		if (object != null)
			list.add(object);
	}

	public void addAll(List<? extends Object> objects) {
		if (objects != null)
			list.addAll(objects);
	}

	public void clear() {
		if (list != null)
			list.clear();
	}
}

/*
 * Shows bulletins in the personal centre as rows of title, brief and date. getView uses the
 * view-holder pattern: a row is inflated once, its TextViews are cached in a Holder stored as the
 * view's tag, and recycled rows reuse them. Titles and briefs are cut to fixed lengths before
 * display.
 */
package com.ee.jjcloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ee.jjcloud.bean.BeanBulletin;
import com.ee.jjcloud.zjdx.tsgc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心公告列表Adapter
 * 
 */
public class PersonalCenterInfoListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<BeanBulletin> list = new ArrayList<BeanBulletin>();

	public PersonalCenterInfoListAdapter(Activity activity) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only fresh rows pay for inflation and findViewById; a recycled convertView already
		// carries its Holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_personal_center_inform, null);
			holder = new Holder();
			holder.setTxt_title((TextView) convertView
					.findViewById(R.id.txt_title));
			holder.setTxt_tag((TextView) convertView.findViewById(R.id.txt_tag));
			holder.setTxt_details((TextView) convertView
					.findViewById(R.id.txt_details));
			holder.setTxt_dt((TextView) convertView.findViewById(R.id.txt_dt));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (holder != null) {
			String topic;
			// Topics longer than 30 characters keep their first 30 plus "...", so a 35-character
			// topic shows as 33 characters, while one of exactly 30 is shown unchanged. getTopic()
			// must not return null here.
			if (list.get(position).getTopic().length() > 30) {
				topic = list.get(position).getTopic().substring(0, 30) + "...";
			} else {
				topic = list.get(position).getTopic();
			}
			String brief;
			// The brief follows the same rule with a limit of 40, so a 50-character brief becomes
			// 40 characters plus "...".
			if (list.get(position).getBrief().length() > 40) {
				brief = list.get(position).getBrief().substring(0, 40) + "...";
			} else {
				brief = list.get(position).getBrief();
			}
			holder.getTxt_title().setText(topic);
			holder.getTxt_details().setText(brief);
			// The publication date is shown as stored, with no formatting.
			holder.getTxt_dt().setText(list.get(position).getPublicDt());
		}
		return convertView;
	}

	public void add(BeanBulletin bulletin) {
		if (bulletin != null)
			list.add(bulletin);
	}

	public void addAll(List<BeanBulletin> bulletins) { 
		if (bulletins != null)
			list.addAll(bulletins);
	}

	/**
	 * Holds the row's TextViews so rebinding a recycled row avoids repeated findViewById lookups.
	 */
	class Holder implements Serializable {
		private static final long serialVersionUID = -6459622974425302748L;
		public TextView txt_title;
		public TextView txt_tag;
		public TextView txt_details;
		public TextView txt_dt;

		public TextView getTxt_title() {
			return txt_title;
		}

		public void setTxt_title(TextView txt_title) {
			this.txt_title = txt_title;
		}

		public TextView getTxt_tag() {
			return txt_tag;
		}

		public void setTxt_tag(TextView txt_tag) {
			this.txt_tag = txt_tag;
		}

		public TextView getTxt_details() {
			return txt_details;
		}

		public void setTxt_details(TextView txt_details) {
			this.txt_details = txt_details;
		}

		public TextView getTxt_dt() {
			return txt_dt;
		}

		public void setTxt_dt(TextView txt_dt) {
			this.txt_dt = txt_dt;
		}
	}

}

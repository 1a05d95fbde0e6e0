/*
 * Shows one image per entry of guideList, each entry being a drawable resource id set on the
 * ImageView of the guide_item layout. getItem and getItemId both return the position itself.
 */
package com.lanmetec.mobile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class GuideImageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Integer> guideList;
	private Activity mActivity;
	public GuideImageAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public GuideImageAdapter(Context context, List<Integer> guideList, Activity activity) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.guideList = guideList;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return guideList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflation is skipped on reuse. The ImageView is looked up and its image set on
		// every call, so a recycled row never keeps an old picture.
		if (convertView == null) { 
			convertView = mInflater.inflate(R.layout.guide_item, null);
		}
		ImageView guideImgView = (ImageView)convertView.findViewById(R.id.guideImgView);
		guideImgView.setImageResource(guideList.get(position));
		return convertView;
	}
}

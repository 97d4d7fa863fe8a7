/*
 * Shows one product image in a square, screen-width ImageView and opens a zoomable gallery of
 * every image when it is tapped. newInstance stores the URL, the full URL list and this image's
 * index in the arguments, and onCreate reads them back. onCreateView finds the ImageView.
 * onActivityCreated relies on that view already being found: it sizes the view, loads the image
 * through Glide and sets the click handler.
 */
package com.ui.activity.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmerex.AppConfig;
import com.bumptech.glide.Glide;
import com.jlt.common.R;
import com.liji.imagezoom.util.ImageZoom;

import java.util.ArrayList;

public class GoodsImageFragment extends Fragment {
	ArrayList<String> urls = new ArrayList<String>();

	private String imageUrl;

	private ImageView imageView;

	int position;

	public static GoodsImageFragment newInstance(String url,
			ArrayList<String> urls, int position) {
		GoodsImageFragment f = new GoodsImageFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putStringArrayList("urls", urls);
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each value falls back when no arguments were set: null for both URL fields and 0 for the
		// index, so the field's initial empty list is replaced either way.
		imageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
		urls = getArguments() != null ? getArguments().getStringArrayList(
				"urls") : null;
		position = getArguments() != null ? getArguments().getInt("position")
				: 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_good_image_detail_fragment,
				container, false);
		imageView = (ImageView) v.findViewById(org.cj.R.id.image);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = AppConfig.getInstance2().getScreenWidth();
		params.height = AppConfig.getInstance2().getScreenWidth();
		imageView.setLayoutParams(params);
		Glide.with(getActivity()).load(imageUrl).into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery opens at the list entry for this page's index, for example position
				// 2 shows urls.get(2) first, with the whole list to swipe through.
				ImageZoom.show(getActivity(),urls.get(position), urls);
			}
		});
	}
}

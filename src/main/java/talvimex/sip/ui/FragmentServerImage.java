/*
 * Shows one banner page: an image loaded from a server url, with a tap opening its link in the
 * in-app web page. newInstance stores url, link and scale type as fragment arguments so they are
 * available again when the fragment is recreated.
 */
package talvimex.sip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.solreren.cangcall.R;

import talvimex.sip.ui.utils.ImageTools;
import talvimex.sip.utils.ConstValues;
import talvimex.sip.utils.StringTools;

/**
 * 横幅的一页：服务器上的一张图片，点击打开它的链接
 */
public class FragmentServerImage extends Fragment {

	private static final String ARG_URL = "url";
	private static final String ARG_LINK = "link";
	private static final String ARG_SCALE_TYPE = "scale_type";

	/**
	 * scaleType must be the exact name of an ImageView.ScaleType constant, such as "CENTER_CROP".
	 */
	public static FragmentServerImage newInstance(String url, String link, String scaleType) {
		FragmentServerImage fragment = new FragmentServerImage();
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		args.putString(ARG_LINK, link);
		args.putString(ARG_SCALE_TYPE, scaleType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_server_image, container, false);
		ImageView imageView = view.findViewById(R.id.iv_server_image);
		Bundle args = getArguments();
		// valueOf throws for null or any name that is not a ScaleType constant, so a bad argument
		// fails here.
		imageView.setScaleType(ImageView.ScaleType.valueOf(args.getString(ARG_SCALE_TYPE)));
		// No placeholder resource is given, so the view stays empty until the image loads.
		ImageTools.showImageWithUrl(getContext(), imageView, args.getString(ARG_URL), null);
		final String link = args.getString(ARG_LINK);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty link makes the image inert to taps.
				if (StringTools.isNull(link)) {
					return;
				}
				Intent intent = new Intent(getContext(), ActivityWeb.class);
				Bundle bundle = new Bundle();
				// An empty title is passed to the web page.
				bundle.putString(ConstValues.DATA_WEB_TITLE, "");
				bundle.putString(ConstValues.DATA_WEB_URL, link);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return view;
	}
}

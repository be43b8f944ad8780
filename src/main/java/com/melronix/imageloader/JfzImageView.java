/*
 * Loads an image into this view with Glide according to ImageLoaderOptions. A String source is
 * parsed as a URI: the "res" scheme loads a resource id taken from its path, http and https fall
 * through to loading the object itself, and other strings load as a string. Any failure falls back
 * to loading the raw object; then fitCenter, an optional placeholder, an optional circle transform
 * and an optional dp size are applied before loading into the view.
 */
package com.melronix.imageloader;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.melronix.imageloader.imagetype.CircleTransform;
import com.melronix.utils.FormatUtil;
import com.ixmevio.utils.AndroidUtils;

public class JfzImageView extends AppCompatImageView {
	public static final String TAG = "JfzImageView";

	public JfzImageView(Context context) {
		super(context);
	}

	public JfzImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JfzImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void showImage(ImageLoaderOptions ilo){
		DrawableTypeRequest dtr = null;
		try {
			if(ilo.obj instanceof String){
				String url = (String) ilo.obj;
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				// A string with no scheme such as "photo.jpg" gives a null scheme, and switching
				// on null throws NullPointerException, which the catch below turns into a plain
				// load of the object.
				switch (scheme) {
					case "https":
					case "http":
						break;
					case "res":
						String path = uri.getPath().replace("/", "");
						int resId = FormatUtil.getString2Int(path);
						dtr = Glide.with(getContext()).load(resId);// 载入本地资源
						break;
					default:
						dtr = Glide.with(getContext()).load(url);
						break;
				}
			}
			if(null == dtr) dtr = Glide.with(getContext()).load(ilo.obj);
		}catch (Exception e){
			try {
				dtr = Glide.with(getContext()).load(ilo.obj);
			}catch (Exception e1){}
		}
		// Both load attempts failed, so the view is left unchanged.
		if(null == dtr) return;
		dtr.fitCenter();
		if(-1 != ilo.placeHolder)
			dtr.placeholder(ilo.placeHolder);

		if(ImageLoaderOptions.IMAGE_CIRCLE == ilo.imageType){
			dtr.bitmapTransform(new CircleTransform(getContext()));
		}
		if(-1 != ilo.width && -1 != ilo.height){
			ViewGroup.LayoutParams params = getLayoutParams();
			// Option sizes are dp, converted to pixels for the layout params.
			params.width = AndroidUtils.dip2px(getContext(), ilo.width);
			params.height = AndroidUtils.dip2px(getContext(), ilo.height);
			setLayoutParams(params);
		}
		dtr.into(this);
	}
}

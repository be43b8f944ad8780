/*
 * Shows a product's "安全保障" page. onRequestRefreshView sends a GxqPrdP2pSafeParam request for the
 * product id, and onReceivedSucceed fills a title, a row of image thumbnails and a list of
 * expandable text fields. The images do not sit in an AdapterView: mImageListAdapter is used only
 * to build one view per image, which is added by hand to mImagesList. Tapping a thumbnail opens
 * the gallery with the large image, and tapping a text row toggles that field.
 */
package com.garvazo.viewhelpers.p2p;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.requestparam.GxqDefineField;
import com.garvazo.utils.requestparam.GxqPrdP2pSafeParam;
import com.garvazo.utils.views.DefineFiledListAdapter;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqImageGalleryViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.ImageViewAutoBmpDealer;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventPrdModel.PRD_DETAIL_SAFE)
public class GxqP2pSafeViewHelper extends AbsGxqActivityViewHelper {
	private GxqPrdP2pSafeParam mSafeParam = new GxqPrdP2pSafeParam();
	// 内容
	private ListView mDefineList;
	private TextAdapter mTextAdapter;
	private ViewGroup mImagesList;
	/**
	 * Replaced on each successful response; the image adapter reads it directly for count and
	 * items.
	 */
	public List<GxqPrdP2pSafeParam.ImageItem> mImages;

	private View mBodyView;

	/**
	 * getView is called with a null convertView from onReceivedSucceed, so every built view gets
	 * its click listener. That listener captures the position the view was created for.
	 */
	private BaseAdapter mImageListAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflate(R.layout.gxq_image_list_item, null);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GxqPrdP2pSafeParam.ImageItem item = (GxqPrdP2pSafeParam.ImageItem) getItem(position);
						if (item != null) {
							GxqImageGalleryViewHelper.JIGvhUrlParam param = new GxqImageGalleryViewHelper.JIGvhUrlParam(new String[]{item.large});
							param.setTitle("安全保障");
							doEvent(GxqEventNormalModel.EVENT_NROMAL_SCALE_IMG, param);
						}
					}
				});
			}
			GxqPrdP2pSafeParam.ImageItem item = (GxqPrdP2pSafeParam.ImageItem) getItem(position);
			if (item != null) {
				JfzImageView iv = (JfzImageView) convertView.findViewById(R.id.gxq_image_list_item);
				// The row shows the thumbnail URL, while a click opens item.large in the gallery.
				iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.thumbnail).build());
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns null and a count of 0 before the first response sets mImages.
			return mImages != null ? mImages.get(position) : null;
		}

		@Override
		public int getCount() {
			return mImages != null ? mImages.size() : 0;
		}
	};

	/**
	 * The base refresh runs first, then the product id from the event param drives the request.
	 */
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		super.onRequestRefreshView(param);
		GxqEventPrdModel.ProductDetailEventParam p = (GxqEventPrdModel.ProductDetailEventParam) param;
		mSafeParam.setProduct(p.prdId);
		requestHttpParam(mSafeParam);
	}

	@Override
	protected void onInit() {
		mHeader.setTitle("安全保障");

		mBodyView = inflate(R.layout.gxq_p2p_safe, null);
		mImagesList = (ViewGroup) findViewById(R.id.gxq_p2p_safe_imgs_lv);
		mDefineList = (ListView) findViewById(R.id.gxq_p2p_safe_detail_lv);
		mTextAdapter = new TextAdapter(mActivity);
		// With no divider and a fully transparent selector, rows show no separators or press
		// highlight.
		mDefineList.setDivider(null);
		mDefineList.setAdapter(mTextAdapter);
		mDefineList.setSelector(new ColorDrawable(0));
		mDefineList.setOnItemClickListener(mTextAdapter);
	}

	/**
	 * After the base class sets the bitmap on the image view, the image adapter is notified so its
	 * rows refresh.
	 */
	private class IVBmpDealer extends ImageViewAutoBmpDealer {
		public IVBmpDealer(ImageView iv) {
			super(iv);
		}

		@Override
		public void loadedBmp(Bitmap bmp) {
			super.loadedBmp(bmp);
			mImageListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRecycle() {

	}

	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		// info.imageField and its image list must be present in the response, or the lookups below
		// throw.
		GxqPrdP2pSafeParam.P2PPrdSafeInfo info = mSafeParam.getStringBean();
		((TextView) findViewById(R.id.gxq_p2p_safe_title)).setText(info.imageField.fieldName);
		mImages = info.imageField.mImages;
		mImageListAdapter.notifyDataSetChanged();

		mTextAdapter.setDefineField(info.mDefineField);
		mTextAdapter.notifyDataSetChanged();
		// Clearing before re-adding stops a repeated response from duplicating thumbnails.
		mImagesList.removeAllViews();
		for (int i = 0; i < mImages.size(); i++) {
			mImagesList.addView(mImageListAdapter.getView(i, null, mImagesList));
		}

	}

	private class TextAdapter extends DefineFiledListAdapter implements AdapterView.OnItemClickListener {

		public TextAdapter(Activity activity) {
			super(activity);
		}

		/**
		 * saveTagTab runs only when a row is first inflated; a reused convertView is returned
		 * unchanged.
		 */
		@Override
		protected View getDefaultView(GxqDefineField field, int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.gxq_define_filed_item_stytle_4, null);
				saveTagTab(field, convertView);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggling changes the field's own state, and notifyDataSetChanged redraws the list to
			// match.
			GxqDefineField field = (GxqDefineField) getItem(position);
			if (field != null) {
				field.toggle();
				notifyDataSetChanged();
			}
		}
	}
}

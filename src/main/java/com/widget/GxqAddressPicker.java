/*
 * A two-wheel address picker: one wheel lists provinces and the other lists the cities of the
 * selected province, both read from a JSON tree in the raw resource. The layout is inflated when
 * the view is first attached. The JSON is then loaded and parsed on a background thread, and the
 * province wheel is filled back on the UI thread. Turning the province wheel refills the city
 * wheel. getAddress() joins the two current names, and the ok and cancel buttons pass their clicks
 * on to the listeners set through setOnButtonClickListener.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.widget.adapters.AbstractWheelAdapter;

import garvazo.glibrary.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GxqAddressPicker extends FrameLayout {
	private AddressAdapter mProvinceAdapter = new AddressAdapter();
	private AddressAdapter mCityAdapter = new AddressAdapter();
	private AddressAdapter mCountryAdapter = new AddressAdapter();

	private TextView tvBtnCancel;
	private TextView tvBtnOk;
	private IWheelView wvProvince;
	private IWheelView wvCity;

	private JsonAddressItem mAddressRoot;

	private OnClickListener okListener;
	private OnClickListener cancelListener;
	public GxqAddressPicker(Context context) {
		super(context);
	}

	public GxqAddressPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GxqAddressPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching the view again after a detach returns here, so the layout is inflated and the
		// listeners are registered only once.
		if (this.tvBtnOk != null)
			return;
		inflate(getContext(), R.layout.abs_address_picker2, this);
		this.tvBtnCancel = (TextView) findViewById(R.id.abs_address_picker_cancel);
		this.tvBtnOk = (TextView) findViewById(R.id.abs_address_picker_ok);
		this.wvProvince = (IWheelView) findViewById(R.id.abs_address_picker_wheel_province);
		this.wvCity = (IWheelView)findViewById(R.id.abs_address_picker_wheel_city);
		initViews();
	}
	
	/**
	 * Looks up the adapter's child at the wheel's current position and returns its name, or ""
	 * when the adapter has no items or the position is past the end.
	 */
	private String getAddress(AddressAdapter adapter, IWheelView wheel){
		JsonAddressItem item = adapter.getChildAddress(wheel.getCurrentItem());
		if (item != null)
			return item.getName();
		return "";
	}
	
	/**
	 * If the city name equals the province name, only the province is returned. For example, "A"
	 * and "A" give "A", while "A" and "B" give "A B". Before the data has loaded, both parts are
	 * "", so the result is "".
	 */
	public String getAddress(){
		StringBuilder sBuilder = new StringBuilder();
		String province = getAddress(mProvinceAdapter, wvProvince);
		sBuilder.append(province);
		String city = getAddress(mCityAdapter, wvCity);
		if (!city.equals(province)){
			sBuilder.append(" ");
			sBuilder.append(city);
		}
		
		return sBuilder.toString();
	}

	private void initViews() {
		// The change listener is registered before setProvince(0), so later province changes
		// always refill the city wheel.
		wvProvince.addChangingListener(pListener);
		setProvince(0);
		// Each touch listener only swaps the text colour while the finger is down and returns
		// false. That lets the click listeners below still receive the click.
		tvBtnCancel.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tvBtnCancel.setTextColor(0xff3197ff);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tvBtnCancel.setTextColor(0xff333333);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					tvBtnCancel.setTextColor(0xff333333);
				}
				return false;
			}
		});
		
		tvBtnOk.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tvBtnOk.setTextColor(0xff3197ff);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tvBtnOk.setTextColor(0xff333333);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					tvBtnOk.setTextColor(0xff333333);
				}
				return false;
			}
		});
		
		tvBtnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
		
		tvBtnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				}
			}
		});

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	public void setOnButtonClickListener(OnClickListener ok,OnClickListener cancel){
		this.okListener = ok;
		this.cancelListener = cancel;
	}

	/**
	 * wheel scrolled listener
	 */
	private OnWheelChangedListener pListener = new OnWheelChangedListener() {
		@SuppressWarnings("unused")
		@Override
		public void onChanged(IWheelView wheel, int oldValue, int newValue) {
			// The city list comes from the province wheel's current item, which has already moved
			// to newValue.
			setCity(newValue);
		}
	};



	private void setProvince(int index) {
		// On the first call the tree is not loaded yet. The worker thread reads and parses it,
		// stores mAddressRoot, and posts setProvince(0) back to the UI thread, which then takes
		// the else branch. If reading fails or the JSON is invalid, mAddressRoot stays null and
		// the wheels stay empty.
		if (mAddressRoot == null){
			
			new Thread(){
				
				public void run() {
					BufferedReader reader = null;
					StringBuilder builder = null;
					try {
						reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.area), "UTF-8"));
						String temp = null;
						builder = new StringBuilder();
						// readLine drops the line breaks, so the lines are joined without
						// separators. This does not matter to the JSON parser.
						while((temp = reader.readLine()) != null){
							builder.append(temp);
						}
					} catch (IOException e) {
						builder = null;
						e.printStackTrace();
					} finally{
						if (reader != null){
							try {
								reader.close();
							} catch (IOException e) {
							}
						}
					}
					
					if (builder != null){
						try {
							JSONObject object = new JSONObject(builder.toString());
							JsonAddressItem item = new JsonAddressItem();
							item.parserJson(object);
							mAddressRoot = item;
							post(new Runnable() {
								
								@Override
								public void run() {
									setProvince(0);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
			}.start();
			
			
		}else{
			// The province wheel shows the root's children. The city wheel is then refilled for
			// the province the wheel now shows.
			setAdapter(mProvinceAdapter, mAddressRoot, wvProvince, index);
			setCity(0);
		}
	}

	private void setCity(int index) {
		setAdapter(mCityAdapter, mProvinceAdapter.getChildAddress(wvProvince.getCurrentItem()), wvCity, index);
	}

	private void setAdapter(AddressAdapter mAdapter,
			JsonAddressItem item, IWheelView wheel, int index) {
		// A null item leaves the adapter and the wheel untouched, for example when no province is
		// selected yet.
		if (item != null)
			mAdapter.setJsonAddress(item, wheel);
	}
	
	private class AddressAdapter extends AbstractWheelAdapter{

		private JsonAddressItem root;
		private List<JsonAddressItem> items;
		
		/**
		 * With a null root, the previous items are kept but the adapter is still bound to the
		 * wheel again.
		 */
		public void setJsonAddress(JsonAddressItem root, IWheelView wheel){
			if (root != null){
				this.root = root;
				items = root.getChildren();
			}
			wheel.setViewAdapter(this);
		}
		
		public JsonAddressItem getRoot() {
			return root;
		}
		
		@Override
		public int getItemsCount() {
			return items != null ? items.size() : 0;
		}
		
		public JsonAddressItem getChildAddress(int index){
			return items != null && (index < items.size()) ? items.get(index) : null;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.abs_address_picker_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.abs_address_picker_item_tv);
			textView.setText(getItem(index));
			return convertView;
		}
		
		
		@Override
		public String getItem(int index) {
			return items != null ? items.get(index).getName() : null;
		}
		
	}
	
	private class JsonAddressItem{
		
		private static final String FATHER_ID = "fatherId";
		private static final String ID = "id";
		private static final String NAME = "name";
		private static final String CHILDREN = "children";
		

		
		private String name;
		private JSONArray jChildren;
		private int fatherId;
		private int id;
		private List<JsonAddressItem> childrens;
		
		public JsonAddressItem(){}
		
		public int getId() {
			return id;
		}

		
		public int getFatherId() {
			return fatherId;
		}
		
		public String getName() {
			return name;
		}
		
		/**
		 * Uses the opt* getters, so missing keys give 0 for the ids, "" for the name and null for
		 * the children, instead of throwing.
		 */
		public void parserJson(JSONObject object){
			this.id = object.optInt(ID);
			this.name = object.optString(NAME);
			this.fatherId = object.optInt(FATHER_ID);
			this.jChildren = object.optJSONArray(CHILDREN);
		}
		
		// children are parsed lazily from the raw JSON array on first access
		public synchronized List<JsonAddressItem> getChildren(){
			if (childrens == null && jChildren != null){
				int length = jChildren.length();
				childrens = new ArrayList<GxqAddressPicker.JsonAddressItem>(length);
				for (int i = 0; i < length; i++) {
					JSONObject object = jChildren.optJSONObject(i);
					if (object != null){
						JsonAddressItem item = new JsonAddressItem();
						item.parserJson(object);
						childrens.add(item);
					}
				}
				jChildren = null;
			}
			return childrens;
		}
		
		/**
		 * get() throws for a position outside the parsed list. The result is null only when the
		 * item has no children array.
		 */
		public JsonAddressItem getChild(int position){
			if (childrens == null)
				getChildren();
			return childrens != null ? childrens.get(position) : null;
		}
	}

}

/*
 * Example use of CommonAdapter: builds a ListView whose holder inflates a platform list-item
 * layout and writes each string into its text1 view. It then supplies the ten items "0" to "9".
 */
package com.melronix.view.utils;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class UseModel {

	public void use(Activity act) {
		ListView lv = new ListView(act);
		UserAdapter ap = new UserAdapter();
		lv.setAdapter(ap);
		// A capacity of 20 only presizes the list; ten items are added.
		List<String> datas = new ArrayList<String>(20);
		for (int i = 0; i < 10; i++) {
			datas.add(Integer.toString(i));
		}
		ap.setItemDatas(datas);
	}

	private class UserAdapter extends CommonAdapter<String> {

		/**
		 * Both overrides only delegate to CommonAdapter; a list with several row types would
		 * return its own values here.
		 */
		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount();
		}

		@Override
		protected CommonHolder<String> createNewHolder(int type, int pos) {
			// Every row gets the same holder type, whatever the type and position.
			return new UserHolder();
		}
	}

	private class UserHolder extends CommonAdapter.CommonHolder<String> {

		public UserHolder() {
			super(android.R.layout.activity_list_item);
		}

		@Override
		protected void onInitHolder(
				DataCoverUiController<String> dataController) {
			super.onInitHolder(dataController);
		}

		@Override
		protected void convertHolder(
				DataCoverUiController<String> dataController, String data) {
			TextView tv = findView(android.R.id.text1);
			tv.setText(data);
		}

	}
}

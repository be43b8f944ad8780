/*
 * Runs an FAQ search screen whose body container shows one of three inflated panes at a time: a
 * hot-word grid, a result list, or a no-result pane with a customer-service number. A refresh
 * requests the hot words. A search starts from the title search button or from tapping a hot word.
 * Both responses come back through onReceivedSucceed, which tells them apart by comparing the
 * returned object with the two reused request fields. Emptying the input returns the body to the
 * hot-word pane, and result rows expand one at a time under the list adapter's expandedId.
 */
package com.garvazo.viewhelpers;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqGetFAQHotWorldParam;
import com.garvazo.utils.requestparam.GxqGetFAQSearchParam;
import com.garvazo.utils.views.GxqExpaindTextHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.HashSet;
import java.util.Iterator;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_FAQ_SEARCH)
public class GxqFaqSearchViewHelper extends AbsGxqViewHelper implements View.OnClickListener {
    /**
     * Holds the currently shown pane; replaceView empties it before adding, so each swap leaves
     * the newly chosen pane as its only child.
     */
    private ViewGroup mBodyVg;
    private View mMainView, mError, mSearch;
    private View mNormalView;
    private GridView mGridView;
    private ListView mListView;
    private EditText clearEditText;
    private TextView mTextPhone;

    /**
     * Both request objects are created once and reused, because onReceivedSucceed identifies
     * responses by reference equality with these fields; swapping in new instances would make
     * responses unmatched.
     */
    private GxqGetFAQHotWorldParam mGxqGetFAQHotWorldParam = new GxqGetFAQHotWorldParam();
    private GxqGetFAQSearchParam mGxqGetFAQSearchParam = new GxqGetFAQSearchParam();
    /**
     * gridView热词
     */
    private GxqGetFAQHotWorldParam.Bean beanGridView = new GxqGetFAQHotWorldParam.Bean();
    /**
     * listView搜索结果
     */
    private GxqGetFAQSearchParam.Bean beanListView = new GxqGetFAQSearchParam.Bean();

    /**
     * The adapters read beanGridView and beanListView directly, so new data reaches them by
     * reassigning those fields and then calling notifyDataSetChanged.
     */
    private GridAdapater mGridAdapater = new GridAdapater();
    private MsgListAdapater mAdapater = new MsgListAdapater();

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The hot-word response is handled in onReceivedSucceed, which fills the grid and shows
        // the hot-word pane.
        mGxqGetFAQHotWorldParam.setParams();
        requestHttpParam(mGxqGetFAQHotWorldParam);
    }

    @Override
    protected void onInit() {
        mMainView = View.inflate(mActivity, R.layout.gxq_faq_search_frame, null);
        clearEditText = (EditText) mMainView.findViewById(R.id.gxq_faq_search_frame_search_editext);
        mMainView.findViewById(R.id.gxq_faq_search_frame_title_back).setOnClickListener(this);
        mMainView.findViewById(R.id.gxq_faq_search_frame_title_search).setOnClickListener(this);
        mBodyVg = (ViewGroup) mMainView.findViewById(R.id.gxq_faq_search_body_frame_body);

        // Asks for the soft keyboard to be shown when the screen appears so the user can type
        // straight away.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Must run after clearEditText is found above, because inInit attaches the text watcher to
        // it.
        inInit();
    }

    protected void inInit() {
        //规则和热词界面
        mNormalView = View.inflate(mActivity, R.layout.gxq_faq_search_normal, null);
        mGridView = (GridView) mNormalView.findViewById(R.id.gxq_faq_search_normal_gridView);
        mGridView.setAdapter(mGridAdapater);
        mGridView.setOnItemClickListener(mGridAdapater);
        mGridView.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);

        //无结果界面
        mError = View.inflate(mActivity, R.layout.gxq_faq_search_error, null);
        mTextPhone = (TextView) mError.findViewById(R.id.gxq_faq_search_error_tel);
        mTextPhone.setOnClickListener(this);
        // The number comes from the application's server info, and the underline flag makes it
        // read as tappable; tapping it goes through onClick.
        String phone = ((GxqApplication) GxqApplication.getPackageApplication()).
                getGxqServerInfo().getPhone();

        mTextPhone.setText(phone);
        TextPaint paint = mTextPhone.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //列表界面
        mSearch = View.inflate(mActivity, R.layout.gxq_faq_search_search, null);
        mListView = (ListView) mSearch.findViewById(R.id.gxq_faq_search_search_listview);
        // Separators are drawn by each row's own line views, which getView switches for the last
        // row.
        mListView.setDivider(null);
        mListView.setAdapter(mAdapater);
        mListView.setOnItemClickListener(mAdapater);

        // Typing does not search by itself; only the title search button or a hot-word tap sends a
        // request.
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Clearing the field returns to the hot-word pane, for example after deleting the
                // last character of a past search.
                if (text.length() < 1) {
                    replaceBodyView(mNormalView);
                }
            }
        });
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Reference comparison routes the response: the hot-word result refreshes the grid, and
        // the search result picks between the list and the no-result pane.
        if (params == mGxqGetFAQHotWorldParam) {
            beanGridView = mGxqGetFAQHotWorldParam.getStringBean();
            mGridAdapater.notifyDataSetChanged();
            replaceBodyView(mNormalView);
        } else if (params == mGxqGetFAQSearchParam) {
            beanListView = mGxqGetFAQSearchParam.getStringBean();
            // With 0 items the no-result pane is shown; with 3 items any expanded rows are
            // collapsed, the list pane is shown and it redraws from the new bean.
            if (beanListView.items.size() > 0) {
                //还需要把部分界面的展开条目布局重置
                mAdapater.reset();
                replaceBodyView(mSearch);
                mAdapater.notifyDataSetChanged();
            } else {
                replaceBodyView(mError);
            }
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int error_type, String error_msg) {
        // A failure of either request shows the same no-result pane with the phone number.
        replaceBodyView(mError);
        return true;
    }

    @Override
    protected void onRecycle() {
        // Detaches the shown pane; the next replaceBodyView call adds a pane again because the
        // first child no longer matches.
        mBodyVg.removeAllViews();
    }

    /**
     * 替换body部分
     *
     * @param view
     */
    public void replaceBodyView(View view) {
        replaceView(mBodyVg, view);
    }

    private void replaceView(ViewGroup vg, View view) {
        // Skips the swap when the requested pane is already shown, so repeated calls such as each
        // empty-text change do not re-add it.
        if (vg.getChildAt(0) != view) {
            vg.removeAllViews();
            // Panes inflated without a parent may have no layout params, so they get match-parent
            // in both directions before being added.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            vg.addView(view);
            vg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据关键词搜索
     */
    private void searchHotWorld(String hotWorld) {
        // The keyword is stored in the reused search request, and the outcome arrives in
        // onReceivedSucceed or onReceivedFailed.
        mGxqGetFAQSearchParam.setParams(hotWorld);
        requestHttpParam(mGxqGetFAQSearchParam);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftWare() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard is hidden whichever view holds focus.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gxq_faq_search_error_tel:
                GxqUtils.doCustomerServiceCall(this, null);
                break;
            case R.id.gxq_faq_search_frame_title_back:
                mActivity.finish();
                break;
            case R.id.gxq_faq_search_frame_title_search:
                // Only a length check is made, so text of a single space still searches, while an
                // empty field shows a toast instead of sending a request.
                if (clearEditText.getText().length() > 0) {
                    hideSoftWare();
                    searchHotWorld(clearEditText.getText().toString());
                } else {
                    //弹出toast
                    doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam("请输入搜索内容"));
                }
                break;
        }
    }

    /**
     * Accordion adapter for search results: expandedId is the one open position, or -1 when none
     * is open. The two sets collect every text helper and icon ever inflated, so unexpandAll can
     * collapse rows whatever position they currently show.
     */
    private class MsgListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
        private HashSet<GxqExpaindTextHelper> mExpainedTv = new HashSet<GxqExpaindTextHelper>();
        private HashSet<View> mIcon = new HashSet<View>();
        private int expandedId = -1;

        /**
         * 重置界面
         *
         */
        public void reset() {
            // Called before showing new results so no row stays open from the previous search.
            unexpandAll();
            expandedId = -1;
        }
        @Override
        public int getCount() {
            return beanListView.items.size();
        }

        @Override
        public Object getItem(int position) {
            return beanListView.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row stores its expand helper as the view tag and registers the helper and icon
            // in the sets; recycled rows reuse that tag.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_more_helper_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
                GxqExpaindTextHelper helper = new GxqExpaindTextHelper((TextView) convertView.findViewById(R.id.gxq_msg_item_content));
                View icon = convertView.findViewById(R.id.gxq_msg_item_ico);
                helper.setMinLines(0);
                mExpainedTv.add(helper);
                mIcon.add(icon);
                convertView.setTag(helper);
            }
            GxqGetFAQSearchParam.FaqItemBean item = (GxqGetFAQSearchParam.FaqItemBean) getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.gxq_msg_item_title);
            tv.setText(item.faqTitle);

            TextView contentTv = ((TextView) convertView.findViewById(R.id.gxq_msg_item_content));
            contentTv.setText(item.faqContent);

            // Recycled rows must be reset on every bind: with expandedId 2, a view reused for
            // position 5 is collapsed and its icon set back to the left arrow.
            if (position != expandedId) {
                GxqExpaindTextHelper helper = (GxqExpaindTextHelper) convertView.getTag();
                helper.unexpand();
                convertView.findViewById(R.id.gxq_msg_item_ico).setBackgroundResource(R.drawable.gxq_item_left_ico_bg);
            } else {
                GxqExpaindTextHelper helper = (GxqExpaindTextHelper) convertView.getTag();
                helper.expand();
                convertView.findViewById(R.id.gxq_msg_item_ico).setBackgroundResource(R.drawable.gxq_item_down_ico_bg);
            }

            // The last row swaps which separator line is visible; with 4 items, position 3 shows
            // line2 and hides line.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.gxq_msg_item_line2).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.gxq_msg_item_line).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.gxq_msg_item_line2).setVisibility(View.GONE);
                convertView.findViewById(R.id.gxq_msg_item_line).setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Collapses every tracked row, including off-screen recycled ones, and resets each icon to
         * the collapsed drawable.
         */
        private void unexpandAll() {
            Iterator<GxqExpaindTextHelper> iterator = mExpainedTv.iterator();
            while (iterator.hasNext()) {
                GxqExpaindTextHelper helper = iterator.next();
                helper.unexpand();
            }
            Iterator<View> iconIterator = mIcon.iterator();
            while (iconIterator.hasNext()) {
                View view = iconIterator.next();
                view.setBackgroundResource(R.drawable.gxq_item_left_ico_bg);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping row 1 opens it and closes the others; tapping row 1 again closes it and sets
            // expandedId to -1; tapping row 3 then opens row 3.
            if (position != expandedId) {
                //展开
                expandedId = position;
                unexpandAll();
                GxqExpaindTextHelper helper = (GxqExpaindTextHelper) view.getTag();
                helper.expand();
                view.findViewById(R.id.gxq_msg_item_ico).setBackgroundResource(R.drawable.gxq_item_down_ico_bg);
            } else {
                //收起
                expandedId = -1;
                GxqExpaindTextHelper helper = (GxqExpaindTextHelper) view.getTag();
                helper.unexpand();
                view.findViewById(R.id.gxq_msg_item_ico).setBackgroundResource(R.drawable.gxq_item_left_ico_bg);
            }
        }
    }

    /**
     * Grid adapter for hot words; a tapped word is searched directly.
     */
    private class GridAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
        @Override
        public int getCount() {
            return beanGridView.items.size();
        }

        @Override
        public Object getItem(int position) {
            return beanGridView.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VHolder hodler;
            // The holder is created only for a new view and read back from the tag on every bind,
            // including the first.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_faq_search_normal_item, null);
                hodler = new VHolder();
                hodler.textView = (TextView) convertView.findViewById(R.id.gxq_faq_search_normal_item_text);
                convertView.setTag(hodler);
            }
            hodler = (VHolder) convertView.getTag();
            // The cell text is the item's toString, and onItemClick later reads the word back from
            // this TextView.
            hodler.setTextItem(getItem(position).toString());
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The keyboard is hidden and the request sent before the word is put into the field;
            // the watcher reacts only to empty text, so filling the field does not switch panes.
            // The cursor is then moved to the end of the word.
            hideSoftWare();
            VHolder vh = (VHolder) view.getTag();
            String s = vh.textView.getText().toString();
            searchHotWorld(s);
            clearEditText.setText(s);
            clearEditText.setSelection(s.length());
        }

        private class VHolder {
            private TextView textView;

            public void setTextItem(String s) {
                textView.setText(s);
            }
        }
    }
}

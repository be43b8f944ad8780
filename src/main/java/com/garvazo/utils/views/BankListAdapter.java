/*
 * Adapts a list of supported banks to rows that show an icon, a name and an amount limit.
 * setBankInfo only replaces the list; it does not call notifyDataSetChanged. Each row view is
 * inflated once and reused, with its icon view kept as the view's tag. The last row shows a
 * different divider from the others.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.PrdSupportBankList;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

    private Activity mActivity;
    private AbsGxqViewHelper vh;
    private List<PrdSupportBankList.GxqBankInfo> mBanks;

    public BankListAdapter(Activity activity, AbsGxqViewHelper vh) {
        mActivity = activity;
        this.vh = vh;
    }

    public void setBankInfo(List<PrdSupportBankList.GxqBankInfo> banks){
        this.mBanks = banks;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mBanks != null ? mBanks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mBanks != null ? mBanks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = View.inflate(mActivity, R.layout.gxq_bank_list_item,null);
            JfzImageView iv = (JfzImageView)convertView.findViewById(R.id.gxq_bank_list_item_icon);
            // The icon view is cached in the tag so reused rows skip that lookup; the name and
            // detail views are still looked up on every call.
            convertView.setTag(iv);
        }
        PrdSupportBankList.GxqBankInfo bank = (PrdSupportBankList.GxqBankInfo)getItem(position);
        TextView tvName = (TextView)convertView.findViewById(R.id.gxq_bank_list_item_name);
        JfzImageView iv = (JfzImageView)convertView.getTag();
        // Starts a new image load on every bind, including on reused rows, so the icon follows the
        // current position's bank.
        ImageLoaderOptions options = new ImageLoaderOptions.Builder().setLoadObj(bank.imgUrl).build();
        iv.showImage(options);
        tvName.setText(bank.bankName);
        TextView tv = (TextView)convertView.findViewById(R.id.gxq_bank_list_item_detail);
        tv.setText(bank.amountLimit);

        {
            View line = convertView.findViewById(R.id.gxq_bank_list_item_line) ;
            View lastLine = convertView.findViewById(R.id.gxq_bank_list_item_last_line) ;
            // Both dividers are set on every call, because a reused view may still be in the other
            // state. For example, with 5 banks only position 4 shows the last-line divider.
            if (position == this.getCount() - 1){
                line.setVisibility(View.GONE);
                lastLine.setVisibility(View.VISIBLE);
            } else{
                line.setVisibility(View.VISIBLE);
                lastLine.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}

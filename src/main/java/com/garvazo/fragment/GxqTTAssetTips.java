/*
 * Shows a caller-supplied text in a title-less dialog with a close button. newInstance stores the
 * text in the arguments bundle, and onCreateView reads it back into the content view.
 */
package com.garvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.views.OnTimerClickListener;

public class GxqTTAssetTips extends DialogFragment {

    private final static String CONTENT = "GxqTTAssetTips";

    /**
     * Create instances through this method rather than the constructor, because onCreateView reads
     * the text from the arguments set here.
     */
    public static GxqTTAssetTips newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(CONTENT, content);
        GxqTTAssetTips fragment = new GxqTTAssetTips();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates the fragment through this no-argument constructor, and the text
     * then still comes from the restored arguments.
     */
    public GxqTTAssetTips() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gxq_tt_asset_tips, container, false);
        // Runs before the dialog's content view is set, which is when a window feature can still
        // be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.gxq_tt_asset_tips_close_btn).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                GxqTTAssetTips.this.dismiss();
            }
        });
        TextView content = (TextView) view.findViewById(R.id.gxq_tt_asset_tips_content);
        content.setText(getArguments().getString(CONTENT));
        return view;
    }
}

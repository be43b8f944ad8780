/*
 * Shows a share panel: a grid of share targets over a clickable backdrop, with enter and exit
 * animations. The actual sharing is passed on to a DefaultAndroidSharer. init inflates the layout,
 * makes taps on the view hide it, and fills the grid with the default targets. setActivity then
 * registers the concrete share channels and the cancel-button and grid-item listeners. A grid tap
 * only reports the node's type to OnShareClicked, passing this view so the callback can call
 * share. hide runs the exit animation first, and only then sets GONE and notifies the cancel
 * listener.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.utils.views.BaseViewEffection;
import com.android.utils.views.IViewEffection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqConstantUtils;
import com.selvavio.shares.IShare;
import com.selvavio.shares.android.DefaultAndroidSharer;
import com.selvavio.shares.android.EmailShare;
import com.selvavio.shares.android.IAndroidShare;
import com.selvavio.shares.android.SMSShare;
import com.selvavio.shares.android.TxQQShare;
import com.selvavio.shares.android.TxWbShare;
import com.selvavio.shares.android.TxWeChatShare;
import com.selvavio.shares.android.XlWbShare;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GxqShareView extends FrameLayout implements IAndroidShare {
	
	
	
	/**
	 * Type codes are 1-based positions in mAllNodes, because setShareTypes reads
	 * mAllNodes[type-1]; INVITE_NULL has no entry.
	 */
	public static final int INVITE_NULL=0;
	public static final int INVITE_FRIEND_WXFRIENDCRICEL=1;
	public static final int INVITE_FRIEND_XLWEIBO=2;
	public static final int INVITE_FRIEND_TCENTWEIBO=3;
	public static final int INVITE_FRIEND_EMAIL=4;
	public static final int INVITE_FRIEND_SMS=5;
	public static final int INVITE_FRIEND_WXFRIEND=6;
	public static final int INVITE_QQ=7;
	
	private DefaultAndroidSharer mAndroidSharer;
	
	private View mBodyLaout;
	private GridView mGridView;
	private IViewEffection mShowEffection;
	private IViewEffection mHideEffection;
	private TextView mTitle;
	
	private android.view.View.OnClickListener mCancleListener;
	
	/**
	 * Pairs a share type code with the button drawable and label string shown in one grid cell.
	 */
	private class ViewNode{
		final int type;
		final int resBtn;
		final int resTitle;
		public ViewNode(int aType,int aResBtn,int aResTitle) {
			this.type=aType;
			this.resBtn=aResBtn;
			this.resTitle=aResTitle;
		}
	}
	/**
	 * Type codes shown, in this grid order, when setShareTypes gets null or no types.
	 */
	private static final int[] DefaultNodes=new int[]{INVITE_FRIEND_WXFRIEND,INVITE_FRIEND_WXFRIENDCRICEL,INVITE_FRIEND_XLWEIBO,INVITE_QQ};
	
	/**
	 * Entry order must follow the type constants, because type t maps to entry t-1;
	 * INVITE_FRIEND_EMAIL (4) reads index 3, the email node, and INVITE_QQ (7) reads index 6.
	 */
	private ViewNode[] mAllNodes=new ViewNode[]{
		new ViewNode(INVITE_FRIEND_WXFRIENDCRICEL, R.drawable.gxq_more_invite_penyou_icon, garvazo.glibrary.R.string.gxq_more_invite_penyou),
		new ViewNode(INVITE_FRIEND_XLWEIBO, R.drawable.gxq_more_invite_weibo_icon, garvazo.glibrary.R.string.gxq_more_invite_weibo),
		new ViewNode(INVITE_FRIEND_TCENTWEIBO, R.drawable.gxq_more_invite_tenxun_icon, garvazo.glibrary.R.string.gxq_more_invite_tenxun),
		new ViewNode(INVITE_FRIEND_EMAIL, R.drawable.gxq_more_invite_youxiang_icon, garvazo.glibrary.R.string.gxq_more_invite_youxiang),
		new ViewNode(INVITE_FRIEND_SMS, R.drawable.gxq_more_invite_duanxin_icon, garvazo.glibrary.R.string.gxq_more_invite_duanxin),
		new ViewNode(INVITE_FRIEND_WXFRIEND, R.drawable.gxq_more_invite_weixin_icon, garvazo.glibrary.R.string.gxq_more_invite_weixin),
		new ViewNode(INVITE_QQ, R.drawable.gxq_more_invite_qq_icon, garvazo.glibrary.R.string.gxq_more_invite_qq),
		new ViewNode(INVITE_QQ, R.drawable.gxq_more_invite_qq_icon, garvazo.glibrary.R.string.gxq_more_invite_qq)
	};
	/**
	 * Nodes currently shown, in grid order. The adapter reads this list directly, so every change
	 * must be followed by notifyDataSetChanged.
	 */
	private List<ViewNode> mNodes=new ArrayList<GxqShareView.ViewNode>(8);
	private BaseAdapter mAdapter=new BaseAdapter() {
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return mNodes.get(position);
		}
		
		@Override
		public int getCount() {
			return mNodes.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, and both the drawable and the title are set again every
			// time so no old content is left.
			if(convertView==null){
				convertView=View.inflate(getContext(), R.layout.gxq_more_invite_layout_item, null);
			}
			ViewNode node=(ViewNode)getItem(position);
			convertView.findViewById(R.id.gxq_more_invite_btn).setBackgroundResource(node.resBtn);
			TextView tv=(TextView)convertView.findViewById(R.id.gxq_more_invite_title);
			tv.setText(node.resTitle);
			return convertView;
		}
	};
	public GxqShareView(Context context) {
		this(context,null);
	}
	public GxqShareView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public GxqShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	@Override
	public boolean share(IShare.IShareParams params) {
		return mAndroidSharer.share(params);
	}

	@Override
	public void setOnShareListener(IShare.OnShareListener l) {
		mAndroidSharer.setOnShareListener(l);
	}
	
	/**
	 * 传入当前上下文的activity对象,以初始化各个分享方式
	 * @param activity
	 */
	public void setActivity(Activity activity){
		// Each call creates new channel instances bound to the given activity.
		mAndroidSharer.addShare(new EmailShare(activity));
		mAndroidSharer.addShare(new TxQQShare(activity));
		mAndroidSharer.addShare(new SMSShare(activity));
		mAndroidSharer.addShare(new TxWbShare(activity));
		mAndroidSharer.addShare(new TxWeChatShare(activity));
		mAndroidSharer.addShare(new XlWbShare(activity, GxqConstantUtils.getXlwbAppKey(), "http://www.invest-app.example/"));
		// Replaces the selector set in init with a transparent one, so after this call grid items
		// show no press highlight.
		mGridView.setSelector(new ColorDrawable(0));
		// The cancel button goes through hide, so the cancel listener fires only after the exit
		// animation.
		findViewById(R.id.gxq_more_invite_cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The node comes from the adapter, so the type matches the current setShareTypes
				// list; with no OnShareClicked set, taps do nothing.
				if(mOnShareClicked!=null){
					ViewNode node=(ViewNode)parent.getAdapter().getItem(position);
					mOnShareClicked.onClicked(node.type,GxqShareView.this);
				}
			}
		});
	}
	
	/**设置分享类型,更新ui
	 * @param types 取值范围0-8,0无效
	 */
	public void setShareTypes(int...types){
		// Null or empty input falls back to DefaultNodes. The column count equals the number of
		// types, so all targets sit in one row; setShareTypes(4,5) shows email then SMS in two
		// columns.
		if(types != null && types.length>0){
			mNodes.clear();
			for(int type:types){
				mNodes.add(mAllNodes[type-1]);
			}
			mGridView.setNumColumns(types.length);
			mAdapter.notifyDataSetChanged();
		}else{
			setShareTypes(DefaultNodes);
		}
	}
	
	/**
	 * Behaves like the varargs version; a null element fails when it is unboxed to int.
	 */
	public void setShareTypes(Collection<Integer> types){
		if(types!=null && types.size()>0){
			mNodes.clear();
			for(int type:types){
				mNodes.add(mAllNodes[type-1]);
			}
			mGridView.setNumColumns(types.size());
			mAdapter.notifyDataSetChanged();
		}else{
			setShareTypes(DefaultNodes);
		}	
	}
	/**
	 * 设置title
	 * @param resid int
	 */
	public void setTitle(int resid){
		mTitle.setText(resid);
	}
	public String getTitle(){
		return mTitle.getText().toString();
	}
	public void setTitle(String title){
		mTitle.setText(title);
	}
	
	@Override
	public void init() {
		// The sharer is created and initialised first because share, recycle and
		// onActivityResult_2 all pass their calls to it.
		mAndroidSharer=new DefaultAndroidSharer(getContext());
		mAndroidSharer.init();
		inflate(getContext(), R.layout.gxq_more_invite_layout,this);
		mBodyLaout=findViewById(R.id.gxq_more_invite_body);
		mShowEffection=new BaseViewEffection(mBodyLaout, R.anim.gxq_more_invite2);
		mHideEffection=new BaseViewEffection(mBodyLaout, R.anim.gxq_more_invite_gone2);
		mGridView=(GridView)findViewById(R.id.gxq_more_invite_gv);
		mGridView.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
		// Taps that reach this view itself, rather than a child, hide the panel.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		mNodes.clear();
		setShareTypes(DefaultNodes);
		// The adapter is attached after the list is filled, so the first layout already shows the
		// default targets.
		mGridView.setAdapter(mAdapter);
		mTitle=(TextView)findViewById(R.id.gxq_more_invite_title);
	}
	
	
	private OnShareClicked mOnShareClicked;
	/**
	 * 设置分享按钮点击监听事件
	 * @param l
	 */
	public void setOnShareClicked(OnShareClicked l){mOnShareClicked=l;}
	
	public interface OnShareClicked{
		/**
		 * 根据type值判断是哪一种分享类型,并且执行share函数
		 * @param type
		 * @param share 可以通过调用share进行调用分享
		 */
		void onClicked(int type,IAndroidShare share);
	}
	
	@Override
	public void recycle() {
		mAndroidSharer.recycle();
	}
	
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		return mAndroidSharer.onActivityResult_2(requestCode, resultCode, data);
	}
	
	public void show(){
		// The enter animation starts only on a real change, so repeated show calls do not restart
		// it.
		if(getVisibility()!=View.VISIBLE){
			setVisibility(View.VISIBLE);
			mShowEffection.showEffection(null);
		}
	}
	
	public void setOnCancleListener(android.view.View.OnClickListener l){
		mCancleListener=l;
	}
	
	public boolean isShow(){
		return getVisibility()==View.VISIBLE ;
	}
	
	public void hide(){
		// Visibility changes only when the exit animation ends, so until then isShow and back
		// still report the panel as visible.
		if(getVisibility()==View.VISIBLE){
			mHideEffection.showEffection(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The order is: set GONE, run the onHide hook, then notify the cancel listener
					// with the body view as the source.
					setVisibility(View.GONE);
					onHide();
					if(mCancleListener!=null){
						mCancleListener.onClick(mBodyLaout);
					}
				}
			});
		}
	}
	
	/**
	 * Hook for subclasses, called once the panel is GONE and before the cancel listener.
	 */
	protected void onHide(){}
	
	protected void statusCallBack(String shareId,int status,int errcode){
		
	}
	/***
	 * 调用分享子布局的返回键,如果自身隐藏,则返回false,否则返回true
	 * @return
	 */
	public boolean back(){
		// Returns true as soon as hiding starts, before the exit animation ends.
		if(getVisibility()==View.VISIBLE){
			hide();
			return true;
		}
		return false;
	}


}

/*
 * Requests a page of the user's messages for one message type and parses the reply into a list of
 * message types and a list of MsgItem entries. The offset of the request is kept on the object for
 * paging. Each MsgItem also carries view state that parsing does not set: one of three exclusive
 * selection modes from the constants, plus a separate expanded flag.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Msg/GetUserMsgList")
public class GxqUserMsgListParam extends GxqBaseRequestParam<GxqUserMsgListParam.MsgList>{

	/**
	 * The three modes share one int in MsgItem, so setting any one of them replaces the others.
	 */
	public static final int MSG_EDIT = 1;
	
	public static final int MSG_NOMAL = 0;
	
	/** 选择节点 */
	public static final int MSG_SELECT = 2 ;
	
	public int offset ;
	
	public void setParams(Integer offset , Integer limit , Integer msgTypeId)
	{
		// Stored before building the request, so getOffset returns the offset of the last
		// setParams call.
		this.offset  = offset ;
		
		resetParams();
		
		final GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		// The paging keys use bracketed cond names: offset 20 with limit 10 sends cond[offset]=20
		// and cond[limit]=10.
		addParam("cond[offset]", offset.toString());
		addParam("cond[limit]", limit.toString());
		addParam("msgTypeId", msgTypeId.toString());
		
		createMd5();
	}
	
	public int getOffset()
	{
		return offset ;
	}
	
	public static class MsgTypeList extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "msgType")
		public int msgType ;
		
		@JSONBeanField(name = "msgTypeDesc")
		public String msgTypeDesc ;
	}
	
	public static class MsgItem extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "msgId")
		public String msgId ;
		
		@JSONBeanField(name = "msgTitle")
		public String msgTitle ;
		
		@JSONBeanField(name = "type")
		public String type ;
		
		@JSONBeanField(name = "tagName")
		public String tagName ;
		
		@JSONBeanField(name = "msgContent")
		public String msgContent ;
		
		@JSONBeanField(name = "isRead")
		public Boolean isRead ;
		
		@JSONBeanField(name = "msgTime")
		public String msgTime ;
		
		/** 编辑状态 */
		private int isSelected = MSG_NOMAL ;
		
		public void setNomal()
		{
			isSelected = MSG_NOMAL ;
		}
		
		public boolean isNomal()
		{
			return isSelected == MSG_NOMAL ;
		}
		
		/** 编辑状态 */

		public void setEdit()
		{
			isSelected = MSG_EDIT ;
		}
		
		public boolean isEdit()
		{
			return isSelected == MSG_EDIT ;
		}
		
		/** 选中 */
		public void setSelect()
		{
			isSelected = MSG_SELECT ;
		}
		
		public boolean isSelect()
		{
			return isSelected == MSG_SELECT ;
		}
		
		/**
		 * Independent of the selection mode; toggle flips it, so two toggles restore the starting
		 * state.
		 */
		private boolean isExpaned ;
		
		public void setExpaned(boolean expaned)
		{
			isExpaned = expaned ; 
		}
		
		public void toggle()
		{
			isExpaned = !isExpaned ;
		}
		
		public boolean isExpaned()
		{
			return isExpaned ;
		}
	}
	
	public static class MsgList extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "msgTypeList")
		public List<MsgTypeList> msgTypeList = new ArrayList<MsgTypeList>() ;
		
		@JSONBeanField(name = "msgList")
		public List<MsgItem> msgItems = new ArrayList<MsgItem>() ;
	}
}

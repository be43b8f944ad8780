/*
 * Requests an SMS picture check for the logged-in user's phone and reads back an action code plus
 * an optional base64 picture. PicSmsInfo decodes that picture into a Bitmap right after a
 * successful parse, and only when the action is 2.
 */
package com.garvazo.utils.requestparam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 图片验证参数
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri="common/User/SendPicSms")
public class GxqPicSmsParam extends GxqBaseRequestParam<GxqPicSmsParam.PicSmsInfo>
{
	
	public void setParams() 
	{
		resetParams();
        // The phone parameter is taken from the user's user name; appid is sent as the fixed text
        // 2.
        addParam("phone", ((GxqBaseApplication)GxqBaseApplication.getPackageApplication()).getUserInfo().getUserName());
        addParam("appid", "2");
        createMd5();
	}
	
	//信息
	public static class PicSmsInfo extends GxqBaseJsonBean{
		/**
		 * 可能的行为
		 */
		private static final int ACTION_SHOW_VERTIFIER = 2;
		/**
		 * 图片base64
		 */
		@JSONBeanField(name = "picBtye")
		private String picBtye;
		/**
		 * 行为
		 * 2:展示验证码
		 */
		@JSONBeanField(name = "action")
		private Integer action = 0;
		/**
		 * bitmap
		 */
		private Bitmap pic;
		
		/**
		 * @return 是否应该显示第二步验证
		 */
		public boolean isShowPicVertifier()
		{
			return action == ACTION_SHOW_VERTIFIER;
		}
		
		@Override
		public boolean parserString(String json) {
			// pic is set only when the base parse succeeds and the action asks for the picture;
			// otherwise it keeps its earlier value.
			if (super.parserString(json)) {
				if (isShowPicVertifier()) {
					pic = getBitmap(picBtye);
				}
				return true;
			}
			return false;
		}
		
		private Bitmap getBitmap(String strValue) 
        {
            Bitmap ret = null;
            if( strValue != null ) 
            {
                byte[] imgBytes = Base64.decode(strValue, Base64.DEFAULT);
                // decodeByteArray returns null when the decoded bytes are not an image.
                ret = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            }
            return ret;
        }
		
		public Bitmap getPicture() {
			return pic;
		}
	}
}

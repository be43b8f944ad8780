/*
 * Builds the p2p/User/OpenAccount request from the caller's identity and bank-card details, sent
 * as data[...] fields, plus the uid, sid and user name held by the application. setParams also
 * keeps the real name and ID number it sent, so getRealName and getIdNumber return them
 * afterwards; both are null before the first setParams call.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/User/OpenAccount")
public class GxqUserOpenP2pAccountParam extends GxqBaseRequestParam<GxqBaseJsonBean>{
	private String idNumber;
	private String realName;
	
	public void setParams(String ID, String realName, String bankId, String bankcardId, String bankPhone, String bankSupportAddr, String bankSupportName) {
		resetParams();
		
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("data[identityCardNumber]", ID);
		addParam("data[name]", realName);
		addParam("data[bankCode]", bankId);
		addParam("data[cardNum]", bankcardId);
		addParam("data[bankPhoneNum]", bankPhone);
		// relateTel comes from the logged-in user's user name, not from any argument.
		addParam("data[relateTel]", application.getUserInfo().getUserName());
		addParam("data[bankProvinceAndCity]", bankSupportAddr);
		addParam("data[bankBranchName]", bankSupportName);
		
		this.realName = realName;
		this.idNumber = ID;
		
		createMd5();
	}
	
	public String getRealName(){
		return realName;
	}
	
	public String getIdNumber(){
		return idNumber;
	}
}

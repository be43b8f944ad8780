/*
 * Routes commands from web pages to app-side modules that it finds by reflection. Each ActionBean
 * names a module and an action; doAction capitalizes the module name, loads the matching nested
 * Module class, caches one instance per class in mClazzMap, and calls the action method with the
 * raw params and callback strings. The method's return value decides the reply to the page: null
 * or false sends an empty callback, an IStringBean is sent as data, and true leaves the reply to
 * the method itself. Replies are posted 300 ms later through the view helper, and recycle releases
 * every cached module.
 */
package com.garvazo.utils.webtools.actions;

import static com.ixmevio.utils.AndroidUtils.DEBUG;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqUserInfoManager;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqAddOptionalFundParams;
import com.garvazo.utils.requestparam.more.TreasureBoxFinishTaskParams;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqCookieManager;
import com.garvazo.utils.webtools.GxqJockeyEvtApi;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.main.GxqMainViewHelper;
import com.melronix.infos.IJfzUserInfoManager;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.IHttpRequester;
import com.selvavio.shares.android.TxWeChatShare;
import com.selvavio.stringbean.IStringBean;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.PhoneInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web给app发命令时,用此类作为和web交互的接口类
 */
public class ExecActionWithCommand extends
    AbsWebAction<ExecActionWithCommand.ActionBean> {

  private static final String TAG = "ExecActionWithCommand";
  private static final String ACTION = "execActionWithCommand";
  /**
   * Binary-name prefix of the nested module classes; Class.forName needs the $ separator for
   * nested classes, so "User" plus "Module" resolves to ExecActionWithCommand.UserModule.
   */
  private static final String CLASS_PATH = "com.garvazo.utils.webtools.actions.ExecActionWithCommand$";
  private GxqJockeyEvtApi mApi;
  private AbsGxqViewHelper mViewHelper;
  private GxqBaseApplication mApp;
  /**
   * Keyed by full class name, so a module instance and its state, such as a pending login
   * listener, persist across commands until recycle.
   */
  private HashMap<String, ModelClsItem> mClazzMap = new HashMap<String, ModelClsItem>();

  public ExecActionWithCommand(GxqJockeyEvtApi evtApi, GxqBaseApplication app,AbsGxqViewHelper vh) {
    super(ACTION);
    mApi = evtApi;
    mApp = app;
    mViewHelper = vh;
  }

  @Override
  protected void onDoAction(ActionBean data) {
    data.doAction(this);
  }

  /**
   * Skipped when no view helper was given; doAction calls it only after the action method returned
   * without throwing.
   */
  public void report(String id) {
    if (mViewHelper != null) {
      mViewHelper.reportEventToUmeng(id);
    }
  }

  /**
   * Returns the cached item, or builds it on first use: newInstance constructs and initializes the
   * module, then the item is initialized and stored. Any reflection failure propagates to doAction
   * and nothing is cached.
   */
  ModelClsItem getModelClsItem(String name) throws ClassNotFoundException,
      InvocationTargetException, NoSuchMethodException,
      InstantiationException, IllegalAccessException {
    ModelClsItem model = mClazzMap.get(name);
    if (model == null) {
      model = ModelClsItem.newInstance(name, mApp,mViewHelper, mApi);
      model.init();
      mClazzMap.put(name, model);
    }
    return model;
  }

  /**
   * Recycles every cached module, which releases listeners and method caches, then empties the map
   * so the next command for a module builds a fresh instance.
   */
  @Override
  public void recycle() {
    Collection<ModelClsItem> models = mClazzMap.values();
    Iterator<ModelClsItem> iterator = models.iterator();
    while (iterator.hasNext()) {
      ModelClsItem modelClsItem = iterator.next();
      modelClsItem.recycle();
    }
    mClazzMap.clear();
  }

  /**
   * Pairs one module instance with its class and a per-name cache of reflected action methods.
   */
  private static class ModelClsItem implements IObject {
    private AbsExecModule mModel;
    private Class<?> mModelCls;
    private HashMap<String, Method> mMethods = new HashMap<String, Method>();

    static final ModelClsItem newInstance(String clsName,
        GxqBaseApplication app,AbsGxqViewHelper vh, GxqJockeyEvtApi api) throws ClassNotFoundException,
        NoSuchMethodException, IllegalAccessException,
        InvocationTargetException, InstantiationException {
      ModelClsItem item = new ModelClsItem();
      // Throws ClassNotFoundException for an unknown module; an empty module name gives a class
      // name ending in "$Module".
      item.mModelCls = Class.forName(clsName);
      // Each module must declare a constructor taking exactly (GxqBaseApplication,
      // AbsGxqViewHelper, GxqJockeyEvtApi); getDeclaredConstructor does not search superclasses.
      Constructor<?> cstr = item.mModelCls
          .getDeclaredConstructor(GxqBaseApplication.class,AbsGxqViewHelper.class, GxqJockeyEvtApi.class);
      // A class that is not an AbsExecModule fails this cast, and doAction's catch absorbs that
      // exception as well.
      item.mModel = (AbsExecModule) cstr.newInstance(app, vh, api);
      item.mModel.init();
      return item;
    }

    /**
     * Looks the action up with a (String, String) signature declared on the module class itself;
     * getDeclaredMethod ignores methods inherited from AbsExecModule, so P2pModule and AssetModule
     * reject every action with NoSuchMethodException.
     */
    Object invokeMethod(String name,String params, String callback)
        throws NoSuchMethodException, InvocationTargetException,
        IllegalAccessException {
      Method mth = mMethods.get(name);
      if (mth == null) {
        mth = mModelCls.getDeclaredMethod(name,String.class,String.class);
        mMethods.put(name, mth);
      }
      // Lets non-public action methods be called too.
      mth.setAccessible(true);
      // An exception thrown inside the action arrives wrapped in InvocationTargetException and
      // skips the reply logic below.
      Object obj = mth.invoke(mModel, params,callback);
      // Reply by return value: a void method (invoke yields null) or false gets an empty callback
      // now; an IStringBean is sent as the callback data; true means the method replies on its
      // own, as login does after sign-in. Any other type sends nothing.
      if(obj == null){
        mModel.app2WebCommand(callback);
      }else if(obj instanceof IStringBean){
        mModel.app2WebCommand(callback,(IStringBean)obj);
      }else if(obj instanceof Boolean){
        Boolean result = (Boolean)obj;
        if(result == false){
          mModel.app2WebCommand(callback);
        }
      }
      return obj;
    }

    @Override
    public void init() {
    }

    @Override
    public void recycle() {
      mModel.recycle();
      mMethods.clear();
    }

  }

  /**
   * Bound from the command JSON; params stays a raw JSON string that each action parses itself.
   */
  public static class ActionBean extends JSONBean {

    @JSONBeanField(name = "callback")
    public String callback;

    @JSONBeanField(name = "params")
    public String params;
    
    @JSONBeanField(name = "module")
    public String module;

    @JSONBeanField(name = "action")
    public String action;
    
    @JSONBeanField(name = "EVENT_ID")
    public String Id;

    /**
     * Example: module "fund" becomes "Fund", giving CLASS_PATH + "FundModule". Only the first
     * letter is upper-cased, so "FUND" stays "FUND". Loading or invoking errors are printed and
     * swallowed, and then no event is reported.
     */
    public void doAction(ExecActionWithCommand mApi) {
      StringBuilder builder = new StringBuilder();
      if(!TextUtils.isEmpty(module)){
        builder.append(module.substring(0, 1).toUpperCase());
        builder.append(module.substring(1));
      }
      try {
        ModelClsItem item = mApi.getModelClsItem(CLASS_PATH+ builder + "Module");
        item.invokeMethod(action, params, callback);
        mApi.report(Id);
      } catch (Exception e) {
        e.printStackTrace();
      } 
    }
  }

  /** 抽象的交互模块
   *
   */
  public static abstract class AbsExecModule extends JSONBean implements
      IObject {
    /**
     * Shared by all modules: the view helper posts replies and supplies the Activity, the event
     * API delivers replies to the page, and the application gives user info and HTTP access.
     */
    protected AbsGxqViewHelper mViewHelper;
    protected GxqJockeyEvtApi mApi;
    protected GxqBaseApplication mApp;

    public AbsExecModule(GxqBaseApplication app,
    	AbsGxqViewHelper vh, GxqJockeyEvtApi api) {
      mViewHelper = vh;
      mApi = api;
      mApp =app; 
    }

    @Override
    public void init() {
    }

    @Override
    public void recycle() {
    }
    /**
     * Sends the callback with no data.
     */
    void app2WebCommand(String callBack){
      app2WebCommand(callBack,null);
    }
    /**
     * 交互命令--app调用web
     */
		void app2WebCommand(final String callBack, final IStringBean bean) {
			// A null or empty callback name means the page wants no reply, so nothing is posted.
			// Otherwise the reply runs 300 ms later through the view helper, after the current
			// action has returned.
			if (!TextUtils.isEmpty(callBack)) {
				mViewHelper.postDelayRunnable(new Runnable() {
					@Override
					public void run() {
						mApi.app2WebCommand(callBack, bean);
					}
				}, 300);

			}
		}
  }
  /** 用户模块的交互
   *
   */
  public static class UserModule extends AbsExecModule {
    /**
     * Listener waiting for a login that login() started; it is kept so that a repeated call or
     * recycle can unregister it.
     */
    private IJfzUserInfoManager.OnUserInfoChangedListener mLoginCallback = null;
    public UserModule(GxqBaseApplication app,
        AbsGxqViewHelper vh, GxqJockeyEvtApi api) {
      super(app,vh, api);
    }

    @Override
    public void recycle() {
      // Unregisters a login that never completed so the application stops calling back into this
      // module.
      if (mLoginCallback != null) {
        mApp.unregistOnUserInfoChangedListener(mLoginCallback);
        mLoginCallback = null;
      }
    }
    
    /**
     * Returns true in both branches, so invokeMethod adds no reply; the callback is sent here or
     * when login succeeds. A failed login (isSucceed false) sends nothing and leaves the listener
     * registered.
     */
    public boolean login(String params, final String callBack){
    	DEBUG(TAG, "Params:"+params +"  callBack:"+callBack);
    	if(!mApp.getUserInfo().isLogin()){
    	 // Drops the listener of an earlier unfinished login so only the latest callback is
    	 // answered.
    	 if (mLoginCallback != null) {
         mApp.unregistOnUserInfoChangedListener(mLoginCallback);
       }
       // 去登录
       mLoginCallback = new IJfzUserInfoManager.DefaultUserInfoChangedListener() {

         @Override
         public void onUserLogin(boolean isSucceed, Message msg) {
           if (isSucceed) {
             app2WebCommand(callBack);
             mApp.unregistOnUserInfoChangedListener(this);
             mLoginCallback = null;
           }
         }
       };
       mApp.registOnUserInfoChangedListener(mLoginCallback);
       mApp.doEvent(20001);
    	}else {
    		 //如果已经是登陆状态，直接刷新cookie
    		GxqCookieManager.sendSyncCookies("reset_cookies");
    		//直接回调给前端登录成功的回调
    		app2WebCommand(callBack);
    	}
    	return true;
    }
    /**
     * Expects params such as {"taskId":"5","typeId":"2"}. The reply echoes taskId with status "1"
     * and an empty msg on success, or status "2" and the server message on failure. A missing
     * taskId is stored as null and packs as 'null'. Returns true because the listener sends the
     * reply.
     */
    public boolean finishTask(String params, final String callBack) {
      //1. 将上面的信息存入一个map中作为参数传入
      JsonStringBean jsonBean = new JsonStringBean();
      jsonBean.parserString(params);
      final HashMap<String, String> mapParams =jsonBean.getMap();
      
      TreasureBoxFinishTaskParams mParam = new TreasureBoxFinishTaskParams();
      mParam.setParams(mapParams.get("taskId"), mapParams.get("typeId"));
      
      mParam.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
        
        @Override
        public void onReceivedData(IHttpRequester.IHttpRequestParam mParam) {
          // 回调
          HashMap<String, String> params = new HashMap<String, String>();
          params.put("taskId", mapParams.get("taskId"));
          params.put("status", "1");//1表示成功
          params.put("msg", "");//错误的描述信息
          JsonStringBean bean = new JsonStringBean(params);
          app2WebCommand(callBack, bean);
          DEBUG(TAG, "onReceivedData:  finishTask()");
        }
        
        @Override
        public boolean onDealingFailed(IHttpRequester.IHttpRequestParam mParam, int code,String msg) {
          HashMap<String, String> params = new HashMap<String, String>();
          params.put("taskId", mapParams.get("taskId"));
          params.put("status", "2");//2表示失败,与onReceivedData差异封装
          params.put("msg", msg);//错误的描述信息
          JsonStringBean bean = new JsonStringBean(params);
          app2WebCommand(callBack, bean);
          DEBUG(TAG, "onDealingFailed:  finishTask()");
          return true;
        }
      });
      mApp.getHttpRequester().request(mParam);
      return true;
    }

    /**
     * 领取任务奖励
     */
    public boolean receiveTaskReward(String params, final String callBack) {
      //1. 将上面的信息存入一个map中作为参数传入
      JsonStringBean jsonBean = new JsonStringBean();
      jsonBean.parserString(params);
      final HashMap<String, String> mapParams =jsonBean.getMap();

      // Uses the same reply format as finishTask, but the request goes through TaskPrize with
      // taskId, typeId and isShowMoreTaskBtn from params; missing keys are passed as null.
      GxqMainViewHelper.TaskPrize mParamListener = new GxqMainViewHelper.TaskPrize(mViewHelper);
      mParamListener.setParamListener(new IHttpRequester.OnHttpRequestParamListener() {
        
        @Override
        public void onReceivedData(IHttpRequester.IHttpRequestParam mParam) {
          // 回调
          HashMap<String, String> params = new HashMap<String, String>();
          params.put("taskId", mapParams.get("taskId"));
          params.put("status", "1");//1表示成功
          params.put("msg", "");//错误的描述信息
          JsonStringBean bean = new JsonStringBean(params);
          app2WebCommand(callBack, bean);
          DEBUG(TAG, "onReceivedData:  finishTask()");
        }
        
        @Override
        public boolean onDealingFailed(IHttpRequester.IHttpRequestParam mParam, int code,String msg) {
          HashMap<String, String> params = new HashMap<String, String>();
          params.put("taskId", mapParams.get("taskId"));
          params.put("status", "2");//2表示失败,与onReceivedData差异封装
          params.put("msg", msg);//错误的描述信息
          JsonStringBean bean = new JsonStringBean(params);
          app2WebCommand(callBack, bean);
          DEBUG(TAG, "onDealingFailed:  finishTask()");
          return true;
        }
      });
      mParamListener.requestPrize( mapParams.get("taskId"), mapParams.get("typeId"), mapParams.get("isShowMoreTaskBtn"));
      return true;
    }
  }
  
  /** P2P模块的交互
   * 
   */
  public static class P2pModule extends AbsExecModule {
    /**
     * Declares no actions, so any command for module "p2p" fails in invokeMethod after the
     * instance has been built and cached.
     */
    public P2pModule(GxqBaseApplication app,
        AbsGxqViewHelper vh, GxqJockeyEvtApi api) {
      super(app,vh, api);
    }
  }
  
  /** 资金模块的交互
   * 
   */
  public static class FundModule extends AbsExecModule {
    public FundModule(GxqBaseApplication app,
    	AbsGxqViewHelper vh, GxqJockeyEvtApi api) {
      super(app, vh, api);
    }
    /**
     * 基金列表添加自选/取消自选
     */
    public boolean optionalHandle(String params,final String callBack) {
    	// Expects type and fundCode; type 1 passes isOptional true to uploadOptionals, and any
    	// other value passes false.
    	JsonStringBean bean = new JsonStringBean();
        bean.parserString(params);
      HashMap<String, String> map = bean.getMap();
			try {
				HashMap<String, String> mMap = map;
				int type = FormatUtil.getString2Int(mMap.get("type"));
				String code = mMap.get("fundCode");
				final HashMap<String, String> result = new HashMap<String, String>();
				result.put("type", mMap.get("type"));
				result.put("success", "true");
				OptionalEntity entity = GxqDatabaseManager.getInstance(mApp)
						.hasFundEntityInOptional(code);
				final List<GxqAddOptionalFundParams.FundTime> list = new ArrayList<GxqAddOptionalFundParams.FundTime>();
				GxqAddOptionalFundParams.FundTime fundTime = new GxqAddOptionalFundParams.FundTime();
				fundTime.code = code;
				// Uses the stored date when the fund is already in the local optional table,
				// otherwise the current time in seconds, e.g. 1700000000123 ms gives "1700000000".
				fundTime.time = ""
						+ (entity != null ? entity.getDate() : System
								.currentTimeMillis() / 1000L);
				list.add(fundTime);
				final boolean isOptional = (type == 1);
				// The reply is sent only from this callback, with success replaced by its result,
				// e.g. {'type':'1','success':'false'}.
				GxqBaseApplication.getInstance().getUserManager().uploadOptionals(list, isOptional,
						new GxqUserInfoManager.OptionalsCallback() {
							@Override
							public void dealResult(boolean issucc) {
								result.put("success", String.valueOf(issucc));
								//回调给H5状态
								app2WebCommand(callBack, new JsonStringBean(
										result));
							}

						});

			} catch (Exception e) {
				// A parse failure sends no reply at all, because the method still returns true
				// below.
				DEBUG(TAG, "参数解析错误");
			}
		return true;
    }
  }
  /** 资产模块的交互
   * 
   */
  public static class AssetModule extends AbsExecModule {
    /**
     * Like P2pModule, declares no actions.
     */
    public AssetModule(GxqBaseApplication app,
    		AbsGxqViewHelper vh, GxqJockeyEvtApi api) {
      super(app,vh, api);
    }
  }
  /**
   * 通用交互
   */
  public static class CommonModule extends AbsExecModule {
	  /**
	   * Fetched once from the package application and used only for the upgrade check.
	   */
	  private IHttpRequester mRequester;
	  public CommonModule(GxqBaseApplication app,
		      AbsGxqViewHelper vh, GxqJockeyEvtApi api) {
		  super(app,vh, api);
		  mRequester = ((GxqApplication)GxqApplication.getPackageApplication()).getHttpRequester();
	  }

	  /**
	   * Compares dot-separated versions part by part as integers and pads the shorter one with
	   * zeros. Example: "1.10" vs "1.9" gives 1 at the second part (10 > 9); "2.0" vs "2.0.1" pads
	   * to 0 vs 1 and gives -1; equal parts give 0.
	   */
	  private static int compareVersion(String a, String b) {
		  String[] x = a.split("\\.");
		  String[] y = b.split("\\.");
		  for (int i = 0; i < Math.max(x.length, y.length); i++) {
			  int p = i < x.length ? versionPart(x[i]) : 0;
			  int q = i < y.length ? versionPart(y[i]) : 0;
			  if (p != q) {
				  return p < q ? -1 : 1;
			  }
		  }
		  return 0;
	  }

	  /**
	   * A part that is not a plain integer, such as "3-beta", counts as 0.
	   */
	  private static int versionPart(String s) {
		  try {
			  return Integer.parseInt(s.trim());
		  } catch (NumberFormatException e) {
			  return 0;
		  }
	  }
	  
	  /**
	   * 复制内容并打开微信
	   */
	  public void openWechatApp(String params, String callBack){
	      // Copies content only when present, then tries to open the app through TxWeChatShare and
	      // shows a toast if that fails. Because the method is void, the page gets an empty
	      // callback from invokeMethod in either case.
	      JsonStringBean bean = new JsonStringBean();
	      bean.parserString(params);
	      // 1.获取到params中的分享信息
	      String content = bean.getMap().get("content");
	      // 2.如果content不为空
	      if (!TextUtils.isEmpty(content)) {
	        GxqUtils.copy(content, mApp);
	      }

	      // 3. 打开微信
	      TxWeChatShare txWeChatShare = new TxWeChatShare(mViewHelper.getActivity());
	      txWeChatShare.init();
	      if(!txWeChatShare.openWeChat()){
	        Toast.makeText(mViewHelper.getActivity(), "未安装微信或安装的版本不支持", Toast.LENGTH_SHORT).show();
	      }
	  }
	  
	  /**
	   * 点击检查更新必须查询服务器
	   */
	  public void checkUpdateApp(String params, String callBack){
	    //1.查询服务器
	    final GxqPostCheckUpgradeParam gxqPostCheckUpgradeParam = new GxqPostCheckUpgradeParam();
	    // Because the method is void, invokeMethod sends the empty callback without waiting for
	    // the server; the result only drives local UI.
	    gxqPostCheckUpgradeParam.setParam();
	    gxqPostCheckUpgradeParam.setOnHttpRequestParamListener( new IHttpRequester.OnHttpRequestParamListener() {

	      @Override
	      public void onReceivedData(IHttpRequester.IHttpRequestParam mParam) {
	        // 做出的回调
	    	  //监听回调的Param 和 请求的Param 一致
	        if (mParam== gxqPostCheckUpgradeParam) {
	          GxqPostCheckUpgradeParam.UpdateInfo hBean = (GxqPostCheckUpgradeParam.UpdateInfo) gxqPostCheckUpgradeParam.getStringBean();
	        // 获取当前本应用最高版本
	          PhoneInfo mInfo = new PhoneInfo(mViewHelper.getActivity());
	        String cApks = mInfo.getApkVersion();
	        boolean isShowUpgrade = false;
	        // 判断是否展示更新弹层
	      	if (compareVersion(cApks, hBean.version) < 0) {
	      		isShowUpgrade = true;
	      	}
	        
	       if (isShowUpgrade) { 
	          // 可以更新
	          GxqUtils.updateApp(mViewHelper, hBean);
	        }else {
	          // 提醒已经是同版本
	          mViewHelper.doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("当前为最新版本"));
	        }
	      }
	    }
	      @Override
	      public boolean onDealingFailed(IHttpRequester.IHttpRequestParam mParam, int ret,String msg) {
	        // A failed check is dropped without any message.
	        return true;
	      }
	    } );
	    mRequester.request(gxqPostCheckUpgradeParam);
	  }
	  
	  /**
	   * 激励好评,跳转到应用市场
	   */
	  public void inspireMeAtAppMarket(String params, String callBack){
		  //到应用市场
		  PhoneInfo mInfo = new PhoneInfo(mViewHelper.getActivity());
	      // Opens the store page for this app's own package name.
	      AndroidUtils.goToAppStore(mInfo.getPackageName(),mApp);
	    
	  }
	  
	  /**
	   * 复制文本到剪贴板
	   */
	  public void copyText(String params, String callback){
	      JsonStringBean bean = new JsonStringBean();
	      bean.parserString(params);
	      // The value is passed on as found, without the emptiness check that openWechatApp
	      // applies.
	      String content = bean.getMap().get("content");
	      GxqUtils.copy(content, mApp);
	  }
	  
	  /**
	   * 修改顶栏title
	   */
	  public void setNavigationBarTitle(String params, String callback){
		  JsonStringBean bean = new JsonStringBean();
		  bean.parserString(params);
		  // Sets the title straight from params; a missing title key passes null.
		  mViewHelper.setTitle(bean.getMap().get("title"));
	  }
	  /**
	   * 判断理财是否安装
	   */
	  public boolean isInstallFinancial(String params, String callback){
		  // Replies with isInstalled "1" or "0", e.g. {'isInstalled':'1'}; returning true stops
		  // invokeMethod from adding a second, empty reply.
		  boolean isInstall = AndroidUtils.isInstallApplication("com.financial.activity", mApp);
		  HashMap<String, String> map = new HashMap<String, String>();
		  map.put("isInstalled", isInstall?1+"":0+"");
		  app2WebCommand(callback,new JsonStringBean(map));
		return true;
	  }
	  /**
	   * 打开理财应用,未安装时跳转应用市场
	   */
	  public void openFinancialApp(String params, String callback){
		  // If installed, launches the app; otherwise shows a toast and opens the store page for
		  // that package.
		  if(AndroidUtils.isInstallApplication("com.financial.activity", mApp)){
			  GxqUtils.openFinancialApp(mApp);
		  }else{//应用市场
			  Toast.makeText(mViewHelper.getActivity(), "未安装滚雪球理财,应用市场下载", Toast.LENGTH_SHORT).show();
			  AndroidUtils.goToAppStore("com.financial.activity", mApp);
		  }
	  }
  }
  
  
  /**
   * json字符串 转化成 好拿hashMap
   *
   */
  public static class JsonStringBean implements IStringBean {
    /**
     * parserString replaces this whole map, so parsing never merges with earlier contents.
     */
    private HashMap<String, String> maps = new HashMap<String, String>();

    public JsonStringBean() {
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show up in packString.
     */
    public JsonStringBean(HashMap<String, String> maps) {
      super();
      this.maps = maps;
    }

    public HashMap<String, String> getMap() {
      return maps;
    }

    @Override
    public boolean parserString(String string) {
      maps = parseParamsToHashMap(string);
      return true;
    }

    @Override
    public Object packToObject() {
      return null;
    }

    @Override
    public String packString() {
      return hashMapToJson(maps);
    }

    /**
     * Writes each entry as 'key':'value' with single quotes and escaped values, in the map's
     * iteration order, e.g. {taskId=7, status=1} gives {'taskId':'7','status':'1'}. An empty map
     * gives {}.
     */
    public static String hashMapToJson(HashMap map) {
      String string = "{";
      for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        string += "'" + e.getKey() + "':";
        string += "'" + escapeValue(e.getValue()) + "',";
      }
      // 去掉末尾多余的逗号,空map时没有逗号
      int lastComma = string.lastIndexOf(",");
      if (lastComma >= 0) {
        string = string.substring(0, lastComma);
      }
      string += "}";
      return string;
    }

    private static String escapeValue(Object value) {
      // Backslashes are doubled first so that the backslashes added for quotes and line breaks are
      // not doubled again; a null value becomes the text null.
      return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
          .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Turns every top-level value into a string, e.g. {"taskId":12,"ok":true} gives taskId="12"
     * and ok="true"; nested objects keep their JSON text. Invalid JSON is printed and yields an
     * empty map rather than an error.
     */
    public static HashMap<String, String> parseParamsToHashMap(String params) {
      HashMap<String, String> hashMap = new HashMap<String, String>();
      try {
        JSONObject jo = new JSONObject(params);
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          hashMap.put(key, "" + jo.get(key));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      DEBUG(TAG, "Params:"+hashMap.toString());
      return hashMap;
    }
  }
}

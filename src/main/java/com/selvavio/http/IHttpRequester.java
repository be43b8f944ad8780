package com.selvavio.http;

import com.ixmevio.objects.IObject;
import com.ixmevio.thread.IRunnableDealer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * The request type packs two fields: the low four bits (REQUEST_TYPE_MASK) hold Get or Post, and
 * the SERVICE_TYPE_HTTPS bit selects Https instead of Http.
 */
public interface IHttpRequester extends IObject{
	
	/** 请求类型 **/
	/*低四位（REQUEST_TYPE_MASK）为请求类型，1为Get 2为Post
	 *SERVICE_TYPE_HTTPS 位为网络请求协议位，置位为Https，否则为Http*/
	public static final int REQUEST_TYPE_MASK = 0xf;//15
	/**
	 * At -1 every bit is set, so test for this value before masking: -1 & REQUEST_TYPE_MASK gives
	 * 15, which is not a valid type.
	 */
	public static final int REQUEST_TYPE_NULL = -1;
	public static final int REQUEST_TYPE_GET = 1;
	public static final int REQUEST_TYPE_POST = 2;
	/**
	 * Example: Post over Https is REQUEST_TYPE_POST | SERVICE_TYPE_HTTPS = 2 | 16 = 18, and 18 &
	 * REQUEST_TYPE_MASK gives back 2.
	 */
	public static final int SERVICE_TYPE_HTTPS = 1 << 4;//10000   1<<4
	
	public void setRunnableDealer(IRunnableDealer dealer);
	
	/**
	 *  请求网络并且解析数据
	 * @param params 
	 * @return 是否开启成功  
	 */
	public boolean request(IHttpRequestParam params);

	public boolean serailRequest(IHttpRequestParam params);//请求完当前请求， 再请求下一个请求
	
	public void request(PackageRequests requests);
	
	public void request(SerailRequests requests);
	
	/**
	 * PackageRequests and SerailRequests set themselves as this listener on each param to track
	 * when it finishes.
	 */
	public interface OnHttpRequestParamListener {
		
		/**
	     * 这里会存在请求成功只是单纯更新缓存的问题
	     * 还有就是部分数据可能还没从网络请求到，需要逐步显示数据
	     * 此时还是将成功提交Listener
	     */
		public void onReceivedData(IHttpRequestParam params);
		
		/**
		 * 这个用于处理请求失败的情况
		 * @param params	  建议处理超时、严重的网络请求请求失败
		 * @param errorCode	  错误码
		 * @param errMsg	  错误信息
		 * @return 是否拦截了本次Failed
		 */
		public boolean onDealingFailed(IHttpRequestParam params, int errorCode, String errMsg);
		
	}
	
	/**
	 * CONTINUE_GO_ON and UNPARSER_STREAM are both 0, so compare results only against the constant
	 * group that the method documents.
	 */
	public interface IHttpRequestParam{

		public static final int PARSER_STREAM_SUCCEED = 1;
		public static final int PARSER_STREAM_FAILED = 2;
		public static final int UNPARSER_STREAM = 0;//表明此次流不应该由parserData来处理。

		public static final int CONTINUE_GO_ON = 0;
		public static final int UNCONTINUE_SUCCEED = 1;
		public static final int UNCONTINUE_FILAED = 2;	
		
		public static final int DEFAULT_TIME_OUT_MILLS = 0;
		
		/**
         * @return 服务器请求的网络路径
         */
        public String getRequestUrl();
        
        /**
         * @return 需要传给服务器的参数
         */
        public Map<String, String> getParams(); 
        
        /**
         * @return 需要上传的文件
         */
        public Map<String, File> getUploadFiles();
        /**
         * @return 请求类型
         */
        public int getRequestType();
        
        /**
         * @return 请求时的超时
         */
        public int getTimeOutMills();
        
        /** 在请求之前，是否需要继续请求网络
         * @return 
         * CONTINUE_GO_ON 代表继续请求
         * UNCONTINUE_SUCCEED 代表从缓存获取成功，不需要请求网络
         * UNCONTINUE_FILAED 代表从缓存获取失败，不需要请求网络
         */
        public int continueRequest();

        /**
         * 解析请求到数据，并刷新本地数据 <br>
         * 实现者只需专注如何解析、保存数据
         * 
         * @param input
         *            网络请求所得到的输入流
         * @return 
         * PARSER_STREAM_SUCCEED 代表解析数据成功
         * PARSER_STREAM_FAILED 代表解析数据失败
         * UNPARSER_STREAM 代表该输入流不由此处处理
         * @throws IOException
         *             当解析过程中 解析的异常不可控
         */
        public int parserStream(InputStream input) throws IOException;

        /**
         * 解析请求到数据，并刷新本地数据 <br>
         * 实现者只需专注如何解析、保存数据
         * 
         * @param data
         *            网络请求所得到的数据
         * @return 是否解析成功
         */
		public boolean parserData(String data);

		
		//Https请求才需要使用
		public void initHttpsConnection(Object urlConnection);
		
		/**
		 * PackageRequests replaces this listener while it runs. SerailRequests swaps it and puts
		 * the caller's listener back before notifying.
		 */
		public void setOnHttpRequestParamListener(OnHttpRequestParamListener listner);
		
		public OnHttpRequestParamListener getOnHttpRequestParamListener();
		
		public void onDealingSucceed();

	    /**
	     * 这个用于处理请求失败的情况
	     * @param errorCode	  错误码
	     * @param errorMsg	  错误信息
	     * @return 是否拦截了本次Failed
	     */
	    public boolean onDealingFailed(int errorCode, String errorMsg);	
		
	}

}

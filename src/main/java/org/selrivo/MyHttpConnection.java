/*
 * Sends this app's chat and account API requests and hands each result back to an Android Handler.
 * A request type code picks an endpoint under the client API base in getTypeUrl. get,
 * getWithHeader and post store the caller's context, handler and type on the instance, then send
 * through one of two static clients that every instance shares. A params key named "isSync"
 * selects the blocking client. post also signs the parameters, and it sends the five upload types
 * through HttpFileUpload. Every outcome ends in gotoHandler, which posts a Message whose Bundle
 * holds the type, a result code, the response text and relIdx.
 */
package org.selrivo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elvorio.wsy.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * Keep one instance per request in flight. Each call overwrites mHandler and req_type, and the
 * callbacks read those fields only when they fire, so reusing an instance reports every reply
 * under the latest type and handler.
 */
public class MyHttpConnection {
	public static final String link_url = "http://www.shopserver.example/weixinpl/mshop/";
	public static final String redirect_url = "http://www.shopserver.example/weixinpl/common_shop/jiushop/forward.php?redirect_url=";
    public static final String server_base_url = "https://app.chatserver.example:443/YAChatManage/";
    public static final String server_url = "https://app.chatserver.example:443/";
    /**
     * Prefix for every endpoint that getAbsoluteUrl(1, name) builds; the method name is appended
     * directly, with no separator added.
     */
    public static final String server_api_url = server_base_url + "clientAPI/";
    /**
     * Base for every resource URL helper below, such as portraits, photos, media and video
     * thumbnails.
     */
    public static final String server_resource_url = server_base_url + "resources/";
	
	/**
	 * Sent as "state": OK carries the response body as "content"; the two error codes always carry
	 * an empty string.
	 */
	public static final int NET_RESULT_OK = 0;
	/**
	 * Reported when the HTTP client calls onFailure for any request, uploads included.
	 */
	public static final int NET_RESULT_ERROR_SERVER = 1;
	/**
	 * Reported before any network call when the context is null, or when the upload file path is
	 * empty, fails MyUtil.checkAlreadyDowned, or cannot be opened.
	 */
	public static final int NET_RESULT_ERROR_CONTENT = 2;
	
	/**
	 * Request type codes. getTypeUrl maps each code to an endpoint, and gotoHandler echoes the
	 * code back as "type".
	 */
	public static final int loginUser 		= 1;		// 用户登陆
	public static final int sendSMS         = 2;		// 获取手机验证码
	public static final int registerUser 	= 3;		// 用户注册
	public static final int findUserPass    = 4;        // 找回密码
	public static final int resetUserPass    = 5;        // 修改密码	
	public static final int getLastNewsList = 6;		// 取得最新的消息列表
	public static final int getFriendChatList = 7;		// 取得最新的好友聊天信息
	public static final int uploadMsgFile   = 8;		// 聊天文件上传
	public static final int sendMsgFriend   = 9;		// 发送好友聊天消息
	public static final int setProtectFriend= 10;		// 设置好友聊天保护
	public static final int getFriendChatInfo = 11;		// 取得好友的聊天记录
	public static final int getGroupChatList = 12;		// 取得群聊天的最新列表
	public static final int sendMsgGroup    = 13;		// 发送群聊天消息
	public static final int UploadChatVideo 		= 14;		// 上传聊天视频文件
	/**
	 * 600–602 have no case in getTypeUrl, so passing them to get or post builds an empty URL.
	 */
	public static final int UploadChatVideoStart 	= 600;		// 开始上传聊天视频文件
	public static final int UploadChatVideoProgress = 601;		// 上传聊天视频文件进度
	public static final int UploadChatVideoCancel 	= 602;		// 取消上传聊天视频文件
	public static final int uploadVideoThumb		= 15;		// 视频上传完成后上传缩略图
	public static final int getGroupChatInfo 		= 16;		// 获取群聊列表信息
	public static final int getPlatformMsgInfo 		= 17;		// 获取平台聊天记录
	public static final int getGroupInfo 			= 18;		// 获取群组信息
	public static final int setFriendChatNoAll 		= 19;		// 设置好友屏蔽所有消息通知
	public static final int getFriendInfo 			= 20;		// 获取好友个人信息
	public static final int setFriendComment 		= 21;		// 设置好友备注信息
	public static final int setFriendChatNoTake 	= 22;		// 设置好友屏蔽消息接收
	public static final int setGroupChatNoTake 		= 23;		// 设置群屏蔽消息接收
	public static final int setGroupChatNoAll 		= 24;		// 设置群屏蔽所有消息通知
	public static final int setGroupComment 		= 25;		// 设置群备注信息
	public static final int getFriendList 			= 26;		// 获取当前的好友列表
	public static final int getGroupContactList 	= 27;		// 获取当前的群列表
	public static final int makeGroup 				= 28;		// 创建群组
	public static final int getGroupMember 			= 29;		// 获取群成员
	/**
	 * addGroupUser and delGroupUser both map to the addDelGroupUser endpoint, so the request
	 * parameters are the only thing that can tell them apart.
	 */
	public static final int addGroupUser 			= 30;		// 添加群成员
	public static final int delGroupUser 			= 31;		// 删除群成员
	public static final int deleteGroupContact 		= 32;		// 从联系人中删除群组
	public static final int addGroupToContact 		= 33;		// 把群组添加到联系人中
	public static final int getMsgPlatformList 		= 34;		// 取得平台消息列表
	public static final int getMenuList 			= 35;		// 取得平台菜单列表
	public static final int getNewsInfo 			= 36;		// 取得图文信息
	/**
	 * Maps to the same getNewsInfo endpoint as code 36; the separate code lets a handler tell the
	 * two replies apart by "type".
	 */
	public static final int getNewsInfo2 			= 56;		// 取得图文信息
	public static final int sendMsgPlatform   		= 37;		// 发送平台聊天消息
	public static final int setPlatformChatNoTake 	= 38;     	// 设置平台接收规则
	public static final int setPlatformChatNoAll 	= 39;     	// 设置平台允许消息通知
	public static final int setUserInfo 			= 40;     	// 设置用户信息
	public static final int uploadUserImage 		= 41;     	// 上传用户图片
	public static final int getUserAddressList 		= 42;	    // 用户地址列表 
	public static final int addUserAddress 			= 43;	    // 增加用户地址
	public static final int editUserAddress 		= 44;	    // 修改用户地址
	public static final int setUserAddressDefault 	= 45;	    // 设置用户默认地址
	public static final int deleteUserAddress 		= 46;	    // 地址删除
	public static final int checkVersion     		= 47;	    // 检查版本
	public static final int changeUserPhone    		= 48;	    // 修改手机号码
	public static final int getHelpList    			= 49;
	public static final int sendFeedback    		= 50;	    // 反馈
	public static final int logoutUser     			= 51;
	/**
	 * Uses the same logoutUser endpoint as code 51; only the echoed "type" differs.
	 */
	public static final int logoutUser2     		= 52;
	public static final int getFriendChatListMore 	= 53;		// 取得最新的好友聊天信息更多
	public static final int getGroupChatListMore 	= 54;		// 取得最新的群聊天信息更多
	public static final int getMsgPlatformListMore 	= 55;		// 取得最新的平台信息更多
	public static final int setPhoneHidden 	        = 57;		// 设置手机号码是否隐藏
	public static final int uploadGroupIcon 		= 58;     	// 上传群组头像
	public static final int outGroup 				= 59;		// 退群
	public static final int dissolveGroup 			= 60;		// 解散群
	public static final int setBlockFriend 			= 61;		// 把好友移入黑名单
	public static final int checkBlockFriend 		= 62;		// 查询好友是否在黑名单中
	public static final int setUserReport 			= 63;		// 用户举报
	
	public static final int requestAddMsgFriend 	= 101;		// 申请添加好友
	public static final int getMemberByPhone 		= 102;		// 根据电话号码获取用户列表
	public static final int requestMsgFriendList  	= 103;		// 获取好友请求列表
	public static final int permitAddMsgFriend  	= 104;		// 同意或拒绝加好友
	public static final int getMemberFromPhoneNums 	= 105;		// 根据手机号列表获取用户列表
	
	public static final int getMsgFriendList 		= 261;		// 取得好友列表
	public static final int makeMsgGroup 			= 281;		// 创建群聊天
	public static final int getConstantList 		= 301;		// 取得常量列表
	public static final int uploadUserPortrait 		= 302;     	// 上传用户头像
	public static final int getMsgFriendBlackList 	= 303;		// 取得黑名单列表
	public static final int setMsgFriendBlack 		= 304;		// 黑名单操作
	public static final int getHotNewsList 			= 305;		// 取得热门消息列表
	
	/**
	 * 500–502 have no endpoint case, so like 600–602 they yield an empty URL if used as a request
	 * type.
	 */
	public static final int PasteRefresh = 500;
	public static final int ShowActionMenu = 501;
	public static final int CloseChatWindow = 502;

	public static final String platformId 	= "41";
	public static final String geocoder_url 	= "http://api.map.baidu.com/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY&location=";
	public static final String EMOJI_PATH = "images/large/";
	
	// create AsyncHttpClient instance  
    private static AsyncHttpClient aclient = new AsyncHttpClient(false, 80, 443);
    /**
     * SyncHttpClient runs the request on the calling thread, so its callback, and therefore the
     * handler message, is sent before get or post returns.
     */
    private static AsyncHttpClient sclient = new SyncHttpClient(false, 80, 443);

	public static int  isDebug = 0; 
	public static boolean DEBUGLOG = true; 
	public static String file_cache_path = "";
	
	/**
	 * Static: each call replaces the context and the global for every instance, not only for this
	 * one.
	 */
	static Context mContext = null;
	static MyGlobal myglobal = null;
	Handler mHandler = null;
	int	req_type = 0;	
	int retryCount = 0;
    public boolean bRefresh = false;
	/**
	 * For the upload types, post passes param1–param4 to HttpFileUpload as file path, new file
	 * name, file type and isGroup, so they must be set before post is called.
	 */
	public String param1 = "";
	public String param2 = "";
	public String param3 = "";
	public String param4 = "";
	public String param5 = "";
	/**
	 * Defaults to "", which passes the null check in gotoHandler, so every result bundle carries a
	 * "relIdx" key unless this field is set to null.
	 */
	public String relIdx = "";
	
	RequestParams mParams = null;
	Header[] headers = null;
	MyHttpConnection mCon = null;
    long startTime, endTime;

	public MyHttpConnection() {
	}
	
	/**
	 * Works like get, but also passes the context and the given headers to the client. params must
	 * be non-null, because it is queried for "isSync" before any request.
	 */
	public void getWithHeader(Context ctx, final int type, RequestParams params, Handler h,Header[] headers) {
		mContext = ctx;
		req_type = type;
		mHandler = h;
		mParams = params;
		mCon = this;
		this.headers=headers;
		// The cast requires the application object to be a MyGlobal; any other Application type
		// throws ClassCastException here.
		myglobal = (MyGlobal) mContext.getApplicationContext();
		String full_url = getTypeUrl(type);
		
		// The presence of "isSync" alone picks the blocking client. The key is not removed, so it
		// is sent to the server with the other parameters.
		if (mParams.has("isSync")) {
			sclient.get(mContext, full_url, headers,params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Decodes the body with the platform default charset, which is UTF-8 on
					// Android.
					String response = new String(responseBody);
					gotoHandler(NET_RESULT_OK, response);					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					gotoHandler(NET_RESULT_ERROR_SERVER, "");					
				}
			});
		} else {
			aclient.get(mContext, full_url, headers,params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String response = new String(responseBody);
					gotoHandler(NET_RESULT_OK, response);					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					gotoHandler(NET_RESULT_ERROR_SERVER, "");					
				}
			});
		}
	}

	/**
	 * Unlike post, this method adds no ya_sign, has no null check on the context or params, and
	 * does not send uploads.
	 */
	public void get(Context ctx, final int type, RequestParams params, Handler h) {
		mContext = ctx;
		req_type = type;
		mHandler = h;
		mParams = params;
		mCon = this;
		myglobal = (MyGlobal) mContext.getApplicationContext();
		String full_url = getTypeUrl(type);
		
		if (mParams.has("isSync")) {
			sclient.get(full_url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String response = new String(responseBody);
					gotoHandler(NET_RESULT_OK, response);					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					gotoHandler(NET_RESULT_ERROR_SERVER, "");					
				}
			});
		} else {
			aclient.get(full_url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String response = new String(responseBody);
					gotoHandler(NET_RESULT_OK, response);					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					gotoHandler(NET_RESULT_ERROR_SERVER, "");					
				}
			});
		}
	}

	
	/**
	 * Stores relIdx on the instance before delegating. The value stays there for later calls on
	 * the same object.
	 */
	public void post(Context ctx, final int type, RequestParams params, Handler h, String _relIdx) {
		relIdx = _relIdx;
		post(ctx, type, params, h);
	}
	
	public void post(Context ctx, final int type, RequestParams _params, Handler h) {
		mContext = ctx;
		req_type = type;
		mHandler = h;
		RequestParams params = _params;
		// A null argument is replaced so that ya_sign and the "isSync" check have an object to
		// work on.
		if (params == null) {
			params = new RequestParams();
		}
		mParams = params;
		mCon = this;
		// With no context there is no MyGlobal to cast to, so the caller gets a content error
		// instead of a crash.
		if (mContext == null) {
			gotoHandler(NET_RESULT_ERROR_CONTENT, "");
		} else {
			myglobal = (MyGlobal) mContext.getApplicationContext();

			// 请求签名：MD5(MD5(参数值列表) + KEY)
			String KEY="YOUR_SIGN_KEY";
			// The value list comes from the caller's parameters before ya_sign is added, so the
			// signature does not cover itself. ya_sign is put into that same object, so reusing it
			// for another post carries the old ya_sign into the next value list.
			String signVal=Utils.getRequestParamValueList(_params);
			String md5 = MyUtil.getMD5(signVal);
			String resultMd5=MyUtil.getMD5(md5+KEY);
			params.put("ya_sign", resultMd5);

			String full_url = getTypeUrl(type);
			// Uploads branch off after signing. HttpFileUpload builds fresh params, so neither the
			// signed caller params nor ya_sign reach the upload request.
			switch (type) {
			case uploadMsgFile:
			case uploadUserImage:
			case uploadVideoThumb:
			case uploadUserPortrait:
			case uploadGroupIcon:
				// Returns here so an upload never also goes through the plain form post below.
				HttpFileUpload(full_url,param1,param2,param3,param4);
				return;
			}
			    
			DebugLog.i(full_url);
			if (mParams.has("isSync")) {
				// The timeout and user agent are set on the shared static client, so they also
				// apply to every later request made with it.
				sclient.setTimeout(30000);
				sclient.setUserAgent("sampleclient");
				sclient.post(full_url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Logs each failure detail; the handler still receives only
                        // NET_RESULT_ERROR_SERVER with empty content.
                        Log.i("------------",statusCode+"");
                        Log.i("------------",headers+"");
                        Log.i("------------",responseBody+"");
                        Log.i("------------",error+"");
						gotoHandler(NET_RESULT_ERROR_SERVER, "");	
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String response = new String(responseBody);
						DebugLog.i(response);

						gotoHandler(NET_RESULT_OK, response);					
					}
				});
			} else {			

				// The same settings are applied to the shared async client before each non-sync
				// post.
				aclient.setTimeout(30000);
				aclient.setUserAgent("sampleclient");
				aclient.post(full_url, params,new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					    Log.i("------------",statusCode+"");
                        Log.i("------------",headers+"");
                        Log.i("------------",responseBody+"");
                        Log.i("------------",error+"");
						gotoHandler(NET_RESULT_ERROR_SERVER, "");	
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String response = new String(responseBody);
						DebugLog.i(response);

						gotoHandler(NET_RESULT_OK, response);					
					}
				});
			}  
		}
	}
	
	/**
	 * 根据提供的文件路径，不同的请求类型，执行文件上传，并返回服务端处理结果
	 * @param urlString 上传地址
	 * @param filePath 本地文件路径
	 * @param newFileName 新的文件名（上传群组头像时为群编号）
	 * @param fileType 文件类型
	 * @param isGroup 是否为群聊文件
	 */
	private void HttpFileUpload(String urlString, String filePath, String newFileName, String fileType, String isGroup) {

		// 检查文件存在
		if (filePath == null || filePath.equals("")
				|| !MyUtil.checkAlreadyDowned(filePath)) {
			// Checked before opening the file, so a missing file reports a content error rather
			// than an empty upload.
			gotoHandler(NET_RESULT_ERROR_CONTENT, "");
			return;
		}
		
		File uploadFile = new File(filePath);
		RequestParams params = new RequestParams();
		try {	
			 // Putting an InputStream into RequestParams makes the library send the request as a
			 // multipart body under the field "file".
			 FileInputStream mFileInputStream = new FileInputStream(uploadFile); 
			 params.put("file", mFileInputStream);
			 // uploadMsgFile and uploadVideoThumb use the same endpoint and fields; actionIndex is
			 // the current user's index read from MyGlobal.
			 if (req_type == uploadMsgFile || req_type == uploadVideoThumb) {
				 params.put("fileName", newFileName);
				 params.put("fileType", fileType);
				 params.put("isGroup", isGroup);
				 params.put("actionIndex", "" + myglobal.user.getUserIdx());
			 } else if (req_type == uploadUserImage) {
				 params.put("userToken", myglobal.user.getUserToken());
				 params.put("installId", MyUtil.readSecurePrefer(mContext, "wsy_getui_cid"));
				 params.put("type", fileType);				 
			 } else if (req_type == uploadGroupIcon) {
				 params.put("userToken", myglobal.user.getUserToken());
				 params.put("installId", MyUtil.readSecurePrefer(mContext, "wsy_getui_cid"));
				 params.put("groupIdx", newFileName);				 
			 } else if (req_type == uploadUserPortrait) {
				 params.put("userToken", myglobal.user.getUserToken());
				 params.put("installId", MyUtil.readSecurePrefer(mContext, "wsy_getui_cid"));
				 params.put("type", fileType);							 
			 }

			// A fresh client is created for each upload, so the 30-second timeout set on the
			// shared clients does not apply here, and an upload is always asynchronous, even with
			// "isSync".
			AsyncHttpClient upload_client = new AsyncHttpClient();	
			upload_client.setUserAgent("sampleclient");
			upload_client.post(urlString, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						gotoHandler(NET_RESULT_ERROR_SERVER, "");	
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String response = new String(responseBody);
						DebugLog.i(response);

						gotoHandler(NET_RESULT_OK, response);					
					}
				});

		} catch (FileNotFoundException e) {		
			gotoHandler(NET_RESULT_ERROR_CONTENT, "");
		}
	}
	
	// 请求类型对应的接口地址（post、get、getWithHeader 共用）
	private static String getTypeUrl(final int type) {
		// Any type without a case falls through and returns this empty string.
		String full_url = "";
		switch (type) {
		case loginUser:
			full_url = getAbsoluteUrl(1, "loginUser");
			break;
		case sendSMS:
			full_url = getAbsoluteUrl(1, "sendSMS");
			break;
		case registerUser:
			full_url = getAbsoluteUrl(1, "registerUser");
			break;
		case findUserPass:
			full_url = getAbsoluteUrl(1, "findUserPass");
			break;
		case resetUserPass:
			full_url = getAbsoluteUrl(1, "resetUserPass");
			break;
		case getLastNewsList:
			full_url = getAbsoluteUrl(1, "getLastNewsList");
			break;
		case getFriendList:
			full_url = getAbsoluteUrl(1, "getFriendList");
			break;
		case requestAddMsgFriend:
			full_url = getAbsoluteUrl(1, "requestAddMsgFriend");
			break;
		case getMemberByPhone:
			full_url = getAbsoluteUrl(1, "getMemberByPhone");
			break;
		case getMemberFromPhoneNums:
			full_url = getAbsoluteUrl(1, "getMemberFromPhoneNums");
			break;
		case requestMsgFriendList:
			full_url = getAbsoluteUrl(1, "requestMsgFriendList");
			break;
		case permitAddMsgFriend:
			full_url = getAbsoluteUrl(1, "permitAddMsgFriend");
			break;
		case getFriendChatList:
			full_url = getAbsoluteUrl(1, "getFriendChatList");
			break;
		case getFriendChatListMore:
			full_url = getAbsoluteUrl(1, "getFriendChatListMore");
			break;
		case uploadMsgFile:
			full_url = getAbsoluteUrl(1, "uploadMsgFile");
			break;

		case sendMsgFriend:
			full_url = getAbsoluteUrl(1, "sendMsgFriend");
			break;
		case setProtectFriend:
			full_url = getAbsoluteUrl(1, "setProtectFriend");
			break;
		case getFriendChatInfo:
			full_url = getAbsoluteUrl(1, "getFriendChatInfo");
			break;
		case getGroupChatList:
			full_url = getAbsoluteUrl(1, "getGroupChatList");
			break;
		case getGroupChatListMore:
			full_url = getAbsoluteUrl(1, "getGroupChatListMore");
			break;
		case sendMsgGroup:
			full_url = getAbsoluteUrl(1, "sendMsgGroup");
			break;
		case getGroupChatInfo:
			full_url = getAbsoluteUrl(1, "getGroupChatInfo");
			break;
		case makeMsgGroup:
			full_url = getAbsoluteUrl(1, "makeMsgGroup");
			break;
		case getMsgFriendList:
			full_url = getAbsoluteUrl(1, "getMsgFriendList");
			break;
		case getMsgPlatformList:
			full_url = getAbsoluteUrl(1, "getMsgPlatformList");
			break;
		case getMsgPlatformListMore:
			full_url = getAbsoluteUrl(1, "getMsgPlatformListMore");
			break;
		case getHotNewsList:
			full_url = getAbsoluteUrl(1, "getHotNewsList");
			break;
		case getNewsInfo:
		case getNewsInfo2:
			full_url = getAbsoluteUrl(1, "getNewsInfo");
			break;
		case getMenuList:
			full_url = getAbsoluteUrl(1, "getMenuList");
			break;
		case sendMsgPlatform:
			full_url = getAbsoluteUrl(1, "sendMsgPlatform");
			break;
		case setPlatformChatNoTake:
			full_url = getAbsoluteUrl(1, "setPlatformChatNoTake");
			break;
		case setPlatformChatNoAll:
			full_url = getAbsoluteUrl(1, "setPlatformChatNoAll");
			break;
		case setUserInfo:
			full_url = getAbsoluteUrl(1, "setUserInfo");
			break;
		case uploadUserImage:
			full_url = getAbsoluteUrl(1, "uploadUserImage");
			break;

		case getUserAddressList:
			full_url = getAbsoluteUrl(1, "getUserAddressList");
			break;
		case addUserAddress:
			full_url = getAbsoluteUrl(1, "addUserAddress");
			break;
		case editUserAddress:
			full_url = getAbsoluteUrl(1, "editUserAddress");
			break;
		case setUserAddressDefault:
			full_url = getAbsoluteUrl(1, "setUserAddressDefault");
			break;
		case deleteUserAddress:
			full_url = getAbsoluteUrl(1, "deleteUserAddress");
			break;
		case setFriendComment:
			full_url = getAbsoluteUrl(1, "setFriendComment");
			break;
		case setFriendChatNoAll:
			full_url = getAbsoluteUrl(1, "setFriendChatNoAll");
			break;
		case setFriendChatNoTake:
			full_url = getAbsoluteUrl(1, "setFriendChatNoTake");
			break;
			
		case getFriendInfo:
			full_url = getAbsoluteUrl(1, "getFriendInfo");
			break;
		case getPlatformMsgInfo:
			full_url = getAbsoluteUrl(1, "getPlatformMsgInfo");
			break;
		case getGroupInfo:
			full_url = getAbsoluteUrl(1, "getGroupInfo");
			break;
		case setGroupChatNoAll:
			full_url = getAbsoluteUrl(1, "setGroupChatNoAll");
			break;
		case setGroupChatNoTake:
			full_url = getAbsoluteUrl(1, "setGroupChatNoTake");
			break;
		case getGroupContactList:
			full_url = getAbsoluteUrl(1, "getGroupContactList");
			break;
		case setGroupComment:
			full_url = getAbsoluteUrl(1, "setGroupComment");
			break;
		case deleteGroupContact:
			full_url = getAbsoluteUrl(1, "deleteGroupContact");
			break;
		case makeGroup:
			full_url = getAbsoluteUrl(1, "makeGroup");
			break;
		case addGroupToContact:
			full_url = getAbsoluteUrl(1, "addGroupToContact");
			break;
		case getGroupMember:
			full_url = getAbsoluteUrl(1, "getGroupMember");
			break;
		case addGroupUser:
			full_url = getAbsoluteUrl(1, "addDelGroupUser");
			break;
		case delGroupUser:
			full_url = getAbsoluteUrl(1, "addDelGroupUser");
			break;
		case uploadVideoThumb:
			full_url = getAbsoluteUrl(1, "uploadMsgFile");
			break;

		case uploadUserPortrait:
			full_url = getAbsoluteUrl(1, "uploadUserPortrait");
			break;

		case checkVersion:
			full_url = getAbsoluteUrl(1, "checkVersion");
			break;
		case setPhoneHidden:
			full_url = getAbsoluteUrl(1, "setPhoneHidden");
			break;
		case changeUserPhone:
			full_url = getAbsoluteUrl(1, "changeUserPhone");
			break;
			
		case getConstantList:
			full_url = getAbsoluteUrl(1, "getConstantList");
			break;
		case getHelpList:
			full_url = getAbsoluteUrl(1, "getHelpList");
			break;
		case sendFeedback:
			full_url = getAbsoluteUrl(1, "sendFeedback");
			break;
		case logoutUser:
			full_url = getAbsoluteUrl(1, "logoutUser");
			break;
		case logoutUser2:
			full_url = getAbsoluteUrl(1, "logoutUser");
			break;
		case getMsgFriendBlackList:
			full_url = getAbsoluteUrl(1, "getMsgFriendBlackList");
			break;			
		case setMsgFriendBlack:
			full_url = getAbsoluteUrl(1, "setMsgFriendBlack");
			break;			
		case uploadGroupIcon:
			full_url = getAbsoluteUrl(1, "uploadGroupIcon");
			break;
		case outGroup:
			full_url = getAbsoluteUrl(1, "outGroup");
			break;						
		case dissolveGroup:
			full_url = getAbsoluteUrl(1, "dissolveGroup");
			break;						
		case setBlockFriend:
			full_url = getAbsoluteUrl(1, "setBlockFriend");
			break;						
		case checkBlockFriend:
			full_url = getAbsoluteUrl(1, "checkBlockFriend");
			break;						
		case setUserReport:
			full_url = getAbsoluteUrl(1, "setUserReport");
			break;						
			
		}
		return full_url;
	}
	
	/**
	 * Only type 1 builds a URL. Any other type returns "", for example getAbsoluteUrl(2, "x")
	 * gives "".
	 */
	public static String getAbsoluteUrl(int type, String relativeUrl) {
		String full_url = "";
		if (type == 1) {
			full_url = server_api_url+ relativeUrl;
		}
		return full_url;
	}
	
	/**
	 * Users map to "uploads/user/57/photo.png" for index 57. Groups go into a bucket by index %
	 * 1000, so index 12345 gives "uploads/group345/group12345.png". ts holds
	 * MyUtil.getTodayTimestamp() only when bRefresh is true; otherwise the query ends in an empty
	 * "ts=".
	 */
	public static String getPortraitURL(long targetIdx, int isGroup, boolean bRefresh, int w, int h) {
		String s = "";
		long ts = MyUtil.getTodayTimestamp();
		if (isGroup == 0) {
			s = server_resource_url + "uploads/user/" + targetIdx + "/photo.png?ts=" + (bRefresh?ts:"");
		} else {
			s = server_resource_url + "uploads/group" + (targetIdx%1000) + "/group" + targetIdx + ".png?ts=" + (bRefresh?ts:"");
		}		
		return s;
	}
	
	/**
	 * Same scheme as getPortraitURL, except users get "photo_raw.png". The group URL is identical
	 * to the one getPortraitURL builds.
	 */
	public static String getLargePortraitURL(long targetIdx, int isGroup, boolean bRefresh, int w, int h) {
		String s = "";
		long ts = MyUtil.getTodayTimestamp();
		if (isGroup == 0) {
			s = server_resource_url + "uploads/user/" + targetIdx + "/photo_raw.png?ts=" + (bRefresh?ts:"");
		} else {
			s = server_resource_url + "uploads/group" + (targetIdx%1000) + "/group" + targetIdx + ".png?ts=" + (bRefresh?ts:"");
		}		
		return s;
	}	
	
	public static String getPhotoURL(String photo, int w, int h) {
		// When both sizes are zero, the raw variant is used, so "a/b.jpg" becomes base +
		// "a/b_raw.jpg". If getRawImagePath returns "" (no extension), the result is the bare
		// resource base.
		if (w == 0 && h == 0) {
			return server_resource_url + getRawImagePath(photo);			
		}
		return server_resource_url + photo;		
	}		
	
	public static String getImageURL(String photo) {
		return server_resource_url + photo;		
	}	
	
	public static String getMediaURL(String audio) {
		return server_resource_url + audio;		
	}	

	/**
	 * Swaps the extension for ".jpg", so "v/clip.mp4" becomes base + "v/clip.jpg". Null, blank or
	 * extension-less names return "".
	 */
	public static String getVideoThumbnailURL(String video, int w, int h) {
		String s = "";
		// 计算视频缩略图地址
		if (video == null || video.trim().length() == 0) {
    		return s;
    	}
		
		int pos = video.lastIndexOf(".");
    	// pos is -1 when there is no dot and 0 for a name like ".mp4"; both cases return ""
    	// instead of building a path from an empty stem.
    	if (pos < 1) {
    		return s;
    	}
    	
    	s = video.substring(0,pos) + ".jpg";
    	s = server_resource_url + s;
		return s;
	}	
	
	/**
	 * Inserts "_raw" before the last extension: "x/p.png" becomes "x/p_raw.png". Null, blank,
	 * dotless or dot-first names give "".
	 */
	public static String getRawImagePath(String photo) {
		String s = "";
		// 计算原图路径
		if (photo == null || photo.trim().length() == 0) {
    		return s;
    	}
    	
    	int pos = photo.lastIndexOf(".");
    	if (pos < 1) {
    		return s;
    	}
    	
    	s = photo.substring(0,pos) + "_raw" + photo.substring(pos);
		return s;
	}
	
	/**
	 * Same rule as getVideoThumbnailURL, but returns a local path with no server prefix:
	 * "/sd/v.mp4" becomes "/sd/v.jpg".
	 */
	public static String getLocalVideoThumbnail(String photo) {
		String s = "";
		// 计算本地视频缩略图路径
		if (photo == null || photo.trim().length() == 0) {
    		return s;
    	}
    	
    	int pos = photo.lastIndexOf(".");
    	if (pos < 1) {
    		return s;
    	}
    	
    	s = photo.substring(0,pos) + ".jpg";
		return s;
	}	

	/**
	 * With a null handler the result is silently dropped. Otherwise the message is delivered on
	 * the handler's thread, and for the async client that differs from the network thread.
	 */
	private void gotoHandler(int netResult, String response) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("type", req_type);
			bundle.putInt("state", netResult);
			bundle.putString("content", response);
			if (relIdx != null) {
				bundle.putString("relIdx", relIdx);
			}
						
			msg.setData(bundle);
			// 向Handler发送消息
			mHandler.sendMessage(msg);
		}
	}		
}

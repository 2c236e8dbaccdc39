/*
 * Static helpers for an Android app, with no fields: most methods come in pairs that read and
 * write single values in one private SharedPreferences file named by GlobalConst.PREFERENCE_NAME.
 * Each setter commits at once, and each getter returns a fixed default when its key was never
 * written. A second group builds server URLs for images, crops and QR codes by formatting ids and
 * file names into fixed base paths, optionally adding a ts query value from
 * MyUtil.getTodayTimestamp. initStorage prepares the local cache and temp directories that
 * getGonggaoFilePath points into.
 */
package com.elvorio.wsy;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.selrivo.MyUtil;

public class UtilsMe { 
	
	/**
	 * Creates the cache and temp directories, with any missing parents, when absent; mkdirs
	 * results are ignored, so nothing here reports a directory that could not be created.
	 */
	public static void initStorage() {
		File fCacheDir = new File(GlobalConst.CACHE_DIR);
		if (!fCacheDir.exists()) {
			fCacheDir.mkdirs();
		}
		
		File fDirTemp = new File(GlobalConst.DIR_TEMP);
		if (!fDirTemp.exists()) {
			fDirTemp.mkdirs();
		}
	}
	
	public static void setScreenW(Context context, int nW) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putInt("my_screen_w_", nW); 
		// commit writes synchronously, blocking the calling thread until the preferences file is
		// saved; its boolean result is ignored here and in every other setter.
		editor.commit();
	}
	
	/**
	 * Returns 0 when no width has been stored yet, a value that getImgCrop(url, w, h) treats as no
	 * crop.
	 */
	public static int getScreenW(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		return _pref.getInt("my_screen_w_", 0);
	}
	
	public static void setScreenH(Context context, int nH) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putInt("my_screen_h_", nH); 
		editor.commit();
	}
	
	public static int getScreenH(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		return _pref.getInt("my_screen_h_", 0);
	}
	
	/**
	 * Maps 0 and 1 to localized labels; any other value yields an empty string.
	 */
	public static String getSex(Context context, int nType) {
		if (nType == 0) {
			return context.getResources().getString(R.string.label_nv);
		} else if (nType == 1) {
			return context.getResources().getString(R.string.label_nan);
		}
		return "";
	}
	
	/**
	 * Values outside 0 to 2 fall back to the same label as 0.
	 */
	public static String getMarryState(Context context, int nType) {
		if (nType == 0) {
			return context.getResources().getString(R.string.label_baomi);
		} else if (nType == 1) {
			return context.getResources().getString(R.string.label_danshen);
		} else if (nType == 2) {
			return context.getResources().getString(R.string.label_yihun);
		}
		return context.getResources().getString(R.string.label_baomi);
	}
	
	/**
	 * Keeps a JSON array of ids under one preference key as a set: adding an id already present
	 * changes nothing, and removing deletes its first match. Example: with [3,7] stored, adding 7
	 * leaves [3,7] and removing 3 writes [7].
	 */
	public static void setMiantimoshiYonghu(Context context, long lIdx, boolean bAdd) {
		try {
			SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
			String strJsonUserList = _pref.getString("_miantiimoshi_user_list", "[]");
			
			// Parsing the default "[]" gives an empty array; a stored value that is not a JSON
			// array makes the cast throw, which the catch logs, and nothing is written.
			JSONArray jArrUser = (JSONArray) JSONArray.parse(strJsonUserList);
			if (bAdd) {
				boolean isExist = false;
				
				for (int i = 0; i < jArrUser.size(); i++) {
					// getLongValue converts each element, so ids that fastjson reads back as
					// Integer still compare equal to the long argument.
					if (lIdx == jArrUser.getLongValue(i)) {
						isExist = true;
						break;
					}
				}
				
				if (!isExist) {
					jArrUser.add(lIdx);
				}
			} else {				
				for (int i = 0; i < jArrUser.size(); i++) {
					if (lIdx == jArrUser.getLongValue(i)) {
						jArrUser.remove(i);
						// Stopping after the first removal is enough because the add branch never
						// stores an id twice.
						break;
					}
				}
			}
			
			SharedPreferences.Editor editor = _pref.edit(); 
			editor.putString("_miantiimoshi_user_list", jArrUser.toJSONString());
			editor.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when the id is in the list kept by setMiantimoshiYonghu; an unparsable stored
	 * value is logged and gives false.
	 */
	public static boolean isSetMiantiFalseByUserIdx(Context context, long lIdx) {
		try {
			SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
			String strJsonUserList = _pref.getString("_miantiimoshi_user_list", "[]");
			
			JSONArray jArrUser = (JSONArray) JSONArray.parse(strJsonUserList);
			
			for (int i = 0; i < jArrUser.size(); i++) {
				if (lIdx == jArrUser.getLongValue(i)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static String getImgUrl(String strFile) {
		if (strFile.indexOf("http://") < 0) {
			return String.format("%s%s", "http://app.example:80/YAChatManage/resources/", strFile);
		} else {
			return strFile;
		}
	}
	
	/**
	 * A zero width or height returns the URL untouched; otherwise the URL goes into the url
	 * parameter of the crop endpoint. Example: w 300 and h 200 end the URL with
	 * url=<url>&w=300&h=200.
	 */
	public static String getImgCrop(String strImgUrl, int nW, int nH) {
		if (nW == 0 || nH == 0) {
			return strImgUrl;
		}
		
		return String.format("%s?url=%s&w=%d&h=%d", "http://app.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, nW, nH);
	}
	
	/**
	 * Maps each size constant to a square crop with that many pixels per side; an unrecognised
	 * nType returns the URL unchanged.
	 */
	public static String getImgCrop(String strImgUrl, int nType) {		
		if (nType == GlobalConst.IMG_100) {
			return String.format("%s?url=%s&w=%d&h=%d", "http://app.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 100, 100);
		} else if (nType == GlobalConst.IMG_150) {
			return String.format("%s?url=%s&w=%d&h=%d", "http://app.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 150, 150);
		} else if (nType == GlobalConst.IMG_200) {
			return String.format("%s?url=%s&w=%d&h=%d", "http://app.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 200, 200);
		} else if (nType == GlobalConst.IMG_50) {
			return String.format("%s?url=%s&w=%d&h=%d", "http://app.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 50, 50);
		} else if (nType == GlobalConst.IMG_80) {
			return String.format("%s?url=%s&w=%d&h=%d", "http://app.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 80, 80);
		} 
		
		return strImgUrl;
	}
	
	/**
	 * Defaults to false until setIsLogin stores a value.
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getBoolean("user_is_login", false);
	}
	
	public static void setIsLogin(Context context, boolean bFlag) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putBoolean("user_is_login", bFlag); 
		editor.commit();
	}
	
	/**
	 * Builds the avatar path from the decimal id, so id 42 gives uploads/user/42/photo.png under
	 * the resources base. With isNew, a ts query from MyUtil.getTodayTimestamp is appended, so the
	 * URL text changes whenever that value does.
	 */
	public static String getUserImg(long lUserIdx, boolean isNew) {
		String userImg = "";
		if (!isNew) {
			userImg = String.format("%suploads/user/%s/photo.png", "http://app.example:80/YAChatManage/resources/", lUserIdx + "");
		} else {
			long tt = MyUtil.getTodayTimestamp();
			userImg = String.format("%suploads/user/%s/photo.png?ts=%s", "http://app.example:80/YAChatManage/resources/", lUserIdx + "", tt + "");
		}
		
		return userImg;
	}
	
	/**
	 * Same scheme as getUserImg, but under uploads/manager with a portrait.jpg file.
	 */
	public static String getAdminImg(long lAdminIdx, boolean isNew) {
		String userImg = "";
		if (!isNew) {
			userImg = String.format("%suploads/manager/%s/portrait.jpg", "http://app.example:80/YAChatManage/resources/", lAdminIdx + "");
		} else {
			long tt = MyUtil.getTodayTimestamp();
			userImg = String.format("%suploads/manager/%s/portrait.jpg?ts=%s", "http://app.example:80/YAChatManage/resources/", lAdminIdx + "", tt + "");
		}
		
		return userImg;
	}
	
	/**
	 * Same scheme as getUserImg, pointing at photo_raw.png instead of photo.png.
	 */
	public static String getUserImgRaw(long lUserIdx, boolean isNew) {
		String userImg = "";
		if (!isNew) {
			userImg = String.format("%suploads/user/%s/photo_raw.png", "http://app.example:80/YAChatManage/resources/", lUserIdx + "");
		} else {
			long tt = MyUtil.getTodayTimestamp();
			userImg = String.format("%suploads/user/%s/photo_raw.png?ts=%s", "http://app.example:80/YAChatManage/resources/", lUserIdx + "", tt + "");
		}
		
		return userImg;
	}
	
	public static String getUserBannerURL(long lUserIdx, String strFilename) { 
		String userBannerURL = "";

		if (strFilename.indexOf("http://") < 0) {
			userBannerURL = String.format("%suploads/user/%s/portrait/%s", "http://app.example:80/YAChatManage/resources/", lUserIdx + "", strFilename);
		} else {
			userBannerURL = strFilename;
		}
		
		return userBannerURL;
	}
	
	public static String getUserBannerCrop(long lUserIdx, String strFilename) { 
		// Always asks for a 750 by 410 crop, so absolute banner URLs also go through the crop
		// endpoint.
		return getImgCrop(getUserBannerURL(lUserIdx, strFilename), 750, 410);
	}
	
	/**
	 * Same scheme as getUserImg, for photo_action.png.
	 */
	public static String getUserPengyouquanBannerUrl(long lUserIdx, boolean isNew) {
		String userImg = "";
		if (!isNew) {
			userImg = String.format("%suploads/user/%s/photo_action.png", "http://app.example:80/YAChatManage/resources/", lUserIdx + "");
		} else {
			long tt = MyUtil.getTodayTimestamp();
			userImg = String.format("%suploads/user/%s/photo_action.png?ts=%s", "http://app.example:80/YAChatManage/resources/", lUserIdx + "", tt + "");
		}
		
		return userImg;
	}
	
	/**
	 * nType picks the folder and the id picks the file: type 2 and group 15 give
	 * uploads/group2/group15.png, plus the ts query when isNew.
	 */
	public static String getGroupImg(long lGroupIdx, int nType, boolean isNew) {
		String uri = "";
		if (!isNew) {
			uri = String.format("%suploads/group%d/group%s.png", "http://app.example:80/YAChatManage/resources/", nType, lGroupIdx + "");
		} else {
			long tt = MyUtil.getTodayTimestamp();
			uri = String.format("%suploads/group%d/group%s.png?ts=%s", "http://app.example:80/YAChatManage/resources/", nType, lGroupIdx + "", tt + "");
		}
		
		return uri;
	}
	
	public static String getQrcodeUrl(int nKind, long lIdx) {
		String url = "";
		
		// The platformId is fixed; kind and idx come from the caller, so kind 1 and idx 9 end the
		// URL with kind=1&idx=9.
		url = String.format("%scheckQRCodeUrl?platformId=%s&kind=%d&idx=%s", "http://app.example:80/YAChatManage/clientAPI/", "41", nKind, lIdx + "");
		
		return url;
	}
	
	public static void setPingtaiAdminIdx(Context context, long lIdx) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putLong("pingtai_admin_idx", lIdx); 
		editor.commit();
	}
	
	/**
	 * Both admin ids read as 0 when never stored.
	 */
	public static long getPingtaiAdminIdx(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getLong("pingtai_admin_idx", 0);
	}
	
	public static void setPingtaiOldAdminIdx(Context context, long lIdx) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putLong("pingtai_old_admin_idx", lIdx); 
		editor.commit();
	}
	
	public static long getPingtaiOldAdminIdx(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getLong("pingtai_old_admin_idx", 0);
	}
	
	public static void setTabInfoJObj(Context context, String strInfo) {
		// A null is ignored and the previous value stays, so the getter still returns it, or {} if
		// nothing was ever stored.
		if (strInfo != null) {
			SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = _pref.edit(); 
			editor.putString("tab_info_jsonobj_info", strInfo); 
			editor.commit();
		}
	}
	
	public static String getTabInfoJObj(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("tab_info_jsonobj_info", "{}");
	}
	
	/**
	 * There is no null check here; SharedPreferences treats putString with null as removing the
	 * key, after which the getter falls back to {}.
	 */
	public static void setGonggaoInfoJArr(Context context, String strInfo) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putString("gonggao_info_json_info", strInfo); 
		editor.commit();
	}
	
	public static String getGonggaoInfoJArr(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("gonggao_info_json_info", "{}");
	}
	
	/**
	 * Reads the stored JSON object and resolves its filePath through getImgUrl. A parse error, a
	 * stored array or a missing filePath (a null reaching getImgUrl) ends in the empty catch, so
	 * the result is an empty string rather than an exception.
	 */
	public static String getGonggaoImgUrl(Context context) {
		String gonggaoUrl = "";
		try { 
			String strJsonInfo = getGonggaoInfoJArr(context); 
			
			// Skips parsing when nothing useful is stored, including the getter's {} default.
			if (!strJsonInfo.equals("") && !strJsonInfo.equals("{}")) {
				gonggaoUrl = getImgUrl(JSONObject.parseObject(strJsonInfo).getString("filePath")); 
			}
			
		} catch (Exception e){}
		
		return gonggaoUrl;
	}
	
	/**
	 * DIR_TEMP is joined without a separator, so the file lands inside that directory only if the
	 * constant ends with one; initStorage creates the directory when it is missing.
	 */
	public static String getGonggaoFilePath(boolean isLoading) {
		if (isLoading) {
			return String.format("%s%s", GlobalConst.DIR_TEMP, "gonggao_loading.jpg");
		} else {
			return String.format("%s%s", GlobalConst.DIR_TEMP, "gonggao.jpg");
		}
	}
	
	public static void setBlockMenu(Context context, String strInfo) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putString("block_menu_info_json_info", strInfo); 
		editor.commit();
	}
	
	public static String getBlockMenu(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("block_menu_info_json_info", "{}");
	}
	
	/**
	 * The block list is a semicolon-separated string of substrings; each entry is trimmed, and the
	 * URL counts as blocked if it contains any of them. Example: with "ads; track" stored, the URL
	 * x/track/1 matches on the second entry. A null URL throws inside the try and gives false.
	 */
	public static boolean isBlockUrl(Context context, String strUrl) {		
		try {
			String strBlockMenu = getBlockMenu(context); 
			String[] lstBlockMenu = strBlockMenu.split(";");
			for (int i = 0; i < lstBlockMenu.length; i++) {
				if (strUrl.contains(lstBlockMenu[i].trim())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		return false;
	}
	
	public static void setXinpengyouBadge(Context context, int nCnt) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt("xinpengyou_badge_cnt", nCnt); 
		editor.commit();
	}
	
	/**
	 * Both badge counts read as 0 until set.
	 */
	public static int getXinpengyouBadge(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		return _pref.getInt("xinpengyou_badge_cnt", 0);
	}
	
	public static void setPengyouquanBadge(Context context, int nCnt) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt("pengyouquan_badge_cnt", nCnt); 
		editor.commit();
	}
	
	public static int getPengyouquanBadge(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		return _pref.getInt("pengyouquan_badge_cnt", 0);
	}
	
	public static void setLanguage(Context context, String strInfo) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putString("_app_language", strInfo); 
		editor.commit();
	}
	
	/**
	 * Defaults to "zh" when no language was stored.
	 */
	public static String getLanguage(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("_app_language", "zh");
	}
	
	public static void setSouyePageUrl(Context context, String strInfo) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = _pref.edit(); 
		editor.putString("souye_page_url", strInfo); 
		editor.commit();
	}
	
	/**
	 * Returns an empty string when no URL was stored.
	 */
	public static String getSouyePageUrl(Context context) {
		SharedPreferences _pref = context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("souye_page_url", "");
	}
	
}

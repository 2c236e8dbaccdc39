/*
 * Holds fixed string constants for server and shop addresses, a platform identifier and the app
 * display name, all static.
 */
package org.selrivo;

public final class ConfigInfo {

    public static final String SERVER_ADDR = "http://app.shop.example:80/";
    
    public static final String platformId = "41";
    
    public static final String link_url="http://www.shop.example/weixinpl/mshop/";
    
    /**
     * Ends with "redirect_url=", so any text appended to this string becomes that query
     * parameter's value.
     */
    public static final String redirect_url="http://www.shop.example/weixinpl/common_shop/jiushop/forward.php?redirect_url=";

    /*渠道号*/
    public static final String YYB_CHANNELID = "";
    
    public static final String APP_NAME="示例商城";
}

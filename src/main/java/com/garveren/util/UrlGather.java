/*
 * Collects fixed address constants: news section pages of two portals and five image addresses. It
 * has no methods, so callers read the static fields directly.
 */
package com.garveren.util;

public class UrlGather {
    /**
     * Section pages of the first portal; each entry ends with a slash, so appending a path segment
     * needs no separator.
     */
    public static final String WANGYI_NEWS_URL= "http://news.163.com/";
    public static final String WANGYI_NEWS_WORLD_URL = "http://news.163.com/world/";
    public static final String WANGYI_NEWS_REVIEW_URL= "http://news.163.com/review/";
    public static final String WANGYI_NEWS_DOMESTIC_URL= "http://news.163.com/domestic/";
    public static final String WANGYI_NEWS_SHEHUI_URL = "http://news.163.com/shehui/";
    public static final String WANGYI_NEWS_DICOVERY_URL = "http://discovery.163.com/";


   /**
    * Sports and military sections of the same portal, grouped with its news sections.
    */
   public static final String WANGYI_NEWS_NBA_URL="http://sports.163.com/nba/";
    public static final String WANGYI_NEWS_WAR_URL= "http://war.163.com/";

    /**
     * Section pages of the second portal, most on their own subdomain; some entries are declared
     * public static final and others public final static, which Java treats the same.
     */
    public final static String BAIDU_NEWS_URL= "http://news.baidu.com/";
    public final static String BAIDU_NEWS_GUONEI_URL= "http://guonei.news.baidu.com/";
    public final static String BAIDU_NEWS_GUOJI_URL ="http://guoji.news.baidu.com/";
    public final static String BAIDU_NEWS_SHEHUI_URL="http://shehui.news.baidu.com/";
    public final static String BAIDU_NEWS_KEJI_URL="http://tech.baidu.com/";
    public final static String BAIDU_NEWS_FINANCE_URL="http://finance.baidu.com/";
    public final static String BAIDU_NEWS_JUNSHI_URL ="http://mil.news.baidu.com/";
    public final static String BAIDU_NEWS_YULE_URL = "http://yule.baidu.com/";
    public final static String BAIDU_NEWS_AUTOCAR_URL="http://auto.baidu.com/";
    public final static String BAIDU_NEWS_SPORTS_URL="http://sports.baidu.com/";
    public static final String BAIDU_NEWS_JIAOYU_URL = "http://jiaoyu.news.baidu.com/";
    public static final String BAIDU_NEWS_YOUXI_URL = "http://youxi.news.baidu.com/";
    public static final String BAIDU_NEWS_FANGCHAN_URL = "http://fangchan.news.baidu.com/";
    public static final String BAIDU_NEWS_RENWU_URL = "http://renwu.baidu.com/";

    /**
     * Fixed image addresses, kept apart from the news sections above.
     */
    public static final String BITMAP_URL_1 = "www.beareyes.com.cn/2/lib/201208/06/115/1.jpg";
    public static final String BITMAP_URL_2 = "http://s1.djyimg.com/i6/1210261024411657.jpg";
    public static final String BITMAP_URL_3 = "http://cdn.ws.citrix.com/wp-content/uploads/2012/11/Receiver2Factor1.png";
    public static final String BITMAP_URL_4 = "http://i3.sinaimg.cn/IT/cr/2012/1115/2176412436.jpg";
    public static final String BITMAP_URL_5 = "http://it.dxrc.cn/dnjc/UploadFiles_9643/201203/2012030611205316.jpg";
}

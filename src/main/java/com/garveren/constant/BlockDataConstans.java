package com.garveren.constant;

/**
 * 保存从AD读取xml的字段常量的类
 */
public class BlockDataConstans {

    //Start Update 板块UI类型
    /**
     * 更新板块上图片的TYPE 为普通ImageView
     */
    public static final int UPDATE_BLOCK_UI_TYPE_IMAGEVIEW = 0;
    /**
     * 更新板块上图片的TYPE 为广告Banner类型
     */
    public static final int UPDATE_BLOCK_UI_TYPE_BANNER = 1;
    /**
     * 初始化所有板块的TYPE 为普通ImageView
     */
    public static final int UPDATE_BLOCK_UI_TYPE_IMAGEVIEWS_INIT = 2;
    //End Update 板块UI类型

    //Start IE XML 常量
    public static final String CLASSNAME = "classname";
    public static final String PACKAGENAME = "packagename";
    /**
     * These keys are the same strings as the IEDATA_* destination keys. Renaming one set alone
     * makes the banner and IE sections use different keys.
     */
    public static final String BANNER_DATA_DESTINATION_CLASS = "destination_class";
    public static final String BANNER_DATA_DESTINATION_PRODUCT_FLAVOR = "destination_product_flavor";
    public static final String BANNER_DATA_DESTINATION_BLOCK_INDEX = "destination_block_index";

    /**
     * IE文件内容
     */
    public static final String IEDATA = "iedata";
    /**
     * IE url是否使能
     */
    public static final String IEDATA_DATA_ENABLE = "enable";
    /**
     * IE url数据
     */
    public static final String IEDATA_DATA = "data";
    /**
     * IE 模式
     */
    public static final String IEDATA_MODE = "mode";
    /**
     * This is the same literal as BANNER_DATA_DESTINATION_PRODUCT_FLAVOR, so both sections share
     * one flavor key.
     */
    public static final String IEDATA_DESTINATION_PRODUCT_FLAVOR = "destination_product_flavor";
    /**
     * IE URL 所在BLOCK index
     */
    public static final String IEDATA_DATA_DESTINATION_BLOCK_INDEX = "destination_block_index";
    /**
     * IE 内容更新时间
     */
    public static final String IEDATA_DATA_UPDATETIME = "updatetime";
    /**
     * IE URL数据 字符串URL类型
     */
    public static final String IEDATA_DATA_URL = "url";
    /**
     * IE URL数据 图片URL类型
     */
    public static final String IEDATA_DATA_URLTYPE_IMGURL = "imgurl";
    /**
     * IE URL数据 图片URL类型(娱乐版专用)
     */
    public static final String IEDATA_DATA_URLTYPE_ENTERTAINMENT = "entertainment_imgurl";
    /**
     * IE URL数据 Web URL类型
     */
    public static final String IEDATA_DATA_URLTYPE_WEBURL = "weburl";
    /**
     * IE URL为IMAGEVIEW类型
     */
    public static final String IEDATA_DATA_URLTYPE = "urltype";

    //attributes
    public static final String BANNER_DATA_ATTRIBUTES = "attributes";
    /**
     * These attribute keys are separate from the banners list keys below. Only the key names are
     * fixed here, not the units of the times.
     */
    public static final String BANNER_DATA_ATTRIBUTES_DELAY_TIME = "delay_time";
    public static final String BANNER_DATA_ATTRIBUTES_SCROLL_TIME = "scroll_time";
    public static final String BANNER_DATA_ATTRIBUTES_BANNER_STYLE = "bannerStyle";

    //banners
    public static final String BANNER_DATA_ATTRIBUTES_BANNERS = "banners";
    /**
     * Banner entries use "type" for their kind, while IE entries use "urltype". Keep the two
     * apart.
     */
    public static final String BANNER_DATA_ATTRIBUTES_BANNERS_TYPE = "type";
    /**
     * This is the same literal as IEDATA_DATA_URLTYPE_WEBURL. A change to either string no longer
     * matches the other.
     */
    public static final String BANNER_DATA_ATTRIBUTES_BANNERS_WEB_URL = "weburl";
    public static final String BANNER_DATA_ATTRIBUTES_BANNERS_PICTURE_URL = "pictureurl";
    public static final String BANNER_DATA_ATTRIBUTES_BANNERS_TITLE = "title";
    /**
     * This is the same literal as IEDATA_DATA_ENABLE, so both sections read one enable key.
     */
    public static final String BANNER_DATA_ENABLE = "enable";
    //End IE XML 常量

    //Start BlockCollect XML 常量
    /**
     * BLOCK 模式数据 PicAttribute子类
     */
    public static final String BANNER_DATA = "bannerdata";

    /**
     * 中国地区语言码
     */
    public static final String URL_LANGUAGE_CHINESE = "url_zh";
    /**
     * 台湾地区语言码
     */
    public static final String URL_LANGUAGE_TAIWAN = "url_tw";
    /**
     * 英语地区语言码
     */
    public static final String URL_LANGUAGE_ENGLISH = "url_en";
    /**
     * 日本地区语言码
     */
    public static final String URL_LANGUAGE_JAPANESE = "url_ja";
    /**
     * 韩国地区语言码
     */
    public static final String URL_LANGUAGE_KOREA = "url_ko";
    //End BlockCollect XML 常量
}

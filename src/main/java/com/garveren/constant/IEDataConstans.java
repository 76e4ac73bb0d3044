package com.garveren.constant;

/**
 * IE Data 配置文件的常量类
 */
public class IEDataConstans {

    /**
     * Packet中Bundle的message类型
     */
    public static final String BUNDLE_MESSAGE_TYPE = "bundle_message_type";
    /**
     * 显示BANNER
     */
    public static final String BUNDLE_MESSAGE_TYPE_SHOW_BANNER = "display_banner";
    /**
     * 取消显示BANNER
     */
    public static final String BUNDLE_MESSAGE_TYPE_DISMISS_BANNER = "dismiss_banner";
    /**
     * 显示默认的图片
     */
    public static final String BUNDLE_MESSAGE_TYPE_SHOW_DEFAULT_PICTURE = "show_default_picture";
    /**
     * 未知broadcast的类型
     */
    public static final String BUNDLE_MESSAGE_TYPE_UNKNOWN = "bundle_message_type_unknown";
    /**
     * 更新background image
     */
    public static final String BUNDLE_MESSAGE_TYPE_UPDATE_BACKGROUND_IMAGE = "update_background_image";
    /**
     * 第一次启动时，background image 初始化
     */
    public static final String BUNDLE_MESSAGE_TYPE_INIT_BACKGROUND_IMAGE = "init_background_image";
}

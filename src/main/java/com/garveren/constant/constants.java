/*
 * Shared compile-time constants: picture-name pieces, package and activity class pairs for other
 * apps, preference keys with default values, zero-based block indices, JSON file names, and
 * country and language codes with numeric language types, plus flag key strings.
 */
package com.garveren.constant;

public class constants {
    //search tag, to get gouwang image from certain directory.
    public static final String SUFFIX_OF_PICTURE_NAME_NORMAL = "normal";
    /**
     * Name fragments for picture files; SUFFIX_OF_PICTURE_NAME is the file extension that the
     * names below append.
     */
    public static final String SUFFIX_OF_PICTURE_NAME_CLEAN = "clean";
    public static final String SUFFIX_OF_PICTURE_NAME = ".png";

    public static final String UNDERLINE = "_";

    public static final String CUSTOM_SERVICE_IMAGE_TAG = "10001";
    /**
     * Concatenates the tag and the extension: "10001" + ".png" gives "10001.png".
     */
    public static final String CUSTOM_SERVICE_IMAGE_FILE_NAME = CUSTOM_SERVICE_IMAGE_TAG + SUFFIX_OF_PICTURE_NAME;

    /**
     * Each *_PACKAGE_NAME is paired with the *_CLASS_NAME after it; together the two name one
     * activity, which is the form a ComponentName takes.
     */
    public static final String PC_PACKAGE_NAME = "com.garveren.singlelauncher";
    public static final String PC_CLASS_NAME = "com.garveren.singlelauncher.AppStart";
    public static final String CHROME_PACKAGE_NAME = "com.android.chrome";
    public static final String CHROME_CLASS_NAME = "com.google.android.apps.chrome.Main";
    public static final String BROWSER_PACKAGE_NAME = "com.android.browser";
    public static final String BROWSER_CLASS_NAME = "com.android.browser.BrowserActivity";
    public static final String MOONS_BROWSER_PACKAGE_NAME = "com.garveren.browser";
    public static final String MOONS_BROWSER_CLASS_NAME = "com.garveren.browser.BrowserActivity";
    public static final String GOOGLE_PLAY_STORE_PACKAGE_NAME = "com.android.vending";
    public static final String GOOGLE_PLAY_STORE_CLASS_NAME = "com.android.vending.AssetBrowserActivity";

    public static final String FILEMANAGER_PACKAGE_NAME = "com.softwinner.TvdFileManager";
    public static final String FILEMANEGER_CLASS_NAME = "com.softwinner.TvdFileManager.MainUI";

    public static final String SETTING_WIZARD_PACKAGE_NAME = "com.garveren.settingwizard";
    public static final String SETTING_WIZARD_CLASS_NAME = "com.garveren.settingwizard.WelcomeActivity";

    /**
     * Preference key strings; both default values are the text "none", which differs from every
     * language and country code declared below.
     */
    public static final String PREFS_KEY = "com.garveren.mylauncher3.prefs";

    public static final String PREFS_KEY_LANGUAGE = "key_language";
    public static final String PREFS_KEY_LANGUAGE_DEFAULT_VALUE = "none";

    public static final String PREFS_KEY_COUNTRY = "key_country";
    public static final String PREFS_KEY_COUNTRY_DEFAULT_VALUE = "none";

    // 0 为定义第一个板块，1 为定义第二个板块，依次类推
    public static final int BLOCK_INDEX_1 = 0;
    /**
     * Block indices run from 0 to 5, so BLOCK_INDEX_N equals N minus 1; for example, BLOCK_INDEX_3
     * is 2.
     */
    public static final int BLOCK_INDEX_2 = 1;
    public static final int BLOCK_INDEX_3 = 2;
    public static final int BLOCK_INDEX_4 = 3;
    public static final int BLOCK_INDEX_5 = 4;
    public static final int BLOCK_INDEX_6 = 5;

    /**
     * -1 lies outside the 0 to 5 range above, so it cannot be mistaken for a real block.
     */
    public static final int BLOCK_INDEX_UNKNOWN = -1;

    public static final String SHARE_PRES_KEY_SETTING_WIZARD_BOOT = "settingwizard_boot";

    public static final String INTENT_EXTRA_NAME_COLLECT_BLOCK = "collectblock";

    /**
     * These names resolve to "Image.json" and "IEData.json".
     */
    public static final String IMAGE_JSON_FILE_NAME = "Image" + ".json";
    public static final String JSON_FILE_IEDATA_NAME = "IEData" + ".json";

    /**
     * USA 国家或者地区码
     */
    public static final String COUNTRY_OR_REGION_CODE_FOR_USA = "US";

    /**
     * 中国大陆 国家或者地区码
     */
    public static final String COUNTRY_OR_REGION_CODE_FOR_CHINA = "CN";

    /**
     * 台湾 国家或者地区码
     */
    public static final String COUNTRY_OR_REGION_CODE_FOR_TAIWAN = "TW";

    /**
     * 日本 国家或者地区码
     */
    public static final String COUNTRY_OR_REGION_CODE_FOR_JAPAN = "JP";

    /**
     * 韩国 国家或者地区码
     */
    public static final String COUNTRY_OR_REGION_CODE_FOR_KOREA = "KR";

    /**
     * 英语的语言码
     */
    public static final String LANGUAGE_EN = "en";
    /**
     * Numeric language types run from 1 to 5 in the order en, zh, TW, ja, ko.
     */
    public static final int LANGUAGE_EN_TYPE = 1;

    /**
     * 中文的语言码
     */
    public static final String LANGUAGE_ZH = "zh";
    public static final int LANGUAGE_ZH_TYPE = 2;

    /**
     * Type 3 has no language string constant of its own; COUNTRY_OR_REGION_CODE_FOR_TAIWAN above
     * holds "TW".
     */
    public static final int LANGUAGE_TW_TYPE = 3;

    /**
     * 日文的语言码
     */
    public static final String LANGUAGE_JA = "ja";
    public static final int LANGUAGE_JA_TYPE = 4;

    /**
     * 韩文的语言码
     */
    public static final String LANGUAGE_KO = "ko";
    public static final int LANGUAGE_KO_TYPE = 5;


    /**
     * Flag key names; the values are plain strings, so they only name a flag and hold none of its
     * state.
     */
    public static final String FLAG_OVERRIDE_URLS_ARRAYLIST = "override_urls_arraylist";

    public static final String FLAG_IS_CLEAN_VERSION = "isCleanVersion";

    public static final String FLAG_IS_RESTRICT_MODEL = "isRestrictModel";


    /**
     * Package and main activity class pairs, as above, for two market apps.
     */
    public static final String APP_UPAD_MARKET_PACKAGE_NAME = "upadmarket.app";
    public static final String APP_UPAD_MARKET_CLASS_NAME = "upadmarket.app.MainActivity";
    public static final String APP_MARKET_PACKAGE_NAME = "xu.two.tv.app";
    public static final String APP_MARKET_CLASS_NAME = "xu.two.tv.app.MainActivity";

}

/*
 * Builds a launcher home page of six hand-placed blocks, each paired with a shadow ImageView drawn
 * behind it, and drives focus movement between them with the D-pad. The constructor creates the
 * blocks, reads the country setting and posts an init message to _handlerImg. The handler then
 * loads each block's background either from a PNG in the app files directory or from a bundled
 * drawable chosen by country. UpdateBlockUI feeds later image and banner updates through the same
 * handler, so view changes run on the handler's thread. onMeasure and onLayout do their real work
 * once and then keep the first sizes and positions. Key presses update _curChild, and
 * ScaleBlockView animates the old and new blocks.
 */
package com.garveren.blockview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.garveren.animation.ScaleAnimEffect;
import com.garveren.business.DataManager;
import com.garveren.business.IEDataManager;
import com.garveren.model.AppItem;
import com.garveren.model.PosterConfigure;
import com.garveren.model.iedata.IEDataJson;
import com.garveren.mylauncher3.BaseLauncher;
import com.garveren.mylauncher3.BuildConfig;
import com.garveren.mylauncher3.GlideApp;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;
import com.garveren.util.DebugUtil;
import com.garveren.util.SystemInfoUtil;
import com.garveren.widget.BaseBlockViewImpl;
import com.garveren.widget.poster.AliAppPoster;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeViewPage extends BaseViewPage {

    private static final String TAG = "HomeViewPage";
    /**
     * Number of blocks the constructor creates. The handler's 0..5 index checks and the six-entry
     * drawable tables assume this same count.
     */
    int _customPageCellNum = 6;
    /**
     * Pixel offsets are scaled by Launcher.g_fscale and truncated by the int cast. For example,
     * g_fscale 1.5 gives a left padding of 75 and a top padding of 30.
     */
    private final int _PagerPaddingLeft = (int)(50*Launcher.g_fscale);
    private final int _PagerPaddingTop = (int)(20*Launcher.g_fscale);
    private String _szDate = "";
    public final static String TIMESTAMP = "postertimestamp";
    private boolean _isWritableConfig = false;
    Bitmap _historyImgDrawable = null;
    Bitmap _collectImgDrawable = null;
    Bitmap _searchImgDrawable = null;
    Bitmap _liveImgDrawable = null;
    Bitmap _filmImgDrawable = null;
    Bitmap _teleplayImgDrawable = null;
    Bitmap _comicImgDrawable = null;
    Bitmap _appstoreImgDrawable = null;
    Bitmap _juhuasuanImgDrawable = null;
    Bitmap _tianmaoImgDrawable = null;
    Bitmap _recommendOneImgDrawable = null;
    Bitmap _recommendTwoImgDrawable = null;
    /**
     * When true, onLayout calls initBlockSize right after it places block 0.
     */
    private boolean _isHomePage = false;

    /**
     * Seeds setCellSize in the constructor. onMeasure then overwrites these for each block in
     * turn, so after measuring they hold the size of the last block measured (block 5, 297x168
     * scaled, when six are present). ChangeFocus, getCellLeft and getCellTop read these values.
     */
    private int mCellWidth = 359;
    private int mCellHeight = 467;

    Bitmap bitmap = null;
    Bitmap downloadbitmap = null;
    BaseLauncher mContext = null;
    /**
     * Grid bounds passed to the base class. getCellLeft and getCellTop use MaxCellX to split a
     * linear index into row and column.
     */
    static final int MaxCellX = 11;
    static final int MaxCellY = 2;

    /**
     * Chooses the drawable table and the lowercase country segment of image file names. The
     * constructor fills it from preferences, forces "JP" for a Japanese system language, and falls
     * back to "TW".
     */
    private String country = "";
    private List<String> items = null;
    /**
     * Each table holds six drawables indexed by block position 0..5. The tables are static and not
     * final, so the flavor check in the constructor repoints them for every instance in the
     * process.
     */
    private static  int[] twDrawable = new int[] {com.garveren.mylauncher3.R.drawable.tw0,com.garveren.mylauncher3.R.drawable.tw1,com.garveren.mylauncher3.R.drawable.tw2,com.garveren.mylauncher3.R.drawable.tw3,com.garveren.mylauncher3.R.drawable.tw4,com.garveren.mylauncher3.R.drawable.tw5};
    private static  int[] usDrawable = new int[] {com.garveren.mylauncher3.R.drawable.us0,com.garveren.mylauncher3.R.drawable.us1,com.garveren.mylauncher3.R.drawable.us2,com.garveren.mylauncher3.R.drawable.us3,com.garveren.mylauncher3.R.drawable.us4,com.garveren.mylauncher3.R.drawable.jp5};
    private static  int[] cnDrawable = new int[] {com.garveren.mylauncher3.R.drawable.cn0,com.garveren.mylauncher3.R.drawable.cn1,com.garveren.mylauncher3.R.drawable.cn2,com.garveren.mylauncher3.R.drawable.cn3,com.garveren.mylauncher3.R.drawable.cn4,com.garveren.mylauncher3.R.drawable.cn5};
    private static  int[] jpDrawable = new int[] {com.garveren.mylauncher3.R.drawable.jp0,com.garveren.mylauncher3.R.drawable.jp1,com.garveren.mylauncher3.R.drawable.jp2,com.garveren.mylauncher3.R.drawable.jp3,com.garveren.mylauncher3.R.drawable.jp4,com.garveren.mylauncher3.R.drawable.jp5};
    private static  int[] krDrawable = new int[] {com.garveren.mylauncher3.R.drawable.kr0,com.garveren.mylauncher3.R.drawable.kr1,com.garveren.mylauncher3.R.drawable.kr2,com.garveren.mylauncher3.R.drawable.kr3,com.garveren.mylauncher3.R.drawable.kr4,com.garveren.mylauncher3.R.drawable.kr5};

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the page, and all view changes below run there. The message type travels in the bundle key
     * "bundle_message_type", and the block index travels in msg.what.
     */
    @SuppressLint("HandlerLeak")
    private final Handler _handlerImg = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int nTag = msg.what;
            View tmpView = null;
            // A message without a type gets the "unknown" default, is logged, and is dropped
            // before the switch.
            String msgType = msg.getData().getString("bundle_message_type","bundle_message_type_unknown");
            if( msgType.equals("bundle_message_type_unknown")) {
                Log.e(TAG, "handleMessage: msgType should't be UNKNOWN,return!!!!" );
                return;
            }
            switch(msgType){
                case "bundle_message_type_unknown":
                    Log.e(TAG, "handleMessage: BUNDLE_MESSAGE_TYPE_UNKNOWN" );
                    break;
                case "init_background_image":
                    // Runs over all six blocks. For each one it looks for
                    // "<index>_<country>_<clean|normal>.png" in the files directory. For example,
                    // block 2 with country CN on a non-clean build looks for "2_cn_normal.png".
                    String strPath = mContext.getFilesDir().getPath();
                    int versionCode = getVersion();

                    Log.i(TAG, "handleMessage: init_background_image");
                    for (int i = 0 ;i <= 5; i++)
                    {
                        // The try sits inside the loop, so a failure on one block (a bad cast or a
                        // missing index) is printed and the other blocks still load.
                        try {
                            boolean fileExist = false;
                            tmpView = _arrView.get(i);
                            BaseBlockViewImpl view = (BaseBlockViewImpl)tmpView;
                            if (view == null){
                                continue;
                            }
                            String version;
                            int resurceId;
                            switch(country) {
                                case "TW":
                                    resurceId = twDrawable[i];
                                    version = country.toLowerCase();
                                    break;
                                case "CN":
                                    resurceId = cnDrawable[i];
                                    version = country.toLowerCase();
                                    break;
                                case "US":
                                    resurceId = usDrawable[i];
                                    version = country.toLowerCase();
                                    break;
                                case "JP":
                                    resurceId = jpDrawable[i];
                                    version = country.toLowerCase();
                                    break;
                                case "KR":
                                    resurceId = krDrawable[i];
                                    version = country.toLowerCase();
                                    break;
                                // Any country outside the five known codes uses the TW table and
                                // the "tw" file segment.
                                default:
                                    version = "TW".toLowerCase();
                                    resurceId = twDrawable[i];
                                    break;
                            }
                            String strUrl;
                            if (DataManager.getInstance().is_CleanVersion()) {
                                strUrl = strPath + "/"+ (i) +"_"+version+"_clean.png";
                            } else {
                                strUrl = strPath + "/"+ (i) +"_"+version+"_normal.png";
                            }
                            File tmpFile = new File(strUrl);
                            if (tmpFile.exists()){
                                fileExist = true;
                            }

                            Log.d(TAG, "handleMessage: strPath ===" + strUrl + "    fileExist=" + fileExist);
                            // The anonymous Glide target needs a final reference to the view it
                            // paints.
                            final View final_view = tmpView;
                            if(fileExist) {
                                // A downloaded file skips both the memory cache and the disk
                                // cache, so a file rewritten at the same path is decoded fresh
                                // instead of served from a stale cache entry.
                                GlideApp.with(mContext).load(tmpFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        Log.d(TAG, "onResourceReady: use dowmload image file");
                                        final_view.setBackgroundDrawable(resource);
                                    }
                                });
                            }else{
                                // A bundled drawable is cached under a signature of versionCode,
                                // so cached copies are invalidated when the app version changes.
                                // getVersion returns 0 on failure, which still gives a stable key.
                                GlideApp.with(mContext).load(resurceId).signature(new ObjectKey(versionCode)).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        Log.d(TAG, "onResourceReady: use default local file");
                                        final_view.setBackgroundDrawable(resource);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Reloads one block's background from the file written for it. msg.what is the
                // block index, and values outside 0..5 are ignored. The path uses IMAGE_PATH (the
                // files directory set in the constructor) and the same name pattern as the init
                // case.
                case "update_background_image":
                    String strnTag = "";
                    nTag = msg.what;
                    Log.d(TAG, "handleMessage=BUNDLE_MESSAGE_TYPE_UPDATE_BACKGROUND_IMAGE " + nTag);
                    if ((0 <= nTag) && (nTag <= 5)) {
                        int nPosition = nTag;
                        Log.i(TAG, "Updating Block index" + nPosition + " image!");
                        BaseBlockViewImpl view = _arrView.get(nPosition);
                        final View final_view = _arrView.get(nPosition);
                        if (view != null) {
                            strnTag = String.valueOf(nTag);
                            String version;
                            switch(country) {
                                case "TW":
                                    version = country.toLowerCase();
                                    break;
                                case "CN":
                                    version = country.toLowerCase();
                                    break;
                                case "US":
                                    version = country.toLowerCase();
                                    break;
                                case "JP":
                                    version = country.toLowerCase();
                                    break;
                                case "KR":
                                    version = country.toLowerCase();
                                    break;
                                default:
                                    version = "TW".toLowerCase();
                                    break;
                            }

                            String path;
                            if(!"".equals(strnTag)) {
                                // Refreshes items with the underscore-containing file names in the
                                // directory before the path is built.
                                getFileDir(IMAGE_PATH);
                                if (DataManager.getInstance().is_CleanVersion()) {
                                    path = IMAGE_PATH+ "/"+ strnTag+"_"+version+"_clean.png";
                                } else {
                                    path = IMAGE_PATH+ "/"+ strnTag+"_"+version+"_normal.png";
                                }
                                //判断文件是否存在--------------------
                                File mFile=new File(path);
                                if(mFile.exists()){
                                    Random random = new Random();
                                    // A random Glide signature gives each update a new cache key,
                                    // so an image rewritten under the same name is loaded again
                                    // and not served from cache. If the file is missing, the
                                    // current background stays and only an error is logged.
                                    int randomNum = random.nextInt(Integer.MAX_VALUE);
                                    Log.d(TAG, "File exist: path=" + path+"randomNum=" +randomNum);
                                    GlideApp.with(mContext).load(mFile).signature(new ObjectKey(random.nextInt(Integer.MAX_VALUE))).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            Log.d(TAG, "onResourceReady: on update image");
                                            final_view.setBackgroundDrawable(resource);
                                        }
                                    });
                                }else {
                                    Log.e(TAG, "handleMessage: Image File is not exist , Check path=" + path);
                                }
                            }
                        }
                    }
                    break;
                // Pulls the latest banner data from IEDataManager into mIEDataJsonList. The
                // block's poster must be an AliAppPoster, because it is cast without a check. Data
                // is handed over only when the banner exists and the list is non-empty, and
                // requestLayout then re-lays the block.
                case "display_banner":
                    mIEDataJsonList = IEDataManager.getInstance().getIEDataJsonList();
                    nTag = msg.what;
                    Log.e(TAG, "handleMessage=UPDATE_BLOCK_UI_TYPE_BANNER " + nTag);
                    if ((0 <= nTag) && (nTag <= 5)) {
                        Log.i(TAG,"#####nTag=="+nTag);
                        int nPosition = nTag;
                        BaseBlockViewImpl view = _arrView.get(nPosition);
                        if (view != null) {
                            AliAppPoster aliAppPoster = (AliAppPoster) view.getPoster();
                            Banner banner = aliAppPoster.getBanner();
                            if( banner !=null && !mIEDataJsonList.isEmpty()) {
                                Log.d(TAG, "handleMessage:    banner.start()");
                                aliAppPoster.setBannerData(mIEDataJsonList);
                                view.requestLayout();
                            }
                        }
                    }
                    break;
                // Hides the block's banner and stops its auto-play. The banner data set by
                // display_banner is not touched.
                case "dismiss_banner":
                    nTag = msg.what;
                    Log.e(TAG, "handleMessage=UPDATE_BLOCK_UI_TYPE_BANNER " + nTag);
                    if ((0 <= nTag) && (nTag <= 5)) {
                        Log.i(TAG,"#####nTag=="+nTag);
                        int nPosition = nTag;
                        BaseBlockViewImpl view = _arrView.get(nPosition);
                        if (view != null) {
                            Banner banner = view.getPoster().getBanner();
                            if (banner != null) {
                                banner.setVisibility(View.INVISIBLE);
                                banner.stopAutoPlay();
                            }
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Once true, onMeasure reports the spec sizes and skips measuring children, so block sizes
     * stay fixed after the first full pass.
     */
    boolean _isMeasure = false;
    float _scaleSize = (float)1.1;
    private final int _focusOffsetX = 1;
    private final int _focusOffsetY = 1;
    private int _scaleX = 0;
    private int _scaleY = 0;
    int offetPos = 30;
    int singleOffsetx = 2;
    int singleOffsety = 5;
    /**
     * _isLayoutAndAddView makes onLayout return at once after its first full pass, so block and
     * shadow positions are computed only once.
     */
    boolean _isLayout = false;
    boolean _isLayoutAndAddView = false;
    AnimationSet _lastAnimationSet = null;

    /**
     * Set by ChangeFocus according to block status: 1 for insert, 1.05 for delete, _allScaleSize
     * otherwise.
     */
    float _focusScaleSize = 1;
    int _focusX = 0;
    int _focusY = 0;
    /**
     * Focus scale used in normal status. It matches the 1.1 growth applied in curBlockAnimation.
     */
    float _allScaleSize = (float)1.1;
    private String IMAGE_PATH;

    /**
     * Order matters here. The country is resolved before the tables may be repointed. Each block's
     * shadow uses _arrayBackId[i], as filled by initBackgroundId. isDataReady is set before
     * addAllView and requestLayout so that onMeasure does its full pass. The init message is
     * posted last, so images start loading on a later pass of the looper, after the views are
     * attached.
     */
    public HomeViewPage(final BaseLauncher context, boolean isHomePage) {
        super(context, isHomePage,MaxCellX, MaxCellY);
        mContext = context;
        _isHomePage = isHomePage;
        // A ScaleAnimEffect is created only if none is already present. curBlockAnimation uses it
        // to fade in the shadow.
        if(animEffect == null)
            animEffect = new ScaleAnimEffect();//动画特效处理类
        IMAGE_PATH = context.getFilesDir().getPath();
        SharedPreferences mPerferences = null;
        mPerferences = mContext.getSharedPreferences("com.garveren.mylauncher3.prefs", Context.MODE_PRIVATE);
        // "none" is the sentinel for an unset country, and it is replaced with "TW" below.
        country = mPerferences.getString("key_country", "none");
        if (SystemInfoUtil.getLanguage(context).equals("ja")) {
            country="JP";
        }else if(country.equals("none")){
            country="TW";
        }
        // On the JP500launcher flavor the TW, CN and KR tables are pointed at the JP images.
        // Because the tables are static, this holds for the rest of the process.
        if ("JP500launcher".equals(BuildConfig.FLAVOR)){
            twDrawable = jpDrawable;
            cnDrawable = jpDrawable;
            jpDrawable = jpDrawable;
            krDrawable = jpDrawable;
        }
        // init cell info
        setCellSize(mCellWidth, mCellHeight);

        for (int i = 0; i < _customPageCellNum; i++) {
            // Each block gets a poster from mPosterManager. The handler's banner cases later cast
            // this poster back to AliAppPoster.
            BaseBlockViewImpl textView = new BaseBlockViewImpl(context,handler,mPosterManager.getAliAppPoster(0, this));

        // 初始化背景图片

            ImageView imgView = new ImageView(mContext);
            // Shadows start hidden. Only the focused block's shadow is shown, by
            // curBlockAnimation.
            imgView.setVisibility(View.INVISIBLE);
            _backgroundView.add(imgView);

            _arrView.add(textView);
            imgView.setBackgroundResource(_arrayBackId[i]);
            textView.setBackgroundResource(R.drawable.default_bg);
            textView.setFocusable(true);
            // View ids run from 10 to 15 for blocks 0..5. curBlockAnimation shows titles only for
            // ids 13..18, which in practice means blocks 3, 4 and 5.
            textView.setId(i + 10);

            // If createChlidInfo returns null, the block is not added to mChildList. The
            // index-based methods below assume that mChildList.get(i) exists for each block they
            // touch.
            ChildInfo child = this.createChlidInfo(i);

            if (child != null)
                mChildList.add(child);

        }

        isDataReady = true;
        addAllView();
        homeBindNext();
        Log.d(TAG, "HomeViewPage:before requestLayout(");
        requestLayout();
        Log.d(TAG, "HomeViewPage:after requestLayout(");

        //create message to handler
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_message_type","init_background_image");
        message.setData(bundle);
        _handlerImg.sendMessage(message);
    }

    /**
     * Filled by the display_banner case each time it runs. It is not set before the first such
     * message.
     */
    private List<IEDataJson>  mIEDataJsonList;

   /**
    * Rebuilds items on each call with the names that contain an underscore. If the path is missing
    * or is not a directory, listFiles returns null and items stays empty.
    */
   public void getFileDir(String filePath){
        try{
            items = new ArrayList<>();
            File f = new File(filePath);
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains("_")) {
                        items.add(file.getName());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //以名字取得图片
    private Bitmap getBitmapByName(String name){
        // Looks up an R.drawable field by name through reflection. If the name does not exist,
        // resId stays 0 and is still passed to decodeResource.
        int resId = 0;
        try {
            Field field = R.drawable.class.getDeclaredField(name);
            resId = field.getInt(null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    //设置背景图片
    @Override
    public void initBackgroundId() {
        _arrayBackId[0] = R.drawable.shadow_big_top;
        _arrayBackId[1] = R.drawable.shadow_big_top;
        _arrayBackId[2] = R.drawable.shadow_bottom_center;
        _arrayBackId[3] = R.drawable.shadow_bottom_center;
        _arrayBackId[4] = R.drawable.shadow_right_top;
        _arrayBackId[5] = R.drawable.shadow_right_bottom_a;
    }

    /**
     * 下载指定URL的图片并保存到本地
     * @param sharedPre 保存最新点的配置文件
     * @param downloadUrl 需要下载的地址
     * @param fileName 下载之后保存图片的名称
     * @return  返回下载后转换的Bitmap对象
     */
    private Bitmap downloadPic(SharedPreferences sharedPre,String downloadUrl, String fileName){
        // The timestamp is stored under the file name only when a bitmap was decoded, so a failed
        // download keeps the old timestamp. commit writes synchronously.
        Bitmap picBitmap = loadImageFromUrl(downloadUrl,fileName);
        if (picBitmap != null) {
            // 记录最新点的值
            sharedPre.edit().putString(fileName, PosterConfigure._timestamp).commit();
        }
        return picBitmap;
    }

    /**
     * A null or empty URL adds nothing. A failed load adds a null entry to arrDr.
     */
    void addBitmapFromNet(String url,ArrayList<Bitmap> arrDr,String imgName) {
        if(url==null || url.equals(""))
            return ;

        Bitmap cachedImage = loadImageFromUrl(url,imgName);
        arrDr.add(cachedImage);
    }

    /**
     * 使用java.net.URL类加载网络图片，同时保存到本地文件imgName
     *
     * @param imgurl
     * @return
     */
    public Bitmap loadImageFromUrl(String imgurl,String imgName) {
        // Does blocking network I/O, so it must run off the main thread (Android throws
        // NetworkOnMainThreadException there). Connect and read time out after 10 and 20 seconds.
        // The body is saved to a private file named imgName and is also kept in memory for
        // decoding. A response without Content-Length (-1) saves nothing and returns null.
        Bitmap bt = null;
        try {
            URL url = new URL(imgurl);
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);// 设置超时时间
                conn.setReadTimeout(20000);
                conn.setDoInput(true);// 可以读取到值
                conn.connect();

                InputStream is = conn.getInputStream();
                int length=conn.getContentLength();
                if(length!=-1)
                {
                    // The in-memory copy is sized from Content-Length. Each 512-byte chunk is
                    // written to both the byte array and the file.
                    byte[] imgData=new byte[length];
                    byte[] buffer = new byte[512];
                    int readLen = 0;
                    FileOutputStream outputStream = mContext.openFileOutput(imgName, Context.MODE_PRIVATE);
                    int destPos = 0;
                    while((readLen = is.read(buffer))> 0){
                        System.arraycopy(buffer,0,imgData,destPos,readLen);
                        destPos+=readLen;
                        outputStream.write(buffer,0,readLen);
                    }
                    // decodeByteArray returns null if the bytes are not an image. The file has
                    // already been written by then.
                    bt = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    try {
                        outputStream.close();
                        is.close();
                    } catch (Exception e) {
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bt;
    }

    /**
     * 解析网络地址，将最后的一个字符串作为文件名
     * @param url
     * @return
     */
    String parseUrltoName(String url) {
        // Returns the last path segment without its final extension. For example,
        // ".../img/pic.png" gives "pic". The check needs the dot at position 2 or later, so
        // "a.png" (dot at 1), a name with no dot, or a null URL all give "".
        if (url != null) {
            String filename = url.substring(url.lastIndexOf("/") + 1);
            int index = filename.lastIndexOf(".") - 1;
            if (index > 0) {
                String name = filename.substring(0, filename.lastIndexOf("."));
                return name;
            }else {
                DebugUtil.print(TAG, "pareUrlname err!");
            }
        }else {
            DebugUtil.print(TAG, "pareUrlname err!");
        }
        return "";
    }

    /**
     * Returns the package versionCode, or 0 if the lookup fails. The init handler uses it as the
     * Glide signature for bundled drawables.
     */
    public int  getVersion(){
        try {
            int version;
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Stores appItem in the ChildInfo and also as the view's tag, so a click listener can read it
     * back from the view. index must be a valid position in mChildList.
     */
    @Override
    void bindViewData(AppItem appItem, int index) {
        ChildInfo info = mChildList.get(index);

        mChildList.get(index).appItemInfo = appItem;

        BaseBlockViewImpl view1 = info.getView();

        if (view1 == null) {
            DebugUtil.print(TAG, "bindViewData Err!!!");
            return;
        }
        // 做Tag处理
        info.getView().setTag(appItem);
        if(_clickListener!=null)
            view1.setOnClickListener((OnClickListener) _clickListener);
    }

    @Override
    void initFactors() {
    }

    // 需要求出所有子View的高度，才能计算总的HIGHT
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "onMeasure:  widthMeasureSpec=" + widthMeasureSpec);
        Log.i(TAG, "onMeasure:  heightMeasureSpec=" + heightMeasureSpec);
        // Until the constructor sets isDataReady, the base measurement is used and _isMeasure
        // stays false, so the full pass still runs later.
        if(!isDataReady) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (_isMeasure) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mCellWidth = (int) (359 * Launcher.g_fscale);
        mCellHeight = (int) (467 * Launcher.g_fscale);

        int nCount = mChildList.size();

        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            View childView = childInfo.getView();
            ImageView imgView = childInfo.backgroundView;

            int childWidthSpec = 0;
            int childHeightSpec = 0;

            if (childInfo != null) {
                // 获得相应的宽度和高度
                switch (i) {
                    case 0:
                        mCellWidth = (int) (359 * Launcher.g_fscale);
                        mCellHeight = (int) (467 * Launcher.g_fscale);
                        break;
                    case 1:
                        mCellWidth = (int) (505 * Launcher.g_fscale);
                        mCellHeight = (int) (294 * Launcher.g_fscale);
                        break;
                    case 2:
                        mCellWidth = (int) (250 * Launcher.g_fscale);
                        mCellHeight = (int) (168 * Launcher.g_fscale);
                        break;
                    case 3:
                        mCellWidth = (int) (250 * Launcher.g_fscale);
                        mCellHeight = (int) (168 * Launcher.g_fscale);
                        break;
                    case 4:
                        mCellWidth = (int) (297 * Launcher.g_fscale);
                        mCellHeight = (int) (294 * Launcher.g_fscale);
                        break;
                    case 5:
                        mCellWidth = (int) (297 * Launcher.g_fscale);
                        mCellHeight = (int) (168 * Launcher.g_fscale);
                        break;
                    default:
                        break;
                }
                childWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth,
                        MeasureSpec.EXACTLY);
                childHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight,
                        MeasureSpec.EXACTLY);

            }
            if (i == 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth,
                        MeasureSpec.EXACTLY);
                childHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight,
                        MeasureSpec.EXACTLY);
            }

            childView.measure(childWidthSpec, childHeightSpec);
            if(imgView!=null)
                imgView.measure(childWidthSpec, childHeightSpec);
        }

        setMeasuredDimension(width, height);
        _isMeasure = true;
    }

    // 拼接子View
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i(TAG, "onLayout: " + changed);
        if (_isLayoutAndAddView) {
            return;
        }

        int nCount = mChildList.size();

        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            View childView = childInfo.getView();
            ImageView imgView = childInfo.backgroundView;

            // 先获得子View的宽度和高度
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // 布置主图片
            if (i == 0) {

                childView.layout(_PagerPaddingLeft + getPaddingLeft(), _PagerPaddingTop + 2
                        , _PagerPaddingLeft + getPaddingLeft() + childWidth, _PagerPaddingTop+childHeight);

                // Copies the current mCellWidth and mCellHeight, which hold whatever the last
                // onMeasure pass left in them.
                _scaleX = mCellWidth;
                _scaleY = mCellHeight;

                if(imgView!=null)
                    imgView.layout((int) (_PagerPaddingLeft + getPaddingLeft() - 130 * Launcher.g_fscale), _PagerPaddingTop
                            , (int) (_PagerPaddingLeft + getPaddingLeft() + childWidth + 100 * Launcher.g_fscale), (int) (_PagerPaddingTop + childHeight + 10 * Launcher.g_fscale));

                _isLayout = true;
                if (_isHomePage ) {
                    initBlockSize();
                }

            } else {
                // 其余图片布局
                int left = 0;
                int top = 0;

                switch (i) {
                    case 1:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 364*Launcher.g_fscale);
                        top = _PagerPaddingTop;
                        if(imgView!=null)
                          imgView.layout((int) (left - 200*Launcher.g_fscale), top, (int) (left + childWidth + 200*Launcher.g_fscale), (int) (top + childHeight + 200*Launcher.g_fscale));
                        break;
                    case 2:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 364*Launcher.g_fscale);
                        top = (int) (_PagerPaddingTop + 299*Launcher.g_fscale);
                        if(imgView!=null)
                          imgView.layout((int) (left - 190*Launcher.g_fscale), (int) (top - 150*Launcher.g_fscale), (int) (left + childWidth + 190*Launcher.g_fscale), (int) (top + childHeight + 107*Launcher.g_fscale));
                        break;
                    case 3:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 619*Launcher.g_fscale);
                        top = (int) (_PagerPaddingTop + 299*Launcher.g_fscale);
                        if(imgView!=null)
                          imgView.layout((int) (left - 190*Launcher.g_fscale), (int) (top - 150*Launcher.g_fscale), (int) (left + childWidth + 190*Launcher.g_fscale), (int) (top + childHeight + 107*Launcher.g_fscale));
                        break;
                    case 4:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 878*Launcher.g_fscale);
                        top = _PagerPaddingTop;
                        if(imgView!=null)
                          imgView.layout((int) (left - 148*Launcher.g_fscale), top, left + childWidth, (int) (top + childHeight + 150*Launcher.g_fscale));
                        break;
                    case 5:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 878*Launcher.g_fscale);
                        top = (int) (_PagerPaddingTop + 299*Launcher.g_fscale);
                        if(imgView!=null)
                          imgView.layout((int) (left - 165*Launcher.g_fscale), (int) (top - 140*Launcher.g_fscale), (int) (left + childWidth + 120*Launcher.g_fscale), (int) (top + childHeight + 101*Launcher.g_fscale));
                        break;
                    default:
                        break;
                }

                childView.layout(left, top + 2, left + childWidth, top + childHeight);

            }
        }
        // Set after all blocks are placed, so later layout requests leave the positions unchanged.
        // Animation status is then changed with false, and onKeyDown ignores keys while
        // _isInAnimationStatus is set.
        _isLayoutAndAddView = true;
        changeInAnimationStatus(false);
    }

    /**
     * Maps a linear index to a left edge. Indexes at or above MaxCellX are folded into the second
     * row's column. For example, index 13 gives column 2, and left = 2*mCellWidth + paddings +
     * 3*singleOffsetx (6).
     */
    private int getCellLeft(int cellIndex) {
        int nIndex = cellIndex;
        if (cellIndex >= MaxCellX) {
            nIndex = nIndex - MaxCellX;
        }

        int nX = nIndex % MaxCellX;
        int nLeft = nIndex * mCellWidth + getPaddingLeft() + _PagerPaddingLeft
                + (nX + 1) * singleOffsetx;

        return nLeft;
    }

    /**
     * Row is index / MaxCellX. For example, index 13 gives row 1, and top = mCellHeight +
     * paddingTop + _PagerPaddingTop + 5.
     */
    private int getCellTop(int cellIndex) {
        int nY = cellIndex / MaxCellX;

        int nTop = nY * mCellHeight + getPaddingTop() + _PagerPaddingTop + nY * singleOffsety;

        return nTop;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (_isInAnimationStatus) {
            return true;
        }
        if (_curChild == null) {
            if (mChildList.size() > 0) {
                _curChild = mChildList.get(0);
                _lastChild = _curChild;
            } else {
                Log.e(TAG, "onKeyDown Err");
                return false;
            }

        } else {
            NextFocusChild nextFocusChild = _curChild.getNextFocusChild();
            ChildInfo downView = nextFocusChild.getToDownView(); // 向下移动
            ChildInfo upView = nextFocusChild.getToUpView();
            ChildInfo leftView = nextFocusChild.getToLeftView();
            ChildInfo rightView = nextFocusChild.getToRightView();
            // Removes the focus look from the current block without moving focus, then starts the
            // scale animation.
            if(keyCode == KeyEvent.KEYCODE_SOFT_LEFT){
                ImageView lastBgview = _curChild.backgroundView;
                lastBgview.setVisibility(View.INVISIBLE);
                BaseBlockViewImpl baseView = _curChild.view;
                lastBlockAnimation(baseView);
                startScaleAnimation();
                return true;

            } else if(keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT){
                stopAnimation();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // MENU changes page only in MOVE status with a pager. Otherwise it falls through
                // to ScaleBlockView with focus unchanged.
                if (_pagerMove != null && _blockStatus == BLOCKSTATUS.MOVE) {
                    ImageView lastBackgroundView = _lastChild.backgroundView;
                    lastBackgroundView.setVisibility(View.INVISIBLE);
                    BaseBlockViewImpl childView = _curChild.view;
                    lastBlockAnimation(childView);
                    startScaleAnimation();
                    _pagerMove.moveDown();
                    return true;
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HOME:
                        if (_pagerMove != null) {
                            _pagerMove.comebackHomePage();
                        }
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        // BACK leaves delete status through callShark(true) or insert status
                        // through callInsert, then breaks to ScaleBlockView so the current block
                        // is redrawn in the new state.
                        if (_blockStatus == BLOCKSTATUS.DELETE) {
                            // 退出卸载状态
                            callShark(true);
                        } else if (_blockStatus == BLOCKSTATUS.INSERT) {
                            callInsert();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (upView != null) {
                            _curChild = upView;
                            break;
                        } else { // 边界的情况 有可能左右移动，也有可能直接分页移动
                            if (_pagerMove != null
                                    && _blockStatus == BLOCKSTATUS.MOVE) {
                                ImageView lastBackgroundView = _lastChild.backgroundView;
                                lastBackgroundView.setVisibility(View.INVISIBLE);
                                BaseBlockViewImpl childView = _curChild.view;
                                lastBlockAnimation(childView);
                                startScaleAnimation();
                                _pagerMove.moveUp();
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (downView != null) {
                            _curChild = downView;
                            break;
                        } else { // 边界的情况 有可能左右移动，也有可能直接分页移动
                            if (_pagerMove != null
                                    && _blockStatus == BLOCKSTATUS.MOVE) {
                                ImageView lastBackgroundView = _curChild.backgroundView;
                                lastBackgroundView.setVisibility(View.INVISIBLE);
                                BaseBlockViewImpl childView = _curChild.view;
                                lastBlockAnimation(childView);
                                startScaleAnimation();
                                _pagerMove.moveDown();
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (leftView != null) {
                            _curChild = leftView;
                            break;
                        } else {
                            // 最左边
                            if (_pagerMove != null) {

                                ImageView lastBackgroundView = _lastChild.backgroundView;
                                lastBackgroundView.setVisibility(View.INVISIBLE);
                                BaseBlockViewImpl childView = _curChild.view;
                                lastBlockAnimation(childView);
                                startScaleAnimation();
                                // In insert status the current block's data is carried to the
                                // neighbouring page instead of just moving to it.
                                if (_blockStatus != BLOCKSTATUS.INSERT) {
                                    _pagerMove.movePre();
                                } else {
                                    _pagerMove.moveAndSwitchDataPre(_curChild);
                                }
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (rightView != null) {
                            _curChild = rightView;
                            break;
                        } else {
                            if (_pagerMove != null) {
                                startScaleAnimation();
                                ImageView lastBackgroundView = _lastChild.backgroundView;
                                lastBackgroundView.setVisibility(View.INVISIBLE);
                                BaseBlockViewImpl childView = _curChild.view;
                                lastBlockAnimation(childView);
                                if (_blockStatus != BLOCKSTATUS.INSERT) {
                                    _pagerMove.moveNext();
                                } else {
                                    _pagerMove.moveAndSwitchDataNext(_curChild);
                                }
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_BUTTON_A:
                    case KeyEvent.KEYCODE_BUTTON_X:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // The confirm keys all run callOK on the focused block.
                        if (_curChild != null) {
                            callOK();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_ALT_LEFT:
                        ImageView lastBackgroundView = _lastChild.backgroundView;
                        lastBackgroundView.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        startScaleAnimation();
                        return true;
                    case KeyEvent.KEYCODE_ALT_RIGHT:
                        // Re-runs initBlockSize without changing focus.
                        initBlockSize();
                        return true;
                    default:
                        return true;
                }
            }
        }
        // Reached after a neighbour was chosen, on the first key, or after BACK or MENU fell
        // through. It animates from _lastChild to _curChild.
        ScaleBlockView();

        return true;
    }

    // 方案一：采用视图设置背景
    @Override
    void lastBlockAnimation(BaseBlockViewImpl childView) {
        if (_lastChild != null&& _lastChild.getView()!= null) {
            _lastChild.getView().showTitle(false);
        }
        _lastChild.getView().showFoucs(false);

        if (_blockStatus == BLOCKSTATUS.INSERT) {
            if (_lastChild != null
                    && _lastChild.getView() != null) {
                _lastChild.getView().showMoveIcon(false);
            }
            // 找到位置移动
            switchView(_lastChild, _curChild);

        }   else {
            if (_isInsertMove) {
                if (_lastChild != null
                        && _lastChild.getView() != null) {
                    _lastChild.getView().showMoveIcon(false);
                }
            }   else {
                if (_lastChild != null
                        && _lastChild.getView() != null) {
                    _lastChild.getView().showDeleteIcon(false);
                }
            }
            //开始动画
            if (_lastChild != null) {
                ScaleAnimation scale = null;

                scale = new ScaleAnimation(1.1f, 1, 1.1f, 1,
                        ScaleAnimation.RELATIVE_TO_SELF, (float) 0.5,
                  ScaleAnimation.RELATIVE_TO_SELF, (float) 0.5);
                scale.setInterpolator(new AccelerateInterpolator(1));
                scale.setDuration(150);
                scale.setFillAfter(true);
                _lastChild.getView().startAnimation(scale);
            }

            // 将该View置于顶层
            bringChildToFront(childView);
        }

    }

    @Override
    @SuppressLint("ResourceType")
    void curBlockAnimation(final BaseBlockViewImpl childView) {
        if ((childView != null) && (13 <= childView.getId() && childView.getId() <= 18)) {
            childView.showTitle(true);
        }
        ScaleAnimation scaleAnimation = null;
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            if (_curChild != null
                    && _curChild.getView() != null) {
                _curChild.getView().showMoveIcon(true);
            }
        } else {
            if (_blockStatus != BLOCKSTATUS.DELETE) {
                scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                        ScaleAnimation.RELATIVE_TO_SELF, (float) 0.5,
                ScaleAnimation.RELATIVE_TO_SELF, (float) 0.5);

                scaleAnimation.setInterpolator(new AccelerateInterpolator(1));
                scaleAnimation.setDuration(150);
                scaleAnimation.setFillAfter(true);

                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        _curChild.backgroundView.startAnimation(animEffect.alphaAnimation(0, 1, 150, 0));
                        _curChild.backgroundView.setVisibility(View.VISIBLE);
                        _curChild.getView().showFoucs(true);

                    }
                });
                childView.startAnimation(scaleAnimation);
            }   else {
                // 抖动
                ViewPageAnimation.getInstance().shakeAnimation(childView);

                if (_isInsertMove) {
                    if (_curChild != null
                            && _curChild.getView() != null) {
                        _curChild.getView().showMoveIcon(true);
                    }
                } else {
                    if (_curChild != null
                            && _curChild.getView() != null) {
                        _curChild.getView().showDeleteIcon(true);
                    }
                }

            }
        }

    }
    @Override
    void ScaleBlockView() {
        if (_curChild == null)
            return;

        BaseBlockViewImpl childView = _curChild.view;
        if (childView == null)
            return;

        // _lastChild must be non-null here. onKeyDown sets it together with _curChild on the first
        // key.
        ImageView lastbackView = _lastChild.backgroundView;
        ImageView curbackView = _curChild.backgroundView;
        lastbackView.setVisibility(View.INVISIBLE);

        // 将curview置于顶层
        bringChildToFront(curbackView);


        // 改变上一个焦点View状态
        lastBlockAnimation(childView);

        ChangeFocus(_lastChild, _curChild);

        // 当前按钮动画
        curBlockAnimation(childView);

        _lastChild = _curChild;
    }

    @Override
    public void UpdateBlockUI(String message, int blockIndex) {
        //create message to handler
        Message msg = new Message();
        msg.what = blockIndex;
        Bundle bundle = new Bundle();
        bundle.putString("bundle_message_type",message);
        msg.setData(bundle);
        _handlerImg.sendMessage(msg);
    }

    @Override
    void ChangeFocus(ChildInfo fromView, ChildInfo toView) {
        if (toView == null) {
            return;
        }
        if (fromView == null) {
            return;
        }
        if (toView == fromView) {
            return;
        }
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            _focusScaleSize = 1;
            _focusX = 0;
            _focusY = 0;
        } else {
            if (_blockStatus == BLOCKSTATUS.DELETE) {
                _focusScaleSize = 1.05f;
                _focusX = fromView.getView().getWidth();
                _focusY = fromView.getView().getHeight();
            } else {
                _focusScaleSize = _allScaleSize;
                _focusX = (int) (_focusScaleSize * mCellWidth - mCellWidth);
                _focusY = (int) (_focusScaleSize * mCellHeight - mCellHeight);
            }
        }

        _lastAnimationSet = new AnimationSet(true);
        _lastAnimationSet.setFillAfter(true);

        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);

        // Sizes are expressed as multiples of a 175x140 reference scaled by g_fscale. For example,
        // a 359-pixel-wide block at scale 1.1 and g_fscale 1 gives 359*1.1/175, about 2.26.
        float fromSizeX = fromView.getView().getWidth() * _focusScaleSize / (175*Launcher.g_fscale);
        float fromSizeY = fromView.getView().getHeight() * _focusScaleSize / (140*Launcher.g_fscale);

        float toSizeX = toView.getView().getWidth() * _focusScaleSize / (175*Launcher.g_fscale);
        float toSizeY = toView.getView().getHeight() * _focusScaleSize / (140*Launcher.g_fscale);

        int fromX = fromView.getView().getLeft();
        int fromY = fromView.getView().getTop() - (int) (_focusY * fromSizeY);
        int toX = toView.getView().getLeft() - (int) (_focusX * toSizeX);
        int toY = toView.getView().getTop() - (int) (_focusY * toSizeY);

        // Positions are divided by those size factors. The target gets a further 10 and 12 scaled
        // pixels added before the move animation is built.
        int _lastX = (int) (fromX / fromSizeX);
        int _lastY = (int) (fromY / fromSizeY);
        int _lastMoveX = (int) (toX / toSizeX + 10*Launcher.g_fscale);
        int _lastMoveY = (int) (toY / toSizeY + 12*Launcher.g_fscale);

        set.addAnimation(ViewPageAnimation.getInstance().getMoveFocusAnimation(_lastX, _lastMoveX, _lastY, _lastMoveY));
        // _lastAnimationSet receives the same move and scale animations as set and is kept in a
        // field. Only set also gets the fade from 1 to 0.
        _lastAnimationSet.addAnimation(ViewPageAnimation.getInstance().getMoveFocusAnimation(_lastX, _lastMoveX, _lastY, _lastMoveY));

        ScaleAnimation scaleAnimation = new ScaleAnimation(fromSizeX, toSizeX, fromSizeY, toSizeY);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        _lastAnimationSet.addAnimation(scaleAnimation);

        // The timing comes from _switchAnimationTime, so changing that value changes how long the
        // move, scale and fade take together.
        set.setDuration(_switchAnimationTime);
        AlphaAnimation al = new AlphaAnimation(1, 0);
        al.setFillAfter(true);
        al.setDuration(_switchAnimationTime);
        set.addAnimation(al);
    }
}

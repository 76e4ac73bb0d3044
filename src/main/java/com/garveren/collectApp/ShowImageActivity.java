/*
 * Shows a customer service picture saved in the app's files directory and refreshes it from a list
 * of remote addresses. onCreate first shows the saved picture, falling back to a bundled drawable.
 * checkUpdate then pairs the saved Image.json list with the list fetched from the current address.
 * When the "10001" entries differ in updatetime, the picture is downloaded, the online list
 * becomes the new Image.json and the file is shown again. Each failure moves on to the next
 * address in customer_service_url until every address has been tried once.
 */
package com.garveren.collectApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garveren.mylauncher3.GlideApp;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.network.NetWork;
import com.garveren.util.ShowImageItem;
import com.garveren.utils.FileUtil;
import com.garveren.utils.ThreadPool.ThreadPoolManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ShowImageActivity extends Activity {
    private Context mContext;
    private ImageView imageView;
    private static final String TAG = "ShowImageActivity";
    /**
     * Name of the saved picture inside the files directory. The download and both Glide loads use
     * this name.
     */
    String imageFileName;
    File imageFile;
    /**
     * Index into customer_service_url of the address to try next. Errors advance it, and it resets
     * to 0 after a full round.
     */
    private int urlIndex = 0;
    private ExecutorService pool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimage);
        mContext = this;
        imageFileName = "10001.png";
        // imageFile must be set before initview, which loads it straight away.
        imageFile = new File(mContext.getFilesDir()+"/"+imageFileName);


        initview();
        pool = ThreadPoolManager.getInstance().getBackgroundExecutorService();
        checkUpdate();
    }

    @SuppressLint("CheckResult")
    private void checkUpdate() {
        final String[] urls = getResources().getStringArray(R.array.customer_service_url);

        // Ends the round once every address has failed. With three addresses, indexes 0, 1 and 2
        // are tried, and index 3 resets to 0 and returns.
        if (urlIndex >= urls.length) {
            urlIndex = 0;
            Log.i(TAG, "initBlockData(): already try one round , return !");
            return;
        }


        // Emits the saved list and never completes. Without Image.json it emits a "10001" entry
        // with no updatetime, so the picture is downloaded and Image.json written.
        Observable<List<ShowImageItem>> localDataObservable = Observable
                .create(new ObservableOnSubscribe<List<ShowImageItem>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShowImageItem>> emitter) throws Exception {
                        String path = getApplicationContext().getFilesDir().getPath() + "/Image.json";
                        StringBuilder stringBuilder;
                        // The file is read line by line and joined without line breaks, then
                        // fastjson parses it into ShowImageItem objects.
                        if (new File(path).exists()) {
                            stringBuilder = new StringBuilder();
                            FileInputStream inputStream = new FileInputStream(path);
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));


                            String line;
                            while ((line = reader.readLine()) != null){
                                stringBuilder.append(line);
                            }

                            String localData = stringBuilder.toString();
                            List<ShowImageItem> localShowImageItems = JSON.parseArray(localData, ShowImageItem.class);
                            emitter.onNext(localShowImageItems);
                        } else {
                            ShowImageItem noSavedItem = new ShowImageItem();
                            noSavedItem.tag = "10001";
                            emitter.onNext(Collections.singletonList(noSavedItem));
                        }

                    }
                });

        Log.d(TAG, "checkUpdate: url=" + urls[urlIndex]);
        // Fetches the online list through NetWork's custom service API for the current address.
        Observable<List<ShowImageItem>> onlineDataObservable = NetWork.getCustomServiceApi().getData(urls[urlIndex]);
        // zip pairs the first list from each side and hands the pair to apply. Each side yields
        // one list here, so apply runs once per checkUpdate.
        Observable.zip(localDataObservable, onlineDataObservable,
                new BiFunction<List<ShowImageItem>, List<ShowImageItem>, File>() {
                    @Override
                    public File apply(List<ShowImageItem> localShowImageItems, List<ShowImageItem> onlineShowImageItems) throws Exception {
                        // An empty list on either side leads to a null result. RxJava 2 rejects
                        // null values, so a null result reaches the Throwable consumer, which
                        // moves on to the next address.
                        if (!localShowImageItems.isEmpty() && !onlineShowImageItems.isEmpty()) {
                            for (ShowImageItem item : onlineShowImageItems) {
                                for (ShowImageItem localItem : localShowImageItems) {
                                    // Only items tagged "10001" in both lists are compared. When
                                    // the updatetime values match, the inner loop breaks and the
                                    // next online item is checked.
                                    if ("10001".equals(item.tag) && item.tag.equals(localItem.tag)) {
//                                            判断更新时间是否一致
                                        if (item.updatetime.equals(localItem.updatetime)) {
                                            Log.d(TAG, "apply: updatetime is same");
                                            break;
                                        }
//                                           更新图片
                                        boolean success = FileUtil.getInstance().downLoadFileToFileDir(mContext, item.picurl, imageFileName);
                                        if (success) {
                                            Log.d(TAG, "apply: file download success");
                                                imageFile= new File(mContext.getFilesDir()+ "/" + imageFileName);
                                                // Image.json is rewritten only once the picture file
                                                // exists, so the saved updatetime matches a
                                                // downloaded picture.
                                                if(imageFile.exists()){
                                                    String Online_data = JSON.toJSONString(onlineShowImageItems);
                                                    writeData(Online_data);
                                                    Log.d(TAG, "apply: file download success and file exist");
                                                    return imageFile;
                                                }
                                        }

                                    }
                                }

                            }
                        } else {
                            Log.e(TAG, "apply:local or online data error");
                            return null;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {

                        // Both Glide caches are skipped, so the file, whose name never changes, is
                        // decoded again and the new picture appears.
                        if (null != file) {
                            Log.d(TAG, "accept: file != null");
                            GlideApp.with(getApplicationContext())
                                    .load(file)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(imageView);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error, whether from reading, parsing, the request or the null check,
                        // moves to the next address and starts a new check.
                        urlIndex++;
                        checkUpdate();
                    }
                });
    }

    /**
     * Replaces Image.json: the old file is deleted, then the JSON is written through
     * openFileOutput, which writes into the same files directory. Write errors are printed and not
     * rethrown.
     */
    private void writeData(String online_data) {
        String path= MyApplication.getContext().getFilesDir().getPath()+"/Image.json";


            File file = new File(path);
            if(file.exists()){
                Log.d(TAG, "writeData:  image.json exist");
                if(file.delete()){
                    Log.d(TAG, "writeData: delete image.json ");
                }
            }

            try {
                FileOutputStream fileOutputStream = MyApplication.getContext().openFileOutput("Image.json", Context.MODE_PRIVATE);
                fileOutputStream.write(online_data.getBytes());
                fileOutputStream.close();
            } catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Shows the saved picture at once. If the file is missing or cannot be decoded, Glide shows
     * the customservice_new drawable instead.
     */
    private void initview() {
        imageView=(ImageView) findViewById(R.id.show_image_View);
            GlideApp.with(this)
                    .load(imageFile)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.customservice_new)
                    .into(imageView);
    }

    /**
     * Returns this app's versionCode from PackageManager, or 0 if the lookup throws.
     */
    public int getVersion(){
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            int version = info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}

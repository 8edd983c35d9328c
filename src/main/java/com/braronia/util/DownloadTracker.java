/*
 * Singleton that sets a state on each GameInfo in a shared list by package name and then
 * invalidates the adapter. load gathers the installed user apps and the packages of APK files in
 * the storage directory. refreshStatus applies the local APKs first (state 1) and the installed
 * apps second (state 2), so installed wins. onResponse marks the games listed in a server response
 * with state 3.
 */
package com.braronia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.BaseAdapter;

import com.braronia.model.AppInfo;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameInfo;
import com.braronia.model.SubMenuResponse;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state. setData or setContext, and setAdapter, must be called before load, onResponse and
 * refreshStatus use them. The context is held for the life of the singleton.
 */
public final class DownloadTracker implements ResponseListener {
    /** 静态的实现单例模式 */
    private static DownloadTracker instance;
    private Context context;
    private List<GameInfo>                   gameList;
    //要通知UI更新的适配器，
    private BaseAdapter adapter;

    //本地已下载apk文件的包名
    private List<String> localPackages;
    private String selfPackage;

    private List<AppInfo> installedList;
    private String downloadingPackage;

    /**
     * 单例模式的获取
     *
     * @return
     */
    public static synchronized DownloadTracker getInstance() {
        // Lazy creation under the class lock, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new DownloadTracker();
        }
        return instance;
    }

    private List<String> scanLocalPackages(){
        List<String> packages = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        String fileName = AppUtils.getStorageDir(context);
        File dir = null;
        // new File throws NullPointerException for a null path, and that becomes a null return,
        // which refreshStatus treats as no local packages.
        try{
            dir = new File(fileName);
        }catch(java.lang.NullPointerException ne ){
            return null;
        }
        // listFiles returns null when the path is not a readable directory, which leaves the list
        // empty.
        File[] files = dir.listFiles();
        PackageInfo packageInfo;
        if(files != null){
        for (File file:files) {
            String path = file.getAbsolutePath();
            // getPackageArchiveInfo returns null for files it cannot parse, and the
            // NullPointerException that follows skips them.
            packageInfo = pm.getPackageArchiveInfo(path.substring(1, path.length()), PackageManager.GET_ACTIVITIES);
            try{
                String packageName = packageInfo.packageName;
                // Only names containing a dot are kept.
                if(packageName.contains(".")){
                    packages.add(packageName);
                }
            }catch(java.lang.NullPointerException ne ){
                // 无法解析的apk文件，跳过
            }
        }
        return packages;
        }
        return packages;
    }


    @Override
    public void onResponse(final HttpResponseData response, final int requestType) {
        // Only statusCode 0 with a parsed SubMenuResponse changes anything, and gameList and
        // adapter must already be set.
        if (response.statusCode == 0) {
            SubMenuResponse subMenuResponse = (SubMenuResponse) response.parsedResult;
            if (subMenuResponse != null) {
                List<GameInfo> list = subMenuResponse.items;

                int i = 0;
                int count = list.size();
                int size = gameList.size();

                // Every pair of returned item and game is compared, so 3 items against 20 games
                // make 60 comparisons, and a game matched by several items is simply set to 3
                // again.
                for (i = 0; i < count; i++) {
                    GameInfo update = list.get(i);
                    for (int j = 0; j < size; j++) {
                        GameInfo game = gameList.get(j);
                        if (game.androidApkname.equals(update.androidApkname)) {
                            game.state = 3;
                        }
                    }
                }
              // The adapter is invalidated even when no game matched.
              adapter.notifyDataSetInvalidated();
            }
        }

    }

    /**
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(Context context,final List<GameInfo> data){
        this.context = context;
        this.gameList = data;
    }

    public void setAdapter(final BaseAdapter adapter){
        this.adapter = adapter;
    }
    public void setSelfPackage(final String name){
        this.selfPackage = name;
    }

    /**
     * 装载已安装和已下载的apk信息
     */
    public void load(){
        // DownloadDatabase is initialised with the stored context before the lists are built.
        DownloadDatabase.getInstance();
        DownloadDatabase.init(context);

        // Both lists are replaced on every load, and refreshStatus reads the latest ones.
        installedList = AppUtils.getInstalledUserApps(context);
        localPackages = scanLocalPackages();
    }

    public void setDownloadingPackage(final String packageName){
        downloadingPackage = packageName;
    }


    /**
     * 刷新状态，根据已安装的程序列表和已下载的程序列表刷新
     */
    public synchronized void refreshStatus(){
        // Nothing happens, and the adapter is not notified, until setData has supplied a list.
        if (gameList != null) {
            int size = gameList.size();
            int localCount = localPackages!=null?localPackages.size():0;
            String localPackage = null;
            // Every game whose package matches any local APK gets state 1. The downloadingPackage
            // check sits inside this loop, so it applies only when at least one local package
            // exists; with no local APKs, the downloading game keeps its state.
            for(int i = 0; i < localCount; i++){
                for(int j=0; j < size; j++){
                    String apkName = gameList.get(j).androidApkname;
                    localPackage = localPackages.get(i);
                    if(localPackage.equals(apkName)){
                        gameList.get(j).state = 1;
                        continue;
                    }
                    if(downloadingPackage !=null && gameList.get(j).androidApkname.equals(downloadingPackage)){
                        gameList.get(j).state = 1;
                    }
                }
            }
            // This pass runs second, so a game that is both downloaded and installed ends at 2.
            // selfPackage is likewise checked only when the installed list has entries.
            if (installedList != null) {
                int installedCount = installedList.size();
                for (int i = 0; i < installedCount; i++) {
                    for (int j = 0; j < size; j++) {
                        GameInfo game = gameList.get(j);
                        if (installedList.get(i).getPackageName().equals(gameList.get(j).androidApkname)) {
                            game.state = 2;
                            continue;
                        }
                        if (selfPackage != null && (gameList.get(j).androidApkname.equals(selfPackage))) {
                            game.state = 2;
                        }
                    }
                }
            }
            // A null adapter is tolerated here.
            if(adapter !=null){
                adapter.notifyDataSetInvalidated();
            }
        }

    }


}

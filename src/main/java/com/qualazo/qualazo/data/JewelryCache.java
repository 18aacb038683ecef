/*
 * Keeps a process-wide map from jewelry name to JewelryOnlineDataBean, loaded from JSON in MMKV
 * when empty and cleared when the stored locale tag differs from the current one. A name missing
 * from the map gets a placeholder bean with a localized title, marked as local info. That
 * placeholder is added to the map only in memory. syncLocal, called for local-info beans and after
 * clearing, has an empty body.
 */
package com.qualazo.qualazo.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.jewelry.JewelryUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.JewelryOnlineDataBean;
import com.qualazo.qualazo.utils.MmkvPrefs;
import common.LocaleUtils;

import java.util.HashMap;

public class JewelryCache {

    /**
     * Static, so every caller shares one map regardless of instance.
     */
    private static HashMap<String,JewelryOnlineDataBean> cache = new HashMap<>();

    private static JewelryCache instance;

    private JewelryCache(){

    }

    public static JewelryCache getInstance(){
        if(instance == null){
            instance = new JewelryCache();
        }
        return instance;
    }

    public void syncLocal(){

    }

    @NonNull
    public JewelryOnlineDataBean getCurrent(){
        return getJewelry(JewelryUtils.getPairedJewelryName());
    }

    @NonNull
    public JewelryOnlineDataBean getJewelry(@NonNull String jewelryName){

        //本地标记与缓存标记不一致时清空缓存

        if(!(LocaleUtils.getLocaleTag(QualaZoApplication.appContext).equals(MmkvPrefs.getString(QualaZoApplication.appContext,"paired_connected_jewelry_cache_local_tag","")))){
            clearCache();
        }

        JewelryOnlineDataBean jewelryOnlineDataBean;

        // Stored JSON is read only while the map is empty; a successful parse replaces the map
        // object.
        if(cache.isEmpty()){
            String json = MmkvPrefs.getString(QualaZoApplication.appContext,"paired_connected_jewelry_cache_tag","");
            if(!TextUtils.isEmpty(json)){
                Gson gson = new Gson();
                cache = gson.fromJson(json,new TypeToken<HashMap<String,JewelryOnlineDataBean>>(){}.getType());
            }
        }
          jewelryOnlineDataBean = cache.get(jewelryName);
        // A miss is filled with a placeholder so callers always get a non-null bean.
        if(jewelryOnlineDataBean == null){
            jewelryOnlineDataBean = new JewelryOnlineDataBean();
            jewelryOnlineDataBean.setJewelry_name(jewelryName);
            jewelryOnlineDataBean.setTitle(JewelryUtils.getJewelryName(jewelryName, QualaZoApplication.appContext));
            jewelryOnlineDataBean.setLocalInfo(true);
            cache.put(jewelryName,jewelryOnlineDataBean);
        }
        if(jewelryOnlineDataBean.isLocalInfo()){
            syncLocal();
        }
        return jewelryOnlineDataBean;
    }

    /**
     * Clears the map and removes both stored keys, so the next lookup starts from placeholders.
     */
    public void clearCache(){
        cache.clear();
        MmkvPrefs.remove(QualaZoApplication.appContext,"paired_connected_jewelry_cache_tag");
        MmkvPrefs.remove(QualaZoApplication.appContext,"paired_connected_jewelry_cache_local_tag");
        syncLocal();
    }


}

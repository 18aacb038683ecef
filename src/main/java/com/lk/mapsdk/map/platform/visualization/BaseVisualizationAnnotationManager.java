/*
 * Base for visualization managers: it holds the map's style and wraps adding and removing layers,
 * sources and images so each call is skipped unless the style is fully loaded. The style is read
 * once, at construction, from the map behind the weak reference. Subclasses implement create,
 * delete, update and destroy, and use removeLayers, removeSources and removeImages to drop the ids
 * they recorded.
 */
package com.lk.mapsdk.map.platform.visualization;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.collection.ArrayMap;

import com.lk.mapsdk.map.mapapi.map.LKMap;
import com.lk.mapsdk.map.platform.maps.Style;
import com.lk.mapsdk.map.platform.style.layers.Layer;
import com.lk.mapsdk.map.platform.style.sources.Source;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * 可视化接口抽象类
 */
public abstract class BaseVisualizationAnnotationManager<T extends BaseVisualizationOptions> {
    /**
     * Stays null when the reference is null or cleared at construction, which turns every helper
     * here into a no-op.
     */
    public Style style;

    public BaseVisualizationAnnotationManager(WeakReference<LKMap> mapWeakRef){
        if(mapWeakRef!=null&&mapWeakRef.get()!=null){
            style = mapWeakRef.get().getCurrentMapStyle();
        }
    }

    public int passThrough(int attr){
        return attr;
    }

    /**
     * 移除所有记录的图层
     * @param assetsResFile 记录的图层
     */
    public void removeLayers(ArrayMap<String,String> assetsResFile){
        // Each value is the id removed from the style; keys only drive the iteration. If the style
        // stops being loaded mid-pass the method returns before clear(), so the records are kept.
        if(assetsResFile == null || assetsResFile.isEmpty())
            return;
        Iterator<String> it = assetsResFile.keySet().iterator();
        if (it != null) {
            while(it.hasNext()){
                if (!isStyleLoaded())
                    return;
                style.removeLayer(assetsResFile.get(it.next()));
            }
        }
        assetsResFile.clear();
    }

    /**
     * 移除所有记录的数据源
     * @param assetsResFile 记录的数据源
     */
    public void removeSources(ArrayMap<String,String> assetsResFile){
        // Same pass as removeLayers, for source ids.
        if(assetsResFile == null || assetsResFile.isEmpty())
            return;
        Iterator<String> it = assetsResFile.keySet().iterator();
        if(it!=null){
            while(it.hasNext()){
                if (!isStyleLoaded())
                    return;
                style.removeSource(assetsResFile.get(it.next()));
            }
        }
        assetsResFile.clear();
    }

    /**
     * 销毁所有的图标资源
     * @param assetsResFile 图标资源
     */
    public void removeImages(ArrayMap<String,String> assetsResFile){
        // Same pass as removeLayers, for image ids.
        if(assetsResFile ==null || assetsResFile.isEmpty())
            return;
        Iterator<String> it = assetsResFile.keySet().iterator();
        if(it!=null){
            while(it.hasNext()){
                if (!isStyleLoaded())
                    return;
                style.removeImage(assetsResFile.get(it.next()));
            }
        }
        assetsResFile.clear();
    }

    public boolean isStyleLoaded(){
        // All add and remove helpers gate on this; a style that is present but not yet fully
        // loaded also counts as not loaded.
        return style!=null&&style.isFullyLoaded();
    }

    public void removeSourceById(String id){
        if(!TextUtils.isEmpty(id)&&isStyleLoaded())
            style.removeSource(id);
    }

    public void addLayer(@NonNull Layer layer){
        if(layer!=null&&isStyleLoaded()){
            style.addLayer(layer);
        }
    }

    public void removeLayerById(String id){
        if(!TextUtils.isEmpty(id)&&isStyleLoaded())
            style.removeLayer(id);
    }

    public void addLayerBelow(@NonNull Layer layer,@NonNull String belowId){
        // Skipped when belowId is empty rather than adding the layer on top.
        if(layer!=null&&isStyleLoaded()&&!TextUtils.isEmpty(belowId)){
            style.addLayerBelow(layer,belowId);
        }
    }

    public void addSource(@NonNull Source source){
        if(source!=null&&isStyleLoaded()){
            style.addSource(source);
        }
    }

    public void addImage(@NonNull String icon, @NonNull Bitmap image){
        // Needs a non-empty icon name, a bitmap and a loaded style; otherwise nothing is added.
        if(!TextUtils.isEmpty(icon)&&image!=null&&isStyleLoaded()){
            style.addImage(icon,image);
        }
    }

    public void removeImageById(String id){
        if(!TextUtils.isEmpty(id)&&isStyleLoaded())
            style.removeImage(id);
    }

    /**
     * 创建可视化数据
     * @param option 每种可视化数据对应的options对象
     */
    @UiThread
    public abstract void createVisualization(T option);

    /**
     * 删除可视化数据
     * @param option 待删除的数据
     */
    @UiThread
    public abstract void deleteVisualization(T option);

    /**
     * 更新可视化数据
     * @param option 待更新数据
     */
    @UiThread
    public abstract void updateVisualization(T option);

    /**
     * 销毁所有资源数据
     */
    @UiThread
    public abstract void destroy();
}

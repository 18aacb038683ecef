/*
 * Routes visualization requests to a manager chosen by the exact runtime class of the options
 * object. The constructor fills a static table with one manager per supported options type, each
 * holding a weak reference to the map; create, delete and update look up that manager and forward
 * the call, and unsupported or null options are ignored. destory calls destroy on every manager
 * and drops the table, after which all requests are ignored.
 */
package com.lk.mapsdk.map.platform.visualization;

import androidx.collection.ArrayMap;

import com.lk.mapsdk.map.mapapi.annotation.options.CircleIconTransitionOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.CustomCircleOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.CustomLineOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.CustomSymbolOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.FillExtrusionOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.HeatOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.HexagonOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.MultipleGeometriesOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.OverlapPolygonOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.PolygonHoleOutlineOptions;
import com.lk.mapsdk.map.mapapi.annotation.options.PrebuiltOption;
import com.lk.mapsdk.map.mapapi.annotation.options.WeatherOptions;
import com.lk.mapsdk.map.mapapi.map.LKMap;
import com.lk.mapsdk.map.platform.visualization.bathymetry.OverlapPolygonManager;
import com.lk.mapsdk.map.platform.visualization.circleicontransition.CircleIconTransitionManager;
import com.lk.mapsdk.map.platform.visualization.customcircle.CustomCircleManager;
import com.lk.mapsdk.map.platform.visualization.customline.CustomLineManager;
import com.lk.mapsdk.map.platform.visualization.customsymbol.CustomSymbolManager;
import com.lk.mapsdk.map.platform.visualization.dynamicline.DynamicLineManager;
import com.lk.mapsdk.map.platform.visualization.dynamicline.DynamicLineOptions;
import com.lk.mapsdk.map.platform.visualization.fillextrusion.FillExtrusionManager;
import com.lk.mapsdk.map.platform.visualization.heatdata.HeatManager;
import com.lk.mapsdk.map.platform.visualization.hexagondata.HexagonManager;
import com.lk.mapsdk.map.platform.visualization.multiplegeometries.MultipleGeometriesManager;
import com.lk.mapsdk.map.platform.visualization.polygonholeoutline.PolygonHoleOutlineManager;
import com.lk.mapsdk.map.platform.visualization.prebuilt.PrebuiltManager;
import com.lk.mapsdk.map.platform.visualization.weather.WeatherManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * 可视化数据控制器
 */
public class VisualizationControllerImpl implements VisualizationController {
    // 不同类型可视化数据管理器的存储表
    public static ArrayMap<Class<? extends BaseVisualizationOptions>,
                BaseVisualizationAnnotationManager> managers;
    /**
     * The table is static, so constructing another controller replaces it for every instance, and
     * destory on any instance empties it for all.
     */
    public VisualizationControllerImpl(LKMap lkMap){
        // 13 managers are registered below, one per options class, each given its own
        // WeakReference to the same map; a second put for the same class would replace the earlier
        // manager.
        managers = new ArrayMap<>();
        // 装载可视化管理器
        // 圆形图标过渡
        managers.put(CircleIconTransitionOptions.class,
                new CircleIconTransitionManager(new WeakReference<>(lkMap)));
        // 多几何图形
        managers.put(MultipleGeometriesOptions.class,
                new MultipleGeometriesManager(new WeakReference<>(lkMap)));
        // 带孔多边形轮廓
        managers.put(PolygonHoleOutlineOptions.class,
                new PolygonHoleOutlineManager(new WeakReference<>(lkMap)));
        // 重叠多边形
        managers.put(OverlapPolygonOptions.class,
                new OverlapPolygonManager(new WeakReference<>(lkMap)));
        // 拉伸多边形
        managers.put(FillExtrusionOptions.class,
                new FillExtrusionManager(new WeakReference<>(lkMap)));
        // 自定义圆
        managers.put(CustomCircleOptions.class,
                new CustomCircleManager(new WeakReference<>(lkMap)));
        // 自定义符号
        managers.put(CustomSymbolOptions.class,
                new CustomSymbolManager(new WeakReference<>(lkMap)));
        // 动态线
        managers.put(DynamicLineOptions.class,
                new DynamicLineManager(new WeakReference<>(lkMap)));
        // 自定义线
        managers.put(CustomLineOptions.class,
                new CustomLineManager(new WeakReference<>(lkMap)));
        // 热力图
        managers.put(HeatOptions.class,
                new HeatManager(new WeakReference<>(lkMap)));
        // 预设数据
        managers.put(PrebuiltOption.class,
                new PrebuiltManager(new WeakReference<>(lkMap)));
        // 六边形
        managers.put(HexagonOptions.class,
                new HexagonManager(new WeakReference<>(lkMap)));
        managers.put(WeatherOptions.class, new WeatherManager(new WeakReference<>(lkMap)));
    }

    /**
     * Matching uses getClass(), not instanceof, so a subclass of a registered options type counts
     * as unsupported; e.g. HeatOptions is found but a class extending it is not.
     */
    public final boolean isSupported(BaseVisualizationOptions option){
        return option!=null&&managers!=null&&!managers.isEmpty()&&
                managers.containsKey(option.getClass());
    }

    @Override
    public void create(BaseVisualizationOptions option) {
        if(!isSupported(option))
            return;
        // isSupported has confirmed the key, so get() returns a manager here.
        managers.get(option.getClass()).createVisualization(option);
    }

    @Override
    public void delete(BaseVisualizationOptions option) {
        if(!isSupported(option))
            return;
        managers.get(option.getClass()).deleteVisualization(option);
    }

    @Override
    public void destory() {
        // Every registered manager gets destroy() before the table is cleared.
        if(managers!=null&&!managers.isEmpty()){
            Iterator<Class<? extends BaseVisualizationOptions>> it = managers.keySet().iterator();
            while (it.hasNext()){
                managers.get(it.next()).destroy();
            }
            managers.clear();
        }
        // With the table null, isSupported returns false, so later create, delete and update calls
        // return without effect until a new controller is built.
        managers = null;
    }

    @Override
    public void update(BaseVisualizationOptions option) {
        if(!isSupported(option))
            return;
        // Forwarded like create and delete; what an update changes is up to each manager.
        managers.get(option.getClass()).updateVisualization(option);
    }
}

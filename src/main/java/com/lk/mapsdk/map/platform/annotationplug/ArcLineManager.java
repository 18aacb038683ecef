/*
 * Manages arc-shaped line annotations drawn on one line layer. Arcs can be built from ArcOptions,
 * from a GeoJSON FeatureCollection, or from a JSON string, and each batch path funnels into the
 * single-option create. That create samples a curved path between the two endpoints into a
 * LineString and hands the Arc to the shared overlays container keyed by id. Every add, delete or
 * update then calls updateSource. Layer-wide styles are recorded in properties and set on the
 * layer. Per-feature JSON values are bound once as data-driven expressions, with propertyFlags
 * tracking which ones are already bound.
 */
package com.lk.mapsdk.map.platform.annotationplug;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lk.mapsdk.base.mapapi.model.LatLng;
import com.lk.mapsdk.base.platform.mapapi.util.LKMapSDKLog;
import com.lk.mapsdk.map.mapapi.annotation.Arc;
import com.lk.mapsdk.map.mapapi.annotation.options.ArcOptions;
import com.lk.mapsdk.map.platform.geojson.Feature;
import com.lk.mapsdk.map.platform.geojson.FeatureCollection;
import com.lk.mapsdk.map.platform.geojson.LineString;
import com.lk.mapsdk.map.platform.geojson.Point;
import com.lk.mapsdk.map.platform.maps.NativeMap;
import com.lk.mapsdk.map.platform.maps.Style;
import com.lk.mapsdk.map.platform.style.expressions.Expression;
import com.lk.mapsdk.map.platform.style.layers.LineLayer;
import com.lk.mapsdk.map.platform.style.layers.PropertyFactory;
import com.lk.mapsdk.map.platform.style.layers.PropertyValue;
import com.lk.mapsdk.map.platform.utils.BezierUtils;
import com.lk.mapsdk.map.platform.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ArcLineManager extends AnnotationManager {
    /**
     * Feature-property keys written into each arc's JSON object; applyJsonProperties reads several
     * of them back through Expression.get, so a key must match between writer and reader.
     */
    public static final String ARC_LINE_START_LAT = "start-lat";

    public static final String ARC_LINE_START_LNG = "start-lng";

    public static final String ARC_LINE_END_LAT = "end-lat";

    public static final String ARC_LINE_END_LNG = "end-lng";

    public static final String ARC_LINE_ARC = "arc";

    public static final String ARC_LINE_COLOR = "line-color";

    public static final String ARC_LINE_WIDTH = "line-width";

    public static final String ARC_LINE_OPACITY = "line-opacity";

    public static final String ARC_LINE_VISIBILITY = "visibility";

    public static final String ARC_LINE_DASHARRAY = "line-dasharray";

    public static final String ARC_LINE_DRAGABLE = "is-draggable";

    public static final String ARC_LINE_CAP = "line-cap";

    public static final String ARC_LINE_GRADIENT = "line-gradient";

    public static final String ARC_LINE_JOIN = "line-join";

    public static final String ARC_LINE_TRANSLATE = "line-translate";

    @UiThread
    public ArcLineManager(@NonNull NativeMap nativeMap, @NonNull Style style) {
        // Supplies a LineElementProvider to the base manager, so the layer used below is treated
        // as a LineLayer by the casts in the getters.
        super(nativeMap, style, new LineElementProvider(), null, null);
    }

    @Override
    public String getIdKey() {
        return "id";
    }

    @Override
    public <T extends Overlay> T create(Options option) {
        // Each create entry point calls prepare before touching layer, properties or overlays;
        // nested creates repeat the call.
        super.prepare();

        Arc arc = null;
        if (option != null && option instanceof ArcOptions) {
            ArcOptions arcOption = (ArcOptions) option;
            // A dotted option changes the whole layer, not just this arc: a dash array of {1, 1}
            // in line-width units gives dashes and gaps of equal length for every feature on the
            // layer.
            if (arcOption.isDottedLine()) {
                PropertyValue arrary = PropertyFactory.lineDasharray(new Float[]{1f,1f});
                properties.put(ARC_LINE_DASHARRAY, arrary);
                layer.setProperties(arrary);
            }
            // Both endpoints are required. Without them the error is logged, arc stays null, and
            // null is returned to the caller.
            if (arcOption.getStart() != null && arcOption.getEnd() != null) {
                JsonObject argProperty = new JsonObject();
                argProperty.addProperty(ARC_LINE_START_LAT, arcOption.getStart().getLatitude());
                argProperty.addProperty(ARC_LINE_START_LNG, arcOption.getStart().getLongitude());
                argProperty.addProperty(ARC_LINE_END_LAT, arcOption.getEnd().getLatitude());
                argProperty.addProperty(ARC_LINE_END_LNG, arcOption.getEnd().getLongitude());
                // The curvature given as radian is stored under the "arc" key and also drives the
                // sampled path below.
                argProperty.addProperty(ARC_LINE_ARC, arcOption.getRadian());
                argProperty.addProperty(ARC_LINE_COLOR, ColorUtils.colorToRgbaString(arcOption.getColor()));
                argProperty.addProperty(ARC_LINE_WIDTH, arcOption.getWidth());
                argProperty.addProperty(ARC_LINE_OPACITY, arcOption.getOpacity());
                argProperty.addProperty(ARC_LINE_VISIBILITY, arcOption.isVisibility());
                argProperty.addProperty(ARC_LINE_DASHARRAY, arcOption.isDottedLine());
                argProperty.addProperty(ARC_LINE_DRAGABLE, arcOption.isDraggable());
                // Sample the curved path between start and end as a line string
                List<LatLng> latLngList = BezierUtils.arcPoint(mNativeMap, arcOption.getStart(), arcOption.getEnd(), arcOption.getRadian());
                // If arcPoint yields null or an empty list, lineString stays null and the Arc is
                // still built with only its properties.
                LineString lineString = null;
                if (latLngList != null && !latLngList.isEmpty()) {
                    List<Point> pointList = new ArrayList<>();
                    for (LatLng latLng : latLngList) {
                        // Null samples are dropped, so the line may have fewer points than
                        // arcPoint returned.
                        if (latLng == null) {
                            continue;
                        }
                        // Point.fromLngLat takes longitude first. For example, a LatLng of
                        // latitude 39.9 and longitude 116.4 becomes Point(116.4, 39.9).
                        pointList.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
                    }
                    lineString = LineString.fromLngLats(pointList);
                }
                arc = new Arc(argProperty, lineString);
                arc.setDraggable(arcOption.isDraggable());
            } else {
                LKMapSDKLog.e("ArcLineManager", "geometry must be applied");
            }

            if (arc != null) {
                // The arc is stored under its feature id and the source is refreshed once for this
                // single arc.
                overlays.k(arc.getFeatureId(), arc);

                super.updateSource();
            }
        }
        // Unchecked cast to the caller's type. The result is null when option is null, is not an
        // ArcOptions, or lacks an endpoint.
        return (T) arc;
    }

    @UiThread
    public List<Arc> create(@NonNull FeatureCollection collection) {
        super.prepare();
        List<Feature> features = collection.features();
        List<Options> optionsList = new ArrayList<>();
        if (features != null) {
            for (Feature feature : features) {
                ArcOptions options = null;
                // Features with no geometry, or with geometry other than a LineString, are logged
                // and skipped, so the result can be shorter than the collection.
                if (feature == null || feature.geometry() == null) {
                    LKMapSDKLog.e("ArcLineManager", "Geometry is null, must be applied");
                } else if (!(feature.geometry() instanceof LineString)) {
                    LKMapSDKLog.e("ArcLineManager", "Invalid geometry type");
                } else {
                    options = new ArcOptions();
                    // Only the geometry and five properties are copied: color and width are read
                    // as ints, opacity as a float, visibility and the dotted flag as booleans. Any
                    // other feature property is ignored.
                    options.geometry(((LineString) feature.geometry()));
                    if (feature.hasProperty(ARC_LINE_COLOR)) {
                        options.color(feature.getProperty(ARC_LINE_COLOR).getAsInt());
                    }
                    if (feature.hasProperty(ARC_LINE_WIDTH)) {
                        options.width(feature.getProperty(ARC_LINE_WIDTH).getAsInt());
                    }
                    if (feature.hasProperty(ARC_LINE_OPACITY)) {
                        options.opacity(feature.getProperty(ARC_LINE_OPACITY).getAsFloat());
                    }
                    if (feature.hasProperty(ARC_LINE_VISIBILITY)) {
                        options.visibility(feature.getProperty(ARC_LINE_VISIBILITY).getAsBoolean());
                    }
                    if (feature.hasProperty(ARC_LINE_DASHARRAY)) {
                        options.dottedLine(feature.getProperty(ARC_LINE_DASHARRAY).getAsBoolean());
                    }
                }

                if (options != null) {
                    optionsList.add(options);
                }
            }
        }

        // Conversion is finished before any arc is created, so a bad feature never stops the valid
        // ones from being added.
        return create(optionsList);
    }

    @UiThread
    public List<Arc> create(@NonNull String json) {
        super.prepare();
        // Parsing happens first, so the string must be a GeoJSON FeatureCollection for the
        // delegated create to see any features.
        return create(FeatureCollection.fromJson(json));
    }

    @Override
    public <T extends Overlay> List<T> create(List<? extends Options> options) {
        super.prepare();
        // A null list gives null, while an empty list gives an empty list.
        if (options == null) {
            return null;
        }
        List<T> arcArrayList = new ArrayList<>();
        for (Options option : options) {
            // Entries that are null or not ArcOptions are skipped silently, without logging.
            if (option == null || !(option instanceof ArcOptions)) {
                continue;
            }
            ArcOptions fillOption = (ArcOptions) option;
            Arc arc = create(fillOption);
            // The result is appended even when create returned null, so the list holds one entry
            // per ArcOptions input, in input order.
            arcArrayList.add((T) arc);
        }
        return arcArrayList;
    }

    @Override
    public void delete(Overlay overlay) {
        // Deletion returns quietly when the overlay is not an Arc or overlays.e reports false for
        // its id; in that case the source is not refreshed.
        if (overlay == null || !(overlay instanceof Arc) || !overlays.e(((Arc) overlay).getId())) {
            return;
        }
        overlays.l(((Arc) overlay).getId());

        super.updateSource();
    }

    @Override
    public void delete(List<? extends Overlay> overlays) {
        if (overlays == null || overlays.isEmpty()) {
            return;
        }
        for (Overlay p : overlays) {
            if (p == null || !(p instanceof Arc) || !this.overlays.e(((Arc) p).getId())) {
                continue;
            }
            this.overlays.l(((Arc) p).getId());
        }

        // The batch form refreshes the source once after the loop, even if every element was
        // skipped.
        super.updateSource();
    }

    @Override
    public void update(Overlay overlay) {
        if (overlay == null || !(overlay instanceof Arc)) {
            LKMapSDKLog.e("ArcLineManager", "The arc instance is null or wrong type, please check");
            return;
        }
        // Unlike delete, update logs the reason before returning when the arc fails the overlays.e
        // check for its id.
        if (!overlays.e(((Arc) overlay).getId())) {
            LKMapSDKLog.e("ArcLineManager", "The arc not create already, please create first");
            return;
        }

        // The passed instance is handed back to overlays under the same id, so changes made to the
        // Arc object reach the source on the next line.
        overlays.k(((Arc) overlay).getId(), overlay);

        super.updateSource();
    }

    @Override
    public void update(List<? extends Overlay> overlays) {
        if (overlays == null || overlays.isEmpty()) {
            return;
        }
        for (Overlay overlay : overlays) {
            if (overlay == null || !(overlay instanceof Arc)) {
                LKMapSDKLog.e("ArcLineManager", "The arc instance is null or wrong type, please check");
                continue;
            }
            if (!this.overlays.e(((Arc) overlay).getId())) {
                LKMapSDKLog.e("ArcLineManager", "The arc not create already, please create first");
                continue;
            }

            this.overlays.k(((Arc) overlay).getId(), overlay);
        }
        // All valid arcs are stored first and the source is refreshed once for the whole list.
        super.updateSource();
    }

    @Override
    public void resetPropertyFlags() {
        propertyFlags.put(ARC_LINE_COLOR, false);
        propertyFlags.put(ARC_LINE_WIDTH, false);
        propertyFlags.put(ARC_LINE_OPACITY, false);
        propertyFlags.put(ARC_LINE_VISIBILITY, false);
        propertyFlags.put(ARC_LINE_GRADIENT, false);
        propertyFlags.put(ARC_LINE_DASHARRAY, false);
        propertyFlags.put(ARC_LINE_TRANSLATE, false);
    }

    @Nullable
    public Expression getFilter() {
        return ((LineLayer) layer).getFilter();
    }

    @Override
    public void setFilter(@NonNull Expression filter) {
        // The filter is kept in the manager's field as well as on the layer.
        this.filter = filter;
        ((LineLayer) layer).setFilter(filter);
    }

    public String getLineCap() {
        return (String) ((LineLayer) layer).getLineCap().value;
    }

    public void setLineCap(String lineCap) {
        PropertyValue property = PropertyFactory.lineCap(lineCap);
        properties.put(ARC_LINE_CAP, property);
        layer.setProperties(property);
    }

    public Float getLineMiterLimit() {
        return (Float) ((LineLayer) layer).getLineMiterLimit().value;
    }

    public void setLineMiterLimit(Float lineMiterLimit) {
        PropertyValue property = PropertyFactory.lineMiterLimit(lineMiterLimit);
        properties.put("line-miter-limit", property);
        layer.setProperties(property);
    }

    public Float getLineRoundLimit() {
        return (Float) ((LineLayer) layer).getLineRoundLimit().value;
    }

    public Float[] getLineTranslate() {
        return (Float[]) ((LineLayer) layer).getLineTranslate().value;
    }

    public void setLineTranslate(Float[] lineTranslate) {
        PropertyValue property = PropertyFactory.lineTranslate(lineTranslate);
        properties.put(ARC_LINE_TRANSLATE, property);
        layer.setProperties(property);
    }

    @Override
    public void applyJsonProperties(JsonObject properties) {
        if (properties == null || properties.size() == 0) {
            return;
        }
        // A missing key makes get return null, which is not a JsonNull, so it also passes this
        // test. Each flag flips to true on first use, so the layer property is bound to the
        // feature value only once until the next reset.
        if (!(properties.get(ARC_LINE_COLOR) instanceof JsonNull) && propertyFlags.get(ARC_LINE_COLOR).equals(false)) {
            propertyFlags.put(ARC_LINE_COLOR, true);
            layer.setProperties(PropertyFactory.lineColor(Expression.get(ARC_LINE_COLOR)));
        }
        if (!(properties.get(ARC_LINE_WIDTH) instanceof JsonNull) && propertyFlags.get(ARC_LINE_WIDTH).equals(false)) {
            propertyFlags.put(ARC_LINE_WIDTH, true);
            layer.setProperties(PropertyFactory.lineWidth(Expression.get(ARC_LINE_WIDTH)));
        }
        if (!(properties.get(ARC_LINE_OPACITY) instanceof JsonNull) && propertyFlags.get(ARC_LINE_OPACITY).equals(false)) {
            propertyFlags.put(ARC_LINE_OPACITY, true);
            layer.setProperties(PropertyFactory.lineOpacity(Expression.get(ARC_LINE_OPACITY)));
        }
        if (!(properties.get(ARC_LINE_VISIBILITY) instanceof JsonNull) && propertyFlags.get(ARC_LINE_VISIBILITY).equals(false)) {
            propertyFlags.put(ARC_LINE_VISIBILITY, true);
            // Visibility is not data-driven: the first time the key is seen, the whole layer is
            // set to visible.
            layer.setProperties(PropertyFactory.visibility("visible"));
        }
        // The dash array is bound only when the value is a JSON array, so the boolean that create
        // stores under this key never takes this branch.
        if (properties.get(ARC_LINE_DASHARRAY) != null && properties.get(ARC_LINE_DASHARRAY).isJsonArray()
                && propertyFlags.get(ARC_LINE_DASHARRAY).equals(false)) {
            propertyFlags.put(ARC_LINE_DASHARRAY, true);
            layer.setProperties(PropertyFactory.lineDasharray(Expression.get(ARC_LINE_DASHARRAY)));
        }
        if (!(properties.get(ARC_LINE_TRANSLATE) instanceof JsonNull) && propertyFlags.get(ARC_LINE_TRANSLATE).equals(false)) {
            propertyFlags.put(ARC_LINE_TRANSLATE, true);
            layer.setProperties(PropertyFactory.lineTranslate(Expression.get(ARC_LINE_TRANSLATE)));
        }
    }

    @Override
    public void onDestroy() {

    }
}

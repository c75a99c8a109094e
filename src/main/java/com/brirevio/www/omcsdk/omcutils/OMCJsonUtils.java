/*
 * Converts between JSON text, Gson trees, nested maps and typed objects using the bundled Gson.
 * Text is parsed to a tree and flattened by the recursive toArrayMap and toArrayList pair into
 * ArrayMap and ArrayList values whose leaves are strings. toOMCObject and toOMCList go the other
 * way: they serialize a map to a tree and bind it to a class. toJSONObject bridges to org.json by
 * going through text, and each call builds its own Gson, so calls share no state.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torsazo.omc.integration.gson.Gson;
import com.torsazo.omc.integration.gson.JsonArray;
import com.torsazo.omc.integration.gson.JsonElement;
import com.torsazo.omc.integration.gson.JsonObject;
import com.torsazo.omc.integration.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OMCJsonUtils {
    private static final String TAG = "OMCJsonUtils";

    /**
     * Requires the root to be a JSON object; an array or primitive root makes getAsJsonObject
     * throw, and the public toArrayMap catches that.
     */
    private static JsonObject toJsonObject(String jsonStr) {
        Gson gson = new Gson();
        JsonElement src = gson.fromJson(jsonStr, JsonElement.class);
        return src.getAsJsonObject();
    }

    /**
     * Starts from an empty map, so malformed text or a non-object root is logged and yields an
     * empty map instead of an exception.
     */
    public static ArrayMap<String, Object> toArrayMap(String jsonStr) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        try {
            JsonObject jsonObject = toJsonObject(jsonStr);
            arrayMap = toArrayMap(jsonObject);
        } catch (Exception e) {
            LogUtil.e(TAG, "parse jsonStr to ArrayMap fail", e);
        }
        return arrayMap;
    }

    /**
     * A null argument gives an empty string rather than the text null; a String argument comes
     * back quoted because it goes through a JSON tree.
     */
    public static String toJsonStr(Object object) {
        JsonElement jsonElement = null;
        if (object != null) {
            jsonElement = new Gson().toJsonTree(object);
        }
        return jsonElement != null ? jsonElement.toString() : "";
    }

    /**
     * Recursively builds an ArrayMap in entry order, so {"a":1,"b":null,"c":[2,{"d":true}]} gives
     * a="1", b="", c=["2", {d="true"}].
     */
    private static ArrayMap<String, Object> toArrayMap(JsonObject jsonObject) {
        Iterator<Map.Entry<String, JsonElement>> iterator = jsonObject.entrySet().iterator();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                arrayMap.put(key, toArrayMap(value.getAsJsonObject()));
            } else if (value.isJsonArray()) {
                arrayMap.put(key, toArrayList(value.getAsJsonArray()));
            } else if (!value.isJsonNull()){
                arrayMap.put(key, value.getAsString());
            } else {
                // JSON null and an empty string end up identical in the result.
                arrayMap.put(key, "");
            }
        }
        return arrayMap;
    }

    /**
     * Mirrors the map conversion for arrays, keeps element order and applies the same leaf rules.
     */
    private static ArrayList toArrayList(JsonArray jsonArray) {
        ArrayList list = new ArrayList();
        Iterator<JsonElement> iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            JsonElement jsonElement = iterator.next();
            if (jsonElement.isJsonObject()) {
                list.add(toArrayMap(jsonElement.getAsJsonObject()));
            } else if (jsonElement.isJsonArray()) {
                list.add(toArrayList(jsonElement.getAsJsonArray()));
            } else if (jsonElement.isJsonNull()) {
                list.add("");
            } else {
                list.add(jsonElement.getAsString());
            }
        }
        return list;
    }

    /**
     * Map转bean
     * @param clz  类型
     */
    public static <T> T toOMCObject(Map src, Class<T> clz) {
        // Returns null when src serialized to neither an object nor an array, the array was empty,
        // or binding failed.
        List<T> list = toOMCObjects(src, clz);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> toOMCList(Map src, String key, Class<T> clz) {
        // With a non-empty key only the value under that key is bound, for example a list under
        // "items"; a null or empty key binds the whole map.
        if (!TextUtils.isEmpty(key))
            return toOMCObjects(src.get(key), clz);
        else
            return toOMCObjects(src, clz);
    }

    /**
     * Serializing src back to a tree before binding means a map's keys must match the field names
     * Gson expects on clz.
     */
    private static <T> List<T> toOMCObjects(Object src, Class<T> clz) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            JsonElement jsonElement = gson.toJsonTree(src);
            // An object yields a one-element list and an array one element per entry; a primitive
            // or null tree leaves the list empty.
            if (jsonElement.isJsonObject()) {
                T obj = gson.fromJson(jsonElement, clz);
                list.add(obj);
            } else if (jsonElement.isJsonArray()) {
                list = gson.fromJson(jsonElement, TypeToken.getParameterized(List.class, clz).getType());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "parse src to List fail", e);
        }
        return list;
    }

    /**
     * 把list、bean等数据转为一个Json对象的入口
     */
    public static JSONObject toJSONObject(String key, Object value) {
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();
        // Key "items" with a list of 1 and 2 becomes {"items":[1,2]}; that text is then reparsed
        // into an org.json object, and a parse failure returns null.
        jsonObject.add(key, gson.toJsonTree(value));
        try {
            JSONObject result = new JSONObject(jsonObject.toString());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Turns a JSON string into nested Android ArrayMap and ArrayList values. getMapParseT parses the
 * text with Gson into a JsonElement tree, and toArrayMap and toArrayList then call each other
 * recursively to copy objects and arrays. Each JSON null becomes an empty string, and every other
 * primitive becomes its getAsString() text, so numbers and booleans arrive as strings that readers
 * such as OmcMapUtils parse back. Failures are logged and give null.
 */
package com.brirevio.www.omcsdk.launcher.analysis.mapadapter;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.torsazo.omc.integration.gson.Gson;
import com.torsazo.omc.integration.gson.JsonArray;
import com.torsazo.omc.integration.gson.JsonElement;
import com.torsazo.omc.integration.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 功能描述：实现将json字符串转换成map的功能，支持所有类型
 */
public class OMCLauncherStr2MapAdapter implements MapAdapter<String> {

    /**
     * jsonArray转arrayList
     */
    private static ArrayList toArrayList(JsonArray jsonArray){
        // A null array gives an empty list rather than null.
        if (jsonArray == null){
            return new ArrayList();
        }
        int size = jsonArray.size();
        ArrayList arrayList ;
        if (size > 0){
            arrayList = new ArrayList(size);
        } else {
            arrayList = new ArrayList();
        }

        Iterator<JsonElement> iterator = jsonArray.iterator();
        while (iterator.hasNext()){
            JsonElement jsonElement = iterator.next();
            // Null entries are dropped, so the list can be shorter than the JSON array, while
            // JsonNull entries are kept as an empty string.
            if (jsonElement == null){
                continue;
            }

            if (jsonElement.isJsonObject()){
                //JsonElement是JsonObject
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Nested objects and arrays recurse, so the result has the same depth as the JSON
                // input.
                arrayList.add(toArrayMap(jsonObject));
            }else if (jsonElement.isJsonArray()){
                //JsonElement是JsonArray
                JsonArray array = jsonElement.getAsJsonArray();
                arrayList.add(toArrayList(array));
            }else if (jsonElement.isJsonNull()){
                //JsonElement是JsonNull
                arrayList.add("");
            } else {

                // Every other element is stored as the value returned by getAsString(), unconverted.
                arrayList.add(jsonElement.getAsString());
            }
        }

        return arrayList;
    }

    /**
     * jsonObject转arrayMap
     */
    private static ArrayMap<String,Object> toArrayMap(JsonObject jsonObject){

        if (jsonObject == null){
            return new ArrayMap<>();
        }

        ArrayMap<String,Object> arrayMap;
        int size = jsonObject.size();
        if (size > 0){
            arrayMap = new ArrayMap<>(size);
        } else {
            arrayMap = new ArrayMap<>();
        }

        Iterator<Map.Entry<String, JsonElement>> iterator = jsonObject.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, JsonElement> entry = iterator.next();
            if (entry == null){
                continue;
            }

            String key = entry.getKey();
            JsonElement element = entry.getValue();
            // A null value leaves the key out of the map, whereas a JSON null keeps the key with
            // an empty string.
            if (element == null){
                continue;
            }

            if (element.isJsonObject()){
                //JsonElement是JsonObject
                JsonObject object = element.getAsJsonObject();
                arrayMap.put(key,toArrayMap(object));
            }else if (element.isJsonArray()){
                //JsonElement是JsonArray
                JsonArray array = element.getAsJsonArray();
                arrayMap.put(key,toArrayList(array));
            }else if (element.isJsonNull()){
                //JsonElement是JsonNull
                arrayMap.put(key,"");
            } else {
                // Primitives are stored as text; for example {"a":3,"b":true} gives a = "3" and b
                // = "true".
                arrayMap.put(key,element.getAsString());
            }
        }

        return arrayMap;
    }

    @Override
    public Map getMapParseT(String jsonStr) {
        Gson gson = new Gson();

        try{
            //校验String是否是一个json
            JsonElement jsonElement = gson.fromJson(jsonStr, JsonElement.class);
            // A null tree is reported as invalid JSON and ends the parse with null.
            if (jsonElement == null){
                LauncherLog.eLog("OMCLauncherStr","jsonElement = null,json语法错误，不是一个有效的json");
                return null;
            }
            // This check only logs. A top-level array still reaches getAsJsonObject, which throws,
            // so the catch below returns null for it.
            if (!(jsonElement.isJsonObject() || jsonElement.isJsonArray())){
                LauncherLog.eLog("OMCLauncherStr","不是一个有效的json，数据异常，jsonElement.isJsonObject() = " + jsonElement.isJsonObject());
            }

            //getJsonObject
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null){
                LauncherLog.eLog("OMCLauncherStr","jsonObject = null,json语法错误，不是一个有效的json");
                return null;
            }

            return toArrayMap(jsonObject);
        } catch (Exception e) {
            // Malformed text makes Gson throw a syntax exception that lands here, and the method
            // then falls through to return null.
            LauncherLog.eLog("OMCLauncherStr","json parse",e);
        }
        return null;
    }

}

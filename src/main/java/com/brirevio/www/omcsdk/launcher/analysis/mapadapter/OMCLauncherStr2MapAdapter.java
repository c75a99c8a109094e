package com.brirevio.www.omcsdk.launcher.analysis.mapadapter;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.torsazo.omc.integration.gson.d_2;
import com.torsazo.omc.integration.gson.f;
import com.torsazo.omc.integration.gson.i;
import com.torsazo.omc.integration.gson.k;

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
    private static ArrayList toArrayList(f jsonArray){
        // A null array gives an empty list instead of null, so nested values are never null.
        if (jsonArray == null){
            return new ArrayList();
        }
        int size = jsonArray.size();
        ArrayList arrayList ;
        // Pre-size only when there are elements. A size of 0 falls back to the default capacity.
        if (size > 0){
            arrayList = new ArrayList(size);
        } else {
            arrayList = new ArrayList();
        }

        Iterator<i> iterator = jsonArray.iterator();
        while (iterator.hasNext()){
            i jsonElement = iterator.next();
            // Null entries are dropped, so the list can be shorter than the source array.
            if (jsonElement == null){
                continue;
            }

            // Objects and arrays are converted recursively, so the result holds only lists, maps
            // and leaf values.
            if (jsonElement.g()){
                //JsonElement是JsonObject
                k jsonObject = jsonElement.b();
                arrayList.add(toArrayMap(jsonObject));
            }else if (jsonElement.e()){
                //JsonElement是JsonArray
                f array = jsonElement.a();
                arrayList.add(toArrayList(array));
            }else if (jsonElement.f()){
                //JsonElement是JsonNull
                arrayList.add("");
            } else {

                // Every other element is stored as the value returned by d(), unconverted.
                arrayList.add(jsonElement.d());
            }
        }

        return arrayList;
    }

    /**
     * jsonObject转arrayMap
     */
    private static ArrayMap<String,Object> toArrayMap(k jsonObject){

        // As in toArrayList, a null input yields an empty map rather than null.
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

        Iterator<Map.Entry<String, i>> iterator = jsonObject.i().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, i> temp = iterator.next();
            if (temp == null){
                continue;
            }

            String key = temp.getKey();
            i element = temp.getValue();
            // Keys whose element is null are left out of the map entirely.
            if (element == null){
                continue;
            }

            if (element.g()){
                //JsonElement是JsonObject
                k object = element.b();
                arrayMap.put(key,toArrayMap(object));
            }else if (element.e()){
                //JsonElement是JsonArray
                f array = element.a();
                arrayMap.put(key,toArrayList(array));
            }else if (element.f()){
                //JsonElement是JsonNull
                arrayMap.put(key,"");
            } else {
                arrayMap.put(key,element.d());
            }
        }

        return arrayMap;
    }

    @Override
    public Map getMapParseT(String jsonStr) {
        d_2 gson = new d_2();

        try{
            //校验String是否是一个json
            i jsonElement = gson.a(jsonStr, i.class);
            if (jsonElement == null){
                LauncherLog.eLog("OMCLauncherStr","jsonElement = null,json语法错误，不是一个有效的json");
                return null;
            }
            // A mismatch here is only logged; whether to return null is decided by the object
            // check below.
            if (!(jsonElement.g() || jsonElement.e())){
                LauncherLog.eLog("OMCLauncherStr","不是一个有效的json，数据异常，jsonElement.isJsonObject() = " + jsonElement.g());
            }

            //getJsonObject
            k jsonObject = jsonElement.b();
            if (jsonObject == null){
                LauncherLog.eLog("OMCLauncherStr","jsonObject = null,json语法错误，不是一个有效的json");
                return null;
            }

            // An array root has no object form, so the caller gets only object-rooted JSON as a
            // map. Any exception while parsing is logged and null is returned.
            return toArrayMap(jsonObject);
        } catch (Exception e) {
            LauncherLog.eLog("OMCLauncherStr","json parse",e);
        }
        return null;
    }

}

/*
 * Typed, null-tolerant reads from loosely typed Map and List trees, such as those
 * OMCLauncherStr2MapAdapter builds, where scalars arrive as strings. Each getter first rejects a
 * null map or an empty key. It then takes the value if it already has the wanted type, converts
 * another Number or a parsable String, and otherwise returns a default: -1 for numbers, false for
 * booleans, and null for strings, lists and maps. parseMap hands a map to the parse method of an
 * OMCStbJsonParseBase.
 */
package com.brirevio.www.omcsdk.launcher.analysis.utils;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：map辅助工具类
 */
public class OmcMapUtils {
    public static final boolean DEBUG = false;
    /**
     * Defaults for the getters without a default argument. A stored -1 looks the same as a missing
     * key, so callers that must tell them apart pass their own default.
     */
    private static final int MAP_VALUE_INT_DEFAULT = -1;
    private static final float MAP_VALUE_FLOAT_DEFAULT = -1;
    private static final boolean MAP_VALUE_BOOLEAN_DEFAULT = false;
    private static final double MAP_VALUE_DOUBLE_DEFAULT = -1;

    /**
     * 功能描述：true表示map对象不是null、key不为空并且含有指定key
     * @return boolean
     */
    private static boolean has(Map map, String key){
        // An empty key is treated like a missing one.
        if (map == null || TextUtils.isEmpty(key)){
            //防止 key == null
            return false;
        } else {
            return map.containsKey(key);
        }
    }

    /**
     * 功能描述：获取map的长度，map为null时返回0
     */
    public static int length(Map map){
        return map == null? 0 : map.size();
    }

    /**
     * 功能描述：获取list的长度，list为null时返回0
     */
    public static int length(List list){
        return list == null? 0 : list.size();
    }

    /**
     * 功能描述：获取map对象中指定key对应的boolean值，无法获取时返回false
     */
    public static boolean optBoolean(Map map,String key){
        return optBoolean(map,key,MAP_VALUE_BOOLEAN_DEFAULT);
    }

    /**
     * 功能描述：获取map对象中指定key对应的double值，无法获取时返回-1
     */
    public static double optDouble(Map map,String key){
        return optDouble(map,key, MAP_VALUE_DOUBLE_DEFAULT);
    }

    /**
     * 功能描述：获取map对象中指定key对应的float值，无法获取时返回-1
     */
    public static float optFloat(Map map,String key){
        return optFloat(map,key, MAP_VALUE_FLOAT_DEFAULT);
    }

    /**
     * 功能描述：获取map对象中指定key对应的int值，无法获取时返回-1
     */
    public static int optInt(Map map,String key){
        return optInt(map,key, MAP_VALUE_INT_DEFAULT);
    }

    /**
     * 功能描述：从map对象里，找到指定key对应的集合，并返回该集合；如果不是集合或者map对象为空，则返回null
     * @return java.util.List
     */
    public static List optList(Map map, String key){
        if (map == null || TextUtils.isEmpty(key)){
            return null;
        }

        // A key mapped to a value that is not a List, such as a string, also gives null.
        if (has(map, key)){
            Object object = map.get(key);
            if (object instanceof List){
                return (List) object;
            }
        }
        return null;
    }

    /**
     * 功能描述：获取list中指定位置的map对象，如果越界或者不是map，则返回null
     */
    public static Map optMap(List list, int index){
        // The range check comes first so list.get never throws; for example, index 3 in a
        // 3-element list returns null.
        if (list == null || index < 0 || index >= list.size()){
            return null;
        }

        Object value = list.get(index);
        if (isNull(value)){
            return null;
        }

        if (value instanceof Map){
            return (Map) list.get(index);
        }
        return null;
    }

    /**
     * 功能描述：获取map对象中指定key对应的值并转成String，无法获取时返回null
     */
    public static String optString(Map map,String key){
        return optString(map,key,null);
    }

    public static <T extends OMCStbJsonParseBase> void parseMap(Map map,T target){
        if (target != null){
            // A null target is ignored, but a null map is still passed on to parse.
            target.parse(map);
        }
    }

    /**
     * 功能描述：获取map对象中指定key对应的对象，如果对象不是boolean类型或"true"/"false"字符串，则返回defaultValue
     */
    public static boolean optBoolean(Map map,String key,boolean defaultValue){
        if (map == null || TextUtils.isEmpty(key)){
            return defaultValue;
        }

        if (has(map, key)){
            Object object = map.get(key);
            if (object instanceof Boolean){
                return (boolean) object;
            }
            // Strings match case-insensitively, so "TRUE" gives true; other text such as "1" or
            // "yes" falls through to defaultValue.
            if (object instanceof String){
                String str = (String) object;
                if ("true".equalsIgnoreCase(str)){
                    return true;
                }
                if ("false".equalsIgnoreCase(str)){
                    return false;
                }
            }
        }
        return defaultValue;
    }

    /**
     * 功能描述：获取map对象中指定key对应的对象，如果对象不是数字或者可解析的String类型，则返回defaultValue
     */
    public static double optDouble(Map map,String key,double defaultValue){
        if (map == null || TextUtils.isEmpty(key)){
            return defaultValue;
        }

        if (has(map, key)){
            Object object = map.get(key);
            if(object instanceof Double){
                return (double) object;
            }
            if (object instanceof Number){
                return ((Number) object).doubleValue();
            }
            if (object instanceof String){
                String str = (String) object;
                try {
                    // Parses text such as "2.5" or "1e3" (1000.0); unparsable text returns
                    // defaultValue.
                    return Double.valueOf(str);
                } catch (NumberFormatException e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * 功能描述：获取map对象中指定key对应的对象，如果对象不是数字或者可解析的String类型，则返回defaultValue
     */
    public static float optFloat(Map map,String key,float defaultValue){
        if (map == null || TextUtils.isEmpty(key)){
            return defaultValue;
        }

        if (has(map, key)){
            Object object = map.get(key);
            if(object instanceof Float){
                return (float) object;
            }
            if (object instanceof Number){
                return ((Number) object).floatValue();
            }
            if (object instanceof String){
                String str = (String) object;
                try {
                    // Same as optDouble but at float precision; a string too large for a float,
                    // such as "1e50", becomes Infinity.
                    return Float.valueOf(str);
                } catch (NumberFormatException e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * 功能描述：获取map对象中指定key对应的对象，如果对象不是数字或者可解析的String类型，则返回defaultValue
     *      备注：int类型，存储在json中的时候，可能是double或者long类型，所以这里需要兼容一下
     */
    public static int optInt(Map map,String key,int defaultValue){
        if (map == null || TextUtils.isEmpty(key)){
            return defaultValue;
        }

        if (has(map, key)){
            Object object = map.get(key);
            if(object instanceof Integer){
                return (int) object;
            }
            if (object instanceof Number){
                // Other numbers truncate toward zero: a Double 2.9 gives 2 and a Long 7 gives 7.
                return ((Number) object).intValue();
            }
            if (object instanceof String){
                String str = (String) object;
                try {
                    // Parsing as a double accepts "3.0" and "3.7" (giving 3), which
                    // Integer.parseInt would reject. Values beyond the int range clamp to
                    // Integer.MAX_VALUE or MIN_VALUE through the cast.
                    return (int) Double.parseDouble(str);
                } catch (NumberFormatException e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * 功能描述：获取map对象中指定key对应的对象并转成String，如果对象为null或不存在，则返回defaultValue
     */
    public static String optString(Map map,String key,String defaultValue){
        if (map == null || TextUtils.isEmpty(key)){
            return defaultValue;
        }

        // A present key that holds null falls through to defaultValue, the same as a missing key.
        if (has(map, key)){
            Object object = map.get(key);
            // Non-strings go through String.valueOf, so a Double 1.0 becomes "1.0" and a nested
            // map becomes its toString text.
            if(object instanceof String){
                return (String) object;
            } else if (object != null){
                //任何类型，都转成String
                return String.valueOf(object);
            }
        }
        return defaultValue;
    }

    public static Map optMap(Map map,String key){
        // has already covers a null map and an empty key, so no separate check is needed here.
        if (!has(map, key)){
            return null;
        }

        Object object = map.get(key);
        if(object instanceof Map){
            return (Map) object;
        } else {
            return  null;
        }
    }


    private static boolean isNull(Object object){
        return object == null;
    }
}

package com.brirevio.www.omcsdk.launcher.tools;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe 该类为字符串通用处理
 *
 */
public class StringUtil {

    public static final String TAG = "StringUtil";

    //字符串支持 数字和点 如"xxx.xxx.xxx.xxx"
    public static final String IP_REGULAR = "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)";

    //字符串支持 数字、点和冒号 如"xxx.xxx.xxx.xxx:xxx"，端口可省略
    public static final String IP_PORT_REGULAR = IP_REGULAR + "((:\\d{0,5})?)";

    /**
     * 使用系统默认方式比较两个字符串的大小(区分大小写)
     *
     * @param str     被比较字符串
     * @param compare 用于比较的字符串
     * @return 比较结果，0表示相等；小于0表示小于；大于0表示大于
     */
    public static final int compareStr(String str, String compare) {
        return compareStr(str, compare, false);
    }

    /**
     * 获得byte的值
     *
     * @param str 被解析字符串，被解析字符串必须是10进制的字符串
     * @return str解析后对应的字节型数字,解析错误时返回0
     */
    public static final byte getByteValue(String str) {
        // 默认是10进制
        return getByteValue(str, 10);
    }

    /**
     * 解码url链接
     * 编码字符集默认为UTF-8
     * 使用URLDecoder.decode方式进行解码
     *
     * @param url 待解码的url
     * @return url的解码结果
     */
    public static final String getDecodedUrl(String url) {
        return getDecodedUrl(url, "UTF-8");
    }

    /**
     * 获得double的值
     *
     * @param str str 被解析字符串，若是10进制数字形式的字符串，可能为小数形式，大小受限于double的范围
     * @return str解析后对应的双精度浮点型数字,解析错误时返回0
     */
    public static final double getDoubleValue(String str) {
        return getDoubleValue(str, 0);
    }


    /**
     * 编码url链接
     * 编码字符集默认为UTF-8
     * 使用URLEncoder.encode方式进行编码
     *
     * @param url 待编码的url
     * @return url的编码结果
     */
    public static final String getEncodedUrl(String url) {
        return getEncodedUrl(url, "UTF-8");
    }

    /**
     * 获得float的值
     *
     * @param str 被解析字符串，若是10进制数字形式的字符串，可能为小数形式，大小受限于float的范围
     * @return str解析后对应的单精度浮点型数字,解析错误时返回0
     */
    public static final float getFloatValue(String str) {
        return getFloatValue(str, 0);
    }

    /**
     * @param date    用户需要转换的日期
     * @param pattern 指定转换格式输出
     * @return null表示异常 其他字符串表示有效
     * @Description 解析日期的格式化输出
     */
    public static String getFormatString(Date date, String pattern) {
        if (date == null || StringUtil.isEmpty(pattern)) {
            PropPrint.d(TAG, "getFormatString illegal date=%s,pattern=%s", date, pattern);
            return null;
        }
        try {
            // A new formatter is made on every call because SimpleDateFormat is not safe to share
            // between threads. It uses the default locale and time zone, and an invalid pattern
            // throws and gives null.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 有效时返回当前的日期，其他情况pattern时返回null
     * @Description 获取当前的日期
     */
    public static String getFormatString(String pattern) {
        return getFormatString(new Date(), pattern);
    }

    /**
     * 获得int的值
     *
     * @param str str 被解析字符串，字符串的进制默认是10进制的，大小受限于int的范围
     * @return str解析后对应的整型数字, 如果str为null或解析异常，返回0
     */
    public static final int getIntValue(String str) {
        return getIntValue(str, 10, 0);
    }


    /**
     * 获得long类型的值
     *
     * @param str 被解析字符串，字符串的进制默认是10进制的，大小受限于long的范围
     * @return str解析后对应的长整型数字,解析异常时返回0
     */
    public static final long getLongValue(String str) {
        // 默认是10进制
        return getLongValue(str, 10);
    }

    /**
     * 获取得服务器的ip地址
     *
     * @param serverUrl 待匹配数字
     *                  必须是ip：port格式, port可以省略
     * @param hasPort   表示serverUrl是否含有端口号
     *                  true 表示待匹配字符串可以带端口号的"xxx.xxx.xxx.xxx:xxx"或者"xxx.xxx.xxx.xxx"
     *                  false 表示待匹配字符串不需要带端口号的"xxx.xxx...."
     * @return 开始匹配成功的数字，不符合表达式就返回null
     */
    public static final String getServerIp(String serverUrl, boolean hasPort) {
        if (isEmpty(serverUrl)) {
            LauncherLog.eLog(TAG, "getServerIp illegal");
            return null;
        }
        Pattern pattern;
        if (hasPort) {
            pattern = Pattern.compile(IP_PORT_REGULAR);
        } else {
            pattern = Pattern.compile(IP_REGULAR);
        }
        Matcher matcher = pattern.matcher(serverUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        LauncherLog.eLog(TAG, "getServerIp unmatcher serverUrl=" + serverUrl);
        return null;
    }


    /**
     * 获取得服务器的端口号
     *
     * @param serverUrl 待匹配数字
     *                  必须是ip 或者 ip：port格式, port可以省略
     * @return 匹配到的端口号，无端口时返回80，不符合表达式就返回-1
     */
    public static final int getServerPort(String serverUrl) {
        if (isEmpty(serverUrl)) {
            LauncherLog.eLog(TAG, "getServerPort illegal");
            return -1;
        }
        Pattern pattern = Pattern.compile(IP_PORT_REGULAR);
        Matcher matcher = pattern.matcher(serverUrl);
        if (matcher.find()) {
            String port = matcher.group(5);
            if (isEmpty(port) || port.length() == 1) {
                return 80;
            }
            //取出端口数字字符串
            int len = port.length();
            String portStr = port.substring(1, len);
            return Integer.parseInt(portStr);
        }
        LauncherLog.eLog(TAG, "getServerPort unmatcher serverUrl=" + serverUrl);
        return -1;
    }

    /**
     * 将serverUrl中的ip地址替换为newUrl中的ip地址
     *
     * @param serverUrl 待替换的地址
     * @param newUrl    提供新ip的地址
     * @param hasPort   是否连同端口号一起匹配
     * @return 替换后的地址，任一地址无法匹配时返回null
     */
    public static final String replaceIpAddr(String serverUrl, String newUrl, boolean hasPort) {
        String oldIp = getServerIp(serverUrl, hasPort);
        if (isEmpty(oldIp)) {
            LauncherLog.eLog(TAG, "replaceIpAddr illegal");
            return null;
        }
        String newIp = getServerIp(newUrl, hasPort);
        if (isEmpty(newIp)) {
            LauncherLog.eLog(TAG, "replaceIpAddr illegal");
            return null;
        }
        return serverUrl.replaceFirst(oldIp, newIp);
    }

    /**
     * 获得short的值
     *
     * @param str 被解析字符串，被解析字符串必须是10进制数字形式字符串，大小受限于short的范围
     * @return str解析后对应的短整型数字,解析错误时返回0
     */
    public static final short getShortValue(String str) {
        // 默认是10进制
        return getShortValue(str, 10);
    }

    /**
     * 将整形阿拉伯数字填充为指定的长度（即指定填充后整个字符串的长度）
     *
     * @param num  待填充的数字
     * @param fill 填充字符
     * @param pre  是否填充到前面
     * @param size 最终的字符串长度,0表示空字符串
     * @return 填充或截取后的字符串，size小于0时返回null
     */
    public static final String getStr(int num, char fill, boolean pre, int size) {
        return getStr(num, fill, pre, size, null);
    }

    /**
     * 将长整型阿拉伯数字填充为指定的长度（即指定填充后整个字符串的长度）
     *
     * @param num  待填充的数字
     * @param fill 填充字符
     * @param pre  是否填充到前面 pre=true填充到前面，pre=false填充到后面
     * @param size 最终的字符串长度,0表示空字符串
     * @return 填充或截取后的字符串，size小于0时返回null
     */
    public static final String getStr(long num, char fill, boolean pre, int size) {
        return getStr(num, fill, pre, size, null);
    }

    public static <T, V> StringBuffer getStringByField(StringBuffer sb, final Field[] fields, T obj) {

        try {
            if (fields != null) {
                for (Field f : fields) {
                    String splitStr = "  ";
                    if (f != null) {
                        // Needed to read private fields.
                        f.setAccessible(true);// 设置accessible为true 表示取消java权限检查
                        // Static fields are read as well. Fields whose value is null, or whose
                        // type is not String, Number or Boolean, are left out entirely.
                        Object value = f.get(obj);
                        if (value != null
                                && (value instanceof String
                                || value instanceof Number
                                || value instanceof Boolean)
                        ) {
                            f.getName();
                            sb.append(f.getName())
                                    .append(" : ");
                            if (f.get(obj) == null) {
                                sb.append("[null]");
                            } else {
                                sb.append(value.toString());
                            }
                            // Entries are separated by two spaces, for example "id : 3  name : a
                            // ".
                            sb.append(splitStr);
                        }
                    }
                }
            } else {
                sb.append(obj.getClass().getSimpleName())
                        .append("  objec  is null");
            }
        } catch (Exception e) {
            sb.append(obj.getClass().getSimpleName())
                    .append("  throw exception  ")
                    .append(e.getMessage());
            return sb;
        }
        return sb;
    }

    public static <T, V> String getStringByReflect(T obj) {
        if (obj == null) {
            return "[]";
        }
        Class<?> c = obj.getClass();
        if (c == null) {
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        // Fields are listed from the nearest superclass up to Object, and the object's own
        // declared fields come last.
        Class<?> superClass = c.getSuperclass();
        sb.append("[");
        //1.先遍历父类字段，
        while (superClass != null) {
            getStringByField(sb, superClass.getDeclaredFields(), obj);
            superClass = superClass.getSuperclass();
        }
        //2.再打印子类字段
        Field f[] = c.getDeclaredFields();
        getStringByField(sb, f, obj);
        sb.append("]");
        return sb.toString();
    }

    public static <T> String getStringByReflect(List<T> objs) {
        if (objs == null || objs.size() == 0) {
            return "list is null or size is 0";
        }
        StringBuffer sb = new StringBuffer();
        // Null elements are skipped. Each remaining element gets one line, prefixed with its
        // simple class name.
        for (T obj : objs) {
            if (obj != null) {
                sb.append(obj.getClass().getSimpleName()).append(" : ").append(getStringByReflect(obj)).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * @Title: getNoNull
     * @Description: 避免空指针引起的异常
     * @param str
     * @return
     */
    public static final String getNoNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * @Title: parseAlpha
     * @Description: 解析阿尔法值的有效性，当数值>=0 && number <= 1 时返回true
     * @return
     */
    public static boolean parseAlpha(double number) {
        // Both ends are inclusive. NaN gives false.
        return number >= 0 && number <= 1;
    }

    /**
     * 判断给定字符串是否为空或"".(若是则返回true,反之返回false)
     *
     * @param str 指定的字符串
     * @return 若字符串为空或""则返回true
     */
    public static final boolean isEmpty(String str) {
        // Whitespace-only strings count as empty. This makes every parser here return its default
        // for "  ".
        return str == null || "".equals(str.trim());
    }

    /**
     * 判断字符串是否为ip
     *
     * @param ip
     * @return
     */
    public static final boolean isIpLegal(String ip) {
        return isIpLegal(ip, false);
    }

    /**
     * @param ip          待判断的ip
     * @param ignoreBlank true表示先去除其中的空格
     * @return boolean 返回类型
     * @Title: isIpLegal
     * @Description: 判断点分十进制ip是否可用
     */
    public static final boolean isIpLegal(String ip, boolean ignoreBlank) {
        if (isEmpty(ip)) {
            LauncherLog.eLog(TAG, "isIpLegal illegal");
            return false;
        }
        if (ignoreBlank) {
            // Only space characters are removed; tabs remain and fail the match.
            ip = ip.replaceAll(" ", "");
        }
        //判断ip地址是否与正则表达式匹配
        return ip.matches("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
    }

    /**
     * 比较两个字符串是否相等
     *
     * @param str     被比较字符串
     * @param compare 用于比较的字符串
     * @return boolean
     */
    public static final boolean isStrEqual(String str, String compare) {
        return isStrEqual(str, compare, false, false);
    }

    /**
     * 比较两个字符串是否相等
     *
     * @param str     被比较字符串
     * @param compare 用于比较的字符串
     * @param nullSet true表示把null和""当作同一种情况
     * @return
     */
    public static final boolean isStrEqual(String str, String compare, boolean nullSet) {
        return isStrEqual(str, compare, nullSet, false);
    }

    /**
     * 检测color是否为数值之类的
     *
     * @param color
     * @return
     */
    public static boolean parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            // Throws IllegalArgumentException for strings it cannot read as a color, so the result
            // is true only if parsing succeeded.
            Color.parseColor(color);
            return true;
        } catch (Exception e) {
            LauncherLog.eLog(TAG, "Exception", e);
        }
        return false;
    }

    /**
     * @param nullstr
     * @return String 返回类型
     * @Title: returnString
     * @Description: 防止字符串为空来作通用方法的被调用，若是为空，则返回"".
     */
    public static String returnString(String nullstr) {
        return returnString(nullstr, "");
    }

    /**
     * @param nullstr 待判断的字符串
     * @param instead 若是字符为空，返回的代替字符串
     * @return String 返回类型
     * @Title: returnString
     * @Description: 防止字符串为空来作通用方法的被调用
     */
    public static String returnString(String nullstr, String instead) {
        // Only null is replaced. "" and whitespace are returned as they are, unlike isEmpty.
        if (nullstr == null) {
            return instead;
        }
        return nullstr;
    }

    /**
     * 用于比较字符串是否相等
     *
     * @param str           被比较字符串
     * @param compare       用于比较的字符串
     * @param nullSet       true表示把null和""当作同一种情况
     * @param ignoreCompare true表示忽略大小写;false表示区分大小写
     * @return true表示两个字符串相等；false表示不相等
     */
    public static final boolean isStrEqual(String str, String compare, boolean nullSet, boolean ignoreCompare) {
        // The identity test covers both strings being null. With nullSet true, null, "" and "  "
        // all count as equal, because isEmpty trims.
        return str == compare || (nullSet && isEmpty(str) && isEmpty(compare))
                || (str != null && (ignoreCompare ? str.equalsIgnoreCase(compare) : str.equals(compare)));
    }

    /**
     * 比较两个字符串的大小
     *
     * @param str           被比较字符串
     * @param compare       用于比较的字符串
     * @param ignoreCompare true表示忽略大小写;false表示区分大小写
     * @return 比较结果，0表示相等；小于0表示小于；大于0表示大于
     */
    public static final int compareStr(String str, String compare, boolean ignoreCompare) {
        // null sorts before any non-null string, and two nulls are equal.
        if (str == null && compare == null) {
            return 0;
        } else if (str == null && compare != null) {
            return -1;
        } else if (str != null && compare == null) {
            return 1;
        } else {
            return ignoreCompare ? str.compareToIgnoreCase(compare) : str.compareTo(compare);
        }
    }

    /**
     * 获得byte的值
     *
     * @param str   被解析字符串，请保证被解析的字符串符合指定的进制对字符的要求
     * @param radix 进制
     * @return str解析后对应的字节型数字，解析异常时返回0
     */
    public static final byte getByteValue(String str, int radix) {
        return getByteValue(str, radix, (byte) 0);
    }

    /**
     * 获得byte的值
     *
     * @param str          被解析字符串，请保证被解析的字符串符合指定的进制对字符的要求
     * @param radix        进制
     * @param defaultValue 默认的返回值
     * @return str解析后对应的字节型数字，解析异常时返回defaultValue
     */
    public static final byte getByteValue(String str, int radix, byte defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Values outside -128..127 throw and give defaultValue.
            return Byte.parseByte(str, radix);
        } catch (Exception e) {
            LauncherLog.eLog(TAG, "getByteValue illegal str=" + str + ",defaultValue=" + defaultValue);
        }
        return defaultValue;
    }

    /**
     * 解码url链接
     *
     * @param url     待解码的url
     * @param charset 编码所用的字符集
     * @return url的解码结果
     */
    public static final String getDecodedUrl(String url, String charset) {// 对中文的text进行URLDecoder解码
        return getDecodedUrl(url, charset, 0);
    }

    /**
     * 解码url链接
     *
     * @param url     待解码的url
     * @param charset 编码所用的字符集
     * @param type    0表示使用URLDecoder解码，1表示使用Uri.decode解码
     * @return url的解码结果，参数非法或解码异常时返回null
     */
    public static final String getDecodedUrl(String url, String charset, int type) {
        if (isEmpty(url) || isEmpty(charset)) {
            LauncherLog.eLog(TAG, "getDecodedUrl illegal");
            return null;
        }
        try {
            // Type 1 ignores charset, but charset must still be non-empty to pass the check above.
            // Any other type returns null. Malformed % escapes make URLDecoder throw, and the
            // result is null.
            if (type == 0) {
                return URLDecoder.decode(url, charset);
            } else if (type == 1) {
                return Uri.decode(url);
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得double的值
     *
     * @param str          被解析字符串，若是10进制数字形式的字符串，可能为小数形式，大小受限于double的范围
     * @param defaultValue str解析异常时返回的默认的值
     * @return str解析后对应的双精度浮点型数字，解析异常时返回defaultValue
     */
    public static final double getDoubleValue(String str, double defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Double.parseDouble trims whitespace itself, so " 1.5" parses here, unlike the
            // integer parsers. "NaN" and "Infinity" are accepted as well.
            return Double.parseDouble(str);
        } catch (Exception e) {
            LauncherLog.eLog(TAG, "getDoubleValue illegal");
        }
        return defaultValue;
    }

    /**
     * 编码url链接
     *
     * @param url     待编码的url
     * @param charset 编码字符集:如"UTF-8"
     * @return url的编码结果
     */
    public static final String getEncodedUrl(String url, String charset) {
        return getEncodedUrl(url, charset, 0);
    }

    /**
     * 编码url链接，分别对路径的各段、查询串和锚点进行编码
     *
     * @param url     待编码的url
     * @param charset 编码字符集:如"UTF-8"
     * @param type    0表示使用URLEncoder编码，1表示使用Uri.encode编码，其他值直接返回url
     * @return url的编码结果，参数非法或编码异常时返回null
     */
    public static final String getEncodedUrl(String url, String charset, int type) {
        if (isEmpty(url) || isEmpty(charset)) {
            LauncherLog.eLog(TAG, "getEncodedUrl illegal");
            return null;
        }
        // Types other than 0 and 1 return the url before it is parsed. A malformed url or an
        // unsupported charset ends in the catch and gives null.
        if (type < 0 || type > 1) {
            return url;
        }
        try {
            URL u = new URL(url);
            StringBuffer sb = new StringBuffer();
            sb.append(u.getProtocol()).append("://").append(u.getAuthority());
            String path = u.getPath();
            if (!isEmpty(path)) {
                for (String segment : path.split("/")) {
                    if (!isEmpty(segment)) {
                        sb.append("/");
                        if (type == 0) {
                            sb.append(URLEncoder.encode(segment, charset));
                        } else if (type == 1) {
                            sb.append(Uri.encode(segment, null));
                        } else {
                            sb.append(segment);
                        }
                    }
                }
            }
            String query = u.getQuery();
            if (!isEmpty(query)) {
                sb.append("?");
                if (type == 0) {
                    // The names and values are encoded, the "=" and "&" between them are kept:
                    // "a=1&b=中" becomes "a=1&b=%E4%B8%AD". A "%" is escaped as "%25", so only the
                    // separators' escapes are turned back.
                    sb.append(URLEncoder.encode(query, charset).replace("%3D", "=").replace("%26", "&"));
                } else if (type == 1) {
                    sb.append(Uri.encode(query, "=&"));
                } else {
                    sb.append(query);
                }
            }
            String ref = u.getRef();
            if (!isEmpty(ref)) {
                sb.append("#");
                if (type == 0) {
                    sb.append(URLEncoder.encode(ref, charset));
                } else if (type == 1) {
                    sb.append(Uri.encode(ref, null));
                } else {
                    sb.append(ref);
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得float的值
     *
     * @param str          被解析字符串，若是10进制数字形式的字符串，可能为小数形式，大小受限于float的范围
     * @param defaultValue str解析异常时返回的默认的值
     * @return str解析后对应的单精度浮点型数字, 解析异常时返回defaultValue
     */
    public static final float getFloatValue(String str, float defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            LauncherLog.eLog(TAG, "getFloatValue illegal");
        }
        return defaultValue;
    }

    /**
     * 获得int的值
     *
     * @param str   被解析字符串，大小受限于int的范围
     * @param radix 进制
     * @return str解析后对应的整型数字, 如果str为null或解析异常，返回0
     */
    public static final int getIntValue(String str, int radix) {
        return getIntValue(str, radix, 0);
    }

    /**
     * 获得int的值
     *
     * @param str          被解析字符串，大小受限于int的范围
     * @param radix        进制
     * @param defaultValue 默认的返回值
     * @return str解析后对应的整型数字, 如果str为null或解析异常，返回defaultValue
     */
    public static final int getIntValue(String str, int radix, int defaultValue) {
        // A non-empty string with surrounding spaces, such as " 12", passes the emptiness check
        // but fails Integer.parseInt, so the default is returned. Out-of-range values and a radix
        // outside 2..36 also give the default.
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str, radix);
        } catch (Exception e) {
            LauncherLog.eLog(TAG, "getIntValue illegal str=" + str + ",defaultValue=" + defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获得long类型的值
     *
     * @param str   被解析字符串，大小受限于long的范围
     * @param radix 进制
     * @return str解析后对应的长整型数字,解析异常时返回0
     */
    public static final long getLongValue(String str, int radix) {
        return getLongValue(str, radix, 0);
    }

    /**
     * 获得long类型的值
     *
     * @param str          被解析字符串，大小受限于long的范围
     * @param radix        进制
     * @param defaultValue 默认的返回值
     * @return str解析后对应的长整型数字,解析异常时返回defaultValue
     */
    public static final long getLongValue(String str, int radix, long defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str, radix);
        } catch (Exception e) {
            LauncherLog.eLog(TAG, "getLongValue illegal");
        }
        return defaultValue;
    }

    /**
     * 获得short的值
     *
     * @param str   被解析字符串，请保证被解析的字符串符合指定的进制对字符的要求
     * @param radix 进制
     * @return str解析后对应的短整型数字,解析异常时返回0
     */
    public static final short getShortValue(String str, int radix) {
        return getShortValue(str, radix, (short) 0);
    }

    /**
     * 获得short的值
     *
     * @param str          被解析字符串，请保证被解析的字符串符合指定的进制对字符的要求
     * @param radix        进制
     * @param defaultValue 默认的返回值
     * @return str解析后对应的短整型数字,解析异常时返回defaultValue
     */
    public static final short getShortValue(String str, int radix, short defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Short.parseShort(str, radix);
        } catch (Exception e) {
            LauncherLog.eLog(TAG, "getShortValue illegal str=" + str + ",defaultValue=" + defaultValue);
        }
        return defaultValue;
    }

    /**
     * 将字符串填充为指定的长度
     *
     * @param str  指定的字符串
     * @param fill 填充字符
     * @param pre  是否填充到前面
     * @param size 目标大小
     * @return 填充或截取后的字符串，str为null或size小于0时返回null
     */
    public static final String getStr(String str, char fill, boolean pre, int size) {
        return getStr(str, fill, pre, size, null);
    }

    /**
     * 将长整型阿拉伯数字填充为指定的长度（即指定填充后整个字符串的长度）
     *
     * @param num        待填充的数字
     * @param fill       填充字符
     * @param pre        是否填充到前面 pre=true填充到前面，pre=false填充到后面
     * @param size       最终的字符串长度,0表示空字符串
     * @param defaultStr size小于0时返回的字符串
     * @return 填充或截取后的字符串
     */
    public static final String getStr(long num, char fill, boolean pre, int size, String defaultStr) {
        // The sign counts toward the length and padding goes before it. Example: -5 with fill '0',
        // pre true and size 4 gives "00-5".
        String str = String.valueOf(num);
        return getStr(str, fill, pre, size, defaultStr);
    }

    /**
     * @param num
     * @param fill       填充字符
     * @param pre        是否填充到前面
     *                   pre=true填充到前面，pre=false填充到后面
     * @param size       最终的字符串长度,0表示空字符串
     * @param defaultStr size小于0时返回的字符串
     * @return String 返回类型
     * @Title: getStr
     * @Description: 将整形阿拉伯数字填充为指定的长度（即指定填充后整个字符串的长度）
     */
    public static final String getStr(int num, char fill, boolean pre, int size, String defaultStr) {
        return getStr((long) num, fill, pre, size, defaultStr);
    }

    /**
     * 将字符串填充或截取为指定的长度
     *
     * @param str        指定的字符串
     * @param fill       填充字符
     * @param pre        为true表示填充在前面、截取时保留开头部分；为false表示填充在后面、截取时保留末尾部分
     * @param size       目标大小
     * @param defaultStr 默认的返回字符串
     * @return str为null或size小于0时返回defaultStr，否则返回长度为size的字符串
     */
    public static final String getStr(String str, char fill, boolean pre, int size, String defaultStr) {
        if (size < 0 || str == null) {
            return defaultStr;
        }
        int pos = str.length();
        StringBuffer buffer;
        // With pre true, truncation keeps the start and padding goes in front. With pre false,
        // truncation keeps the tail and padding goes at the end. Example: "12345" with size 3
        // gives "123" or "345"; "7" with fill '0' and size 3 gives "007".
        if (size < pos) {// 超出则截取
            str = pre ? str.substring(0, size) : str.substring(pos - size);
        } else if (size > pos) {// 不足则填充
            int len = size - pos;
            buffer = pre ? new StringBuffer() : new StringBuffer(str);
            for (int i = 0; i < len; i++) {
                buffer.append(fill);
            }
            str = pre ? buffer.append(str).toString() : buffer.toString();
        }
        return str;
    }
}

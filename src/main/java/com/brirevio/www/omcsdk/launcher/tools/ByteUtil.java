/*
 * Static helpers convert between byte arrays and Java values: BCD digit strings, fixed-width big-
 * or little-endian primitives, hex text, charset-decoded strings, IPv4 and MAC text, and MD5-based
 * digests. Each family has short overloads that supply offset 0, the whole array, big-endian order
 * or UTF-8, and forward to one full-argument method that does the checks and the work. Most null
 * and range checks log through LauncherLog and return a sentinel (null, 0, -1 or a space) instead
 * of throwing, so callers must check results. The class holds no mutable state, and the digest
 * helpers reuse getHexStr and encryptMD5.
 */
package com.brirevio.www.omcsdk.launcher.tools;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ByteUtil {
    public static final String TAG = "ByteUtil";

    /**
     * Charset name used by toBytes(String) and by the getString overloads that take none;
     * getHexStr(String) and getStr use the platform default charset instead.
     */
    public static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * The index of each character equals the nibble value it encodes, so charAt(n) and indexOf(c)
     * convert between a 0–15 value and its uppercase hex digit.
     */
    public static final String HEX_STR = "0123456789ABCDEF";

    //默认网络编码字节顺序大端
    public static final boolean DEFAULT_BIG_ENDIA = true;

    public static int getBCDInt(byte[] data) {
        return getBCDInt(data, false);
    }

    /**
     * A null array gives -1; otherwise the whole array is decoded, and -1 is also what the range
     * overload returns on bad arguments.
     */
    public static int getBCDInt(byte[] data, boolean isTailOdd) {
        if (data == null) {
            LauncherLog.eLog(TAG,"getBCDInt isTailOdd:" + isTailOdd + ":data:" + data);
            return -1;
        }
        return getBCDInt(data, 0, data.length, isTailOdd);
    }

    public static int getBCDInt(byte[] data, int index, int len) {
        return getBCDInt(data, index, len, false);
    }

    /**
     * Decodes the bytes to BCD digit text first and then parses it in base 10; null text becomes
     * -1, and more digits than an int holds make Integer.parseInt throw NumberFormatException.
     * Example: {0x01, 0x23} gives "0123", one leading zero is dropped, and 123 is returned.
     */
    public static int getBCDInt(byte[] data, int index, int len, boolean isTailOdd) {
        String temp = getBCDStr(data, index, len, isTailOdd);
        if(temp == null) {
            LauncherLog.eLog(TAG,"getBCDInt offset:" + index + ":len:" + len + ":isTailOdd:" + isTailOdd + "temp null,data:" + data);
            return -1;
        } else {
            return Integer.parseInt(temp);
        }
    }

    public static long getBCDLong(byte[] data) {
        return getBCDLong(data, false);
    }

    public static long getBCDLong(byte[] data, boolean isTailOdd) {
        if (data == null) {
            LauncherLog.eLog(TAG,"getBCDLong isTailOdd:" + isTailOdd + ":data:" + data);
            return -1;
        }
        return getBCDLong(data, 0, data.length, isTailOdd);
    }

    public static long getBCDLong(byte[] data, int index, int len) {
        return getBCDLong(data, index, len, false);
    }

    /**
     * Same path as getBCDInt but parsed with Long.parseLong, so values up to Long.MAX_VALUE parse;
     * -1 marks bad arguments.
     */
    public static long getBCDLong(byte[] data, int index, int len, boolean isTailOdd) {
        String temp = getBCDStr(data, index, len, isTailOdd);
        if(temp == null) {
            LauncherLog.eLog(TAG,"getBCDLong offset:" + index + ":len:" + len + ":isTailOdd:" + isTailOdd + "temp null,data:" + data);
            return -1;
        } else {
            return Long.parseLong(temp);
        }
    }

    public static String getBCDStr(byte[] data) {
        return getBCDStr(data, false);
    }

    public static String getBCDStr(byte[] data, boolean isTailOdd) {
        if (data == null) {
            LauncherLog.eLog(TAG,"getBCDStr isTailOdd:" + isTailOdd + ":data:" + data);
            return null;
        }
        return getBCDStr(data, 0, data.length, isTailOdd);
    }

    public static String getBCDStr(byte[] data, int index, int len) {
        return getBCDStr(data, index, len, false);
    }

    /**
     * Defaults isRemoveUpZero to true, so one leading '0' is dropped.
     */
    public static String getBCDStr(byte[] data, int index, int len, boolean isTailOdd) {
        return getBCDStr(data, index, len, isTailOdd, true);
    }

    /**
     * Writes each byte as two digits, high nibble first, starting at data[index] for len bytes;
     * null or empty data, zero len or a negative index give null. With isTailOdd the low nibble of
     * the last byte is left out, so {0x12, 0x30} gives "123". Only one leading '0' is removed, so
     * "0012" becomes "012".
     */
    public static String getBCDStr(byte[] data, int index, int len, boolean isTailOdd, boolean isRemoveUpZero) {
        if(data == null || data.length == 0 || len == 0 || index < 0) {
            LauncherLog.eLog(TAG,"getBCDStr isTailOdd:" + isTailOdd + ":offset:" + index + ":len:" + len + ":data:" + data);
            return null;
        }
        int off = 0;
        // A window that runs past the end is shifted by off and filled with leading zero digits,
        // keeping the real bytes right-aligned. Example: length 2, index 0, len 4 gives off 2 and
        // index 2; i runs 0 to 3, i 0 and 1 write "00", i 2 and 3 read data[0] and data[1], so
        // {0x12, 0x34} gives "001234", then "01234".
        if(index + len > data.length) {
            //长度超出data范围，补0处理
            off = index + len - data.length;
            index = index + off;
        }
        StringBuffer strBuf = new StringBuffer(len * 2);
        for(int i = index - off; i < index + len - off; i ++) {
            if(i < index) {
                // Appending a byte appends its decimal int value, so (byte)0 adds the single
                // character '0', and nibbles 0–9 likewise add one digit each.
                strBuf.append((byte)0);
                strBuf.append((byte)0);
            } else {
                strBuf.append((byte)((data[i - off] & 0xF0) >> 4));
                // The low nibble is skipped only on the final byte and only when isTailOdd is set.
                if(i != index + len - off - 1 || !isTailOdd) {
                    strBuf.append((byte)(data[i - off] & 0x0F));
                }
            }
        }
        String bcdReslt = strBuf.toString();
        if(isRemoveUpZero && bcdReslt.substring(0, 1).equalsIgnoreCase("0")) {
            bcdReslt = bcdReslt.substring(1);
        }
        return bcdReslt;
    }

    /**
     * 从bytes数组索引index开始isBigEndia字节顺序转换为char返回
     * @param bytes
     * @param index
     * @param isBigEndia
     * @return
     */
    public static char getChar(byte[] bytes, int index, boolean isBigEndia) {
        // Needs two bytes at index; otherwise logs and returns a space, which callers cannot tell
        // apart from a decoded 0x0020.
        if(bytes == null || index < 0 || (index + 1) >= bytes.length) {
            LauncherLog.eLog(TAG,"getChar index:" + index + ":isBigEndia:" + isBigEndia + ":bytes:" + bytes);
            return ' ';
        }
        // Each byte is masked with 0xff before shifting so sign extension does not reach the high
        // bits; char is unsigned, so big-endian {0xFF, 0xFE} gives 65534.
        return isBigEndia ?
                (char)((bytes[index] & 0xff) << 8 | (bytes[index + 1] & 0xff)) :
                (char)((bytes[index] & 0xff) | (bytes[index + 1] & 0xff) << 8);
    }

    public static char getChar(byte[] bytes, boolean isBigEndia) {
        return getChar(bytes, 0, isBigEndia);
    }

    public static char getChar(byte[] bytes) {
        return getChar(bytes, 0, DEFAULT_BIG_ENDIA);
    }

    /**
     * 采用默认网络字节顺序（大端）
     * @param bytes
     * @param index
     * @return
     */
    public static char getChar(byte[] bytes, int index) {
        return getChar(bytes, index, DEFAULT_BIG_ENDIA);
    }

    /**
     * 从bytes数组索引index开始isBigEndia字节顺序转换为int返回
     * @param bytes
     * @param index
     * @param isBigEndia
     * @return
     */
    public static int getInt(byte[] bytes, int index, boolean isBigEndia) {
        // Needs four bytes from index; short or null input returns 0, which is also a valid
        // decoded value.
        if(bytes == null || index < 0 || (index + 3) >= bytes.length) {
            LauncherLog.eLog(TAG,"getInt index:" + index + ":isBigEndia:" + isBigEndia + ":bytes:" + bytes);
            return 0;
        }
        // Big-endian puts bytes[index] in the top 8 bits: {0x00, 0x00, 0x01, 0x02} gives 258,
        // while little-endian gives 0x02010000, that is 33619968.
        return isBigEndia ?
                ((bytes[index] & 0xff) << 24 | (bytes[index + 1] & 0xff) << 16 | (bytes[index + 2] & 0xff) << 8 | (bytes[index + 3] & 0xff)) :
                ((bytes[index] & 0xff) | (bytes[index + 1] & 0xff) << 8 | (bytes[index + 2] & 0xff) << 16 | (bytes[index + 3] & 0xff) << 24);
    }

    public static int getInt(byte[] bytes, boolean isBigEndia) {
        return getInt(bytes, 0, isBigEndia);
    }

    public static int getInt(byte[] bytes) {
        return getInt(bytes, 0, DEFAULT_BIG_ENDIA);
    }

    public static int getInt(byte[] bytes, int index) {
        return getInt(bytes, index, DEFAULT_BIG_ENDIA);
    }

    /**
     * 从bytes数组索引index开始isBigEndia字节顺序转换为long返回
     * @param bytes
     * @param index
     * @param isBigEndia
     * @return
     */
    public static long getLong(byte[] bytes, int index, boolean isBigEndia) {
        // Needs eight bytes from index; otherwise 0 is returned.
        if(bytes == null || index < 0 || (index + 7) >= bytes.length) {
            LauncherLog.eLog(TAG,"getLong index:" + index + ":isBigEndia:" + isBigEndia + ":bytes:" + bytes);
            return 0;
        }
        // The 0xffL masks widen each byte to long before shifting; with an int mask, shifts of 32
        // or more would be taken modulo 32 and fold bytes into the low word.
        return isBigEndia ?
                ((bytes[index] & 0xffL) << 56 | (bytes[index + 1] & 0xffL) << 48 | (bytes[index + 2] & 0xffL) << 40 | (bytes[index + 3] & 0xffL) << 32
                        | (bytes[index + 4] & 0xffL) << 24 | (bytes[index + 5] & 0xffL) << 16 | (bytes[index + 6] & 0xffL) << 8 | (bytes[index + 7] & 0xffL)) :
                ((bytes[index] & 0xffL) | (bytes[index + 1] & 0xffL) << 8 | (bytes[index + 2] & 0xffL) << 16 | (bytes[index + 3] & 0xffL) << 24
                        | (bytes[index + 4] & 0xffL) << 32 | (bytes[index + 5] & 0xffL) << 40 | (bytes[index + 6] & 0xffL) << 48 | (bytes[index + 7] & 0xffL) << 56);
    }

    public static long getLong(byte[] bytes, boolean isBigEndia) {
        return getLong(bytes, 0, isBigEndia);
    }

    public static long getLong(byte[] bytes) {
        return getLong(bytes, 0, DEFAULT_BIG_ENDIA);
    }

    public static long getLong(byte[] bytes, int index) {
        return getLong(bytes, index, DEFAULT_BIG_ENDIA);
    }

    /**
     * 从bytes数组索引index开始 isBigEndia字节顺序转换为float返回
     * @param bytes
     * @param index
     * @param isBigEndia
     * @return
     */
    public static float getFloat(byte[] bytes, int index, boolean isBigEndia) {
        // Checks the same four-byte window as getInt, then reinterprets the raw IEEE 754 bits, so
        // bytes written by toBytes(float) in the same order read back as the same value.
        if(bytes == null || index < 0 || (index + 3) >= bytes.length) {
            LauncherLog.eLog(TAG,"getFloat index:" + index + ":isBigEndia:" + isBigEndia + ":bytes:" + bytes);
            return 0;
        }
        return Float.intBitsToFloat(getInt(bytes, index, isBigEndia));
    }

    public static float getFloat(byte[] bytes, boolean isBigEndia) {
        return getFloat(bytes, 0, isBigEndia);
    }

    public static float getFloat(byte[] bytes) {
        return getFloat(bytes, 0, DEFAULT_BIG_ENDIA);
    }

    public static float getFloat(byte[] bytes, int index) {
        return getFloat(bytes, index, DEFAULT_BIG_ENDIA);
    }

    /**
     * 从bytes数组索引index开始 isBigEndia字节顺序转换为double返回
     * @param bytes
     * @param index
     * @param isBigEndia
     * @return
     */
    public static double getDouble(byte[] bytes, int index, boolean isBigEndia) {
        // Same as getFloat with an eight-byte window, reading the bits through getLong.
        if(bytes == null || index < 0 || (index + 7) >= bytes.length) {
            LauncherLog.eLog(TAG,"getDouble index:" + index + ":isBigEndia:" + isBigEndia + ":bytes:" + bytes);
            return 0;
        }
        return Double.longBitsToDouble(getLong(bytes, index, isBigEndia));
    }

    public static double getDouble(byte[] bytes, boolean isBigEndia) {
        return getDouble(bytes, 0, isBigEndia);
    }

    public static double getDouble(byte[] bytes) {
        return getDouble(bytes, 0, DEFAULT_BIG_ENDIA);
    }

    public static double getDouble(byte[] bytes, int index) {
        return getDouble(bytes, index, DEFAULT_BIG_ENDIA);
    }

    /**
     * 从bytes数组索引index开始 isBigEndia字节顺序转换为short返回
     * @param bytes
     * @param index
     * @param isBigEndia
     * @return
     */
    public static short getShort(byte[] bytes, int index, boolean isBigEndia) {
        if (bytes == null || index < 0 || (index + 1) >= bytes.length) {
            LauncherLog.eLog(TAG,"getShort index:" + index + ":isBigEndia:" + isBigEndia + ":bytes:" + bytes);
            return 0;
        }
        // The cast to short keeps the sign: big-endian {0xFF, 0xFE} gives -2, where getChar gives
        // 65534.
        return isBigEndia ? (short)((bytes[index] & 0xff) << 8 | (bytes[index + 1] & 0xff)) :
                (short)((bytes[index] & 0xff) | (bytes[index + 1] & 0xff) << 8);
    }

    public static short getShort(byte[] bytes, boolean isBigEndia) {
        return getShort(bytes, 0, isBigEndia);
    }

    public static short getShort(byte[] bytes) {
        return getShort(bytes, 0, DEFAULT_BIG_ENDIA);
    }

    public static short getShort(byte[] bytes, int index) {
        return getShort(bytes, index, DEFAULT_BIG_ENDIA);
    }

    /**
     * 获取指定bytes byte sum 结果
     * @param bytes
     * @return
     */
    public static byte getByteSum(byte[] bytes) {
        if (bytes == null) {
            LauncherLog.eLog(TAG,"getByteSum bytes null");
            return 0;
        }
        return getByteSum(bytes, 0, bytes.length);
    }

    /**
     * 获取指定bytes,offset开始,len长度byte sum 结果
     * @param bytes
     * @param offset
     * @param len
     * @return
     */
    public static byte getByteSum(byte[] bytes, int offset, int len) {
        // Adds into a byte variable, so the sum wraps modulo 256: {0x80, 0x80} sums to 0 and
        // {0x7F, 0x01} to -128. Invalid ranges also return 0, indistinguishable from a real zero
        // sum.
        if(bytes == null || offset < 0 || len <= 0 || (offset + len - 1) >= bytes.length) {
            LauncherLog.eLog(TAG,"getByteSum index:" + offset + ":len:" + len + ":bytes:" + bytes);
            return 0;
        }
        byte sum = 0;
        for(int i = 0; i < len; i++) {
            sum += bytes[offset + i];
        }
        return sum;
    }

    /**
     * 获取指定bytes转换的16进制字符串内容
     * @param bytes
     * @return
     */
    public static String getHexStr(byte[] bytes) {
        if(bytes == null) {
            LauncherLog.eLog(TAG,"getHexStr bytes null");
            return null;
        }
        return getHexStr(bytes, 0, bytes.length);
    }

    /**
     * 获取指定bytes转换的16进制字符串内容
     * @param bytes
     * @param offset
     * @param len
     * @return
     */
    public static String getHexStr(byte[] bytes, int offset, int len) {
        // Two uppercase digits per byte, high nibble first; after the byte is widened to int, >>>
        // still leaves sign bits above bit 3, which the 0x0F mask removes. Example: 0x3A gives
        // "3A" and -1 gives "FF".
        if(bytes == null || offset < 0 || len <= 0 || (offset + len) - 1 >= bytes.length) {
            LauncherLog.eLog(TAG,"getHexStr index:" + offset + ":len:" + len + ":bytes:" + bytes);
            return null;
        }
        StringBuffer strBuf = new StringBuffer(len * 2);
        for(int i = offset; i < offset + len; i++) {
            //16进制用2位表示
            //前4位
            strBuf.append(HEX_STR.charAt((bytes[i] >>> 4) & 0x0F));
            //后4位
            strBuf.append(HEX_STR.charAt(bytes[i] & 0x0F));
        }
        return strBuf.toString().trim();
    }

    /**
     * 获取字符串默认编码字节对应的16进制字符串
     * @param hexStr
     * @return
     */
    public static String getHexStr(String hexStr) {
        // Encodes with the platform default charset through getBytes(), not DEFAULT_CHARSET; an
        // empty string comes back unchanged rather than as null.
        if(hexStr == null) {
            LauncherLog.eLog(TAG,"getHexStr str:" + hexStr);
            return null;
        } else if(hexStr.length() == 0) {
            LauncherLog.eLog(TAG,"getHexStr str:" + hexStr);
            return hexStr;
        }
        return getHexStr(hexStr.getBytes());
    }

    /**
     * 16进制字符串（大写）转换为对应字节内容的字符串
     * @param hexStr
     * @return
     */
    public static String getStr(String hexStr) {
        // Decodes pairs of hex digits into bytes and then into text with the platform default
        // charset. An odd length gets a leading "0": "414" becomes "0414", bytes {0x04, 0x14}.
        // Digits are looked up in HEX_STR, so only '0'–'9' and 'A'–'F' map to their values.
        if(hexStr == null) {
            LauncherLog.eLog(TAG,"getStr hexStr null");
            return null;
        }
        int length = hexStr.length();
        if(length == 0) {
            LauncherLog.eLog(TAG,"getStr hexStr empty");
            return hexStr;
        }
        if(length % 2 == 1) {
            length++;
            hexStr = "0" + hexStr;
        }
        char[] hexChars = hexStr.toCharArray();
        byte[] bytes = new byte[length / 2];
        for(int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            bytes[i] = (byte)((HEX_STR.indexOf(hexChars[pos]) * 16 + HEX_STR.indexOf(hexChars[pos + 1])) & 0xFF);
        }
        return new String(bytes);
    }

    /**
     * 获取数据符合网络字节顺序
     * @param value
     * @return
     */
    public static byte[] toBytes(char value) {
        return toBytes(value, DEFAULT_BIG_ENDIA);
    }
    /**
     * 获取数据符合网络字节顺序
     * @param value
     * @return
     */
    public static byte[] toBytes(int value) {
        return toBytes(value, DEFAULT_BIG_ENDIA);
    }
    /**
     * Like the char and int overloads above, these fix the order to DEFAULT_BIG_ENDIA.
     */
    public static byte[] toBytes(long value) {
        return toBytes(value, DEFAULT_BIG_ENDIA);
    }
    public static byte[] toBytes(float value) {
        return toBytes(value, DEFAULT_BIG_ENDIA);
    }
    public static byte[] toBytes(double value) {
        return toBytes(value, DEFAULT_BIG_ENDIA);
    }
    public static byte[] toBytes(short value) {
        return toBytes(value, DEFAULT_BIG_ENDIA);
    }

    /**
     * 获取指定字节顺序表示数据
     * @param value
     * @return
     */
    public static byte[] toBytes(char value, boolean isBigEndia) {
        // The narrowing casts keep only the low 8 bits of each shifted value, so no mask is needed
        // here.
        byte[] ret = new byte[2];
        if(isBigEndia) {
            ret[0] = (byte)(value >> 8);
            ret[1] = (byte)(value);
        } else {
            ret[0] = (byte)(value);
            ret[1] = (byte)(value >> 8);
        }
        return ret;
    }
    /**
     * Inverse of getInt: toBytes(258, true) gives {0x00, 0x00, 0x01, 0x02}, and getInt on that
     * array with the same order returns 258.
     */
    public static byte[] toBytes(int value, boolean isBigEndia) {
        byte[] ret = new byte[4];
        if(isBigEndia) {
            ret[0] = (byte) (value >>> 24 & 0xFF);
            ret[1] = (byte) (value >>> 16 & 0xFF);
            ret[2] = (byte) (value >>> 8 & 0xFF);
            ret[3] = (byte) (value & 0xFF);
        } else {
            ret[0] = (byte) (value & 0xFF);
            ret[1] = (byte) (value >>> 8 & 0xFF);
            ret[2] = (byte) (value >>> 16 & 0xFF);
            ret[3] = (byte) (value >>> 24 & 0xFF);
        }
        return ret;
    }

    /**
     * The unsigned shift and 0xFF mask pick out each byte of the long; the order mirrors getLong,
     * so reading back with the same isBigEndia returns the input.
     */
    public static byte[] toBytes(long value, boolean isBigEndia) {
        byte[] ret = new byte[8];
        if(isBigEndia) {
            ret[0] = (byte)(value >>> 56 & 0xFF);
            ret[1] = (byte)(value >>> 48 & 0xFF);
            ret[2] = (byte)(value >>> 40 & 0xFF);
            ret[3] = (byte)(value >>> 32 & 0xFF);
            ret[4] = (byte)(value >>> 24 & 0xFF);
            ret[5] = (byte)(value >>> 16 & 0xFF);
            ret[6] = (byte)(value >>> 8 & 0xFF);
            ret[7] = (byte)(value & 0xFF);
        } else {
            ret[0] = (byte)(value & 0xFF);
            ret[1] = (byte)(value >>> 8 & 0xFF);
            ret[2] = (byte)(value >>> 16 & 0xFF);
            ret[3] = (byte)(value >>> 24 & 0xFF);
            ret[4] = (byte)(value >>> 32 & 0xFF);
            ret[5] = (byte)(value >>> 40 & 0xFF);
            ret[6] = (byte)(value >>> 48 & 0xFF);
            ret[7] = (byte)(value >>> 56 & 0xFF);
        }
        return ret;
    }

    /**
     * Writes the raw IEEE 754 bits of the float, which getFloat with the same order reads back.
     */
    public static byte[] toBytes(float value, boolean isBigEndia) {
        return toBytes(Float.floatToIntBits(value), isBigEndia);
    }

    public static byte[] toBytes(double value, boolean isBigEndia) {
        return toBytes(Double.doubleToLongBits(value), isBigEndia);
    }

    public static byte[] toBytes(short value, boolean isBigEndia) {
        byte[] ret = new byte[2];
        if(isBigEndia) {
            ret[0] = (byte)(value >>> 8 & 0xFF);
            ret[1] = (byte)(value & 0xFF);
        } else {
            ret[0] = (byte)(value & 0xFF);
            ret[1] = (byte)(value >>> 8 & 0xFF);
        }
        return ret;
    }

    /**
     * 数字字符串转换成16进制字节数组
     * @param hexStr
     * @return
     */
    public static byte[] toBytesFromHex(String hexStr){
        // Null and empty input both give null here, where getStr returns an empty string
        // unchanged.
        if(hexStr == null){
            LauncherLog.eLog(TAG,"toBytesFromHex hexStr null");
            return null;
        }
        int length = hexStr.length();
        if(length == 0){
            LauncherLog.eLog(TAG,"toBytesFromHex hexStr empty");
            return null;
        }
        // An odd digit count is padded on the left: "ABC" becomes "0ABC", giving {0x0A,
        // (byte)0xBC}. Integer.parseInt with radix 16 accepts either letter case and throws
        // NumberFormatException on any non-hex pair.
        if(length % 2 == 1){
            length++;
            hexStr = "0" + hexStr;
        }
        int byteLength = length/2;
        byte[] bytes = new byte[byteLength];
        for(int i = 0; i < byteLength; i++){
            bytes[i] = (byte)(Integer.parseInt(hexStr.substring(2 * i,2 * i + 1)+
                    hexStr.substring(2 * i + 1,2 * i + 1 + 1),16) & 0xFF);
        }
        return bytes;
    }

    /**
     * 转换string对应的byte数组，采用默认编码
     * @param data
     * @return
     */
    public static byte[] toBytes(String data) {
        return toBytes(data, DEFAULT_CHARSET);
    }

    /**
     * 转换string对应的byte数组，采用charsetName编码
     * @param data
     * @param charsetName
     * @return
     */
    public static byte[] toBytes(String data, String charsetName) {
        // Returns null for a null string or charset name, and also when the charset is unknown,
        // after logging the exception.
        if(data == null || charsetName == null) {
            LauncherLog.eLog(TAG,"toBytes data:" + data + ":charsetName:" + charsetName);
            return null;
        }
        try {
            return data.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            LauncherLog.eLog(TAG, "ByteUtil toBytes()", e);
        }
        return null;
    }

    /**
     * bytes数组全部转换成String，采用默认编码
     * @param bytes
     * @return
     */
    public static String getString(byte[] bytes) {
        if(bytes == null) {
            LauncherLog.eLog(TAG,"getString bytes null");
            return null;
        }
        return getString(bytes, 0, bytes.length, DEFAULT_CHARSET);
    }

    /**
     * 从bytes数组index开始len长度转换成String，采用默认编码
     * @param bytes
     * @param index
     * @param len
     * @return
     */
    public static String getString(byte[] bytes, int index, int len) {
        return getString(bytes, index, len, DEFAULT_CHARSET);
    }

    /**
     * 从bytes数组index开始len长度转换成String，采用charsetName编码
     * @param bytes
     * @param index
     * @param len
     * @param charsetName
     * @return
     */
    public static String getString(byte[] bytes, int index, int len, String charsetName) {
        // The window index to index + len - 1 must lie inside the array. If decoding throws
        // UnsupportedEncodingException the call is retried with one byte fewer; if that also
        // throws, null is returned.
        if(bytes == null || charsetName == null || index < 0 || len <= 0 || (index + len - 1) >= bytes.length) {
            LauncherLog.eLog(TAG,"getString charsetName:" + charsetName + ":index:" + index + ":len:" + len + ":bytes:" + bytes);
            return null;
        }
        String str = null;
        try {
            str = new String(bytes, index, len, charsetName);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if(str == null) {
            try {
                str = new String(bytes, index, len - 1, charsetName);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return str;
    }

    public static String getString(byte[] bytes, String charsetName) {
        if(bytes == null) {
            LauncherLog.eLog(TAG,"getString charsetName:" + charsetName + ":bytes null");
            return null;
        }
        return getString(bytes, 0, bytes.length, charsetName);
    }

    public static byte[] getIntBCD(int value) {
        return getIntBCD(value, false);
    }

    /**
     * int转换为BCD码
     * @param value
     * @param len
     * @return
     */
    public static byte[] getIntBCD(int value, int len) {
        return getIntBCD(value, false, len);
    }

    /**
     * Negative values return null; otherwise the decimal digits are packed by getStrBCD, so 1234
     * gives {0x12, 0x34}.
     */
    public static byte[] getIntBCD(int value, boolean isTailOdd) {
        if(value < 0) {
            LauncherLog.eLog(TAG,"getIntBCD value:" + value + ":isTailOdd:" + isTailOdd);
            return null;
        }
        return getStrBCD(Integer.toString(value), isTailOdd);
    }

    /**
     * int值转换为bcd字节码,
     * @param value
     * @param isTailOdd ：value位数是否是奇数
     * @param len BCD字节长度
     * @return
     */
    public static byte[] getIntBCD(int value, boolean isTailOdd, int len) {
        // Right-aligns the decimal digits in exactly len bytes: 7 with len 2 gives {0x00, 0x07},
        // and digits that do not fit are cut from the left, so 12345 with len 2 gives {0x23,
        // 0x45}.
        if(value < 0 || len <= 0) {
            LauncherLog.eLog(TAG,"getIntBCD value:" + value + ":isTailOdd:" + isTailOdd + ":len:" + len);
            return null;
        }
        return getStrBCD(Integer.toString(value), isTailOdd, len);
    }

    /**
     * 字符串转换为BCD码
     * @param value
     * @return
     */
    public static byte[] getStrBCD(String value) {
        return getStrBCD(value, false);
    }

    /**
     * Packs two characters per byte, high nibble first. A leading '0' is added so the length is
     * odd with isTailOdd and even otherwise; with isTailOdd, one extra byte holds the last digit
     * in its high nibble and 0 in its low nibble. Example: "123" gives {0x01, 0x23}, and with
     * isTailOdd gives {0x12, 0x30}, the forms getBCDStr reads back.
     */
    public static byte[] getStrBCD(String value, boolean isTailOdd) {
        if(value == null) {
            LauncherLog.eLog(TAG,"getStrBCD value:" + value + ":isTailOdd:" + isTailOdd);
            return null;
        }
        int valueLen = value.length();
        if(valueLen == 0) {
            LauncherLog.eLog(TAG,"getStrBCD value:" + value + ":isTailOdd:" + isTailOdd);
            return null;
        }
        int valueOdd = value.length() % 2;

        if(isTailOdd && valueOdd == 0) {
            value = "0" + value;
            valueLen++;
        } else if(!isTailOdd && valueOdd == 1) {
            value = "0" + value;
            valueLen++;
        }
        // Byte count is half the padded length, plus one for the half-filled tail byte; for "123"
        // with isTailOdd, 3 >> 1 = 1, then 2.
        int len = valueLen >> 1;
        len = isTailOdd ? len + 1 : len;
        byte[] temp = value.getBytes();
        byte high = 10;
        byte low = 10;
        byte[] bcd = new byte[len];
        int push = 0;
        // push walks the characters in step with the output bytes, two per byte except the final
        // odd one. Lowercase letters count from 'a' as 10, and any other non-digit is taken
        // relative to 'A', so 'A'–'F' and 'a'–'f' both give 10–15.
        for(int i = 0; i < len; i ++) {
            //以' '，'-'等字符开始，直接转bcd码
            if(temp[push] >= '0' && temp[push] <= '9') {
                high = (byte)(temp[push++] - '0');
            } else if(temp[push] >= 'a' && temp[push] <= 'z') {
                high = (byte)(temp[push++] - 'a' + 10);
            } else {
                high = (byte)(temp[push++] - 'A' + 10);
            }
            if(i == len - 1 && isTailOdd) {
                //奇数
                low = 0;
            } else {
                if(temp[push] >= '0' && temp[push] <= '9') {
                    low = (byte)(temp[push++] - '0');
                } else if(temp[push] >= 'a' && temp[push] <= 'z') {
                    low = (byte)(temp[push++] - 'a' + 10);
                } else {
                    low = (byte)(temp[push++] - 'A' + 10);
                }
            }
            bcd[i] = (byte)((high << 4) + low);
        }
        return bcd;
    }

    /**
     * Same packing as the two-argument form, but the result is exactly len bytes with the packed
     * digits right-aligned.
     */
    public static byte[] getStrBCD(String value, boolean isTailOdd, int len) {
        if(value == null || len <= 0) {
            LauncherLog.eLog(TAG,"getStrBCD value:" + value + ":isTailOdd:" + isTailOdd + ":len:" + len);
            return null;
        }
        int valueLen = value.length();
        if(valueLen == 0) {
            LauncherLog.eLog(TAG,"getStrBCD value:" + value + ":isTailOdd:" + isTailOdd + ":len:" + len);
            return null;
        }
        int valueOdd = value.length() % 2;

        if(isTailOdd && valueOdd == 0) {
            value = "0" + value;
            valueLen++;
        } else if(!isTailOdd && valueOdd == 1) {
            value = "0" + value;
            valueLen++;
        }
        int valueLenByte = valueLen >> 1;
        valueLenByte = isTailOdd ? valueLenByte + 1 : valueLenByte;

        int offLen = 0;
        int floorLen = 0;
        // floorLen counts leading bytes left at 0 when the value is shorter; offLen counts
        // characters skipped from the front when it is longer. Example: "12345" without isTailOdd
        // pads to "012345", valueLenByte 3; with len 2, offLen is 2, skipping "01", giving {0x23,
        // 0x45}. With "12" and len 3, floorLen is 2, giving {0x00, 0x00, 0x12}.
        if(len >= valueLenByte) {
            floorLen = len - valueLenByte;
        } else {
            //value字符串长度超出需求len
            offLen = (valueLenByte - len) << 1;
        }
        byte[] temp = value.getBytes();
        byte high = 10;
        byte low = 10;
        byte[] bcd = new byte[len];
        int push = 0;
        for(int i = floorLen; i < len; i ++) {
            //以' '，'-'等字符开始，直接转bcd码
            push = ((i - floorLen) << 1) + offLen;

            if(temp[push] >= '0' && temp[push] <= '9') {
                high = (byte)(temp[push++] - '0');
            } else if(temp[push] >= 'a' && temp[push] <= 'z') {
                high = (byte)(temp[push++] - 'a' + 10);
            } else {
                high = (byte)(temp[push++] - 'A' + 10);
            }
            if(i == len - 1 && isTailOdd) {
                //奇数
                low = 0;
            } else {
                if(temp[push] >= '0' && temp[push] <= '9') {
                    low = (byte)(temp[push++] - '0');
                } else if(temp[push] >= 'a' && temp[push] <= 'z') {
                    low = (byte)(temp[push++] - 'a' + 10);
                } else {
                    low = (byte)(temp[push++] - 'A' + 10);
                }
            }
            bcd[i] = (byte)((high << 4) + low);
        }
        return bcd;
    }


    /**
     * 字符串转换为BCD码
     * @param value
     * @return
     */
    public static byte[] getStrBCD(String value, int len) {
        return getStrBCD(value, false, len);
    }

    /**
     * 将ip地址integer类型转换成“.”分割的字符串
     * @param ip
     * @param isBigEndia
     * @return
     */
    public static String ipToString(int ip, boolean isBigEndia) {
        StringBuffer ipStrBuf = new StringBuffer();
        for(int i = 0;i < 4;i++) {
            ipStrBuf.append((ip >> (isBigEndia ? (3 - i) : i) * 8) & 0xff);
            if( i != 3) {
                ipStrBuf.append(".");
            }
        }
        return ipStrBuf.toString();
    }

    /**
     * 获取指定data进行SHA、MD5等摘要算法处理
     * @param data
     * @param algorithm
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static byte[] encrypt(byte[] data, String algorithm) throws NoSuchAlgorithmException{
        // algorithm is trimmed before the blank check, so it must not be null; a blank name or
        // null data returns null, and an unknown name makes MessageDigest.getInstance throw
        // NoSuchAlgorithmException.
        if(data == null || TextUtils.isEmpty(algorithm.trim())) {
            LauncherLog.eLog(TAG,"encrypt data:" + data + ":algorithm:" + algorithm);
            return null;
        }
        MessageDigest md = MessageDigest.getInstance(algorithm);
        return md.digest(data);
    }

    /**
     * 加密md5，返回字节数组
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static byte[] encryptMD5(byte[] data) throws NoSuchAlgorithmException{
        return encrypt(data, "MD5");
    }

    /**
     * 加密md5，返回16进制字符串
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String encryptMD5HexStr(byte[] data) throws NoSuchAlgorithmException {
        // MD5 yields 16 bytes, so the result is 32 uppercase hex digits; null data passes null
        // through both calls.
        return getHexStr(encryptMD5(data));
    }

    /**
     * 按algorithm指定算法加密，返回16进制字符串
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String encryptHexStr(byte[] data, String algorithm) throws NoSuchAlgorithmException {
        return getHexStr(encrypt(data, algorithm));
    }

    /**
     * 加密HmacMD5，返回16进制字符串
     * @param data
     * @param cipherKey
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String encryptHmacMD5HexStr(byte[] data, byte[] cipherKey) throws NoSuchAlgorithmException {
        return getHexStr(encryptHmacMD5(data, cipherKey));
    }

    /**
     * 加密md5，返回字节数组
     * @param str
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static byte[] encyrptMD5(String str) throws NoSuchAlgorithmException{
        // The string is encoded as UTF-8 through toBytes; a null string reaches encrypt as null
        // and returns null.
        return encrypt(toBytes(str), "MD5");
    }

    /**
     * 加密md5，返回字节数组
     * @param str
     * @param charsetName
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static byte[] encyrptMD5(String str, String charsetName) throws NoSuchAlgorithmException{
        return encrypt(toBytes(str, charsetName), "MD5");
    }

    /**
     * HmacMD5计算：data作为密钥，cipherKey作为消息
     * @param data
     * @param cipherKey
     * @return
     */
    public static byte[] encryptHmacMD5(byte[] data, byte[] cipherKey) throws NoSuchAlgorithmException{
        // Both arrays must be non-null, as their lengths are read without checks; tk holds the
        // prepared 64-byte key that both hash passes combine with their pad bytes.
        int blockSize = 64;
        byte[] ipad = new byte[blockSize];
        byte[] opad = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            ipad[i] = 0x36;
            opad[i] = 0x5c;
        }
        byte[] tk = new byte[blockSize];
        if(data.length > blockSize) {//如果 key 长度大于 64 byte, 则使用 MD5 缩短密钥
            data = encryptMD5(data);
        }
        for(int i = 0; i < data.length; i++) {
            tk[i] = data[i];
        }
        if(data.length < blockSize) {//按字节补0至 512bit, 即 64 byte
            for(int i = data.length; i < blockSize; i++) {
                tk[i] = 0x00;
            }
        }
        // Inner pass: MD5 of tk XOR 0x36 in every byte, followed by the message bytes.
        byte[] xor_out = new byte[blockSize];
        for(int i = 0; i < blockSize; i ++) {
            xor_out[i] = (byte)(tk[i] ^ ipad[i]);
        }
        byte[] xor_out_and_cipher = new byte[xor_out.length + cipherKey.length];
        System.arraycopy(xor_out, 0, xor_out_and_cipher, 0, (xor_out.length + 0));
        System.arraycopy(cipherKey, 0, xor_out_and_cipher, xor_out.length, (xor_out_and_cipher.length - xor_out.length));
        byte[] tmp_hash = encryptMD5(xor_out_and_cipher);
        // Outer pass: MD5 of tk XOR 0x5c in every byte, followed by the 16-byte inner hash; its
        // 16-byte result is returned.
        xor_out = new byte[blockSize];
        for(int i = 0; i < blockSize; i ++) {
            xor_out[i] = (byte)(tk[i] ^ opad[i]);
        }
        byte[] xor_out_and_tmp_hash = new byte[xor_out.length + tmp_hash.length];
        System.arraycopy(xor_out, 0, xor_out_and_tmp_hash, 0, (xor_out.length + 0));
        System.arraycopy(tmp_hash, 0, xor_out_and_tmp_hash, xor_out.length, (xor_out_and_tmp_hash.length - xor_out.length));
        return encryptMD5(xor_out_and_tmp_hash);
    }

    /**
     * 获取mac地址表现形式"00:11:22:33:44:55"
     * @param mac
     * @return
     */
    public static String getMacStr(byte[] mac) {
        // Each byte becomes two uppercase hex digits, zero-padded and joined by ':', so {0x0A,
        // 0x1B} gives "0A:1B". Null or empty input returns null, and any length is accepted, not
        // only six bytes.
        if(mac == null || mac.length == 0) {
            return null;
        }
        StringBuffer macBuf = new StringBuffer(mac.length);
        for(int i = 0; i < mac.length; i++) {
            String temp = Integer.toHexString(mac[i] & 0xff).toUpperCase();
            if(temp.length() == 1) {
                macBuf.append("0");
                macBuf.append(temp);
            } else {
                macBuf.append(temp);
            }
            if(i != mac.length - 1) {
                macBuf.append(":");
            }
        }
        return macBuf.toString();
    }
}

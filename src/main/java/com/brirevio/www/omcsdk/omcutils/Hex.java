/*
 * Converts between bytes, ints, floats and hex strings, keeping multi-byte values in big-endian
 * order (most significant byte first). byte2HexStr is the base conversion, and byte2Int reuses it
 * by parsing its output as base 16.
 */
package com.brirevio.www.omcsdk.omcutils;

import java.nio.ByteBuffer;
import java.util.Locale;

public class Hex {
    /**
     * 功能描述:  byte数组转换成16进制字符串
     * @param b 入参
     * @return 字符串
     */
    public static String byte2HexStr(byte[] b) {

        if (b == null) {
            return "";
        }

        String hex;
        StringBuilder str = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; the next line pads one-digit results, so 0x05 gives "05".
            hex = (Integer.toHexString(b[n] & 0xFF));
            str.append((hex.length() == 1) ? "0" + hex : hex);
        }
        String s = str.toString().toLowerCase(Locale.getDefault()).trim();
        return s;
    }

    /**
     * int转换byte数组
     */
    public static byte[] int2Byte(int res) {
        byte[] targets = new byte[4];

        for (int index = 0; index < 4; index++) {
            // Offsets run 24, 16, 8, 0, so 0x01020304 becomes {1, 2, 3, 4}.
            int offset = ((targets.length - 1) - index) * 8;
            targets[index] = (byte) ((res >>> offset));
        }
        return targets;
    }

    public static int byte2Int(byte[] b) {
        String hex = byte2HexStr(b);
        // Only inputs of up to 4 bytes whose first byte is below 0x80 fit in a positive int;
        // {0x80, 0, 0, 0} becomes "80000000", which parseInt rejects with NumberFormatException.
        int num = Integer.parseInt(hex,16);
        return num;
    }

    public static String int2Hex(int num,int byteCount){
        String s = Integer.toHexString(num);
        // Left-pads to byteCount * 2 hex digits and never truncates: int2Hex(10, 2) gives "000a".
        for(int i = s.length(), length = byteCount * 2; i < length; ++i){
            s = "0" + s;
        }
        return s;
    }

    /**
     * float 转 byte数组
     */
    public static byte[] floatToByte(float info){
        ByteBuffer buffer=ByteBuffer.allocate(4);
        byte[] targets = new byte[4];

        // The float view writes into the same storage without moving the buffer's own position, so
        // the following get reads all four bytes from index 0; in the default big-endian order,
        // 1.0f comes out as {0x3f, 0x80, 0x00, 0x00}.
        buffer.asFloatBuffer().put(info);
        buffer.get(targets);
        return targets;
    };


    /**
     * 将字节转换为无符号整数
     *
     * @param b 待转换字节
     * @return 0-255 的整数
     */
    public static int byteToInt(byte b) {
        // Byte -1 becomes 255.
        int a = b & 0xFF;
        return a;
    }

}

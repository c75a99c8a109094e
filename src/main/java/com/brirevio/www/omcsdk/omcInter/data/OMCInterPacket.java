/*
 * Encodes and decodes the binary frame shared by every interactive command: a two-byte start
 * marker, a four-byte sync code at offset 2, a terminal code written from offset 6, a one-byte
 * type at 38, a four-byte payload length at 39–42, the payload from 43, and a one-byte checksum
 * right after it, for 44 + payload bytes in all. Readers call isValid and then isCheckCodeValid
 * before the offset-based getters, because those getters index the array with no bounds checks of
 * their own. getBytes builds a frame, and getCheckCode sums one on both the sending and the
 * receiving side.
 */
package com.brirevio.www.omcsdk.omcInter.data;

import com.brirevio.www.omcsdk.omcutils.Hex;
import com.brirevio.www.omcsdk.omcutils.OMCInterParameter;

public class OMCInterPacket {

    /**
     * Written into bytes 0–1 of every frame built by getBytes; isValid does not check it on
     * incoming data.
     */
    public static final byte[] BEGIN_SYMBOL = new byte[]{0x7E, 0x23};

    public static final int TYPE_NONE = 0x00;
    public static final int TYPE_MATCH = 0x01;
    public static final int TYPE_BUTTON = 0x02;
    public static final int TYPE_TEXTINPUT = 0x03;
    public static final int TYPE_SENSOR = 0x04;
    public static final int TYPE_MOUSE = 0x05;
    public static final int TYPE_PUSH = 0x06;
    public static final int TYPE_PULL = 0x07;
    public static final int TYPE_TOUCH = 0x08;
    public static final int TYPE_DISPLAY = 0x09;
    public static final int TYPE_MATCH_WITH_DEVICE = 0x0A;
    public static final int TYPE_IDENTIFY = 0x0B;
    public static final int TYPE_CAER_BROADCAST = 0x0C;
    public static final int TYPE_HEART = 0x0D;


    /**
     * Each reply type is its request type with the high bit set, e.g. TYPE_PUSH 0x06 becomes
     * TYPE_PUSH_ACK 0x86.
     */
    public static final int TYPE_MATCH_ACK = 0x81;
    public static final int TYPE_BUTTON_ACK = 0x82;
    public static final int TYPE_TEXTINPUT_ACK = 0x83;
    public static final int TYPE_SENSOR_ACK = 0x84;
    public static final int TYPE_MOUSE_ACK = 0x85;
    public static final int TYPE_PUSH_ACK = 0x86;
    public static final int TYPE_PULL_ACK = 0x87;
    public static final int TYPE_TOUCH_ACK = 0x88;
    public static final int TYPE_DISPLAY_ACK = 0x89;
    public static final int TYPE_MATCH_WITH_DEVICE_ACK = 0x8A;
    public static final int TYPE_IDENTIFY_ACK = 0x8B;
    public static final int TYPE_CAER_BROADCAST_ACK = 0x8C;
    public static final int TYPE_HEART_ACK = 0x8D;

    /**
     * @return 是否合法
     */
    public static boolean isValid(byte[] data){

        // 44 is the fixed overhead of 43 header bytes plus the checksum byte, so anything shorter
        // cannot even hold the length field.
        if (data.length < 44){
            return false;
        }

        int length = payloadLength(data);
        // The declared length must fit after the header; e.g. a 50-byte array allows at most 6
        // payload bytes. Trailing extra bytes pass, since the checksum is then read at 43 + length
        // and not at the array's end.
        if (length < 0 || length > data.length - 44){
            return false;
        }

        return true;
    }


    /**
     * @return 包序号
     */
    public static int getSyncCode(byte[] data){
        byte[] b = new byte[4];
        // Bytes 2–5; a conversion failure is reported as -1 instead of being thrown.
        System.arraycopy(data, 2, b, 0, 4);
        try {
            return Hex.byte2Int(b);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * @return 包类型
     */
    public static int getType(byte[] data){
        return Hex.byteToInt(data[38]);
    }

    /**
     * @return 数据长度
     */
    public static int payloadLength(byte[] data){
        byte[] b = new byte[4];
        // Unlike getSyncCode this does not catch, so isValid must have passed first.
        System.arraycopy(data, 39, b, 0, 4);
        return Hex.byte2Int(b);
    }

    /**
     * @return 数据部分，即可变长度数据
     */
    public static byte[] payload(byte[] data){
        int length = payloadLength(data);
        byte[] b = new byte[length];
        // The payload begins right after the length field; a length that does not fit makes
        // arraycopy throw.
        System.arraycopy(data, 43, b, 0, length);
        return b;
    }

    /**
     * @return 验证码是否有效
     */
    public static boolean isCheckCodeValid(byte[] data){
        // The checksum sits directly after the payload, at offset 43 + length.
        byte check = data[44 + payloadLength(data) - 1];
        return check == getCheckCode(data);
    }

    /**
     * 构造包协议格式代码
     * @param data 数据部分
     * @param type 包类型
     * @param syncCode 包序列号
     */
    public static byte[] getBytes(byte[] data, int type, byte[] syncCode){
        // A type without a payload passes null and goes out with an empty one.
        if (data == null) data = new byte[0];
        byte[] length = Hex.int2Byte(data.length);
        byte[] bytes = new byte[44 + data.length];

        System.arraycopy(BEGIN_SYMBOL, 0, bytes, 0, BEGIN_SYMBOL.length);                                                                       //0-1
        // The reply builder passes the four bytes from Hex.int2Byte, filling offsets 2–5.
        System.arraycopy(syncCode, 0, bytes, 2, syncCode.length);               //2-5
        byte[] terminal = OMCInterParameter.getTerminalCode();
        // The terminal code starts at offset 6; the type byte written next at 38 follows it.
        System.arraycopy(terminal, 0, bytes, 6, terminal.length);
        bytes[38] = (byte) type;                                                            //38
        System.arraycopy(length, 0, bytes, 39, 4);                          //39-42
        System.arraycopy(data, 0, bytes, 43, data.length);                                                                      //43-N
        // Must come last: getCheckCode reads the length already written at 39–42 to know how many
        // bytes to sum.
        bytes[bytes.length-1] = getCheckCode(bytes);
        return bytes;
    }

    /**
     * 累加和
     */
    public static byte getCheckCode(byte[] data){
        // A byte accumulator makes each += wrap modulo 256; e.g. bytes totalling 0x17F give a
        // checksum of 0x7F.
        byte[] sum = new byte[]{0};
        // Sums indices 0 to 42 + length, i.e. everything before the checksum slot; with an empty
        // payload that is bytes 0–42, and the checksum goes at 43.
        for (int i=0; i<44 + payloadLength(data) -1; i++){
            sum[0] += data[i];
        }

        return sum[0];
    }

}

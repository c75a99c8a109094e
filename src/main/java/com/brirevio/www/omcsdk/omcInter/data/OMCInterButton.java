/*
 * Translates button codes received from a remote controller into Android KeyEvent key codes, and
 * injects the resulting key events into this process. map first looks in the runtime table filled
 * by addAction and falls back to the fixed switch only when a code has no entry there, so
 * registrations can add new buttons and can also override built-in ones. shareKey takes a key code
 * that is already an Android code, wraps it in a KeyEvent stamped with the current uptime and
 * delivers it synchronously through Instrumentation, logging failures instead of throwing them.
 */
package com.brirevio.www.omcsdk.omcInter.data;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class OMCInterButton {

    private static final String TAG = "OMCInterButton";

    /**
     * These are controller-side codes, not Android KeyEvent values, and every one used as a case
     * label in map must stay distinct or the switch will not compile. The channel, email, TV,
     * message, favorite and exit codes have no case there, so they translate to KEYCODE_UNKNOWN
     * unless registered through addAction.
     */
    public static final int KEYCODE_BACK = 8;
    public static final int KEYCODE_CHANNEL_PLUS = 261;
    public static final int KEYCODE_CHANNEL_MINUS = 262;

    public static final int KEYCODE_HOME = 102;
    public static final int KEYCODE_EMAIL = 259;
    public static final int KEYCODE_TV = 257;
    public static final int KEYCODE_MENU = 72;
    public static final int KEYCODE_UP = 87;
    public static final int KEYCODE_MESSAGE=258;
    public static final int KEYCODE_LEFT = 65;
    public static final int KEYCODE_DOWN = 83;
    public static final int KEYCODE_RIGHT = 68;
    public static final int KEYCODE_PAGE_UP = 177;
    public static final int KEYCODE_APP = 192;
    public static final int KEYCODE_PAGE_DOWN = 178;
    public static final int KEYCODE_MUTE = 67;
    public static final int KEYCODE_VOL_UP = 45;
    public static final int KEYCODE_VOL_DOWN = 61;

    public static final int KEYCODE_NUM0 = 11;
    public static final int KEYCODE_NUM1 = 2;
    public static final int KEYCODE_NUM2 = 3;
    public static final int KEYCODE_NUM3 = 4;
    public static final int KEYCODE_NUM4 = 5;
    public static final int KEYCODE_NUM5 = 6;
    public static final int KEYCODE_NUM6 = 7;
    public static final int KEYCODE_NUM7 = 264;
    public static final int KEYCODE_NUM8 = 9;
    public static final int KEYCODE_NUM9 = 10;

    public static final int KEYCODE_STAR = 227;
    public static final int KEYCODE_DOT = 52;
    public static final int KEYCODE_POUND = 228;

    public static final int KEYCODE_RED = 321;
    public static final int KEYCODE_GREEN = 322;
    public static final int KEYCODE_YELLOW = 323;
    public static final int KEYCODE_BLUE = 324;

    public static final int KEYCODE_PLAY_PAUSE = 39;
    public static final int KEYCODE_FAST_BACK = 1040;
    public static final int KEYCODE_FAST_FORWARD = 1028;
    public static final int KEYCODE_CHANNEL_EXIT = 27;
    public static final int KEYCODE_ENTER = 13;
    public static final int KEYCODE_BACKSPACE = 14;
    public static final int KEYCODE_SET = 193;
    public static final int KEYCODE_FAVORITE= 260;

    /**
     * Runtime overrides keyed by controller code. The map is static, so one registration affects
     * every later map call in the process, and entries are never removed.
     */
    private static Map<Integer, Integer> keyMap = new HashMap<>();


    // Returns the previously mapped Android key code, or 0 if there was none
    public static int addAction(int key, int value) {
        // put replaces any earlier value for the same key. For example, addAction(KEYCODE_TV,
        // KeyEvent.KEYCODE_TV) makes map(257) return KeyEvent.KEYCODE_TV, and a second addAction
        // for 257 returns KeyEvent.KEYCODE_TV as the previous value.
        Integer previous = keyMap.put(key, value);
        return previous == null ? 0 : previous;
    }


    public static int map(int buttonCode) {
        // Values come from int arguments, so get never returns null once containsKey is true.
        if (keyMap.containsKey(buttonCode)) {
            return keyMap.get(buttonCode);
        }
        switch (buttonCode) {
            case KEYCODE_DOT :
                return KeyEvent.KEYCODE_NUMPAD_DOT;
            case KEYCODE_VOL_UP:
                return KeyEvent.KEYCODE_VOLUME_UP;
            case KEYCODE_UP:
                return KeyEvent.KEYCODE_DPAD_UP;
            case KEYCODE_VOL_DOWN:
                return KeyEvent.KEYCODE_VOLUME_DOWN;
            case KEYCODE_MUTE:
                return KeyEvent.KEYCODE_VOLUME_MUTE;
            case KEYCODE_LEFT:
                return KeyEvent.KEYCODE_DPAD_LEFT;
            case KEYCODE_ENTER:
                // Enter is delivered as the D-pad center key, which Android views treat as a click
                // on the focused item; Backspace likewise becomes KEYCODE_DEL.
                return KeyEvent.KEYCODE_DPAD_CENTER;
            case KEYCODE_RIGHT:
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            case KEYCODE_DOWN:
                return KeyEvent.KEYCODE_DPAD_DOWN;
            case KEYCODE_MENU:
                return KeyEvent.KEYCODE_MENU;
            case KEYCODE_PAGE_UP:
                return KeyEvent.KEYCODE_PAGE_UP;
            case KEYCODE_PAGE_DOWN:
                return KeyEvent.KEYCODE_PAGE_DOWN;
            case KEYCODE_HOME:
                return KeyEvent.KEYCODE_HOME;
            case KEYCODE_APP:
                return KeyEvent.KEYCODE_F10;
            case KEYCODE_BACK:
                return KeyEvent.KEYCODE_BACK;
            case KEYCODE_BACKSPACE:
                return KeyEvent.KEYCODE_DEL;
            case KEYCODE_PLAY_PAUSE:
                return KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
            case KEYCODE_SET:
                return KeyEvent.KEYCODE_SETTINGS;
            case KEYCODE_POUND:
                return KeyEvent.KEYCODE_POUND;
            case KEYCODE_STAR:
                return KeyEvent.KEYCODE_STAR;
            case KEYCODE_NUM0:
                return KeyEvent.KEYCODE_0;
            case KEYCODE_NUM1:
                return KeyEvent.KEYCODE_1;
            case KEYCODE_NUM2:
                return KeyEvent.KEYCODE_2;
            case KEYCODE_NUM3:
                return KeyEvent.KEYCODE_3;
            case KEYCODE_NUM4:
                return KeyEvent.KEYCODE_4;
            case KEYCODE_NUM5:
                return KeyEvent.KEYCODE_5;
            case KEYCODE_NUM6:
                return KeyEvent.KEYCODE_6;
            case KEYCODE_NUM7:
                return KeyEvent.KEYCODE_7;
            case KEYCODE_NUM8:
                return KeyEvent.KEYCODE_8;
            case KEYCODE_NUM9:
                return KeyEvent.KEYCODE_9;
            case KEYCODE_FAST_BACK:
                return KeyEvent.KEYCODE_MEDIA_REWIND;
            case KEYCODE_FAST_FORWARD:
                return KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
            case KEYCODE_RED:
                return KeyEvent.KEYCODE_PROG_RED;
            case KEYCODE_GREEN:
                return KeyEvent.KEYCODE_PROG_GREEN;
            case KEYCODE_YELLOW:
                return KeyEvent.KEYCODE_PROG_YELLOW;
            case KEYCODE_BLUE:
                return KeyEvent.KEYCODE_PROG_BLUE;
            default:
                // Any code with neither a case nor a registration ends here, for example
                // KEYCODE_CHANNEL_PLUS (261), and comes back as KeyEvent.KEYCODE_UNKNOWN, which is
                // 0.
                return KeyEvent.KEYCODE_UNKNOWN;

        }
    }

    /**
     * action is a KeyEvent action such as ACTION_DOWN or ACTION_UP, keyCode should be a value
     * returned by map, and repeat becomes the event's repeat count. Each call sends one event, so
     * a full press needs a down call followed by an up call.
     */
    public static void shareKey(int action, int keyCode, int repeat) {
        try {
            // Down time and event time are both set to now, so even an ACTION_UP reports no time
            // held since its down.
            long when = SystemClock.uptimeMillis() ;
            KeyEvent event = new KeyEvent(when, when, action, keyCode, repeat);
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.sendKeySync(event);
        } catch (Exception e) {
            // sendKeySync refuses to run on the main thread and waits for dispatch; that failure,
            // or a refused injection, is only logged, and the caller gets no sign that the key was
            // not delivered.
            LogUtil.e(TAG, "Exception", e);
        }
    }
}

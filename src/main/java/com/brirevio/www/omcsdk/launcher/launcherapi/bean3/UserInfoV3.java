/*
 * Holds a guest record: room number, birthday, arrival and departure times, nation, sex and a list
 * of I18nV3 entries. setBirth, setArr and setDep each store the raw string and at once derive a
 * Date through getPortalTypeTime. The string and Date forms therefore stay in step only when those
 * setters are used. Empty or unparsable text leaves the Date null, and unparsable text also writes
 * an error log. The raw-string getters are deprecated next to the Date getters.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserInfoV3 {

    /**
     * roomNo	String	房间号	非空	1234
     */
    private String roomNo;
    /**
     * birth	String	生日，格式：yyyy-MM-dd	非非空	1234
     * 1970-01-01
     */
    private String birth;
    /**
     * arr	String	客人到店时间	非空	1989-10-07 23:59:59
     */
    private String arr;
    /**
     * dep	String	离店时间	非空	1989-10-07 23:59:59
     */
    private String dep;
    /**
     * nation	String	国家	非空	cn
     */
    private String nation;
    /**
     * sex	String	性别,F为女性，M为男性	非空	1234
     * F：女性
     * M：男性
     */
    private String sex;
    /**
     * i18n	List<I18n>	国际化	非空	1234
     */
    private List<I18nV3> i18n;

    /**
     * Returns null for null or empty input, otherwise the result of SimpleDateFormat.parse in the
     * default locale and time zone. Parsing is lenient, so "1989-13-01" with "yyyy-MM-dd" rolls
     * over to 1990-01-01. Any exception, such as a ParseException for "1989/10/07", is logged and
     * returns null.
     */
    public static Date getPortalTypeTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) return null;
        try {
            // A new formatter is created on each call, so no SimpleDateFormat instance is shared
            // between threads.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (Exception e) {
            LogUtil.e(UserInfoV3.class.getSimpleName(), "Get epg time fail!", e);
        }
        return null;
    }

    /**
     * 预留
     */
    private Date depDate;

    /**
     * 预留
     */
    @Deprecated
    public String getArr() {
        return arr;
    }

    /**
     * 预留
     */
    public Date getArrDate() {
        return arrDate;
    }

    /**
     * 预留
     */
    @Deprecated
    public String getBirth() {
        return birth;
    }

    /**
     * 预留
     */
    public Date getBirthDate() {
        return birthDate;
    }

    /**
     * 预留
     */
    @Deprecated
    public String getDep() {
        return dep;
    }

    /**
     * 预留
     */
    public Date getDepDate() {
        return depDate;
    }

    public List<I18nV3> getI18n() {
        return i18n;
    }

    public String getNation() {
        return nation;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getSex() {
        return sex;
    }

    public void setArr(String arr) {
        this.arr = arr;
        // Uses the full date-time pattern, so a date-only value such as "1989-10-07" fails to
        // parse and arrDate becomes null.
        this.arrDate = getPortalTypeTime(this.arr, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 预留
     */
    private Date arrDate;
    /**
     * 预留
     */
    private Date birthDate;

    public void setBirth(String birth) {
        this.birth = birth;
        // Uses the date-only pattern. parse(String) ignores text after the match, so "1970-01-01
        // 08:00:00" still gives midnight of 1970-01-01 in local time.
        this.birthDate = getPortalTypeTime(birth, "yyyy-MM-dd");
    }

    public void setDep(String dep) {
        this.dep = dep;
        // Same pattern as arrival; passing null or "" clears depDate.
        this.depDate = getPortalTypeTime(this.dep, "yyyy-MM-dd HH:mm:ss");
    }

    public void setI18n(List<I18nV3> i18n) {
        this.i18n = i18n;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        // Lists only the raw strings, not the derived Date fields.
        return "UserInfoV3{" +
                "roomNo='" + roomNo + '\'' +
                ", birth='" + birth + '\'' +
                ", arr='" + arr + '\'' +
                ", dep='" + dep + '\'' +
                ", nation='" + nation + '\'' +
                ", sex='" + sex + '\'' +
                ", i18n=" + i18n +
                '}';
    }
}

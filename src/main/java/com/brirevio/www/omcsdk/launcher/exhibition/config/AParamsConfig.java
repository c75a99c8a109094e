/*
 * Holds the device and account parameters the launcher reads: location, model, MAC, versions,
 * account, card and serial IDs, region codes, app type and a test flag. Its String getters turn
 * null into an empty string. Values arrive either through individual setters or in one pass
 * through init(Builder), which copies every Builder field through the same setters in a fixed
 * order. The nested Builder collects values through chained setters. Its defaultBuild fills every
 * field from LauncherConfig constants or empty strings, and its build only logs the fields that
 * are still null. The static debug flag is shared by all instances and switches extra logging.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.config;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class AParamsConfig {
    /**
     * Log tag used by both this class and the nested Builder.
     */
    protected  static final String TAG = "ParamsConfig";
    /**
     * Fields are package-private and stay null until a setter or init runs; the getters hide that
     * null as "".
     */
    String accountID;
    String areaCode;
    String cardOutID;
    String hardVersion;
    String liveRegionCode;
    String locationCode;
    String mac;
    String model;
    String serialNum;
    String softVersion;
    String standardVersion;
    /**
     * Starts as OTT (0) and is stored as the int code; it becomes its "0"/"1" string form only in
     * getType.
     */
    int type = LauncherConfig.OTT;
    boolean isTest = false;
    /**
     * Static, so one switch covers every instance and every Builder; when true, the card ID
     * setters log the value they receive.
     */
    public static boolean debug = false;

    public String getAccountID() {
        // Because of the null-to-empty conversion, callers never get null from a String getter
        // here, but they cannot tell an unset field from one set to "".
        return accountID==null?"":accountID;
    }

    public String getAreaCode() {
        return areaCode==null?"":areaCode;
    }

    public String getCardOutID() {
        return cardOutID==null?"":cardOutID;
    }

    public String getHardVersion() {
        return hardVersion==null?"":hardVersion;
    }

    public String getLiveRegionCode() {
        return liveRegionCode==null?"":liveRegionCode;
    }

    public String getLocationCode() {
        return locationCode==null?"":locationCode;
    }

    public String getMac() {
        return mac==null?"":mac;
    }

    public String getModel() {
        return model==null?"":model;
    }

    public String getSerialNum() {
        return serialNum==null?"":serialNum;
    }

    public String getSoftVersion() {
        return softVersion==null?"":softVersion;
    }

    public String getStandardVersion() {
        return standardVersion==null?"":standardVersion;
    }

    /**
     * Maps the stored code through LauncherConfig.getAppType: 1 gives "1", while 0 and any other
     * int give "0", e.g. type 7 reads back as "0".
     */
    public String getType() {
        return LauncherConfig.getAppType(type);
    }

    /**
     * Overwrites every field, including ones set earlier, with the Builder's values, so a field
     * left null in the Builder becomes null here again. The Builder's private fields are readable
     * here because Builder is nested in this class.
     */
    public void init(Builder builder) {
        init(builder.locationCode,
                builder.model,
                builder.type,
                builder.mac,
                builder.areaCode,
                builder.accountID,
                builder.serialNum,
                builder.cardOutID,
                builder.hardVersion,
                builder.softVersion,
                builder.standardVersion,
                builder.liveRegionCode,
                builder.isTest);
    }

    public boolean isTest() {
        return isTest;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCardOutID(String cardOutID) {
        this.cardOutID = cardOutID;
        // The card ID is the one field whose setter logs, and it does so only while debug is true.
        if(debug) {
            LogUtil.i(TAG,"setCardOutID: " + cardOutID);
        }
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public void setLiveRegionCode(String liveRegionCode) {
        this.liveRegionCode = liveRegionCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setStandardVersion(String standardVersion) {
        this.standardVersion = standardVersion;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Every value goes through the public setters, so anything a setter does also happens during
     * init.
     */
    private void init(String locationCode,
                      String model,
                      int type,
                      String mac,
                      String areaCode,
                      String accountID,
                      String serialNum,
                      String cardOutID,
                      String hardVersion,
                      String softVersion,
                      String standardVersion,
                      String liveRegionCode,
                      boolean isTest) {

        setLocationCode(locationCode);
        setModel(model);
        setType(type);
        setMac(mac);
        setAreaCode(areaCode);
        setAccountID(accountID);
        setSerialNum(serialNum);
        setCardOutID(cardOutID);
        setHardVersion(hardVersion);
        setSoftVersion(softVersion);
        setStandardVersion(standardVersion);
        setLiveRegionCode(liveRegionCode);
        setTest(isTest);

        // Logs "init" only when debug is false.
        if(!debug) {
            LogUtil.i(TAG,"init");
        }
    }

    /**
     * Mutable collector of parameters; every setter returns this for chaining, and nothing is
     * checked until build.
     */
    public static class Builder{
        private String locationCode;
        private String model;
        /**
         * An unset type stays 0, which is LauncherConfig.OTT, so a Builder without setType still
         * yields an OTT config.
         */
        private int type;
        private String mac;
        private String areaCode;
        private String accountID;
        private String serialNum;
        private String cardOutID;
        private String hardVersion;
        private String softVersion;
        private String standardVersion;
        private String liveRegionCode;
        private boolean isTest = false;

        /**
         * Logs an error for each String field still null but returns the same Builder anyway, so
         * missing values do not stop init. Type and isTest are not checked, since primitives
         * always hold a value.
         */
        public Builder build(){
            if(this.locationCode == null) LauncherLog.eLog(TAG,"locationCode 未赋值");
            if(this.model == null) LauncherLog.eLog(TAG,"model 未赋值");
            if(this.standardVersion == null) LauncherLog.eLog(TAG,"standardVersion 未赋值");
            if(this.mac == null) LauncherLog.eLog(TAG,"mac 未赋值");
            if(this.areaCode == null) LauncherLog.eLog(TAG,"areaCode 未赋值");
            if(this.accountID == null) LauncherLog.eLog(TAG,"accountID 未赋值");
            if(this.serialNum == null) LauncherLog.eLog(TAG,"serialNum 未赋值");
            if(this.cardOutID == null) LauncherLog.eLog(TAG,"cardOutID 未赋值");
            if(this.softVersion == null) LauncherLog.eLog(TAG,"softVersion 未赋值");
            if(this.hardVersion == null) LauncherLog.eLog(TAG,"hardVersion 未赋值");
            if(this.liveRegionCode == null) LauncherLog.eLog(TAG,"liveRegionCode 未赋值");
            return this;
        }
        /**
         * Fills all fields in one chain. Location and live region both get LauncherConfig's
         * default location code "111", model gets "8", standard version gets "1.1", type is OTT
         * and test is false. The remaining IDs and versions become empty strings, so a later build
         * logs nothing.
         */
        public Builder defaultBuild(){
            this
                    .setLocationCode(LauncherConfig.getConfig().getDefaultLocationCode())
                    .setModel(LauncherConfig.getConfig().getTerminalModel())
                    .setType(LauncherConfig.OTT)
                    .setMac("")
                    .setAreaCode("")
                    .setAccountID("")
                    .setSerialNum("")
                    .setCardOutID("")
                    .setHardVersion("")
                    .setSoftVersion("")
                    .setLiveRegionCode(LauncherConfig.getConfig().getDefaultLocationCode())
                    .setTest(false)
                    .setStandardVersion(LauncherConfig.getConfig().getStandardVersion());
            // Logs only when debug is false, matching the outer init.
            if(!debug) {
                LogUtil.i(TAG,"defaultBuild");
            }
            return this;
        }

        public Builder setAccountID(String accountID) {
            this.accountID = accountID;
            return this;
        }

        public Builder setAreaCode(String areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        public Builder setCardOutID(String cardOutID) {
            this.cardOutID = cardOutID;
            if(debug) {
                LogUtil.i(TAG,"setCardOutID " + cardOutID);
            }
            return this;
        }

        public Builder setHardVersion(String hardVersion) {
            this.hardVersion = hardVersion;
            return this;
        }

        public Builder setLiveRegionCode(String liveRegionCode) {
            this.liveRegionCode = liveRegionCode;
            return this;
        }

        public Builder setLocationCode(String locationCode) {
            this.locationCode = locationCode;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setSerialNum(String serialNum) {
            this.serialNum = serialNum;
            return this;
        }

        public Builder setSoftVersion(String softVersion) {
            this.softVersion = softVersion;
            return this;
        }

        public Builder setStandardVersion(String standardVersion) {
            this.standardVersion = standardVersion;
            return this;
        }

        public Builder setTest(boolean isTeat) {
            this.isTest = isTeat;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }
}

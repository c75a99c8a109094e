/*
 * Holds a user name, a user code and three token strings mapped from JSON keys, with plain getters
 * and setters and a toString that prints every field.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

public class LoginResult {

    /**
     * The JSON key userName fills username, while userCode has no annotation, so its JSON key is
     * the field name itself.
     */
    @SerializedName("userName")
    private String username;
    private String userCode;

    /**
     * Each token field is read from a differently spelled JSON key (AAAtoken, businessToken and
     * DRMtoken), so renaming a field here does not change the key it expects.
     */
    @SerializedName("AAAtoken")
    private String tokenAAA;

    @SerializedName("businessToken")
    private String tokenBusiness;

    @SerializedName("DRMtoken")
    private String tokenDRM;

    public String getUsername() {
        return username;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getTokenAAA() {
        return tokenAAA;
    }

    public String getTokenBusiness() {
        return tokenBusiness;
    }

    public String getTokenDRM() {
        return tokenDRM;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setTokenAAA(String tokenAAA) {
        this.tokenAAA = tokenAAA;
    }

    public void setTokenBusiness(String tokenBusiness) {
        this.tokenBusiness = tokenBusiness;
    }

    public void setTokenDRM(String tokenDRM) {
        this.tokenDRM = tokenDRM;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "username='" + username + '\'' +
                ", userCode='" + userCode + '\'' +
                ", tokenAAA='" + tokenAAA + '\'' +
                ", tokenBusiness='" + tokenBusiness + '\'' +
                ", tokenDRM='" + tokenDRM + '\'' +
                '}';
    }
}

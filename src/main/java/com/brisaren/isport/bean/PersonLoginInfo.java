package com.brisaren.isport.bean;

/**
 * Login and register body, and the account the server answers with. detail carries a message
 * some answers add.
 */
public class PersonLoginInfo {

    private String peopleId;
    private String mobile;
    private String password;    // MD5
    private String username;
    private String verify;
    private String inviteCode;
    private String detail;

    public String getPeopleId() {
        return peopleId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getDetail() {
        return detail;
    }
}

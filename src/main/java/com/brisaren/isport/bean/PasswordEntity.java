package com.brisaren.isport.bean;

/**
 * Body of a password change (oldPwd) or reset (verifyCode). Passwords are MD5 strings.
 */
public class PasswordEntity {

    private String oldPwd;
    private String newPwd;
    private String verifyPwd;
    private String verifyCode;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setVerifyPwd(String verifyPwd) {
        this.verifyPwd = verifyPwd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}

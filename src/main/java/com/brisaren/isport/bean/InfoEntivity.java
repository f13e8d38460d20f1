/*
 * Plain public-field record of a person's contact and identity details, all held as Strings.
 */
package com.brisaren.isport.bean;

public class InfoEntivity {
    public String webChat;//    微信号
    public String realName;
    public String gender;
    public String idCard;//    身份证
    public String contactMobi;//    紧急联系人
    public String companions;
}

/*
 * Serializable public-field record of a member's mobile, gender, names, id and two image
 * addresses, all Strings.
 */
package com.brisaren.isport.bean;

import java.io.Serializable;

public class MenberEntity  implements Serializable{
	private static final long serialVersionUID = 1L;
    public String mobile;  //手机
    public String gender;  //性别
    public String username; //名字
    //加载图片
    public String imageAddr;
    public String imageAddr_s;

    public String peopleId;//用户id
    public String nickName;//昵称

}

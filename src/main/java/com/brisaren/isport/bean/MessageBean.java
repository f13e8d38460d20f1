package com.brisaren.isport.bean;

/**
 * One page of the message list.
 */
public class MessageBean extends SortResultBean<MsgInfoBean> {
}

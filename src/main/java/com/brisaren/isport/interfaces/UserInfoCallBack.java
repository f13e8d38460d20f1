/*
 * Callback that hands a MineUserInfo to its implementer through success.
 */
package com.brisaren.isport.interfaces;

import com.brisaren.isport.bean.mine.MineUserInfo;

public interface UserInfoCallBack {
    void success(MineUserInfo info);
}

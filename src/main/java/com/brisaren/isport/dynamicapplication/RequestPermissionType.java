/*
 * Holds integer request codes that match runtime permission requests to their results.
 */
package com.brisaren.isport.dynamicapplication;

public interface RequestPermissionType {
    /** Android6.0运行时权限*/
    int REQUEST_CODE_ASK_CALL_PHONE = 100;
    int WRITE_EXTERNAL_STORAGE = 11;

}

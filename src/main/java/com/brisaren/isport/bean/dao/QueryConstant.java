/*
 * Groups string constants for building database queries: comparison operators, boolean literals,
 * and, in nested interfaces, column keys per table. Interface fields are implicitly public static
 * final, so each value is a shared compile-time constant.
 */
package com.brisaren.isport.bean.dao;

/**
 * 数据库语句查询条件符号集合
 */
public interface QueryConstant {

    String equal = "=";
    String lessThan = "<";
    String greaterThan = ">";
    String TRUE = "true";
    String FALSE = "false";

    interface UserSettingConstant{
        String KEY = "key";
    }

    interface RunRecordConstant {
        //用户的id标识
        String PEOPLE_ID = "peopleId";
        //用户跑步的日期
        String RUN_DATE = "runDate";
        //是否上传的标识
        String IS_COMMIT = "isCommit";
        //记录是否删除的标识
        String IS_delete = "isDelete";
    }

    interface LocationBeanConstant {
        String ID_TAG = "idTag";
    }
}

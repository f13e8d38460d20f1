/*
 * Keeps one shared BaseDataResult in memory: callers reach the single instance through getInstant
 * and read or replace its public baseDataResult field, which starts null. getInstant creates the
 * instance lazily, checking for null again inside a lock on the class.
 */
package com.brisaren.isport.bean.bluetooth;

import com.brisaren.ble.command.result.impl.BaseDataResult;

/**
 * 在内存中保存基本信息的单例
 */
public class StorageBaseDataResult {
    private StorageBaseDataResult()
    {
    }

    private static StorageBaseDataResult instant;

    public static StorageBaseDataResult getInstant()
    {
        if (instant == null)
        {
            synchronized (StorageBaseDataResult.class)
            {
                if (instant == null)
                {
                    instant = new StorageBaseDataResult();
                }
            }
        }
        return instant;
    }

    public BaseDataResult baseDataResult=null;
}

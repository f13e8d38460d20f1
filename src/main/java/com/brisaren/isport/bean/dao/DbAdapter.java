package com.brisaren.isport.bean.dao;

/**
 * 數據庫適配器，數據庫表對應的實體實現此接口
 */
public interface DbAdapter {
}

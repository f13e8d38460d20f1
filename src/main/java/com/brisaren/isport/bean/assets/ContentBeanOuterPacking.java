package com.brisaren.isport.bean.assets;

import com.brisaren.isport.bean.SortResultBean;

/**
 * One page of trade records.
 */
public class ContentBeanOuterPacking extends SortResultBean<ContentBean> {
}

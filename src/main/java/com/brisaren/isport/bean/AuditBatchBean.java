/*
 * Wraps an Integer list that the constructor creates empty, so add works at once.
 */
package com.brisaren.isport.bean;

import java.util.ArrayList;
import java.util.List;

public class AuditBatchBean {
    public AuditBatchBean() {
        this.list = new ArrayList<>();
    }

    public List<Integer> list;


}

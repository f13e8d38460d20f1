/*
 * One contest participant: join time, id, name and image address, all boxed or reference types
 * that may be null.
 */
package com.brisaren.isport.bean.pk;

public class PkNumberBean {

    public Long jointime;
    public Integer id;
    public String name;
    public String imgAddr;
}

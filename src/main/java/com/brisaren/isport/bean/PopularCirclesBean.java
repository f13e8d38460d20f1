/*
 * Public-field summary of a circle: ids, name, slogan, member and post counts, logo and its latest
 * PK.
 */
package com.brisaren.isport.bean;

public class PopularCirclesBean {

    public int id;
    public int masterId;
    public String name;
    public String slogan;
    public int totalMembers;
    public int totalPosts;
    public String logoAddr;
    public LatestPkBean latestPk;

    @Override
    public String toString() {
        // Built by string concatenation; latestPk prints through LatestPkBean's default Object
        // toString, since that class declares none.
        return "PopularCirclesBean [id=" + id + ", masterId=" + masterId
                + ", name=" + name + ", slogan=" + slogan + ", totalMembers="
                + totalMembers + ", totalPosts=" + totalPosts + ", logoAddr="
                + logoAddr + ", latestPk=" + latestPk + "]";
    }


    public static class LatestPkBean {

        public int id;
        public String name;
        public String activitySate;

    }
}

/*
 * A plain holder of a display name and its sort key. Both are null until set, and nothing derives
 * one from the other.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 邀请名单中的一项: name 与其拼音首字母 sortLetters
 */
public class GroupMemberBean {
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}

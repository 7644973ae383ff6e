/*
 * Holds one row of the CBD_YUE_KEYWORD table as a plain mutable object with a Long id, a keyword
 * string and its creation date. Its three constructors create an empty instance, an instance with
 * only the id, or a fully filled one. Every field has a getter and setter that only read or write
 * it.
 */
package com.app.shanjiang.dao;

/**
 * Entity mapped to table CBD_YUE_KEYWORD.
 */
public class CbdYueKeyword {

    private Long id;
    private String keyword;
    private java.util.Date createDate;

    public CbdYueKeyword() {
    }

    public CbdYueKeyword(Long id) {
        this.id = id;
    }

    public CbdYueKeyword(Long id, String keyword, java.util.Date createDate) {
        this.id = id;
        this.keyword = keyword;
        this.createDate = createDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public java.util.Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

}

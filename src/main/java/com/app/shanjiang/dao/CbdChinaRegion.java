/*
 * Row object for the CBD_CHINA_REGION table. Regions form a tree in which a row's parentId holds
 * its parent's regionId; CbdChinaRegionDao.findByRegions uses this to list children, while
 * regionType selects a level for findByRegionType. id is the table's own key, separate from
 * regionId.
 */
package com.app.shanjiang.dao;

/**
 * Entity mapped to table CBD_CHINA_REGION.
 */
public class CbdChinaRegion {

    private Long id;
    private Integer regionId;
    private Integer parentId;
    private String regionName;
    /** 1 省, 2 市, 3 区县 */
    private Integer regionType;

    public CbdChinaRegion() {
    }

    public CbdChinaRegion(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order read by CbdChinaRegionDao.readEntity: id, regionId,
     * parentId, regionName, regionType.
     */
    public CbdChinaRegion(Long id, Integer regionId, Integer parentId, String regionName, Integer regionType) {
        this.id = id;
        this.regionId = regionId;
        this.parentId = parentId;
        this.regionName = regionName;
        this.regionType = regionType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public Integer getRegionType() {
        return regionType;
    }

    public void setRegionType(Integer regionType) {
        this.regionType = regionType;
    }

}

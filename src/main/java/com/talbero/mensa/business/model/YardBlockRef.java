/*
 * Carries a yard block's facility id, key, name and type as a plain holder with no lookup or
 * persistence code of its own. The fields sit after the accessors, and none of them is checked or
 * given a default.
 */
package com.talbero.mensa.business.model;

public class YardBlockRef  extends BaseBiMonitorObject {


    public String getFacilityId() {
        return _facilityId;
    }

    public void setFacilityId(String inFacilityId) {
        _facilityId = inFacilityId;
    }

    public Long getBlockKey() {
        return _blockKey;
    }

    public void setBlockKey(Long inBlockKey) {
        _blockKey = inBlockKey;
    }

    public String getBlockName() {
        return _blockName;
    }

    public void setBlockName(String inBlockName) {
        _blockName = inBlockName;
    }

    public String getBlockType() {
        return _blockType;
    }

    public void setBlockType(String inBlockType) {
        _blockType = inBlockType;
    }

    private String    _facilityId;
    private Long _blockKey;
    private String  _blockName;
    private String  _blockType;

}

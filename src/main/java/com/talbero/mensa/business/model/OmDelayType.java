/*
 * Copies crane delay type definitions into a star-schema table keyed by complex id and delay type
 * id. Callers look a row up with findByComplexIdDelayTypeId. They then call create when no row is
 * found, or call update with the row they found. Neither method does a lookup of its own, so that
 * order is up to the caller. Category, description, the sparcs code and its description, and the
 * life-cycle state all come from the CraneDelayTypeAuxiliary.
 */
package com.talbero.mensa.business.model;

import org.jetbrains.annotations.NotNull;

public class OmDelayType extends StarSchemaVersionEntity {

    private String _complexId;
    private String _delayTypeId;
    private String _delayTypeDesc;
    private String _delayCategory;
    private String _sparcsCode;
    private String _sparcsCodeDesc;
    private String _delayLifeCycleState;

    public String getComplexId() {
        return _complexId;
    }

    public void setComplexId(String inComplexId) {
        this._complexId = inComplexId;
    }

    public String getDelayTypeId() {
        return _delayTypeId;
    }

    public void setDelayTypeId(String inDelayTypeId) {
        this._delayTypeId = inDelayTypeId;
    }

    public String getDelayTypeDesc() {
        return _delayTypeDesc;
    }

    public void setDelayTypeDesc(String inDelayTypeDesc) {
        this._delayTypeDesc = inDelayTypeDesc;
    }

    public String getDelayCategory() {
        return _delayCategory;
    }

    public void setDelayCategory(String inDelayCategory) {
        this._delayCategory = inDelayCategory;
    }

    public void setSparcsCode(String inSparcsCode) {
        this._sparcsCode = inSparcsCode;
    }

    public String getSparcsCode() {
        return _sparcsCode;
    }

    public String getSparcsCodeDesc() {
        return _sparcsCodeDesc;
    }

    public void setSparcsCodeDesc(String inSparcsCodeDesc) {
        this._sparcsCodeDesc = inSparcsCodeDesc;
    }

    public String getDelayLifeCycleState() {
        return _delayLifeCycleState;
    }

    public void setDelayLifeCycleState(String inDelayLifeCycleState) {
        this._delayLifeCycleState = inDelayLifeCycleState;
    }

    /**
     * The complex id comes from the caller, not from the auxiliary record. The delay type id and
     * the other fields are copied from the record.
     */
    public static void create(@NotNull CraneDelayTypeAuxiliary inCraneDelayTypeAuxiliary, String inComplexId) {
        OmDelayType omDelayType = new OmDelayType();
        omDelayType.setComplexId(inComplexId);
        omDelayType.setDelayCategory(inCraneDelayTypeAuxiliary.getCdtauxDelayCategory());
        omDelayType.setDelayTypeDesc(inCraneDelayTypeAuxiliary.getCdtauxDelayTypeDesc());
        omDelayType.setDelayTypeId(inCraneDelayTypeAuxiliary.getCdtauxDelayTypeId());
        omDelayType.setSparcsCode(inCraneDelayTypeAuxiliary.getCdtauxSparcsCode());
        omDelayType.setSparcsCodeDesc(inCraneDelayTypeAuxiliary.getCdtauxSparcsCodeDesc());
        omDelayType.setDelayLifeCycleState(inCraneDelayTypeAuxiliary.getCdtauxLifeCycleState());
        insert(omDelayType);
    }

    /**
     * Rewrites the five descriptive fields on the given row and saves it. Its complex id and delay
     * type id stay as stored, since those two locate the row.
     */
    public static void update(@NotNull OmDelayType inOmDelayType, @NotNull CraneDelayTypeAuxiliary inCraneDelayTypeAuxiliary, @NotNull String inComplexId) {
        inOmDelayType.setSparcsCodeDesc(inCraneDelayTypeAuxiliary.getCdtauxSparcsCodeDesc());
        inOmDelayType.setSparcsCode(inCraneDelayTypeAuxiliary.getCdtauxSparcsCode());
        inOmDelayType.setDelayTypeDesc(inCraneDelayTypeAuxiliary.getCdtauxDelayTypeDesc());
        inOmDelayType.setDelayCategory(inCraneDelayTypeAuxiliary.getCdtauxDelayCategory());
        inOmDelayType.setDelayLifeCycleState(inCraneDelayTypeAuxiliary.getCdtauxLifeCycleState());
        update(OmDelayType.class, inOmDelayType);
    }

    /**
     * Matches on the complex id and the delay type id together.
     */
    public static OmDelayType findByComplexIdDelayTypeId(@NotNull String inComplexId, @NotNull String inDeplayTypeId) {
        return find(OmDelayType.class, "complexId", inComplexId, "delayTypeId", inDeplayTypeId);
    }
}

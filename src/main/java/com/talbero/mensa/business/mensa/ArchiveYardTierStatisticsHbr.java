package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.BlockTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent base for one archived tier statistics row. Identity is the ArYtsGkey alone; no other
 * field takes part in equals or hashCode.
 */
public abstract class ArchiveYardTierStatisticsHbr
        extends HibernatingEntity
        implements Serializable {

    @Override
    public Serializable getPrimaryKey() {
        return getArYtsGkey();
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // An entity with no gkey yet is equal only to itself, because two unsaved rows cannot be
        // told apart by key.
        Object id = getArYtsGkey();
        if (id == null) {
            return false;
        }
        // instanceof also admits subclasses, so a subclass instance with the same gkey compares
        // equal.
        if (!(o instanceof ArchiveYardTierStatisticsHbr)) {
            return false;
        }
        final ArchiveYardTierStatisticsHbr that = (ArchiveYardTierStatisticsHbr) o;
        // Both sides must hold the same gkey value; a null gkey on the other side never matches.
        return id.equals(that.getArYtsGkey());
    }


    @Override
    public int hashCode() {
        Object id = getArYtsGkey();
        // Unsaved entities fall back to the identity hash, which keeps hashCode consistent with
        // equals. The hash changes once a gkey is assigned, so an entity put into a hashed
        // collection before it is saved must be re-added after saving.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    //  Methods for:  ArYtsGkey  which is [CID]: Primary Key for extracted tier statistics data

    /**
 * Accessor for ArYtsGkey.
**/

    public Long getArYtsGkey() {
        return this.arYtsGkey;

    }


    /**
 * Modifier for ArYtsGkey.
**/

    public void setArYtsGkey(final Long value) {
        this.arYtsGkey = value;
    }


    /**
 * property of field arYtsGkey.
**/

    private Long arYtsGkey;

    //  Methods for:  ArYtsYardBlockId  which is [ ]: Yard Block ID of the tier stats data

    /**
 * Accessor for ArYtsYardBlockId.
**/

    public String getArYtsYardBlockId() {
        return this.arYtsYardBlockId;

    }


    /**
 * Modifier for ArYtsYardBlockId.
**/

    public void setArYtsYardBlockId(final String value) {
        this.arYtsYardBlockId = value;
    }


    /**
 * property of field arYtsYardBlockId.
**/

    private String arYtsYardBlockId;

    //  Methods for:  ArYtsYardBlockType  which is [ ]: Yard Block Type.

    /**
 * Accessor for ArYtsYardBlockType.
**/

    public BlockTypeEnum getArYtsYardBlockType() {
        return this.arYtsYardBlockType;

    }


    /**
 * Modifier for ArYtsYardBlockType.
**/

    public void setArYtsYardBlockType(final BlockTypeEnum value) {
        this.arYtsYardBlockType = value;
    }


    /**
 * property of field arYtsYardBlockType.
**/

    private BlockTypeEnum arYtsYardBlockType;

    //  Methods for:  ArYtsTimeExtracted  which is [ ]: Extraction Time

    /**
 * Accessor for ArYtsTimeExtracted.
**/

    public Date getArYtsTimeExtracted() {
        return this.arYtsTimeExtracted;

    }


    /**
 * Modifier for ArYtsTimeExtracted.
**/

    public void setArYtsTimeExtracted(final Date value) {
        this.arYtsTimeExtracted = value;
    }


    /**
 * property of field arYtsTimeExtracted.
**/

    private Date arYtsTimeExtracted;

    //  Methods for:  ArYtsTierId  which is [ ]: Tier ID of the tier which this data belongs to.

    /**
 * Accessor for ArYtsTierId.
**/

    public String getArYtsTierId() {
        return this.arYtsTierId;

    }


    /**
 * Modifier for ArYtsTierId.
**/

    public void setArYtsTierId(final String value) {
        this.arYtsTierId = value;
    }


    /**
 * property of field arYtsTierId.
**/

    private String arYtsTierId;

    //  Methods for:  ArYtsTotalSlots  which is [ ]: Number of total slots within the tier.

    /**
 * Accessor for ArYtsTotalSlots.
**/

    public Long getArYtsTotalSlots() {
        return this.arYtsTotalSlots;

    }


    /**
 * Modifier for ArYtsTotalSlots.
**/

    public void setArYtsTotalSlots(final Long value) {
        this.arYtsTotalSlots = value;
    }


    /**
 * property of field arYtsTotalSlots.
**/

    private Long arYtsTotalSlots;

    //  Methods for:  ArYtsUsedSlots  which is [ ]: Total slots used.

    /**
 * Accessor for ArYtsUsedSlots.
**/

    public Long getArYtsUsedSlots() {
        return this.arYtsUsedSlots;

    }


    /**
 * Modifier for ArYtsUsedSlots.
**/

    public void setArYtsUsedSlots(final Long value) {
        this.arYtsUsedSlots = value;
    }


    /**
 * property of field arYtsUsedSlots.
**/

    private Long arYtsUsedSlots;

    //  Methods for:  ArYtsUsableSlots  which is [ ]: Total usable slots

    /**
 * Accessor for ArYtsUsableSlots.
**/

    public Long getArYtsUsableSlots() {
        return this.arYtsUsableSlots;

    }


    /**
 * Modifier for ArYtsUsableSlots.
**/

    public void setArYtsUsableSlots(final Long value) {
        this.arYtsUsableSlots = value;
    }


    /**
 * property of field arYtsUsableSlots.
**/

    private Long arYtsUsableSlots;

    //  Methods for:  ArYtsArchiveDate  which is [ ]: Archive time of the tier stats data.

    /**
 * Accessor for ArYtsArchiveDate.
**/

    public Date getArYtsArchiveDate() {
        return this.arYtsArchiveDate;

    }


    /**
 * Modifier for ArYtsArchiveDate.
**/

    public void setArYtsArchiveDate(final Date value) {
        this.arYtsArchiveDate = value;
    }


    /**
 * property of field arYtsArchiveDate.
**/

    private Date arYtsArchiveDate;

    //  Methods for:  ArYtsOriginalGkey  which is [ ]: Orig gkey of the orig yard stats data

    /**
 * Accessor for ArYtsOriginalGkey.
**/

    public Long getArYtsOriginalGkey() {
        return this.arYtsOriginalGkey;

    }


    /**
 * Modifier for ArYtsOriginalGkey.
**/

    public void setArYtsOriginalGkey(final Long value) {
        this.arYtsOriginalGkey = value;
    }


    /**
 * property of field arYtsOriginalGkey.
**/

    private Long arYtsOriginalGkey;
}

package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Statistical data about specific N4 entities.
 * 
 */
public  abstract class SecondaryStatisticsHbr extends HibernatingEntity
    implements Serializable
{

    

    /**
     * The primary key is the gkey, which stays null until the row is persisted.
     */
    public Serializable getPrimaryKey()
    {
        return getSecsGkey();
    } 

    /**
     * Identity is the gkey alone. An unsaved instance with a null gkey equals only itself.
     */
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        Object id = getSecsGkey();
        if (id == null) { 
            return false;
        }
        if (!(other instanceof SecondaryStatisticsHbr)) { 
            return false;
        }
        SecondaryStatisticsHbr that = (SecondaryStatisticsHbr) other;
        return id.equals(that.getSecsGkey());
    } 

    public int hashCode()
    {
        Object id = getSecsGkey();
        // Before a gkey is assigned, the hash is the identity hash. It changes once the gkey is
        // set, so an unsaved instance placed in a hash set or map key cannot be found after
        // saving.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    } 

    public Long getSecsGkey()
    {
        return secsGkey;
    }

    /**
     *
     * @param secsGkey the new Gkey field value.
     */
    protected void setSecsGkey(Long secsGkey)
    {
        this.secsGkey = secsGkey;
    }

    
    private Long secsGkey;
    
    
    public String getSecsStatisticsName()
    {
        return secsStatisticsName;
    }

    /**
     * Set name of the secondary statistic.
     *
     * @param secsStatisticsName the new StatisticsName field value.
     */
    protected void setSecsStatisticsName(String secsStatisticsName)
    {
        this.secsStatisticsName = secsStatisticsName;
    }

    
    private String secsStatisticsName;
    
    
    public String getSecsOwnerEntity()
    {
        return secsOwnerEntity;
    }

    /**
     * Set name of the entity owning this statistic.
     *
     * @param secsOwnerEntity the new OwnerEntity field value.
     */
    protected void setSecsOwnerEntity(String secsOwnerEntity)
    {
        this.secsOwnerEntity = secsOwnerEntity;
    }

    
    private String secsOwnerEntity;
    
    
    public Date getSecsTimestamp()
    {
        return secsTimestamp;
    }

    /**
     * Set timestamp of each occurrence of the statistic.
     *
     * @param secsTimestamp the new Timestamp field value.
     */
    protected void setSecsTimestamp(Date secsTimestamp)
    {
        this.secsTimestamp = secsTimestamp;
    }

    
    private Date secsTimestamp;
    
    
    public Double getSecsValue()
    {
        return secsValue;
    }

    /**
     * Set value of each occurrence of the statistic.
     *
     * @param secsValue the new Value field value.
     */
    protected void setSecsValue(Double secsValue)
    {
        this.secsValue = secsValue;
    }

    
    private Double secsValue;
    
    
}

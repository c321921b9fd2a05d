/*
 * Copies several mapped fields from one row of a named entity onto a monitor object. The
 * constructor copies the field mappings and derives the array of target fields once. On apply, a
 * transaction is opened for the event's user context. Inside it, the entity is queried for the row
 * whose primary key equals the incoming value, selecting each mapped source field. Each result is
 * then written into its paired target field. If the query does not return exactly one row, the
 * object is left unchanged.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Implementation of the IPropertyValue. Gets data from table and sets it into AuxEntity.
 *
 */
public class GroupAuxPropertyValue extends AbstractAuxPropertyValue<IBiMonitorObject> implements IGroupAuxPropertyValue {
    private static final Logger LOGGER = Logger.getLogger(GroupAuxPropertyValue.class);
    private String _n4Entity;
    private AuxiliaryMappedField[] _auxiliaryMappedFields;
    private MetafieldId[] _auxFields;


    public GroupAuxPropertyValue(String inN4Entity, AuxiliaryMappedField... inAuxiliaryMappedFields) {
        _n4Entity = inN4Entity;
        // The varargs array is copied, so later element changes in the caller's array do not alter
        // these mappings.
        _auxiliaryMappedFields = new AuxiliaryMappedField[inAuxiliaryMappedFields.length];
        System.arraycopy(inAuxiliaryMappedFields, 0, _auxiliaryMappedFields, 0, inAuxiliaryMappedFields.length);
        // Target fields are derived here, in mapping order, so getFields can return them without
        // rebuilding.
        _auxFields = new MetafieldId[_auxiliaryMappedFields.length];
        for (int i = 0; i < _auxiliaryMappedFields.length; i++) {
            _auxFields[i] = _auxiliaryMappedFields[i].getAuxField();
        }
    }

    @Override
    public String getN4Entity() {
        return _n4Entity;
    }

    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull IBiMonitorObject inBiMonitorObject, Object inValue, MetafieldId inFieldId) {
        new PersistenceTemplate(inEvent.getUserContext()).invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                MetafieldIdList fieldList = new MetafieldIdList();
                // Both lists are filled in the same loop, so index i of fieldList pairs with index
                // i of auxFields; the write loop below relies on this pairing.
                List<MetafieldId> auxFields = new ArrayList<MetafieldId>(getAuxiliaryMappedFields().length);
                for (AuxiliaryMappedField auxiliaryMappedField : getAuxiliaryMappedFields()) {
                    fieldList.add(auxiliaryMappedField.getN4Field());
                    auxFields.add(auxiliaryMappedField.getAuxField());
                }

              // Only the mapped source fields are selected, filtered by primary key equal to
              // inValue; for example, a work shift key yields at most one row.
              DomainQuery dq = QueryUtils.createDomainQuery(getN4Entity())
                    .addDqFields(fieldList).addDqPredicate(PredicateFactory.eq(MetafieldId.PRIMARY_KEY, inValue));

                LOGGER.warn("GroupAuxPropertyValue DomainQuery---" + dq);
                QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);

                // Zero rows (unknown key) or several rows are logged and skipped, so no target
                // field is partly written.
                if (result.getTotalResultCount() != 1) {
                    LOGGER.warn("Expected one row but found " + result.getTotalResultCount() + ", entity: " + getN4Entity() + ", value: " + inValue);
                    return;
                }

                for (int i = 0; i < fieldList.getSize(); i++) {
                    // Row 0 is the single matching row; each source value goes to the target field
                    // at the same index.
                    inBiMonitorObject.setFieldValue(auxFields.get(i), result.getValue(0, fieldList.get(i)));
                }
            }
        });
    }

    @Override
    public MetafieldId[] getFields() {
        return _auxFields;
    }

    @Override
    public AuxiliaryMappedField[] getAuxiliaryMappedFields() {
        return _auxiliaryMappedFields;
    }
}

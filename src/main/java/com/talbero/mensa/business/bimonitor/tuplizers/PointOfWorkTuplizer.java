package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.ChePropertyValue;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import org.jetbrains.annotations.NotNull;

/**
 * Maps the host's points of work to PointOfWorkAuxiliary, keyed by the point of work gkey, as
 * PowPropertyValue creates them; the yard and the CHE at the point of work come with it.
 */
public class PointOfWorkTuplizer extends AbstractAuxEntityTuplizer<PointOfWorkAuxiliary> {

    public PointOfWorkTuplizer() {
        super(PointOfWorkAuxiliary.class, "PointOfWork",
                new AuxiliaryMappedField(ArgoField.POINTOFWORK_GKEY, BimonitorField.POWAUX_POW_KEY));

        mapField(ArgoField.POINTOFWORK_GKEY, BimonitorField.POWAUX_POW_KEY);
        addQueryField(ArgoField.POINTOFWORK_YARD);
        addQueryField(ArgoField.POINTOFWORK_PKEY);
    }

    @Override
    protected void extractMore(@NotNull PointOfWorkAuxiliary inPowAux, @NotNull IBusEvent inEvent) {
        Object yard = inEvent.getFieldValue(ArgoField.POINTOFWORK_YARD);
        if (yard instanceof HibernatingEntity) {
            yard = ((HibernatingEntity) yard).getPrimaryKey();
        }
        if (yard != null) {
            inPowAux.setPowauxYardKey((Long) yard);
        }
        // The point of work's CHE is the one of its yard working at it (the CHE's point of work pkey).
        Object powPkey = inEvent.getFieldValue(ArgoField.POINTOFWORK_PKEY);
        if (powPkey != null) {
            DomainQuery dq = QueryUtils.createDomainQuery("Che").addDqField(ArgoField.CHE_ID)
                    .addDqPredicate(PredicateFactory.eq(ArgoField.CHE_POW_PKEY, powPkey))
                    .addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yard));
            QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
            if (result.getTotalResultCount() > 0) {
                new ChePropertyValue().apply(inEvent, inPowAux, result.getValue(0, ArgoField.CHE_ID), ArgoField.CHE_ID);
            }
        }
    }
}

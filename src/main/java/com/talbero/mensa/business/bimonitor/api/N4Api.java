/*
 * Reads reference data through PersistenceTemplate. Each method builds a template for a user
 * context and runs a CarinaPersistenceCallback whose doInTransaction stores its answer with
 * setResult. After invoke returns, the method reads that answer back with getResult. getComplexes
 * runs under the event's user context and the operator bound to the thread; the delay type lookup
 * runs under the system user context.
 */
package com.talbero.mensa.business.bimonitor.api;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class N4Api implements IN4Api {

    private static final Logger LOGGER = Logger.getLogger(N4Api.class);

    /**
     * Get the complexes associated to current operator.
     *
     * @param inEvent - bi message event
     * @return a list of maps each containing complexId, complexGkey, complexName, operatorGkey
     */
    @Override
    public List<Map<String, Object>> getComplexes(IBusEvent inEvent) {

        // The template is built from the event's own user context, not the system context that the
        // delay type lookup uses.
        PersistenceTemplate pt = new PersistenceTemplate(inEvent.getUserContext());

        pt.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Operator operator = ContextHelper.getThreadOperator();

                // Returning without setResult leaves the result null, which the code after invoke
                // turns into an empty list.
                if (operator == null) {
                    LOGGER.error("No operator associated to User context");
                    return;
                }

                //Get all complexes associated to the operator
                Set<Complex> complexResult = operator.getOprCpxSet();

                if (complexResult == null || complexResult.isEmpty()) {
                    return;
                }

                // Each complex becomes a map with four keys, and operatorGkey repeats the same
                // operator key in every map; an operator with two complexes yields a list of two
                // maps.
                List<Map<String, Object>> outComplexes = new ArrayList<>(complexResult.size());

                for (Complex complex : complexResult) {
                    Map<String, Object> complexMap = new HashMap<>();

                    complexMap.put("complexId", complex.getCpxId());
                    complexMap.put("complexGkey", complex.getCpxGkey());
                    complexMap.put("complexName", complex.getCpxName());
                    complexMap.put("operatorGkey", operator.getOprGkey());

                    outComplexes.add(complexMap);
                }

                setResult(outComplexes);
            }
        });


        // A null result covers both the missing operator and the empty complex set, so callers
        // receive an empty list rather than null.
        if (pt.getResult() == null) {
            return Collections.emptyList();
        }

        List<Map<String, Object>> complexes = (List<Map<String, Object>>) pt.getResult();

        return complexes;
    }

    /**
     * Look for CraneDelayType given the corresponding id attribute value of a delay type.
     *
     * @param inDelayTypeId - The ID String that is desired for the delay code. For instance, "CRANE LD TRUCK".
     * @return A crane delay type gkey if found; otherwise null.
     */
    @Override
    public Long getCraneDelayTypeGkeyByDelayTypeId(final String inDelayTypeId) {
        PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());

        pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DomainQuery craneDelayQuery = QueryUtils.createDomainQuery("CraneDelayType").
                        addDqField(ArgoRefField.CRNDLY_GKEY).
                        addDqPredicate(PredicateFactory.eq(ArgoRefField.CRNDLY_ID, inDelayTypeId));

                // Scoping is turned off, so the lookup is not limited to the current scope, while
                // the active filter still drops delay types it excludes.
                craneDelayQuery.setScopingEnabled(false);
                craneDelayQuery.setFilter(ObsoletableFilterFactory.createShowActiveFilter());

                CraneDelayType craneDelayType = (CraneDelayType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(craneDelayQuery);

                // No match stores null, which reaches the caller as a null gkey rather than an
                // exception.
                if (craneDelayType == null) {
                    setResult(null);
                }   else {
                    setResult(craneDelayType.getCrndlyGkey());
                }
            }
        });

        return (Long) pt.getResult();
    }
}

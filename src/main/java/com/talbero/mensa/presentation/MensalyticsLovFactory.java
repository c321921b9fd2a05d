/*
 * Resolves the same pick-list keys as MensaLovFactory, but with a differently filtered vessel
 * list. For the vessel reference key, fetchLov builds a carrier-statistics query with no facility
 * or phase filter and wraps it in MensaCarrierVisitDomainQueryLov. A configuration switch decides
 * whether the query's time window uses estimated or actual arrival and departure times. The CHE
 * kind and straddle keys go to inherited helpers, and unknown keys go to the superclass.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;

import java.util.Date;

public class MensalyticsLovFactory extends MensaBaseLovFactory
        implements LovFactory {

    /**
     * getting lov by LovKey
     *
     * @param inLovKey
     * @param inRequestContext
     * @return
     */
    @Override
    public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
        if (VESSEL_REFERENCE.equals(inLovKey)) {

            // Both configuration values are read under the system user context, so the list does
            // not vary with the requesting user.
            UserContext uc = UserContextUtils.getSystemUserContext();

            // get the data display period
            final long dataDispPeriod = MensaConfig.VSL_DATA_DISPLAY_PERIOD.getValue(uc);
            // The period is converted from minutes to milliseconds; a period of 60 puts the cutoff
            // 3,600,000 ms before now.
            final Date timeAgo = new Date(System.currentTimeMillis() - dataDispPeriod * 60 * 1000);

            // This switch decides whether the time window below uses estimated or actual times.
            final Boolean useEstimatedTime = MensaConfig.VSL_USE_ESTIMATED_TIME.isOn(uc);

            final MetafieldId compMetafield = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CS_CARRIER, ArgoField.CV_ID);
            // The gkey field is both selected by the query and used as the LOV key below.
            final MetafieldId compMetafield1 = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CS_CARRIER, ArgoField.CV_GKEY);

            final DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
                    .addDqField(MensaField.CS_CARRIER_NAME)
                    .addDqField(compMetafield)
                    .addDqField(compMetafield1);

            if (useEstimatedTime) {
                // Estimated mode requires both estimates to be present. The estimated arrival must
                // be no later than now, and the estimated departure strictly after the cutoff.
                dq.addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_E_T_A))
                        .addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_E_T_D))
                        .addDqPredicate(PredicateFactory.le(MensaField.CS_E_T_A, new Date()))
                        .addDqPredicate(PredicateFactory.gt(MensaField.CS_E_T_D, timeAgo));
            } else {
                // Actual mode requires an actual arrival no later than now, and either no actual
                // departure or one strictly after the cutoff. Unlike MensaLovFactory, a departure
                // exactly at the cutoff is excluded.
                dq.addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_A_T_A))
                        .addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A, new Date()))
                        .addDqPredicate(PredicateFactory.disjunction()
                                .add(PredicateFactory.isNull(MensaField.CS_A_T_D))
                                .add(PredicateFactory.gt(MensaField.CS_A_T_D, timeAgo)));
            }

            return new MensaCarrierVisitDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, compMetafield1);

        } else if (CHE_KIND.equals(inLovKey)) {
            Object[] opMode = {2, 3};
            return fetchCheKindLov(inRequestContext, opMode);
        } else if (ALL_CHE_KIND.equals(inLovKey)) {
            // Unlike MensaLovFactory, the all-kinds list here covers modes 1 to 3 only.
            Object[] opMode = {1, 2, 3};
            return fetchCheKindLov(inRequestContext, opMode);
        } else if (FIX_CHE_KIND.equals(inLovKey)) {
            Object[] opMode = {1};
            return fetchCheKindLov(inRequestContext, opMode);
        } else if (STRADDLE.equals(inLovKey)) {
            return fetchStraddleLov(inRequestContext, 2);
        } else {
            // Every key not matched above is resolved by the superclass.
            return super.fetchLov(inLovKey, inRequestContext);
        }
    }

    private static final LovKey VESSEL_REFERENCE = LovKeyFactory.valueOf("mensaLov.vesselRef");
    private static final LovKey CHE_KIND = LovKeyFactory.valueOf("mensaLov.cheKind");
    private static final LovKey ALL_CHE_KIND = LovKeyFactory.valueOf("mensaLov.allCheKind");
    private static final LovKey FIX_CHE_KIND = LovKeyFactory.valueOf("mensaLov.fixcheKind");
    private static final LovKey STRADDLE = LovKeyFactory.valueOf("mensaLov.straddle");
}

/*
 * Resolves pick lists by key. fetchLov handles five keys itself and passes any other key to the
 * superclass. The vessel reference key gets a carrier-statistics query wrapped in
 * MensaCarrierVisitDomainQueryLov. The CHE kind keys call the inherited fetchCheKindLov with
 * different operation mode sets, and the straddle key calls fetchStraddleLov.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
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

import java.io.Serializable;
import java.util.Date;

public class MensaLovFactory extends MensaBaseLovFactory 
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
            // Vessels are limited to the facility of the current request.
            Serializable facKey = ContextHelper.getFacilityKey(inRequestContext);
            // get the data display period
            final long dataDispPeriod = MensaConfig.VSL_DATA_DISPLAY_PERIOD.getValue(UserContextUtils.getSystemUserContext());
            // The display period is read under the system user context, so it is the same for
            // every user, and it is converted from minutes to milliseconds. With 120 minutes, the
            // cutoff is 7,200,000 ms before now.
            final Date timeAgo = new Date(System.currentTimeMillis() - dataDispPeriod * 60 * 1000);
            // Keeps visits that have actually arrived by now, belong to this facility and are in
            // one of the four listed phases. They must also either not have departed yet or have
            // departed at or after the cutoff.
            final DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
                    .addDqField(MensaField.CS_CARRIER_NAME)
                    .addDqField(MetafieldIdFactory.getCompoundMetafieldId(MensaField.CS_CARRIER, ArgoField.CV_ID))
                    .addDqField(MetafieldIdFactory.getCompoundMetafieldId(MensaField.CS_CARRIER, ArgoField.CV_GKEY))
                    .addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_A_T_A))
                    .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(MensaField.CS_CARRIER, ArgoField.CV_FACILITY), facKey))
                    .addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A, new Date()))
                    .addDqPredicate(PredicateFactory.disjunction()
                            .add(PredicateFactory.isNull(MensaField.CS_A_T_D))
                            .add(PredicateFactory.ge(MensaField.CS_A_T_D, timeAgo)))
                    .addDqPredicate(PredicateFactory.in(MensaField.CS_VISIT_PHASE, new CarrierVisitPhaseEnum[]{
                            CarrierVisitPhaseEnum.ARRIVED,
                            CarrierVisitPhaseEnum.WORKING,
                            CarrierVisitPhaseEnum.COMPLETE,
                            CarrierVisitPhaseEnum.DEPARTED}));

            // Each entry is keyed by the carrier visit gkey, read through the compound field.
            return new MensaCarrierVisitDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, MetafieldIdFactory.getCompoundMetafieldId(MensaField.CS_CARRIER, ArgoField.CV_GKEY));
        } else if (CHE_KIND.equals(inLovKey)) {
            // Operation mode values are passed unchanged to fetchCheKindLov. This key uses 2 and
            // 3, the all-kinds key uses 1 to 4, and the fixed key uses only 1.
            Object[] opMode = {2, 3};
            return fetchCheKindLov(inRequestContext, opMode);
        } else if (ALL_CHE_KIND.equals(inLovKey)) {
            Object[] opMode = {1, 2, 3, 4};
            return fetchCheKindLov(inRequestContext, opMode);
        } else if (FIX_CHE_KIND.equals(inLovKey)) {
            Object[] opMode = {1};
            return fetchCheKindLov(inRequestContext, opMode);
        } else if (STRADDLE.equals(inLovKey)) {
            // The straddle list is fetched with the argument 2.
            return fetchStraddleLov(inRequestContext, 2);
        } else {
            // Every key not matched above is resolved by the superclass.
            return super.fetchLov(inLovKey, inRequestContext);
        }
    }

    /**
     * The same key strings are also declared by MensalyticsLovFactory.
     */
    private static final LovKey VESSEL_REFERENCE = LovKeyFactory.valueOf("mensaLov.vesselRef");
    private static final LovKey CHE_KIND = LovKeyFactory.valueOf("mensaLov.cheKind");
    private static final LovKey ALL_CHE_KIND = LovKeyFactory.valueOf("mensaLov.allCheKind");
    private static final LovKey FIX_CHE_KIND = LovKeyFactory.valueOf("mensaLov.fixcheKind");
    private static final LovKey STRADDLE = LovKeyFactory.valueOf("mensaLov.straddle");

}

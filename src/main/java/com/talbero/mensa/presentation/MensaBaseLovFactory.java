/*
 * Turns list-of-values keys into Lov objects for pickers. fetchLov tests the incoming key against
 * the static keys one by one. A matching key either builds a fixed BasicLov of hour numbers, wraps
 * an unexecuted DomainQuery in ObsoleteFilteredDomainQueryLov, or calls a helper. Most helpers
 * follow one pattern: build a BizRequest from the caller's UserContext, form a DomainQuery on one
 * entity (often limited to the yard taken from scope level 5), send it to crudFacade.processQuery
 * through CrudDelegate, then copy each result row into a KEY_PAREN_LABEL BasicLov. Every call runs
 * a fresh query, and nothing is kept between calls.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.lovs.list.BasicLov;
import com.talbero.framework.presentation.lovs.list.ObsoleteFilteredDomainQueryLov;
import com.talbero.framework.presentation.lovs.value.LocalizedLovValue;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.Atom;
import com.talbero.framework.util.AtomizedEnumUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsRefField;

import java.io.Serializable;
import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * The fields are final: constant keys plus one final int. One instance can therefore answer any
 * number of fetchLov calls, and each query-backed list is rebuilt on every call with nothing
 * cached here.
 */
public class MensaBaseLovFactory implements LovFactory {
	/**
	 * Keys this factory answers. fetchLov compares an incoming key to them with equals, so
	 * changing one of these strings changes which requests reach which branch. ASC and ASC_LIST
	 * lead to the same list, and so do QC and QC_LIST.
	 */
	private final static LovKey ACTIVITY_CODE = LovKeyFactory.valueOf("mensaLov.activityCode");
	private final static LovKey MOVE_TYPE = LovKeyFactory.valueOf("mensaLov.moveType");
	private final static LovKey CHE_WORK_QUEUE = LovKeyFactory.valueOf("mensaLov.cheWorkQueue");
	private final static LovKey CHE_OPERATOR = LovKeyFactory.valueOf("mensaLov.cheOperator");
	private final static LovKey CHE_POW = LovKeyFactory.valueOf("mensaLov.chePow");
	private final static LovKey CHE_POW_NAME = LovKeyFactory.valueOf("mensaLov.chePowName");
	private final static LovKey CHE_POOL = LovKeyFactory.valueOf("mensaLov.chePool");
	private final static LovKey AGV_CHE_POOL = LovKeyFactory.valueOf("mensaLov.agvChePool");
	private final static LovKey CHE_POOL_NAME = LovKeyFactory.valueOf("mensaLov.chePoolName");
	private final static LovKey ROUTING_POINT = LovKeyFactory.valueOf("mensaLov.routingPoint");
	private final static LovKey AREA_CODE = LovKeyFactory.valueOf("mensaLov.areaCode");
	private final static LovKey CHES = LovKeyFactory.valueOf("mensaLov.ches");
	private final static LovKey CHE_NAME = LovKeyFactory.valueOf("mensaLov.chename");
    /**
     * The four look-back keys produce fixed hour choices built in code, not from a query: 1 to 4
     * for the plain key, 4 to 8 for trucks, 1 to 8 for ASC and 1 to 24 for the day key.
     */
    private final static LovKey LOOK_BACK_HOURS = LovKeyFactory.valueOf("mensaLov.lookBackHours");
    private final static LovKey TRUCK_LOOK_BACK_HOURS = LovKeyFactory.valueOf("mensaLov.truckLookBackHours");
    private final static LovKey ASC_LOOK_BACK_HOURS = LovKeyFactory.valueOf("mensaLov.ascLookBackHours");
    private final static LovKey LOOK_BACK_HOURS_FOR_DAY = LovKeyFactory.valueOf("mensaLov.lookBackHoursForDay");
	private final static LovKey CARRIER_ID = LovKeyFactory.valueOf("mensaLov.carrierId");
	private final static LovKey ASC = LovKeyFactory.valueOf("mensaLov.asc");
	private final static LovKey QC = LovKeyFactory.valueOf("mensaLov.qc");
	private final static LovKey ASC_LIST = LovKeyFactory.valueOf("mensaLov.ascList");
	private final static LovKey QC_LIST = LovKeyFactory.valueOf("mensaLov.qcList");

	/**
	 * Dispatches by a chain of equals tests; the first match returns. All the keys are different,
	 * so the order of the tests does not change the result. Returns null when no key matches,
	 * meaning this factory has no list for that key. The request context is used only by branches
	 * that query data; the hour lists and the move-type list ignore it.
	 */
	@Nullable
	public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
		if (ACTIVITY_CODE.equals(inLovKey)) {
			// Activity codes go to the framework as a query that has not yet run. The key's filter
			// is passed through, so narrowing the choices happens inside
			// ObsoleteFilteredDomainQueryLov, and LABEL_ONLY shows only the code.
			DomainQuery dq = QueryUtils.createDomainQuery("ActivityCode").addDqField(
				MensalyticsRefField.ACTC_CODE);
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL_ONLY, inLovKey.getFilter());
		}
		if (MOVE_TYPE.equals(inLovKey)) {
			return fetchMoveTypeEnumLov();
		}
		if (CHE_WORK_QUEUE.equals(inLovKey)) {
			return fetchCheWorkQueueLov(inRequestContext);
		}
		if (CHE_OPERATOR.equals(inLovKey)) {
			return fetchCheOperatorLov(inRequestContext);
		}
		if (CHE_POW.equals(inLovKey)) {
			return fetchPowLov(inRequestContext);
		}
		if (CHE_POW_NAME.equals(inLovKey)) {
			return fetchPowNamesLov(inRequestContext);
		}
		if (CHE_POOL.equals(inLovKey)) {
			return fetchPoolLov(inRequestContext);
		}
		if (AGV_CHE_POOL.equals(inLovKey)) {
			return fetchAgvPoolLov(inRequestContext);
		}
		if (CHE_POOL_NAME.equals(inLovKey)) {
			return fetchPoolNamesLov(inRequestContext);
		}
		if (ROUTING_POINT.equals(inLovKey)) {
			// Routing points select both the point id and its UN location field; the key's filter
			// is handed on in the same way as for activity codes.
			DomainQuery dq = QueryUtils.createDomainQuery("RoutingPoint")
					.addDqField(ArgoRefField.POINT_ID)
					.addDqField(ArgoRefField.POINT_UN_LOC);
			return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL_ONLY, inLovKey.getFilter());
		}

		if (AREA_CODE.equals(inLovKey)) {
			return fetchAreaCodeNameLov(inRequestContext);
		}
		if (CHES.equals(inLovKey)) {
			return fetchAllChesLov(inRequestContext);
		}
		if (CHE_NAME.equals(inLovKey)) {
			return fetchAllCheNamesLov(inRequestContext);
		}
        if (LOOK_BACK_HOURS.equals(inLovKey)) {
            // Each hour entry passes the same string as both constructor arguments, so the shown
            // text and the submitted value match: choosing 3 submits "3".
            BasicLov lov = new BasicLov();
            lov.addLovEntry(new LocalizedLovValue("1", "1"));
            lov.addLovEntry(new LocalizedLovValue("2", "2"));
            lov.addLovEntry(new LocalizedLovValue("3", "3"));
            lov.addLovEntry(new LocalizedLovValue("4", "4"));
            return lov;
        }
        if (TRUCK_LOOK_BACK_HOURS.equals(inLovKey)) {
            // The truck list starts at 4 rather than 1, giving five choices, 4 through 8.
            BasicLov lov = new BasicLov();
            lov.addLovEntry(new LocalizedLovValue("4", "4"));
            lov.addLovEntry(new LocalizedLovValue("5", "5"));
            lov.addLovEntry(new LocalizedLovValue("6", "6"));
            lov.addLovEntry(new LocalizedLovValue("7", "7"));
            lov.addLovEntry(new LocalizedLovValue("8", "8"));
            return lov;
        }
        if (ASC_LOOK_BACK_HOURS.equals(inLovKey)) {
            // Eight choices, 1 through 8, each with identical text and value.
            BasicLov lov = new BasicLov();
            lov.addLovEntry(new LocalizedLovValue("1", "1"));
            lov.addLovEntry(new LocalizedLovValue("2", "2"));
            lov.addLovEntry(new LocalizedLovValue("3", "3"));
            lov.addLovEntry(new LocalizedLovValue("4", "4"));
            lov.addLovEntry(new LocalizedLovValue("5", "5"));
            lov.addLovEntry(new LocalizedLovValue("6", "6"));
            lov.addLovEntry(new LocalizedLovValue("7", "7"));
            lov.addLovEntry(new LocalizedLovValue("8", "8"));
            return lov;
        }
        if (LOOK_BACK_HOURS_FOR_DAY.equals(inLovKey)) {
            // Twenty-four choices, 1 through 24, each with identical text and value.
            BasicLov lov = new BasicLov();
            lov.addLovEntry(new LocalizedLovValue("1", "1"));
            lov.addLovEntry(new LocalizedLovValue("2", "2"));
            lov.addLovEntry(new LocalizedLovValue("3", "3"));
            lov.addLovEntry(new LocalizedLovValue("4", "4"));
            lov.addLovEntry(new LocalizedLovValue("5", "5"));
            lov.addLovEntry(new LocalizedLovValue("6", "6"));
            lov.addLovEntry(new LocalizedLovValue("7", "7"));
            lov.addLovEntry(new LocalizedLovValue("8", "8"));
			lov.addLovEntry(new LocalizedLovValue("9", "9"));
			lov.addLovEntry(new LocalizedLovValue("10", "10"));
			lov.addLovEntry(new LocalizedLovValue("11", "11"));
			lov.addLovEntry(new LocalizedLovValue("12", "12"));
			lov.addLovEntry(new LocalizedLovValue("13", "13"));
			lov.addLovEntry(new LocalizedLovValue("14", "14"));
			lov.addLovEntry(new LocalizedLovValue("15", "15"));
			lov.addLovEntry(new LocalizedLovValue("16", "16"));
			lov.addLovEntry(new LocalizedLovValue("17", "17"));
			lov.addLovEntry(new LocalizedLovValue("18", "18"));
			lov.addLovEntry(new LocalizedLovValue("19", "19"));
			lov.addLovEntry(new LocalizedLovValue("20", "20"));
			lov.addLovEntry(new LocalizedLovValue("21", "21"));
			lov.addLovEntry(new LocalizedLovValue("22", "22"));
			lov.addLovEntry(new LocalizedLovValue("23", "23"));
			lov.addLovEntry(new LocalizedLovValue("24", "24"));
            return lov;
        }
        // Carrier ids come from statistics rows through a helper, not from a fixed list.
        if (CARRIER_ID.equals(inLovKey)) {
			return fetchCarrierIdLov(inRequestContext);
		}
		// ASC and ASC_LIST both build the ASC-kind equipment list; the QC keys below both build
		// the CRANE-kind list.
		if (ASC.equals(inLovKey)){
			return fetchAllAscNamesLov(inRequestContext);
		}
		if (QC.equals(inLovKey)){
			return fetchAllQcNamesLov(inRequestContext);
		}
		if (ASC_LIST.equals(inLovKey)){
			return fetchAllAscNamesLov(inRequestContext);
		}
		if (QC_LIST.equals(inLovKey)){
			return fetchAllQcNamesLov(inRequestContext);
		}
		// Reached only when none of the keys above equals inLovKey.
		return null;
	}

	/**
	 * Builds the move-kind list from the atoms AtomizedEnumUtils.safeGetEnumList returns for
	 * WiMoveKindEnum, without any query. Each entry uses the atom's key as both arguments, so the
	 * submitted value is the key itself.
	 */
	private Lov fetchMoveTypeEnumLov() {
		final Collection<Atom> enums = AtomizedEnumUtils.safeGetEnumList(WiMoveKindEnum.class);
		final BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (final Atom atom : enums) {
			LovValue entry = new LocalizedLovValue(atom.getKey(), atom.getKey());
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Lists distinct machines whose operating mode equals inCheOperatingMode and whose kind equals
	 * _cheKindForStraddle, each with short name and gkey. It is protected and not called from
	 * fetchLov. It filters only on mode and kind, with no yard predicate.
	 */
	protected Lov fetchStraddleLov(RequestContext inRequestContext, int inCheOperatingMode) {
		BizRequest req = new BizRequest(inRequestContext.getUserContext());
		DomainQuery dq = QueryUtils
			.createDomainQuery("Che")
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_OPERATING_MODE, inCheOperatingMode))
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_KIND, _cheKindForStraddle))
			.addDqField(ArgoField.CHE_GKEY)
			.addDqField(ArgoField.CHE_SHORT_NAME);
		// Distinct over gkey and short name, so any pair the query would return more than once is
		// listed once.
		dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		// The target names the facade and method that run the query; every query helper in this
		// class uses this same pair.
		req.setQueryTarget("crudFacade", "processQuery");
		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		// The loop treats getFirstResult and getLastResult as inclusive bounds, hence <=. For
		// example, first 0 and last 2 give three entries. When the last index is below the first,
		// no entry is added and an empty list is returned.
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++) {
			final ValueHolder valueHolder = result.getValueHolder(i);
			// String.valueOf turns the Long into the entry's value text; a null gkey would become
			// "null" rather than throwing.
			Long value = (Long)valueHolder.getFieldValue(ArgoField.CHE_GKEY);
			final String label = (String)valueHolder.getFieldValue(ArgoField.CHE_SHORT_NAME);
			LovValue entry = new LocalizedLovValue(label, String.valueOf(value));
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Lists carriers that have statistics rows, keeping only rows whose visit phase is not
	 * ARCHIVED and whose carrier mode is VESSEL. Rows are ordered by carrier reference. Each entry
	 * pairs the reference text with the carrier's key as a string.
	 */
	protected Lov fetchCarrierIdLov(RequestContext inRequestContext) {
		final BizRequest req = new BizRequest(inRequestContext.getUserContext());
		// The compound id goes from the statistics row's carrier to that carrier's mode, so the
		// VESSEL predicate below tests a field of the related carrier rather than of the
		// statistics row.
		final MetafieldId cvMode = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CS_CARRIER, ArgoField.CV_CARRIER_MODE);
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
				.addDqPredicate(PredicateFactory.ne(MensaField.CS_VISIT_PHASE, CarrierVisitPhaseEnum.ARCHIVED))
				.addDqPredicate(PredicateFactory.eq(cvMode, CarrierModeEnum.VESSEL))
				.addDqField(MensaField.CS_CARRIER_REF)
				.addDqField(MensaField.CS_CARRIER)
				.addDqOrdering(Ordering.asc(MensaField.CS_CARRIER_REF));
        // Distinct over reference and carrier merges rows that share both, so a carrier with
        // several statistics rows is listed once.
        dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");
		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++) {
			final ValueHolder valueHolder = result.getValueHolder(i);
			Long value = (Long)valueHolder.getFieldValue(MensaField.CS_CARRIER);
			final String label = (String) valueHolder.getFieldValue(MensaField.CS_CARRIER_REF);
			LovValue entry = new LocalizedLovValue(label, String.valueOf(value));
			lov.addLovEntry(entry);
		}
		return lov;
	}


	/**
	 * Collects the distinct work-queue values found in CheMoveStatistics, each used as both label
	 * and value. No yard predicate is added, so every row in the entity is considered.
	 */
	private Lov fetchCheWorkQueueLov(RequestContext inRequestContext)
	{
		BizRequest req = new BizRequest(inRequestContext.getUserContext());
		final MetafieldId id = MensaField.CMS_WORK_QUEUE;
		// The isNotNull predicate keeps rows without a queue out, so no entry has a null label or
		// value.
		DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
				.addDqPredicate(PredicateFactory.isNotNull(id))
				.addDqField(id);
		dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");

		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			final String label = (String) valueHolder.getFieldValue(id);
			LovValue entry = new LocalizedLovValue(label, label);
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Lists users tied to the caller's yard, by name, with the user gkey as the value. The yard
	 * comes from the caller's scope coordinates, so users in different yards get different lists.
	 */
	private Lov fetchCheOperatorLov(RequestContext inRequestContext)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);
		ScopeCoordinates sc = uc.getScopeCoordinate();
		// scope level 5 holds the yard
		Serializable yardKey = sc.getScopeLevelCoord(5);
		DomainQuery dq = QueryUtils.createDomainQuery("EcUser").addDqPredicate(PredicateFactory.eq(
				ArgoField.ECUSER_YARD, yardKey)).addDqField(ArgoField.ECUSER_NAME).addDqField(
				ArgoField.ECUSER_GKEY);
		// Distinct over name and gkey, so a user appears once per gkey.
		dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");

		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			Long value = (Long) valueHolder.getFieldValue(ArgoField.ECUSER_GKEY);
			final String label = (String) valueHolder.getFieldValue(ArgoField.ECUSER_NAME);
			LovValue entry = new LocalizedLovValue(label, String.valueOf(value));
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Lists the distinct equipment kinds in the current yard among machines whose operating mode
	 * is one of inCheOperatingModes, leaving out kind WSV. Only the kind is selected, so distinct
	 * merges all machines of one kind into a single entry. It is protected and not called from
	 * fetchLov.
	 */
	protected Lov fetchCheKindLov(RequestContext inRequestContext, Object[] inCheOperatingModes)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);
		ScopeCoordinates sc = uc.getScopeCoordinate();
		Serializable yardKey = sc.getScopeLevelCoord(5);

		DomainQuery dq = QueryUtils.createDomainQuery("Che")
				.addDqPredicate(PredicateFactory.in(ArgoField.CHE_OPERATING_MODE, inCheOperatingModes))
				.addDqPredicate(PredicateFactory.ne(ArgoField.CHE_KIND, CheKindConsts.WSV))
				.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yardKey))
				.addDqField(ArgoField.CHE_KIND);
		dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");

		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			Long value = (Long)valueHolder.getFieldValue(ArgoField.CHE_KIND);
			// The label is the code CheKindConsts.getCode gives for the numeric kind; the value
			// stays the number as text.
			final String label = CheKindConsts.getCode(value);
			LovValue entry = new LocalizedLovValue(label, String.valueOf(value));
			lov.addLovEntry(entry);
		}
		return lov;
	}


	/**
	 * Lists the points of work in the caller's yard, ordered by name, with each primary key as the
	 * value. No distinct is set; every point is its own row with its own key.
	 */
	private Lov fetchPowLov(RequestContext inRequestContext)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);
		ScopeCoordinates sc = uc.getScopeCoordinate();
		Serializable yardKey = sc.getScopeLevelCoord(5);
		DomainQuery dq = QueryUtils.createDomainQuery("PointOfWork").addDqPredicate(PredicateFactory.eq(
				ArgoField.POINTOFWORK_YARD, yardKey)).addDqField(ArgoField.POINTOFWORK_PKEY).addDqField(
				ArgoField.POINTOFWORK_NAME);
		dq.addDqOrdering(Ordering.asc(ArgoField.POINTOFWORK_NAME));
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");
		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			Long value = (Long) valueHolder.getFieldValue(ArgoField.POINTOFWORK_PKEY);
			final String label = (String) valueHolder.getFieldValue(ArgoField.POINTOFWORK_NAME);
			LovValue entry = new LocalizedLovValue(label, String.valueOf(value));
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Runs the same yard-limited, name-ordered point-of-work query as fetchPowLov. It uses the
	 * name as both label and value, so callers get names rather than keys.
	 */
	private Lov fetchPowNamesLov(RequestContext inRequestContext)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);
		ScopeCoordinates sc = uc.getScopeCoordinate();
		Serializable yardKey = sc.getScopeLevelCoord(5);
		DomainQuery dq = QueryUtils.createDomainQuery("PointOfWork").addDqPredicate(PredicateFactory.eq(
				ArgoField.POINTOFWORK_YARD, yardKey)).addDqField(ArgoField.POINTOFWORK_PKEY).addDqField(
				ArgoField.POINTOFWORK_NAME);
		dq.addDqOrdering(Ordering.asc(ArgoField.POINTOFWORK_NAME));
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");
		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			final String label = (String) valueHolder.getFieldValue(ArgoField.POINTOFWORK_NAME);
			LovValue entry = new LocalizedLovValue(label, label);
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Lists the names of pools that contain at least one AGV in the caller's yard. Each name is
	 * both label and value, and no ordering is set.
	 */
	private Lov fetchAgvPoolLov(RequestContext inRequestContext)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);
		ScopeCoordinates sc = uc.getScopeCoordinate();
		Serializable yardKey = sc.getScopeLevelCoord(5);

		// The subquery selects the pool of every AGV-kind machine in the yard, so the yard limit
		// reaches pools through their machines rather than through a pool yard field.
		DomainQuery subQuery = QueryUtils.createDomainQuery("Che")
				.addDqField(ArgoField.CHE_POOL)
				.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yardKey))
				.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_KIND, CheKindConsts.AGV));

		// Keeps ChePool rows whose gkey is among the subquery's pool values; pools with no AGV in
		// the yard drop out.
		DomainQuery dq = QueryUtils.createDomainQuery("ChePool")
				.addDqField(ArgoField.POOL_NAME)
				.addDqPredicate(PredicateFactoryBase.subQueryIn(subQuery, ArgoField.POOL_GKEY));

		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");
		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			final String label = (String) valueHolder.getFieldValue(ArgoField.POOL_NAME);
			LovValue entry = new LocalizedLovValue(label, label);
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Lists the pools of the caller's yard, ordered by name, with each primary key as the value.
	 */
	private Lov fetchPoolLov(RequestContext inRequestContext)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);
		ScopeCoordinates sc = uc.getScopeCoordinate();
		Serializable yardKey = sc.getScopeLevelCoord(5);
		DomainQuery dq = QueryUtils.createDomainQuery("ChePool").addDqPredicate(PredicateFactory.eq(
				ArgoField.POOL_YARD, yardKey)).addDqField(ArgoField.POOL_PKEY).addDqField(
				ArgoField.POOL_NAME);
		dq.addDqOrdering(Ordering.asc(ArgoField.POOL_NAME));
		// This is the only helper in the class that turns on the query's scoping flag, on top of
		// the explicit yard predicate.
		dq.setScopingEnabled(true);
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");
		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			Long value = (Long) valueHolder.getFieldValue(ArgoField.POOL_PKEY);
			final String label = (String) valueHolder.getFieldValue(ArgoField.POOL_NAME);
			LovValue entry = new LocalizedLovValue(label, String.valueOf(value));
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Lists pool names with no yard predicate and no scoping flag, ordered by name, each name used
	 * as both label and value.
	 */
	private Lov fetchPoolNamesLov(RequestContext inRequestContext)
	{
		final BizRequest req = new BizRequest(inRequestContext.getUserContext());
		DomainQuery dq = QueryUtils.createDomainQuery("ChePool").addDqField(ArgoField.POOL_PKEY).addDqField(
				ArgoField.POOL_NAME);
		req.setDataQuery(dq);
		dq.addDqOrdering(Ordering.asc(ArgoField.POOL_NAME));
		req.setQueryTarget("crudFacade", "processQuery");
		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			final String label = (String) valueHolder.getFieldValue(ArgoField.POOL_NAME);
			LovValue entry = new LocalizedLovValue(label, label);
			lov.addLovEntry(entry);
		}
		return lov;
	}


	/**
	 * Lists yard area codes for the caller's yard, with the id as label and the gkey as value.
	 * Distinct applies over gkey and id.
	 */
	private Lov fetchAreaCodeNameLov(RequestContext inRequestContext)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);
		ScopeCoordinates sc = uc.getScopeCoordinate();
		Serializable yardKey = sc.getScopeLevelCoord(5);
		DomainQuery dq = QueryUtils.createDomainQuery("YardAreaCode").addDqPredicate(PredicateFactory.eq(
				MensaField.YAC_YARD, yardKey)).addDqField(MensaField.YAC_GKEY).addDqField(
				MensaField.YAC_ID);
		dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");

		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			Long value = (Long) valueHolder.getFieldValue(MensaField.YAC_GKEY);
			final String label = (String) valueHolder.getFieldValue(MensaField.YAC_ID);
			// Unlike the other helpers, this converts the gkey with toString, which requires each
			// returned gkey to be non-null.
			LovValue entry = new LocalizedLovValue(label, value.
					toString());
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Lists every machine in the caller's yard, of any kind, ordered by short name, with the gkey
	 * as value. Distinct applies over gkey and short name.
	 */
	private Lov fetchAllChesLov(RequestContext inRequestContext)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);

		ScopeCoordinates sc = uc.getScopeCoordinate();
		Serializable yardKey = sc.getScopeLevelCoord(5);
		DomainQuery dq = QueryUtils.createDomainQuery("Che")
				.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yardKey))
				.addDqField(ArgoField.CHE_GKEY)
				.addDqField(ArgoField.CHE_SHORT_NAME);
		dq.addDqOrdering(Ordering.asc(ArgoField.CHE_SHORT_NAME));
		dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");

		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			Long value = (Long) valueHolder.getFieldValue(ArgoField.CHE_GKEY);
			final String label = (String) valueHolder.getFieldValue(ArgoField.CHE_SHORT_NAME);
			LovValue entry = new LocalizedLovValue(label, String.valueOf(value));
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Uses the same yard filter and ordering as fetchAllChesLov but selects only the short name.
	 * Distinct therefore merges machines that share a short name into one entry, whose value is
	 * the name itself.
	 */
	private Lov fetchAllCheNamesLov(RequestContext inRequestContext)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);

		ScopeCoordinates sc = uc.getScopeCoordinate();
		Serializable yardKey = sc.getScopeLevelCoord(5);
		DomainQuery dq = QueryUtils.createDomainQuery("Che")
				.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yardKey))
				.addDqField(ArgoField.CHE_SHORT_NAME);
		dq.addDqOrdering(Ordering.asc(ArgoField.CHE_SHORT_NAME));
		dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");

		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			final String label = (String) valueHolder.getFieldValue(ArgoField.CHE_SHORT_NAME);
			LovValue entry = new LocalizedLovValue(label, label);
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * ASC-kind machines, reached from both the ASC and ASC_LIST keys.
	 */
	private Lov fetchAllAscNamesLov(RequestContext inRequestContext){
		return fetchAllEquipmentNamesLov(inRequestContext, CheKindConsts.ASC);
	}

	/**
	 * CRANE-kind machines, reached from both the QC and QC_LIST keys.
	 */
	private Lov fetchAllQcNamesLov(RequestContext inRequestContext){
		return fetchAllEquipmentNamesLov(inRequestContext, CheKindConsts.CRANE);
	}

	/**
	 * Shared by the ASC and QC helpers. It works like fetchAllChesLov with an added equality test
	 * on the given kind: passing CheKindConsts.ASC yields only the yard's ASC machines, ordered by
	 * short name. Each entry's value is the gkey as text, not the name.
	 */
	private Lov fetchAllEquipmentNamesLov(RequestContext inRequestContext, Long inCheKindConsts)
	{
		UserContext uc = inRequestContext.getUserContext();
		BizRequest req = new BizRequest(uc);

		ScopeCoordinates sc = uc.getScopeCoordinate();
		// Scope level 5 of the caller's coordinates supplies the yard, as in the other
		// yard-limited helpers.
		Serializable yardKey = sc.getScopeLevelCoord(5);
		DomainQuery dq = QueryUtils.createDomainQuery("Che")
				.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yardKey))
				.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_KIND, inCheKindConsts))
				.addDqField(ArgoField.CHE_GKEY)
				.addDqField(ArgoField.CHE_SHORT_NAME);
		dq.addDqOrdering(Ordering.asc(ArgoField.CHE_SHORT_NAME));
		dq.setDqFieldsDistinct();
		req.setDataQuery(dq);
		req.setQueryTarget("crudFacade", "processQuery");

		final BizResponse response = CrudDelegate.processBizRequest(req);
		final QueryResult result = response.getQueryResult();
		BasicLov lov = new BasicLov();
		lov.setStyle(Style.KEY_PAREN_LABEL);
		for (int i = result.getFirstResult(); i <= result.getLastResult(); i++)
		{
			final ValueHolder valueHolder = result.getValueHolder(i);
			Long value = (Long) valueHolder.getFieldValue(ArgoField.CHE_GKEY);
			final String label = (String) valueHolder.getFieldValue(ArgoField.CHE_SHORT_NAME);
			LovValue entry = new LocalizedLovValue(label, String.valueOf(value));
			lov.addLovEntry(entry);
		}
		return lov;
	}

	/**
	 * Kind value that fetchStraddleLov compares CHE_KIND against. It is an instance field, set
	 * when the factory is constructed.
	 */
	final int _cheKindForStraddle = 1;

}

/*
 * Static helpers that sync equipment, points of work, pools, operators and equipment-control
 * events from incoming node data into persisted entities, and bulk-purge the statistics and move
 * tables built from them. The find-or-create methods look each entity up by identifying fields,
 * scoped to a yard where they take one, and save a new one only when nothing matches. Che syncing
 * first makes sure the referenced point of work and pool exist, then updates or creates the che.
 * Event helpers select events by type description and compare them by list position or timestamp,
 * while the date helpers build hour buckets and display strings from the default-zone calendar.
 */
package com.talbero.mensa.business.api;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.CraneDelayCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.ChePool;
import com.talbero.argo.business.xps.model.EcEvent;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.mensa.CarrierStatistics;
import com.talbero.mensa.business.mensa.CheMoveStatistics;
import com.talbero.mensa.business.mensa.CheOperatorStatistics;
import com.talbero.mensa.business.mensa.CheSession;
import com.talbero.mensa.business.mensa.CheSessionPeriod;
import com.talbero.mensa.business.mensa.CheStatus;
import com.talbero.mensa.business.mensa.CheTripStatistics;
import com.talbero.mensa.business.mensa.EquipmentBlockVisit;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.mensa.business.mensa.YardAreaCode;
import com.talbero.mensa.business.mensa.YardBlock;
import com.talbero.mensa.business.mensa.YardBlockStatistics;
import com.talbero.mensa.business.mensa.YardTierStatistics;
import com.talbero.mensa.business.mensalytics.CraneActivityStatistics;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; the private constructor blocks instances.
 */
public final class MensaUtils {


	/**
	 * Selector passed as inMaxMin to pick the last matching event in list order.
	 */
	public static final String MAX = "MAX";

	/**
	 * Selector passed as inMaxMin to pick the first matching event in list order.
	 */
	public static final String MIN = "MIN";
	
	/**
	 * Selector for getEcEventOf: keep candidates whose timestamp is on or before the reference
	 * event's timestamp.
	 */
	public static final String BEFORE = "BEFORE";

	/**
	 * Selector for getEcEventOf: keep candidates whose timestamp is on or after the reference
	 * event's timestamp.
	 */
	public static final String AFTER = "AFTER";

	private MensaUtils(){
	}

	/**
	 * Maps a che node onto a persisted Che in the given yard and returns it, or null when the
	 * node's id or pkey is zero. The kind and operating-mode strings are turned into numeric codes
	 * first, so a node with kind "RTG" and mode "Truck" stores the RTG kind constant and mode 3.
	 */
	public static Che findOrCreateChe(BentoNode inCheNode, Serializable inYardGkey){
		Che che = null;
		Long cheId = (inCheNode.getLong(ArgoField.CHE_ID.getFieldId()));
		Long chePkey = (inCheNode.getLong(ArgoField.CHE_PKEY.getFieldId()));
		Long cheKind = findCheKind(inCheNode.getString(ArgoField.CHE_KIND.getFieldId()));
		Long cheOpMode = findCheOperatingMode(inCheNode.getString(ArgoField.CHE_OPERATING_MODE.getFieldId()));
		String cheShortName = inCheNode.getString(ArgoField.CHE_SHORT_NAME.getFieldId());
		String chePow = inCheNode.getString(ArgoBizMetafield.CHE_POW.getFieldId());
		String chePool = inCheNode.getString(ArgoBizMetafield.CHE_POOL.getFieldId());
		
		Long chePowPkey = inCheNode.getLong(ArgoBizMetafield.CHE_POW_PKEY.getFieldId());
		Long chePoolPkey = inCheNode.getLong(ArgoBizMetafield.CHE_POOL_PKEY.getFieldId());
	
		Boolean cheIsAutomated = inCheNode.getBoolean(ArgoField.CHE_IS_AUTOMATED.getFieldId(), false);
		// Both the che id and pkey must be non-zero; otherwise nothing is looked up or saved and
		// the caller gets null.
		if ((cheId==0 || chePkey==0)) {
			return che;
		}
		
		// The lookup only decides between update and create; updateChe repeats the lookup itself.
		che = findChe(cheId, inYardGkey);
		// The point of work and pool are ensured before the che is written, so the pkeys stored on
		// the che refer to rows that exist.
		if(StringUtils.isNotBlank(chePow)){
				findOrCreatePow(chePow, chePowPkey, inYardGkey);
		}
		if(StringUtils.isNotBlank(chePool)){
			findOrCreateChePool(chePool,chePoolPkey, inYardGkey);
		}
			
		// Updating overwrites kind, mode, short name, POW pkey, pool pkey and the automated flag
		// with the node's values; creating sets the che pkey as well.
		if(che != null){
			che = updateChe(cheId, cheKind, cheOpMode, cheShortName, chePowPkey, chePoolPkey, inYardGkey, cheIsAutomated);
		} else{
			che = createChe(cheId,chePkey,cheKind,cheOpMode,cheShortName, chePowPkey, chePoolPkey, inYardGkey, cheIsAutomated);
		}
		// Each capability flag is written only when the node carries that attribute, so an absent
		// attribute keeps the che's current value instead of resetting it.
		if (inCheNode.findAttribute(ArgoField.CHE_TWIN_CARRY_CAPABLE.getFieldId()) != null) {
			che.setCheTwinCarryCapable(inCheNode.getBoolean(ArgoField.CHE_TWIN_CARRY_CAPABLE.getFieldId()));
		}
		if (inCheNode.findAttribute(ArgoField.CHE_TWIN_LIFT_CAPABLE.getFieldId()) != null) {
			che.setCheTwinLiftCapable(inCheNode.getBoolean(ArgoField.CHE_TWIN_LIFT_CAPABLE.getFieldId()));
		}
		if (inCheNode.findAttribute(ArgoField.CHE_TANDEM_LIFT_CAPABLE.getFieldId()) != null) {
			che.setCheTandemLiftCapable(inCheNode.getBoolean(ArgoField.CHE_TANDEM_LIFT_CAPABLE.getFieldId()));
		}
		if (inCheNode.findAttribute(ArgoField.CHE_USES_PDS.getFieldId()) != null) {
			che.setCheUsesPds(inCheNode.getBoolean(ArgoField.CHE_USES_PDS.getFieldId()));
		}
		if (inCheNode.findAttribute(ArgoField.CHE_MAX_TANDEM_WEIGHT.getFieldId()) != null) {
			che.setCheMaxTandemWeight(inCheNode.getLong(ArgoField.CHE_MAX_TANDEM_WEIGHT.getFieldId()));
		}
		return che;
	}
	
	/**
	 * Same flow as findOrCreateChe except for the operating-mode mapping: here "Default" has no
	 * entry and falls through to 0, while findOrCreateChe maps it to 1.
	 */
	public static Che findOrCreateCheForN4(BentoNode inCheNode, Serializable inYardGkey){
		Che che = null;
		Long cheId = (inCheNode.getLong(ArgoField.CHE_ID.getFieldId()));
		Long chePkey = (inCheNode.getLong(ArgoField.CHE_PKEY.getFieldId()));
		Long cheKind = findCheKind(inCheNode.getString(ArgoField.CHE_KIND.getFieldId()));
		Long cheOpMode = findCheOperatingModeN4(inCheNode.getString(ArgoField.CHE_OPERATING_MODE.getFieldId()));
		String cheShortName = inCheNode.getString(ArgoField.CHE_SHORT_NAME.getFieldId());
		String chePow = inCheNode.getString(ArgoBizMetafield.CHE_POW.getFieldId());
		String chePool = inCheNode.getString(ArgoBizMetafield.CHE_POOL.getFieldId());
		
		Long chePowPkey = inCheNode.getLong(ArgoBizMetafield.CHE_POW_PKEY.getFieldId());
		Long chePoolPkey = inCheNode.getLong(ArgoBizMetafield.CHE_POOL_PKEY.getFieldId());
		
		Boolean cheIsAutomated = inCheNode.getBoolean(ArgoField.CHE_IS_AUTOMATED.getFieldId(), false);
		
		if ((cheId==0 || chePkey==0)) {
			return che;
		}
		
		che = findChe(cheId, inYardGkey);
		if(StringUtils.isNotBlank(chePow)){
				findOrCreatePow(chePow, chePowPkey, inYardGkey);
		}
		if(StringUtils.isNotBlank(chePool)){
			findOrCreateChePool(chePool,chePoolPkey, inYardGkey);
		}
			
		if(che != null){
			che = updateChe(cheId, cheKind, cheOpMode, cheShortName, chePowPkey, chePoolPkey, inYardGkey, cheIsAutomated);
		} else{
			che = createChe(cheId,chePkey,cheKind,cheOpMode,cheShortName, chePowPkey, chePoolPkey, inYardGkey, cheIsAutomated);
		}
		if (inCheNode.findAttribute(ArgoField.CHE_TWIN_CARRY_CAPABLE.getFieldId()) != null) {
			che.setCheTwinCarryCapable(inCheNode.getBoolean(ArgoField.CHE_TWIN_CARRY_CAPABLE.getFieldId()));
		}
		if (inCheNode.findAttribute(ArgoField.CHE_TWIN_LIFT_CAPABLE.getFieldId()) != null) {
			che.setCheTwinLiftCapable(inCheNode.getBoolean(ArgoField.CHE_TWIN_LIFT_CAPABLE.getFieldId()));
		}
		if (inCheNode.findAttribute(ArgoField.CHE_TANDEM_LIFT_CAPABLE.getFieldId()) != null) {
			che.setCheTandemLiftCapable(inCheNode.getBoolean(ArgoField.CHE_TANDEM_LIFT_CAPABLE.getFieldId()));
		}
		if (inCheNode.findAttribute(ArgoField.CHE_USES_PDS.getFieldId()) != null) {
			che.setCheUsesPds(inCheNode.getBoolean(ArgoField.CHE_USES_PDS.getFieldId()));
		}
		if (inCheNode.findAttribute(ArgoField.CHE_MAX_TANDEM_WEIGHT.getFieldId()) != null) {
			che.setCheMaxTandemWeight(inCheNode.getLong(ArgoField.CHE_MAX_TANDEM_WEIGHT.getFieldId()));
		}
		return che;
	}

	/**
	 * Matches on short name within the yard only; when a che is found, the given id and pkey are
	 * ignored and not written to it. A new che gets only yard, short name, pkey and id, with kind
	 * and mode left unset.
	 */
	public static Che findOrCreateCheByShortname(String inCheShortName, Long inCheId, Long inPkey, Yard inYard) {
		Che che = findChe(inCheShortName, inYard.getYrdGkey());
		if (che!=null) {
			return che;
		}
		che = new Che();
		che.setCheYard(inYard);
		che.setCheShortName(inCheShortName);
		che.setChePkey(inPkey);
		che.setCheId(inCheId);
		HibernateApi.getInstance().save(che);
		return che;
	}
	
	/**
	 * A match needs name, pkey and yard to agree, so a known pkey arriving with a new name leads
	 * to a second point of work with that pkey being created.
	 */
	public static PointOfWork findOrCreatePow(String inChePow, Long inChePowPkey, Serializable inYardGkey) {
		//query by POW name - pkey pair
		DomainQuery dq = QueryUtils.createDomainQuery("PointOfWork").addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_NAME, inChePow))
				.addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_PKEY, inChePowPkey))
		        .addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_YARD, inYardGkey))
		        .addDqField(ArgoField.POINTOFWORK_PKEY);
		
		PointOfWork xc = (PointOfWork)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
		if (xc == null) {
			xc = createXpePointOfWork(inChePow, inChePowPkey, inYardGkey);
		}
		return xc;
	}
	
	/**
	 * Saves a new crane statistics row for the visit and crane with fixed starting values:
	 * sequence 1, one move completed, ten moves to go (both current and final), marked valid and
	 * single-segment.
	 */
	public static VesselCraneStatistics createVcs(CarrierVisit inCv, Che inChe) {
		VesselCraneStatistics vcs = new VesselCraneStatistics();
		vcs.setFieldValue(MensaField.VCS_CARRIER, inCv);
		vcs.setFieldValue(MensaField.VCS_CRANE, inChe);
		vcs.setFieldValue(MensaField.VCS_SEQUENCE, 1L);
		vcs.setFieldValue(MensaField.VCS_MOVES_COMPLETED, 1);
		vcs.setFieldValue(MensaField.VCS_FINAL_MOVES_COMPLETED, 1);
		vcs.setFieldValue(MensaField.VCS_MOVES_TO_GO, 10);
		vcs.setFieldValue(MensaField.VCS_FINAL_MOVES_TO_GO, 10);
		vcs.setFieldValue(MensaField.VCS_IS_VALID, true);
		vcs.setFieldValue(MensaField.VCS_MULTI_SEGMENT, false);
		HibernateApi.getInstance().save(vcs);
		return vcs;
	}
	
	/**
	 * Builds and saves a point of work; the yard is loaded from its gkey, and the name parameter
	 * is stored as the POW name.
	 */
	private static PointOfWork createXpePointOfWork(String inPoolName, Long inPowPkey, Serializable inYardGkey) {
		PointOfWork pointOfWork = new PointOfWork();
		 
		pointOfWork.setPointofworkYard( Yard.loadByGkey(inYardGkey));
		pointOfWork.setPointofworkPkey(inPowPkey);
		pointOfWork.setPointofworkName(inPoolName);

		HibernateApi.getInstance().save(pointOfWork);
		return pointOfWork;
	}
	

	/**
	 * Same find-or-create rule as findOrCreatePow: name, pkey and yard must all match, else a new
	 * pool is saved.
	 */
	public static ChePool findOrCreateChePool(String inChePool, Long inChePoolPkey, Serializable inYardGkey) {
		//query by Pool name, pkey pair
		DomainQuery dq = QueryUtils.createDomainQuery("ChePool").addDqPredicate(PredicateFactory.eq(ArgoField.POOL_NAME, inChePool))
		        .addDqPredicate(PredicateFactory.eq(ArgoField.POOL_PKEY, inChePoolPkey))
		        .addDqPredicate(PredicateFactory.eq(ArgoField.POOL_YARD, inYardGkey))
		        .addDqField(ArgoField.POOL_PKEY);
		ChePool pool = (ChePool) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
		
		if (pool == null) {
			pool = createChePool(inChePool, inChePoolPkey, inYardGkey);
		}
		return pool;
	}
	
	/**
	 * Create and persist a new ChePool object.
	 * @param inPoolName
	 * @param inPoolPkey 
	 * @return the persisted che pool
	 */
	private static ChePool createChePool(String inPoolName, Long inPoolPkey,Serializable inYardGkey) {
		// The yard is loaded from its gkey before the pool is saved, so it must refer to an
		// existing yard.
		ChePool pool = new ChePool();
		pool.setPoolYard(Yard.loadByGkey(inYardGkey));
		pool.setPoolPkey(inPoolPkey);
		pool.setPoolName(inPoolName);

		HibernateApi.getInstance().save(pool);
		return pool;
	}
	
	/**
	 * Maps the three-letter kind codes to CheKindConsts values with a case-sensitive match. Null
	 * or empty input gives UNKNOWN, while any unrecognised code such as "rtg" or "XYZ" gives null,
	 * which is then stored as the che kind as is.
	 */
	public static Long findCheKind(String inCheKind) {
		if(StringUtils.isEmpty(inCheKind)) return CheKindConsts.UNKNOWN;
		if(inCheKind.equals("MAN")) {
			return CheKindConsts.CLERK;
		} else if (inCheKind.equals("STR")) {
			return CheKindConsts.STRAD;
		} else if (inCheKind.equals("RTG")){
			return CheKindConsts.RTG;
		} else if (inCheKind.equals("TRK")) {
			return CheKindConsts.TRUCK;
		} else if (inCheKind.equals("CRN")){
			return CheKindConsts.CRANE;
		} else if (inCheKind.equals("FRK")) {
			return CheKindConsts.FORK;
		} else if (inCheKind.equals("RMG")) {
			return CheKindConsts.RMG;
		} else if (inCheKind.equals("MTT")) {
			return CheKindConsts.MTT;
		} else if (inCheKind.equals("MTS")) {
			return CheKindConsts.MTS;
		} else if (inCheKind.equals("TT")) {
			return CheKindConsts.TT;
		} else if (inCheKind.equals("RSK")) {
			return CheKindConsts.REACHSTACKER;
		} else if (inCheKind.equals("AGV")) {
			return CheKindConsts.AGV;
		}else if (inCheKind.equals("ASC")) {
			return CheKindConsts.ASC;
		}else if (inCheKind.equals("WSV")) {
			return CheKindConsts.WSV;
		}
		return null;
	}
	/**
	 * Maps mode labels to numeric codes: Crane 4, Default and Require handler 1, Self-complete 2,
	 * Truck 3. Empty, "Unknown" and any other label give 0.
	 */
	private static long findCheOperatingMode(final String inCheOpMode){
		if (StringUtils.isEmpty(inCheOpMode) || inCheOpMode.equals("Unknown")){ return 0; }
		else if (inCheOpMode.equals("Crane")){ return 4; }
		else if (inCheOpMode.equals("Default")){ return 1; }
		else if (inCheOpMode.equals("Require handler")){ return 1; }
		else if (inCheOpMode.equals("Self-complete")){ return 2; }
		else if (inCheOpMode.equals("Truck")){ return 3; }
		return 0;
	}
	
	/**
	 * Same as findCheOperatingMode but without "Default", so that label yields 0 here.
	 */
	private static long findCheOperatingModeN4(final String inCheOpMode){
		if (StringUtils.isEmpty(inCheOpMode) || inCheOpMode.equals("Unknown")){ return 0; }
		else if (inCheOpMode.equals("Crane")){ return 4; }
		else if (inCheOpMode.equals("Require handler")){ return 1; }
		else if (inCheOpMode.equals("Self-complete")){ return 2; }
		else if (inCheOpMode.equals("Truck")){ return 3; }
		return 0;
	}
	
	/**
	 * Looks the pool up by pkey alone, across all yards, and returns its name or null when no pool
	 * has that pkey.
	 */
	public static String findChePoolNameByPkey(Long inPkey) {
		String chePoolName = "";
		DomainQuery dq = QueryUtils.createDomainQuery("ChePool")
			.addDqPredicate(PredicateFactory.eq(ArgoField.POOL_PKEY, inPkey));
		ChePool pool = (ChePool)Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
		if(pool != null)
			chePoolName = pool.getPoolName();
		else 
			chePoolName = null;
		return chePoolName;
	}
	
	
	/**
	 * Returns an empty list, not null, when no pool has the name; otherwise all ches whose pool is
	 * that pool's gkey.
	 */
	public static List<Che> findChesForPool(String inPoolName) {
		ChePool selPool = findPoolByName(inPoolName);
		List<Che> cheList = new ArrayList<Che>();
		
		if(selPool != null) {			
				DomainQuery dq = QueryUtils.createDomainQuery("Che").
					addDqPredicate(PredicateFactory.eq(ArgoField.CHE_POOL, selPool.getPoolGkey()));
				cheList = (List<Che>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		} 
		return cheList;
	}
	
	
	public static ChePool findPoolByName(String inPoolName) {
			DomainQuery dq = QueryUtils.createDomainQuery("ChePool").
				addDqPredicate(PredicateFactory.eq(ArgoField.POOL_NAME, inPoolName));
			// An exception from the unique lookup goes on to the caller; null means no pool has
			// that name.
			ChePool pool = null;
			try {
				pool = (ChePool) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
			}
			 catch(Exception e){
				throw BizFailure.wrap(e);
			}
			return pool;
	}
	
/**
 * Looks the point of work up by pkey alone, across all yards, and returns its name or null.
 */
public static String findPowNameByPkey(Long inPkey) {
		
		DomainQuery dq = QueryUtils.createDomainQuery("PointOfWork")
			.addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_PKEY, inPkey));
		PointOfWork pow = (PointOfWork)Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
		if(pow != null)
			return pow.getPointofworkName();
		else
			return null;
}
	
	/**
	 * Returns the pkey of the first point of work with that name in the yard, or 0 when none
	 * exists; callers must treat 0 as no match.
	 */
	public static Long findPow(String inChePow, Serializable inYardGkey) {
		Long powPkey = (long) 0;
		DomainQuery dq = QueryUtils.createDomainQuery("PointOfWork").
				addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_NAME, inChePow))
				.addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_YARD, inYardGkey))
				.addDqField(ArgoField.POINTOFWORK_PKEY);
		QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		// return the pkey of the first POW found
		if (qr.getTotalResultCount() > 0)
			powPkey = (Long) qr.getValue(0, ArgoField.POINTOFWORK_PKEY);
		return powPkey;
	}

	/**
	 * The active filter skips obsolete ches, so an obsolete che with the same id is not found and
	 * findOrCreateChe would create another.
	 */
	public static Che findChe(Long inCheId, Serializable inYardGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("Che").
			addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, inYardGkey)).
			addDqPredicate(PredicateFactory.eq(ArgoField.CHE_ID, inCheId));
		dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
		return (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
		
	}
	
	/**
	 * Same as the id lookup but keyed on short name within the yard, active ches only.
	 */
	public static Che findChe(String inCheShortName, Serializable inYardGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("Che").
			addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, inYardGkey)).
			addDqPredicate(PredicateFactory.eq(ArgoField.CHE_SHORT_NAME, inCheShortName));
		dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
		return (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
	}

	/**
	 * Global lookup by gkey, active ches only; null when the che is missing or obsolete.
	 */
	@Nullable
	public static Che findCheByGkey(Long inGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("Che")
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_GKEY, inGkey));
		dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
		return (Che) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
	}
	


	/**
	 * The che pkey is set only here; updateChe leaves the stored pkey as it is.
	 */
	private static Che createChe(Long inCheId,Long inChePkey,Long inCheKind,Long inCheOpMode,String inCheName, Long inChePowPkey, Long inChePoolPkey, Serializable inYardGkey, Boolean inCheIsAutomated) {
		Che che = new Che();
		che.setCheYard(Yard.loadByGkey(inYardGkey));
		che.setCheId(inCheId);
		che.setChePkey(inChePkey);
		che.setCheShortName(inCheName);
		che.setCheKind(inCheKind);
		che.setCheOperatingMode(inCheOpMode);
		che.setChePowPkey(inChePowPkey);
		che.setChePoolPkey(inChePoolPkey);
		che.setCheIsAutomated(inCheIsAutomated);

		HibernateApi.getInstance().save(che);
		return che;
	}
	
	/**
	 * Re-reads the che by id and yard, so it expects an active che to exist; findOrCreateChe calls
	 * it only after its own lookup found one.
	 */
	private static Che updateChe(Long inCheId, Long inCheKind, Long inCheOpMode, String inCheName, Long inChePowPkey, Long inChePoolPkey, Serializable inYardGkey, Boolean inCheIsAutomated) {
		Che che = findChe(inCheId, inYardGkey);
		che.setCheKind(inCheKind);
		che.setCheOperatingMode(inCheOpMode);
		che.setCheShortName(inCheName);
		che.setChePowPkey(inChePowPkey);
		che.setChePoolPkey(inChePoolPkey);
		che.setCheIsAutomated(inCheIsAutomated);

		HibernateApi.getInstance().update(che);
		return che;
	}



	/**
	 * Plain millisecond difference toDate minus fromDate; it is negative when the from date is
	 * later, e.g. 10:00:05 to 10:00:00 gives -5000.
	 */
	public static long findElapsedTime(Date inFromDate, Date inToDate) {
		long fromTime = inFromDate.getTime();
		long toTime = inToDate.getTime();
		return (toTime - fromTime); 
	}
	

	/**
	 * Formats the span with ArgoUtils and drops the last four characters of that text; null input
	 * returns null.
	 */
	public static String getTimeSpanAsString(Long inTimeInMillis) {
		String timeString = null;
		if (inTimeInMillis!= null) {
			timeString = ArgoUtils.timeSpanToString(inTimeInMillis);
			int length = timeString.length();
			return timeString.substring(0,(length -4));
		}
		return timeString;
	}
	
	/**
	 * Normalises an incoming timestamp: null, the extreme sentinel values and anything before one
	 * year after the epoch all become null; other values come back as a new Date with the same
	 * millis.
	 */
	public static Date convertToMensaDate(Date inDate) {
		if (inDate == null) {
			return null;
		}
		long timeInMillis = inDate.getTime();
		// sentinel times are treated as no date
		if (Long.MAX_VALUE == timeInMillis || Long.MIN_VALUE == timeInMillis || Long.MAX_VALUE - 1 == timeInMillis) {
			return null;
		}
		// times within the first year after the epoch are treated as no date
		if (timeInMillis < 31536000000L) {
			return null;
		}
		return new Date(timeInMillis);
	}
	
	/**
	 * Looks up by user id within the yard; the pkey and name are used only when a new user is
	 * created, an existing user keeps its stored values.
	 */
	public static EcUser findOrCreateEcUser(Yard inYard, Long inPkey, String inName, String inUserId) {
		EcUser user = findEcUserById(inUserId, inYard);
		if (user == null) {
			user = new EcUser();
			user.setEcuserYard(inYard);
			user.setEcuserPkey(inPkey);
			user.setEcuserName(inName);
			user.setEcuserUserId(inUserId);
			HibernateApi.getInstance().save(user);
		}
		return user;
	}
	
	/**
	 * The lookup is scoped to the yard's gkey, so the same user id may exist once per yard.
	 */
	@Nullable
	public static EcUser findEcUserById(String inOpId, Yard inYard) {
		DomainQuery dq = QueryUtils.createDomainQuery("EcUser")
			.addDqPredicate(PredicateFactory.eq(ArgoField.ECUSER_USER_ID, inOpId))
			.addDqPredicate(PredicateFactory.eq(ArgoField.ECUSER_YARD, inYard.getYrdGkey()));

		return (EcUser) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
	}
	
	/**
	 * Copies every event field from the node into a new EcEvent bound to the yard; the timestamp
	 * goes through convertToMensaDate, so sentinel or near-epoch times are stored as null.
	 */
	public static void createEcEvent(BentoNode inNode, Yard inYard) {
		Long pkey = inNode.getLong(ArgoField.ECEVENT_PKEY.getFieldId());
		Date timestamp = inNode.getInstant(ArgoField.ECEVENT_TIMESTAMP.getFieldId());
		Long type = inNode.getLong(ArgoField.ECEVENT_TYPE.getFieldId());
		Long cheId = inNode.getLong(ArgoField.ECEVENT_CHE_ID.getFieldId());
		String cheName = inNode.getString(ArgoField.ECEVENT_CHE_NAME.getFieldId());
		String operatorName = inNode.getString(ArgoField.ECEVENT_OPERATOR_NAME.getFieldId());
		Long subType = inNode.getLong(ArgoField.ECEVENT_SUB_TYPE.getFieldId());
		String typeMnemonic = inNode.getString(ArgoField.ECEVENT_TYPE_DESCRIPTION.getFieldId());
		Long fromCheId = inNode.getLong(ArgoField.ECEVENT_FROM_CHE_ID_NAME.getFieldId());
		Long toCheId = inNode.getLong(ArgoField.ECEVENT_TO_CHE_ID_NAME.getFieldId());
		String unitId = inNode.getString(ArgoField.ECEVENT_UNIT_ID_NAME.getFieldId());
		String powName = inNode.getString(ArgoField.ECEVENT_POW_NAME.getFieldId());
		String poolName = inNode.getString(ArgoField.ECEVENT_POOL_NAME.getFieldId());
		
		String workQueue = inNode.getString(ArgoField.ECEVENT_WORK_QUEUE.getFieldId());
		Long travelDist = inNode.getLong(ArgoField.ECEVENT_TRAVEL_DISTANCE.getFieldId());
		Long unladenDist = inNode.getLong(ArgoField.ECEVENT_START_DISTANCE.getFieldId());
		String moveKind = inNode.getString(ArgoField.ECEVENT_MOVE_KIND.getFieldId());
		Boolean isTwinMove = inNode.getBoolean(ArgoField.ECEVENT_IS_TWIN_MOVE.getFieldId());
		
		
		
		EcEvent event = new EcEvent();
		
		event.setEceventPkey(pkey);
		event.setEceventTimestamp(convertToMensaDate(timestamp));
		event.setEceventType(type);
		event.setEceventCheId(cheId);
		event.setEceventCheName(cheName);
		event.setEceventOperatorName(operatorName);
		event.setEceventSubType(subType);
		event.setEceventTypeDescription(typeMnemonic);
		event.setEceventFromCheIdName(fromCheId);
		event.setEceventToCheIdName(toCheId);
		event.setEceventUnitIdName(unitId);
		event.setEceventPowName(powName);
		event.setEceventPoolName(poolName);
		event.setEceventWorkQueue(workQueue);
		event.setEceventTravelDistance(travelDist);
		event.setEceventStartDistance(unladenDist);
		event.setEceventMoveKind(moveKind);
		event.setEceventIsTwinMove(isTwinMove);
		event.setEceventYard(inYard);
		HibernateApi.getInstance().saveOrUpdate(event);
	}
	
	/**
	 * Removes every CheSessionPeriod row, one entity at a time.
	 */
	public static void purgeCheSessionPeriod() {
		DomainQuery dq = QueryUtils.createDomainQuery("CheSessionPeriod");
		List<CheSessionPeriod> statistics = (List<CheSessionPeriod>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);	
		for (CheSessionPeriod csp: statistics) {
			if(csp != null)
				Roastery.getHibernateApi().delete(csp);
		}
	}
	
	/**
	 * Removes every CheSession row, one entity at a time.
	 */
	public static void purgeCheSession() {
		DomainQuery dq = QueryUtils.createDomainQuery("CheSession");
		List<CheSession> statistics = (List<CheSession>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);	
		for (CheSession cs: statistics) {
			if(cs != null)
				Roastery.getHibernateApi().delete(cs);
		}
	}
	
	/**
	 * Deletes EcUser rows with that user id in every yard, since the query has no yard predicate.
	 */
	public static void purgeEcUser(String inOperatorId) {
		DomainQuery dq = QueryUtils.createDomainQuery("EcUser")
			.addDqPredicate(PredicateFactory.eq(ArgoField.ECUSER_USER_ID, inOperatorId));
		List<EcUser> usrList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (EcUser ecUser : usrList) {
			ArgoUtils.carefulDelete(ecUser);
		}
	}
	
	/**
	 * Removes every EquipmentBlockVisit entity through carefulDelete.
	 */
	public static void purgeEquipmentBlockVisit() {
		DomainQuery query = QueryUtils.createDomainQuery("EquipmentBlockVisit")
			.addDqField(MensaField.EBV_BLOCK);
		List<EquipmentBlockVisit> csList = (List<EquipmentBlockVisit>) HibernateApi.getInstance().findEntitiesByDomainQuery(query);
		for (EquipmentBlockVisit cs : csList) {
			ArgoUtils.carefulDelete(cs);
		}
	}
	/**
	 * Removes every CraneActivityStatistics entity through carefulDelete.
	 */
	public static void purgeCraneActivity() {
		DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics");
		List<CraneActivityStatistics> crnActList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (CraneActivityStatistics crnAct : crnActList) {
			ArgoUtils.carefulDelete(crnAct);
		}
	}
	
	/**
	 * Removes every EcEvent entity, one delete per row.
	 */
	public static void purgeEcEvents() {
		DomainQuery dq = QueryUtils.createDomainQuery("EcEvent");
		List ecevents = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (Iterator it = ecevents.iterator(); it.hasNext();) {
			EcEvent ecevent = (EcEvent) it.next();
			HibernateApi.getInstance().delete(ecevent);
		}
	}
	
	/**
	 * Single-id form: looks up one move record for the unit and deletes it when found.
	 */
	public static void purgeMoveRecordByUnitId(String inUnitId) {
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
		.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_UNIT_ID, inUnitId));
		MoveRecord move =(MoveRecord) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
		if(move != null)
			HibernateApi.getInstance().delete(move);
	}
	
	/**
	 * Varargs form: deletes all move records whose unit id is in the list with one query-based
	 * delete, without loading entities.
	 */
	public static void purgeMoveRecordByUnitId(String ... inUnitIds) {
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord").addDqPredicate(PredicateFactory.in(MensaField.MVRC_UNIT_ID, inUnitIds));
		Roastery.getHibernateApi().deleteByDomainQuery(dq);
	}

	
	/**
	 * Resolves the carrier visit by its id first; when none exists nothing is deleted.
	 */
	public static void purgeVesselCraneStatisticsByCvId(String inCvId) {
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, inCvId));
		CarrierVisit cv = (CarrierVisit)Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
		
		if(cv != null) {
			// Crane statistics are keyed by the visit's gkey, not by the visit id string.
			DomainQuery dq1 = QueryUtils.createDomainQuery("VesselCraneStatistics").addDqPredicate(PredicateFactory.eq(MensaField.VCS_CARRIER, cv.getCvGkey()));
			List<VesselCraneStatistics> vesselCranes = HibernateApi.getInstance().findEntitiesByDomainQuery(dq1);
			for (VesselCraneStatistics vcs :vesselCranes ) {
				HibernateApi.getInstance().delete(vcs);
			}
		}
	}
	
	/**
	 * Same two-step lookup as the crane statistics purge: visit id to gkey, then delete each
	 * CarrierStatistics row for that gkey.
	 */
	public static void purgeCarrierStatisticsByCvId(String inCvId) {
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, inCvId));
		CarrierVisit cv = (CarrierVisit)Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
		if (cv != null) {
			DomainQuery dq1 = QueryUtils.createDomainQuery("CarrierStatistics").addDqPredicate(PredicateFactory.eq(MensaField.CS_CARRIER, cv.getCvGkey()));
			List<CarrierStatistics> statistics = (List<CarrierStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq1);
			for(CarrierStatistics cs: statistics) {
				HibernateApi.getInstance().delete(cs);
			}
		}
	}
	
	/**
	 * Removes every VesselVisitStatistics entity through carefulDelete.
	 */
	public static void purgeVesselVisitStatistics() {
		DomainQuery query = QueryUtils.createDomainQuery("VesselVisitStatistics")
			.addDqField(MensalyticsField.VVS_GKEY);
		List<VesselVisitStatistics> vvsList = (List<VesselVisitStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(query);
		for (VesselVisitStatistics vvs : vvsList) {
			ArgoUtils.carefulDelete(vvs);
		}
	}
	
	/**
	 * Removes every CarrierStatistics entity through carefulDelete.
	 */
	public static void purgeCarrierStatistics() {
		DomainQuery query = QueryUtils.createDomainQuery("CarrierStatistics")
			.addDqField(MensaField.CS_CARRIER);
		List<CarrierStatistics> csList = (List<CarrierStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(query);
		for (CarrierStatistics cs : csList) {
			ArgoUtils.carefulDelete(cs);
		}
	}
	
	/**
	 * Deletes the vessel visit details whose vessel name equals the given value.
	 */
	public static void purgeVesselVisit(String inVesselId) {
		DomainQuery query = QueryUtils.createDomainQuery("VesselVisitDetails")
			.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL_NAME, inVesselId))
			.addDqField(VesselVisitField.VVD_GKEY)
			.addDqField(VesselVisitField.VVD_VESSEL_NAME);
		List<VesselVisitDetails> csList = (List<VesselVisitDetails>) HibernateApi.getInstance().findEntitiesByDomainQuery(query);
		for (VesselVisitDetails vs : csList) {
			ArgoUtils.carefulDelete(vs);
		}
	}
	
	/**
	 * Queries the VesselVisitLine entity with the vessel-visit name predicate and deletes each
	 * result.
	 */
	public static void purgeVesselVisitLines(String inVesselId) {
		DomainQuery query = QueryUtils.createDomainQuery("VesselVisitLine")
			.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL_NAME, inVesselId))
			.addDqField(VesselVisitField.VVD_GKEY)
			.addDqField(VesselVisitField.VVD_VESSEL_NAME);
		List<VesselVisitDetails> csList = (List<VesselVisitDetails>) HibernateApi.getInstance().findEntitiesByDomainQuery(query);
		for (VesselVisitDetails vs : csList) {
			ArgoUtils.carefulDelete(vs);
		}
	}
	
	/**
	 * Removes every VesselCraneStatistics entity through carefulDelete.
	 */
	public static void purgeVesselCraneStatistics() {
		DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneStatistics");
		List<VesselCraneStatistics> vcsList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (VesselCraneStatistics vcs : vcsList) {
			ArgoUtils.carefulDelete(vcs);
		}
	}
	
	/**
	 * Removes every MoveRecord entity one at a time; a null or empty result does nothing.
	 */
	public static void purgeMoveRecord() {
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord");
		List moveList =  Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
		if (moveList != null && !moveList.isEmpty()) {
			for (Iterator it = moveList.iterator(); it.hasNext();) {
				MoveRecord move = (MoveRecord) it.next();
				HibernateApi.getInstance().delete(move);
			}
		}
	}

	
	/**
	 * Deletes move events where the che was the fetch, carry, put or quay-crane equipment; one
	 * match in any of the four roles is enough.
	 */
	public static void purgeMoveEvent(Che inChe) {
		DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
			.addDqPredicate(PredicateFactoryBase.disjunction()
				.add(PredicateFactory.eq(ServicesMovesField.MVE_CHE_FETCH,inChe.getCheGkey()))
	            	.add(PredicateFactory.eq(ServicesMovesField.MVE_CHE_CARRY,inChe.getCheGkey()))
	            	.add(PredicateFactory.eq(ServicesMovesField.MVE_CHE_PUT, inChe.getCheGkey()))
	            	.add(PredicateFactory.eq(ServicesMovesField.MVE_CHE_QUAY_CRANE, inChe.getCheGkey()))
	            	);
		List moveList = Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
		if(moveList != null && !moveList.isEmpty()) {
			for(Iterator it = moveList.iterator(); it.hasNext();) {
				MoveEvent move = (MoveEvent) it.next();
				ArgoUtils.carefulDelete(move);
			}
		}
	}
	
	/**
	 * Loads and deletes one by one the move events for the carrier gkey; compare the CarrierVisit
	 * overload, which issues a single query delete.
	 */
	public static void purgeMoveEvent(Long inCarrierGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
			.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER, inCarrierGkey));
		List<MoveEvent> events = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for(MoveEvent mve: events) {
			if(mve != null)
				ArgoUtils.carefulDelete(mve);
			
		}
	}
	
	/**
	 * Null visit is a no-op; otherwise all its move events go in one query-based delete.
	 */
	public static void purgeMoveEvent(CarrierVisit inCarrierVisit) {
		if(inCarrierVisit != null) {
			DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
				.addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER, inCarrierVisit.getCvGkey()));
			HibernateApi.getInstance().deleteByDomainQuery(dq);
		}
	}
	
	/**
	 * Null visit is a no-op; otherwise all move records for its gkey go in one query-based delete.
	 */
	public static void purgeMoveRecord(CarrierVisit inCarrierVisit) {
		if(inCarrierVisit != null) {
			DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
				.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCarrierVisit.getCvGkey()));
			HibernateApi.getInstance().deleteByDomainQuery(dq);
		}
	}
	
	/**
	 * Entity-by-entity variant keyed on a raw carrier gkey.
	 */
	public static void purgeMoveRecord(Long inCarrierGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("MoveRecord")
			.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCarrierGkey));
		List<MoveRecord> events = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for(MoveRecord mve: events) {
			if(mve != null)
				ArgoUtils.carefulDelete(mve);
			
		}
	}

	/**
	 * Deletes every che with that short name in the yard, active or obsolete, since no active
	 * filter is set.
	 */
	public static void purgeCheByName(String inCheName, Long inYardGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("Che")
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_SHORT_NAME, inCheName))
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, inYardGkey));
		List cheList =  HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!cheList.isEmpty()){
			for (Iterator it = cheList.iterator(); it.hasNext();) {
				Che che = (Che) it.next();
				HibernateApi.getInstance().delete(che);			
			}
		}
	}
	
	/**
	 * Bulk form: one query delete for all listed short names in the yard.
	 */
	public static void purgeCheByName(Long inYardGkey, String ... inCheNames) {
		DomainQuery dq = QueryUtils.createDomainQuery("Che")
			.addDqPredicate(PredicateFactory.in(ArgoField.CHE_SHORT_NAME, inCheNames))
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, inYardGkey));

		HibernateApi.getInstance().deleteByDomainQuery(dq);	
	}
	
	/**
	 * Bulk form: one query delete for all listed che ids in the yard.
	 */
	public static void purgeCheById(Long inYardGkey, Long ... inCheIds) {
		DomainQuery dq = QueryUtils.createDomainQuery("Che")
			.addDqPredicate(PredicateFactory.in(ArgoField.CHE_ID, inCheIds))
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, inYardGkey));

		HibernateApi.getInstance().deleteByDomainQuery(dq);	
	}
	
	/**
	 * Loads and deletes each che with that id in the yard; unlike findChe, no active filter is
	 * applied.
	 */
	public static void purgeCheById(Long inCheId, Long inYardGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("Che")
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_ID, inCheId))
			.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, inYardGkey));
		List cheList =  HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!cheList.isEmpty()){
			for (Iterator it = cheList.iterator(); it.hasNext();) {
				Che che = (Che) it.next();
				HibernateApi.getInstance().delete(che);			
			}
		}
	}




	/**
	 * Returns the gkeys of all ches in the named pool, or an empty list when the pool does not
	 * exist or has no ches.
	 */
	public static List<Long> findAgvGkeysForPool(String inPoolName) {
		List<Long> agvGkeylist = new ArrayList<Long>();
		ChePool selPool = findPoolByName(inPoolName);
		if (selPool != null) {
			DomainQuery dq = QueryUtils.createDomainQuery("Che").addDqField(ArgoField.CHE_GKEY)
					.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_POOL, selPool.getPoolGkey()));
			QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
			if (result != null && result.getTotalResultCount() > 0) {
				// Rows are read from first to last result index inclusive.
				for (int i = result.getFirstResult(); i <= result.getLastResult(); i++) {
					ValueHolder vao = result.getValueHolder(i);
					Long cheGkey = (Long) vao.getFieldValue(ArgoField.CHE_GKEY);
					agvGkeylist.add(cheGkey);
				}
			}
		}
		return agvGkeylist;
	}
	
	/**
	 * Returns the ids of active crane delay types in the category, or null, not an empty array,
	 * when none match.
	 */
	public static Object[] findCraneDelayIds(
			CraneDelayCategoryEnum inCategory) {
		DomainQuery dq = QueryUtils
				.createDomainQuery("CraneDelayType");
		// without a category, terminal, non-terminal and force majeure delay types are considered
		if (inCategory != null) {
			dq.addDqPredicate(PredicateFactory.eq(
					ArgoRefField.CRNDLY_DELAY_CATEGORY, inCategory));
		} else {
			dq.addDqPredicate(PredicateFactory.in(
					ArgoRefField.CRNDLY_DELAY_CATEGORY,
					new Object[] { CraneDelayCategoryEnum.TERMINAL,
							CraneDelayCategoryEnum.NON_TERMINAL,
							CraneDelayCategoryEnum.FORCE_MAJEURE }));
		}
		dq.addDqPredicate(PredicateFactory.eq(
				ArgoRefField.CRNDLY_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));

		List<CraneDelayType> delayTypes = HibernateApi.getInstance()
				.findEntitiesByDomainQuery(dq);
		Object[] delayIds = null;
		if ((delayTypes != null) && !delayTypes.isEmpty()) {

			delayIds = new Object[delayTypes.size()];
			int i = 0;
			for (CraneDelayType delayType : delayTypes) {
				String craneDelayId = delayType.getCrndlyId();
				delayIds[i] = craneDelayId;
				i++;
			}
		}
		return delayIds;
	}
	
	/**
	 * Returns the first event in list order whose type description equals the type, or null; an
	 * event with a null description would throw here.
	 */
	public static EcEvent getEcEvent(List<EcEvent> inEcEvents, String inEventType) {
		EcEvent event = null;

		for (EcEvent ecEvent : inEcEvents) {
			if (ecEvent.getEceventTypeDescription().equals(inEventType)) {
				event = ecEvent;
				break;
			}
		}
		return event;
	}
	
	/**
	 * Timestamp of the first (MIN) or last (MAX) event of the type in list order, or null when
	 * none matches.
	 */
	@Nullable
	public static Date getEventTime(List<EcEvent> inEcEvents, String inEventType, String inMaxMin) {
		EcEvent ecEvent = findEcEventWithTimeStamp(inEcEvents, inEventType, inMaxMin);
		if (ecEvent != null) {
			return ecEvent.getEceventTimestamp();
		} 
		return null;
	}
	
	
	/**
	 * Shortcut for the last matching event in list order.
	 */
	@Nullable
	public static EcEvent findEcEventWithGeTimeStamp(List<EcEvent> inEcEvents, String inEcEventType) {
		return findEcEventWithTimeStamp(inEcEvents, inEcEventType, MAX);

	}
	
	/**
	 * Shortcut for the first matching event in list order.
	 */
	@Nullable
	public static EcEvent findEcEventWithLeTimeStamp(List<EcEvent> inEcEvents, String inEcEventType) {
		return findEcEventWithTimeStamp(inEcEvents, inEcEventType, MIN);

	}
	/**
	 * @param  inEcEvents eventsList
	 * @param inEcEventType eventName
	 * @param inMaxMin  Arg
	 * @return EcEVent
	 */
	@Nullable
	private static EcEvent findEcEventWithTimeStamp(List<EcEvent> inEcEvents, String inEcEventType, String inMaxMin) {
		// Position decides, not timestamps: the result is the earliest or latest event only when
		// the caller's list is sorted by time. Any selector other than MIN or MAX returns null.
		List<EcEvent> ecEvents = new ArrayList<EcEvent>();
		for (EcEvent ecEvent : inEcEvents) {
			if (ecEvent.getEceventTypeDescription().equals(inEcEventType)) {
				ecEvents.add(ecEvent);
			}
		}
		
		if (!ecEvents.isEmpty() &&  MIN.equals(inMaxMin)) {
			return ecEvents.get(0);
		}
		
		if (!ecEvents.isEmpty() && MAX.equals(inMaxMin)) {
			return ecEvents.get(ecEvents.size() - 1);
		}
		
		return null;
	}
	
	/**
	 * Returns the first non-null among inDate1 then inDates in order, e.g. (null, null, d2) gives
	 * d2; all null gives null.
	 */
	@Nullable
	public static Date getFirstNonNullDate(@Nullable Date inDate1, @Nullable Date ... inDates) {
		if (inDate1 != null) {
			return inDate1;
		}
		
		if (inDates != null && inDates.length > 0) {
			for (Date date : inDates) {
				if (date != null) {
					return date;
				}
			}
		}
		
		return null;
	}

	
	/**
	 * Same first-non-null rule for twin flags, so a Boolean.FALSE found early wins over a later
	 * TRUE.
	 */
	@Nullable
	public static Boolean getFirstNonNullTwin(@Nullable Boolean inTwinFetch, @Nullable Boolean ... inTwins) {
	    if (inTwinFetch != null) {
	      return inTwinFetch;
	    }

	    if (inTwins != null && inTwins.length > 0) {
	      for (Boolean isTwin : inTwins) {
	        if (isTwin != null) {
	          return isTwin;
	        }
	      }
	    }

	    return null;
	  }
	/**
	 * Finds a reference event of type inWhichOccuredEventType (first or last per inMinMax), then
	 * returns the first event of inFindEventType in list order whose time lies on or before
	 * (BEFORE) or on or after (AFTER) the reference time. Null when there is no reference event,
	 * it has no timestamp, or no event of the sought type exists.
	 */
	@Nullable
	public static EcEvent getEcEventOf(List<EcEvent> inEcEvents, String inFindEventType, String inBeforeAfter, 
			String inWhichOccuredEventType , String inMinMax) {

		EcEvent ecEvent = findEcEventWithTimeStamp(inEcEvents, inWhichOccuredEventType, inMinMax);
		
		// Counting first avoids scanning for candidates when the sought type never occurs.
		int eventCount = getEventCount(inEcEvents, inFindEventType);
		if(ecEvent != null && eventCount > 0) {
			Date eventDate = ecEvent.getEceventTimestamp();
			if (eventDate != null) {
				return getEventWithTimeStamp(inEcEvents, inFindEventType, inBeforeAfter, eventDate , ecEvent);
			}
		}
		return null;
	}

	/**
	 * @param inEcEvents EventList
	 * @param inEcEventType EventType
	 * @return Count
	 */
	public static int getEventCount(@NotNull List<EcEvent> inEcEvents, String inEcEventType) {
		int counter = 0;
		for (EcEvent ecEvent : inEcEvents) {
			if (ecEvent.getEceventTypeDescription().equals(inEcEventType)) {
				counter++;
			}
		}
		return counter;
	}
	
	/**
	 * Returns the first matching event and, when two or more match, also the last, e.g. three
	 * matches give [first, last]. With no match the list holds a single null element, not zero
	 * elements.
	 */
	public static List<EcEvent> getEcEventListByType(List<EcEvent> inEcEvents, String inEventType) {
		List<EcEvent> ecEvents = new ArrayList<EcEvent>();		
		int count = getEventCount(inEcEvents, inEventType);
		ecEvents.add(findEcEventWithLeTimeStamp(inEcEvents, inEventType));
		if (count > 1) {
			ecEvents.add(findEcEventWithGeTimeStamp(inEcEvents, inEventType));
		} 
		return ecEvents;
	}
	@Nullable
	private static EcEvent getEventWithTimeStamp(List<EcEvent> inEcEvents, String inEventType, String inBeforeAfter
					, Date inDate, EcEvent inComparatorEcEvent) {
		// Collects every qualifying candidate but returns only the first one in list order.
		List<EcEvent> ecEvents = new ArrayList<EcEvent>(1);
		for (EcEvent ecEvent : inEcEvents) {
			// The reference event itself is meant to be skipped here, since with an equal
			// timestamp it would otherwise qualify against itself.
			if (ecEvent.getEceventTypeDescription().equals(inEventType)
						&& ecEvent.getEceventGkey() != inComparatorEcEvent.getEceventGkey()) {
				if (BEFORE.equals(inBeforeAfter)) {
					if (isBeforeOrOn(inDate, ecEvent.getEceventTimestamp())) {
						ecEvents.add(ecEvent);	
					} 
				} else if (AFTER.equals(inBeforeAfter)){
					if (isAfterOrOn(inDate, ecEvent.getEceventTimestamp())) {
						ecEvents.add(ecEvent);	
					} 
				} 
			}
		}
		if (!ecEvents.isEmpty()) {
			return ecEvents.get(0);
		}
		return null;
	}
	/**
	 * True when the comparison date is strictly before or exactly equal to the base date, e.g.
	 * base 10:00 and comparison 09:59 or 10:00 give true, 10:01 gives false.
	 */
	private static boolean isBeforeOrOn(Date inBaseDate, Date inComparisionDate) {
		if (!inComparisionDate.before(inBaseDate)) {
			// comparison date is either on or after basedate.
			if (inBaseDate.equals(inComparisionDate)) {
				// comparison date is on basedate.
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Mirror of isBeforeOrOn: true when the comparison date is after or equal to the base date.
	 */
	private static boolean isAfterOrOn(Date inBaseDate, Date inComparisionDate) {
		if (!inComparisionDate.after(inBaseDate)) {
			if (inBaseDate.equals(inComparisionDate)) {
			} else {
				return false;
			} 
		}
		return true;
	}
	
	/**
	 * Removes every CheMoveStatistics row, skipping null entries.
	 */
	public static void purgeCheMoveStatistics() {
		DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics");
		List<CheMoveStatistics> statistics = (List<CheMoveStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (CheMoveStatistics cms: statistics) {
			if(cms != null)
				ArgoUtils.carefulDelete(cms);
		}
		
	}
	
	/**
	 * Removes every CheTripStatistics row, skipping null entries.
	 */
	public static void purgeCheTripStatistics() {
		DomainQuery dq = QueryUtils.createDomainQuery("CheTripStatistics");
		List<CheTripStatistics> statistics = (List<CheTripStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (CheTripStatistics cts: statistics) {
			if(cts != null)
				ArgoUtils.carefulDelete(cts);
		}
		
	}
	
	/**
	 * Removes every CheStatus row, skipping null entries.
	 */
	public static void purgeCheStats() {
		DomainQuery dq = QueryUtils.createDomainQuery("CheStatus");
		List<CheStatus> stats = (List<CheStatus>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for(CheStatus cs: stats) {
			if(cs != null)
				ArgoUtils.carefulDelete(cs);
		}
	}

	/**
	 * Removes every CheOperatorStatistics row, skipping null entries.
	 */
	public static void purgeCheOperatorStatistics() {
		DomainQuery dq = QueryUtils.createDomainQuery("CheOperatorStatistics");
		List<CheOperatorStatistics> statistics = (List<CheOperatorStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		for (CheOperatorStatistics cos: statistics) {
			if(cos != null)
				ArgoUtils.carefulDelete(cos);
		}
	}
	
	/**
	 * Turns obsoletable-delete mode off and query scoping off so every yard block statistics row
	 * is found and removed; the finally block turns the mode back on even if a delete throws.
	 */
	public static void purgeYardBlockStatistics() {
	    HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try{
	    DomainQuery dq = QueryUtils.createDomainQuery("YardBlockStatistics");
		dq.setScopingEnabled(false);
		List ybsList =  HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			if (!ybsList.isEmpty()) {
				for (Iterator it = ybsList.iterator(); it.hasNext();) {
					YardBlockStatistics ybs = (YardBlockStatistics) it.next();
					if (ybs != null) {
						ArgoUtils.carefulDelete(ybs);
					}
				}
			}
		 } finally {
	    	  HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
	     }
	}
	
	/**
	 * Same pattern as the block statistics purge, applied to yard tier statistics.
	 */
	public static void purgeYardTierStatistics() {
	    HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try{
			DomainQuery dq = QueryUtils.createDomainQuery("YardTierStatistics");
			dq.setScopingEnabled(false);
			List ytsList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			if (!ytsList.isEmpty()) {
				for (Iterator it = ytsList.iterator(); it.hasNext();) {
					YardTierStatistics yts = (YardTierStatistics) it.next();
					if(yts != null) {
						ArgoUtils.carefulDelete(yts);
					}
				}
			}
		 } finally {
	    	  HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
	     }
	}
	
	/**
	 * Same pattern, applied to yard blocks themselves.
	 */
	public static void purgeYardBlock() {
	    HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try{
			DomainQuery dq = QueryUtils.createDomainQuery("YardBlock");
			dq.setScopingEnabled(false);
			List ybs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			if (!ybs.isEmpty()) {
				for (Iterator it = ybs.iterator(); it.hasNext();) {
					YardBlock yb = (YardBlock) it.next();
					if(yb != null) {
						ArgoUtils.carefulDelete(yb);
					}
				}
			}
		 } finally {
	    	  HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
	     }
	}
	
	/**
	 * Same pattern, applied to yard area codes.
	 */
	public static void purgeYardAreaCodes() {
	    HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try{
			DomainQuery dq = QueryUtils.createDomainQuery("YardAreaCode");
			dq.setScopingEnabled(false);
			List yac = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			if (!yac.isEmpty()) {
				for (Iterator it = yac.iterator(); it.hasNext();) {
					YardAreaCode ac = (YardAreaCode) it.next();
					if(ac != null) {
						ArgoUtils.carefulDelete(ac);
					}
				}
			}
		 } finally {
	    	  HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
	     }
	}

	
	/**
	 * Clears the actual arrival time on every carrier visit in the arrived, working, complete or
	 * departed phase; the phase itself is left unchanged.
	 */
	public static void updateVisitPhaseForVessel() {
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqField(ArgoField.CV_A_T_A)
			.addDqPredicate(
			    PredicateFactory.in(ArgoField.CV_VISIT_PHASE,
			        new Object[] { CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED })
			);
		List vslList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!vslList.isEmpty()) {
			for (Iterator it = vslList.iterator(); it.hasNext();) {
				CarrierVisit cv = (CarrierVisit) it.next();
				cv.setCvATA(null);
				HibernateApi.getInstance().update(cv);
			}
		}
	}

	/**
	 * For carrier statistics in those same four phases, clears the arrival time and moves the
	 * phase to CLOSED.
	 */
	public static void updateVisitPhaseInCs() {
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics").addDqField(MensaField.CS_A_T_A)
			.addDqPredicate(
			    PredicateFactory.in(MensaField.CS_VISIT_PHASE,
			        new Object[] { CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED })
			);
		List csList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (!csList.isEmpty()) {
			for (Iterator it = csList.iterator(); it.hasNext();) {
				CarrierStatistics cv = (CarrierStatistics) it.next();
				cv.setFieldValue(MensaField.CS_A_T_A, null);
				cv.setFieldValue(MensaField.CS_VISIT_PHASE, CarrierVisitPhaseEnum.CLOSED);
				HibernateApi.getInstance().update(cv);
			}
		}
	}
	
	/**
	 * Midnight of today in the default time zone: HOUR is the 12-hour field, so it is set to 0
	 * together with AM_PM 0 to land on 00:00 rather than noon.
	 */
	public static Date getStartOfTheDay() {

		Calendar currentDateCal = Calendar.getInstance();
		currentDateCal.set(Calendar.HOUR, 0);
		currentDateCal.set(Calendar.MINUTE, 0);
		currentDateCal.set(Calendar.SECOND, 0);
		currentDateCal.set(Calendar.MILLISECOND, 0);
		currentDateCal.set(Calendar.AM_PM, 0);

		return currentDateCal.getTime();
	}
	
	/**
	 * Wraps one block name into an array for the array overload.
	 */
	public static List <Long> findAllASCsForYardBlock(String inYardBlockName, MetafieldId inField){
    	Serializable[] blockNames = new String[] {inYardBlockName}; 
		return findAllASCsForYardBlock(blockNames, inField);
	}
	
	/**
	 * Reads the caller-chosen field from every che zone whose selected block is in the list and
	 * returns those values as Longs, so the field must hold Long values.
	 */
	public static List <Long> findAllASCsForYardBlock(Serializable[] inYardBlockNames, MetafieldId inField){
  	  	List <Long> ascIdList = new ArrayList<Long>();
	    DomainQuery chesCoveringBlock = QueryUtils.createDomainQuery("CheZone").addDqField(inField)
	            .addDqPredicate(PredicateFactory.in(ArgoField.CHEZONE_SEL_BLOCK, inYardBlockNames));
	    QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(chesCoveringBlock);
	    if (result != null && result.getTotalResultCount() > 0){
	        for (int i = result.getFirstResult() ; i <= result.getLastResult() ; i++){
	            ValueHolder vao = result.getValueHolder(i);
	            Long cheId = (Long) vao.getFieldValue(inField);
	            ascIdList.add(cheId);
	        }
	    }
	    return ascIdList;

	}

    /**
     * Returns the gkeys of all yard blocks whose block id is in the list, or an empty list.
     */
    public static List <Long> findAscBlockGkeysForYardBlock(Serializable[] inYardBlockName){
    	    List <Long> ascBlockGkeysList = new ArrayList<Long> ();
    	    DomainQuery chesCoveringBlock = QueryUtils.createDomainQuery("YardBlock").addDqField(MensaField.YB_GKEY)
    	            .addDqPredicate(PredicateFactory.in(MensaField.YB_BLOCK_ID, inYardBlockName));
    	    QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(chesCoveringBlock);
    	    if (result != null && result.getTotalResultCount() > 0){
    	        for (int i = result.getFirstResult() ; i <= result.getLastResult() ; i++){
    	            ValueHolder vao = result.getValueHolder(i);
    	            Long blockGkey = (Long) vao.getFieldValue(MensaField.YB_GKEY);
    	            ascBlockGkeysList.add(blockGkey);
    	        }
    	    }
    	    return ascBlockGkeysList;
	}

    /**
     * Formats as month/day/year without zero padding; Calendar months start at 0, so month index 2
     * with day 5 prints "3/5/" followed by the year.
     */
    public static String convertDataTimeToDate(Date inDate) {
		Calendar computeDay = Calendar.getInstance();
		computeDay.setTime(inDate);
		int month = computeDay.get(Calendar.MONTH);
		int day = computeDay.get(Calendar.DATE);
		int year = computeDay.get(Calendar.YEAR);
		return (month+1) + "/" + day + "/" + year;
    }

    /**
     * Builds an hour-range label for the date's hour; minutes after the dash are filled only when
     * that hour is the current hour, and they are not padded. At 10:05 a date in hour 10 gives
     * "10:00 - 11:5", while a date in hour 23 at another time gives "23:00 - 0:0".
     */
    public static String getTimeRangeString(Date inDate) {
		Calendar rightNow = Calendar.getInstance();
		//compute hour right now
		int hourRightNow = rightNow.get(Calendar.HOUR_OF_DAY);
		int minutes = 0;
		//compute time range
		Calendar computeTimeRange = Calendar.getInstance();
		computeTimeRange.setTime(inDate);
		int hour = computeTimeRange.get(Calendar.HOUR_OF_DAY);
		int nextHour = 0;
		if(hour == 23)
		nextHour = 0;
		else
		nextHour = hour + 1;
		//minutes are only shown for the current hour
		if(hourRightNow == hour)
			minutes = rightNow.get(Calendar.MINUTE);
		return  (hour + ":00" + " - " + nextHour + ":" + minutes );

   }

    /**
     * Returns hour-start dates going back from now: a look-back of 3 at 14:37 gives 14:00, 13:00
     * and 12:00. Any value of 1 or less still returns just the current hour.
     */
    public static List<Date> getDatesList(Long inLookBackHours) {
		Date inTimeNow = ArgoUtils.timeNow();
		Date date = getSecondsAndMinutesIgnored(inTimeNow);
		List<Date> dateList = new ArrayList<Date>();
		dateList.add(date);
		for (long i = 1; i < inLookBackHours; i++) {
			// Subtracting whole hours from a value already on the hour, then truncating again,
			// keeps each entry on an exact hour boundary.
			dateList.add(getSecondsAndMinutesIgnored(new Date(date.getTime() - i*60*60*1000)));
		}
		return dateList;
    }
    
    /**
     * Keeps year, month, day and hour and sets minutes and seconds to 0; milliseconds are not
     * reset by this set call, so they keep whatever value the calendar already holds.
     */
    public static Date getSecondsAndMinutesIgnored(Date inDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inDate);
		calendar.set(calendar.get(Calendar.YEAR),	calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY) ,0,0);
		return calendar.getTime(); 
    }  
    
    /**
     * Returns the text before the first comma, e.g. "ABC,123" gives "ABC"; a value without a comma
     * comes back whole, and null or empty gives an empty string.
     */
    public static String getCarrierKeyFromGadgetProperty(String inProperty) {
		if (StringUtils.isNotEmpty(inProperty)) {
			int seperatorIndex = inProperty.indexOf(',');
			if(seperatorIndex == -1) {
				return inProperty;
			}
			String value = inProperty.substring(0, seperatorIndex);
			return value;
		}
		return "";
    }

}

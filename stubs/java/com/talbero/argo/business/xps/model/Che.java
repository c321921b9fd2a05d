package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.atoms.CheKindEnum;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.AtomizedEnum;

import java.io.Serializable;

/**
 * Stand-in for the host's container handling equipment (CHE) entity (table xps_che); its kind is a CheKindConsts code.
 */
public class Che extends HibernatingEntity {

	private Long cheGkey;
	private Long chePkey;
	private Long cheId;
	private String cheShortName;
	private String cheFullName;
	private Long cheKind;
	private Long cheOperatingMode;
	private Long chePowPkey;
	private Long chePoolPkey;
	private Boolean cheIsAutomated;
	private Yard cheYard;
	private Boolean cheUsesPds;
	private Boolean cheTwinLiftCapable;
	private Boolean cheTwinCarryCapable;
	private Boolean cheTandemLiftCapable;
	private Long cheMaxTandemWeight;

	public Serializable getPrimaryKey() {
		return cheGkey;
	}

	public static Che hydrate(Serializable inGkey) {
		return (Che) HibernateApi.getInstance().load(Che.class, inGkey);
	}

	public static Che findChe(Long inCheId, Yard inYard) {
		return (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Che")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cheId"), inCheId))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cheYard"), inYard)));
	}

	public static Che findCheByShortNameProxy(String inShortName) {
		return (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Che")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cheShortName"), inShortName)));
	}

	public CheKindEnum getCheKindEnum() {
		return CheKindConsts.CRANE.equals(cheKind) ? CheKindEnum.QC
				: (CheKindEnum) AtomizedEnum.resolve(CheKindEnum.class, CheKindConsts.getCode(cheKind));
	}

	public boolean isAgvOrAutoTruck() {
		return CheKindConsts.AGV.equals(cheKind) || CheKindConsts.TRUCK.equals(cheKind) && Boolean.TRUE.equals(cheIsAutomated);
	}

	public boolean isAutomatedYardCrane() {
		return CheKindConsts.ASC.equals(cheKind) || CheKindConsts.RMG.equals(cheKind) && Boolean.TRUE.equals(cheIsAutomated);
	}

	public Long getCheGkey() {
		return cheGkey;
	}

	public void setCheGkey(Long inCheGkey) {
		cheGkey = inCheGkey;
	}

	public Long getChePkey() {
		return chePkey;
	}

	public void setChePkey(Long inChePkey) {
		chePkey = inChePkey;
	}

	public Long getCheId() {
		return cheId;
	}

	public void setCheId(Long inCheId) {
		cheId = inCheId;
	}

	public String getCheShortName() {
		return cheShortName;
	}

	public void setCheShortName(String inCheShortName) {
		cheShortName = inCheShortName;
	}

	public String getCheFullName() {
		return cheFullName;
	}

	public void setCheFullName(String inCheFullName) {
		cheFullName = inCheFullName;
	}

	public Long getCheKind() {
		return cheKind;
	}

	public void setCheKind(Long inCheKind) {
		cheKind = inCheKind;
	}

	public Long getCheOperatingMode() {
		return cheOperatingMode;
	}

	public void setCheOperatingMode(Long inCheOperatingMode) {
		cheOperatingMode = inCheOperatingMode;
	}

	public Long getChePowPkey() {
		return chePowPkey;
	}

	public void setChePowPkey(Long inChePowPkey) {
		chePowPkey = inChePowPkey;
	}

	public Long getChePoolPkey() {
		return chePoolPkey;
	}

	public void setChePoolPkey(Long inChePoolPkey) {
		chePoolPkey = inChePoolPkey;
	}

	public Boolean getCheIsAutomated() {
		return cheIsAutomated;
	}

	public void setCheIsAutomated(Boolean inCheIsAutomated) {
		cheIsAutomated = inCheIsAutomated;
	}

	public Yard getCheYard() {
		return cheYard;
	}

	public void setCheYard(Yard inCheYard) {
		cheYard = inCheYard;
	}

	public Long getCheMaxTandemWeight() {
		return cheMaxTandemWeight;
	}

	public void setCheMaxTandemWeight(Long inCheMaxTandemWeight) {
		cheMaxTandemWeight = inCheMaxTandemWeight;
	}

	public Boolean getCheTandemLiftCapable() {
		return cheTandemLiftCapable;
	}

	public void setCheTandemLiftCapable(Boolean inCheTandemLiftCapable) {
		cheTandemLiftCapable = inCheTandemLiftCapable;
	}

	public Boolean getCheTwinCarryCapable() {
		return cheTwinCarryCapable;
	}

	public void setCheTwinCarryCapable(Boolean inCheTwinCarryCapable) {
		cheTwinCarryCapable = inCheTwinCarryCapable;
	}

	public Boolean getCheTwinLiftCapable() {
		return cheTwinLiftCapable;
	}

	public void setCheTwinLiftCapable(Boolean inCheTwinLiftCapable) {
		cheTwinLiftCapable = inCheTwinLiftCapable;
	}

	public Boolean getCheUsesPds() {
		return cheUsesPds;
	}

	public void setCheUsesPds(Boolean inCheUsesPds) {
		cheUsesPds = inCheUsesPds;
	}

	// the CHE's work status and job step (for the BI monitor's Che tuplizer)
	private String cheStatusEnum;
	private String cheJobStepStateEnum;
	/** The pool, found by the pool's pkey (read only). */
	private ChePool chePool;

	public ChePool getChePool() {
		return chePool;
	}

	public void setChePool(ChePool inChePool) {
		chePool = inChePool;
	}

	public static Che findCheByShortName(String inShortName, Yard inYard) {
		return (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Che")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cheShortName"), inShortName))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cheYard"), inYard)));
	}

	private com.talbero.argo.business.atoms.CheOperatingModeEnum _operatingModeEnum;

	/** The operating mode as its enum, beside the numeric mode (not stored here). */
	public void setCheOperatingModeEnum(com.talbero.argo.business.atoms.CheOperatingModeEnum inMode) {
		_operatingModeEnum = inMode;
	}

	/** Sets the numeric kind whose code is the enum's key (a quay crane is a crane). */
	public void updateCheKindEnum(CheKindEnum inKind) {
		for (long kind = 0; kind <= CheKindConsts.WSV; kind++) {
			if (CheKindConsts.getCode(kind).equals(inKind.getKey())) {
				cheKind = kind;
			}
		}
		if (CheKindEnum.QC.equals(inKind)) {
			cheKind = CheKindConsts.CRANE;
		}
	}

	/** The yard's CHE of that short name, else a new one with the next CHE id; a new one is automated when asked. */
	public static Che findOrCreateChe(String inShortName, Yard inYard, boolean inAutomated) {
		HibernateApi api = HibernateApi.getInstance();
		Che che = (Che) api.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Che")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cheShortName"), inShortName))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cheYard"), inYard)));
		if (che == null) {
			Object max = api.getCurrentSession().createQuery("select max(c.cheId) from Che c where c.cheYard = ?")
					.setEntity(0, inYard).uniqueResult();
			che = new Che();
			che.setCheId(max == null ? 1L : ((Number) max).longValue() + 1);
			che.setCheShortName(inShortName);
			che.setCheYard(inYard);
			che.setCheIsAutomated(inAutomated);
			api.save(che);
		}
		return che;
	}
}

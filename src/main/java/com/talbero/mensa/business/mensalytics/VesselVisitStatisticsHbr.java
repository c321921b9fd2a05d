/*
 * Holds one row of vessel-visit statistics as a persistent entity: a Long surrogate key, plain
 * values, and references to a carrier visit, operator, complex, facility and line operator. The
 * plain values cover vessel and voyage names, vessel and service codes, timing dates, shift
 * counts, and berth, side and bollard text. getPrimaryKey, equals and hashCode each read the key
 * through getVvsGkey, so identity follows the key once it is set. Getters are public but setters
 * are protected, so only subclasses and code in this package can change state.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Abstract, so instances come from concrete subclasses; beyond field access, the only behaviour
 * here is key-based identity.
 */
public abstract class VesselVisitStatisticsHbr extends HibernatingEntity  implements Serializable {

  /**
   * Surrogate key. It is null until assigned, and while it is null the instance is equal only to
   * itself.
   */
  private Long        vvsGkey;
  private String      vvsVesselName;
  private String      vvsVisitRef;
  private String      vvsInVoyageName;
  private String      vvsOutVoyageName;
  private String      vvsVesselCode;
  private String      vvsServiceCode;
  private Date        vvsETA;
  private Date        vvsETD;
  /**
   * Shift counts are boxed Longs, so an unset count is null rather than zero, and callers that
   * unbox them must check for null first.
   */
  private Long        vvsShiftsCompleted;
  private Long        vvsShiftsRemaining;
  private Date        vvsUpdateTime;
  private String      vvsClass;
  /**
   * The category type is an enum, unlike vvsClass, which is free text.
   */
  private VesselClassificationEnum      vvsCatType;
  private Date        vvsArrOffPort;
  private Date        vvsStartWork;
  private Date        vvsStopWork;
  private Date        vvsCutOff;
  private String      vvsVesselBerth;
  private String      vvsSideToCode;
  private String      vvsBollardFore;
  private String      vvsBollardAft;
  /**
   * The length is kept as text, so any numeric use needs parsing by the caller.
   */
  private String      vvsVesselLenInM;
  private CarrierVisit vvsCarrier;
  private Operator    vvsOperator;
  private Complex     vvsComplex;
  private Facility    vvsFacility;
  private ScopedBizUnit vvsLineOperator;

  /**
   * Returns the key through its getter, so a subclass that overrides getVvsGkey also changes the
   * key reported here.
   */
  @Override
	public Serializable getPrimaryKey() {
		return getVvsGkey();
	}

	/**
	 * Same reference is checked first and gives true. Otherwise a null key on this side gives
	 * false, and any VesselVisitStatisticsHbr subtype with an equal key gives true. Example: two
	 * separately loaded instances with key 42 are equal, while two new instances with null keys
	 * are not.
	 */
	@Override
	public  boolean equals(Object obj){
		if (this == obj) {
			return true;
		}
		Object key = getVvsGkey();
		if (key == null) {
			return false;
		}
		if (!(obj instanceof VesselVisitStatisticsHbr)) {
			return false;
		}
		VesselVisitStatisticsHbr that = (VesselVisitStatisticsHbr) obj;
		return key.equals(that.getVvsGkey());
	}

	/**
	 * Matches equals: it gives the identity hash while the key is null and the key's hash after
	 * that. Because the value switches when the key is set, store instances in hash-based
	 * collections only after they have a key, or they may not be found again.
	 */
	@Override
	public  int hashCode(){
		Object key = getVvsGkey();
		return (key == null) ? System.identityHashCode(this) : key.hashCode();
	}

  public Long getVvsGkey() {
    return vvsGkey;
  }

  /**
   * Protected, like every setter in this class: only subclasses or this package can set the key.
   */
  protected void setVvsGkey(Long vvsGkey) {
    this.vvsGkey = vvsGkey;
  }

  public String getVvsVesselName() {
    return vvsVesselName;
  }

  protected void setVvsVesselName(String vvsVesselName) {
    this.vvsVesselName = vvsVesselName;
  }

  public String getVvsVisitRef() {
    return vvsVisitRef;
  }

  protected void setVvsVisitRef(String vvsVisitRef) {
    this.vvsVisitRef = vvsVisitRef;
  }

  public String getVvsInVoyageName() {
    return vvsInVoyageName;
  }

  protected void setVvsInVoyageName(String vvsInVoyageName) {
    this.vvsInVoyageName = vvsInVoyageName;
  }

  public String getVvsOutVoyageName() {
    return vvsOutVoyageName;
  }

  protected void setVvsOutVoyageName(String vvsOutVoyageName) {
    this.vvsOutVoyageName = vvsOutVoyageName;
  }

  public String getVvsVesselCode() {
    return vvsVesselCode;
  }

  protected void setVvsVesselCode(String vvsVesselCode) {
    this.vvsVesselCode = vvsVesselCode;
  }

  public String getVvsServiceCode() {
    return vvsServiceCode;
  }

  protected void setVvsServiceCode(String vvsServiceCode) {
    this.vvsServiceCode = vvsServiceCode;
  }

  /**
   * Date getters return the stored object itself, so mutating the returned Date changes this
   * entity's field.
   */
  public Date getVvsETA() {
    return vvsETA;
  }

  protected void setVvsETA(Date vvsETA) {
    this.vvsETA = vvsETA;
  }

  public Date getVvsETD() {
    return vvsETD;
  }

  protected void setVvsETD(Date vvsETD) {
    this.vvsETD = vvsETD;
  }

  public Long getVvsShiftsCompleted() {
    return vvsShiftsCompleted;
  }

  protected void setVvsShiftsCompleted(Long vvsShiftsCompleted) {
    this.vvsShiftsCompleted = vvsShiftsCompleted;
  }

  public Long getVvsShiftsRemaining() {
    return vvsShiftsRemaining;
  }

  protected void setVvsShiftsRemaining(Long vvsShiftsRemaining) {
    this.vvsShiftsRemaining = vvsShiftsRemaining;
  }

  public Date getVvsUpdateTime() {
    return vvsUpdateTime;
  }

  protected void setVvsUpdateTime(Date vvsUpdateTime) {
    this.vvsUpdateTime = vvsUpdateTime;
  }

  public String getVvsClass() {
    return vvsClass;
  }

  protected void setVvsClass(String vvsClass) {
    this.vvsClass = vvsClass;
  }

  public VesselClassificationEnum getVvsCatType() {
    return vvsCatType;
  }

  protected void setVvsCatType(VesselClassificationEnum vvsCatType) {
    this.vvsCatType = vvsCatType;
  }

  public Date getVvsArrOffPort() {
    return vvsArrOffPort;
  }

  protected void setVvsArrOffPort(Date vvsArrOffPort) {
    this.vvsArrOffPort = vvsArrOffPort;
  }

  public Date getVvsStartWork() {
    return vvsStartWork;
  }

  protected void setVvsStartWork(Date vvsStartWork) {
    this.vvsStartWork = vvsStartWork;
  }

  public Date getVvsStopWork() {
    return vvsStopWork;
  }

  protected void setVvsStopWork(Date vvsStopWork) {
    this.vvsStopWork = vvsStopWork;
  }

  public Date getVvsCutOff() {
    return vvsCutOff;
  }

  protected void setVvsCutOff(Date vvsCutOff) {
    this.vvsCutOff = vvsCutOff;
  }

  public String getVvsVesselBerth() {
    return vvsVesselBerth;
  }

  protected void setVvsVesselBerth(String vvsVesselBerth) {
    this.vvsVesselBerth = vvsVesselBerth;
  }

  public String getVvsSideToCode() {
    return vvsSideToCode;
  }

  protected void setVvsSideToCode(String vvsSideToCode) {
    this.vvsSideToCode = vvsSideToCode;
  }

  public String getVvsBollardFore() {
    return vvsBollardFore;
  }

  protected void setVvsBollardFore(String vvsBollardFore) {
    this.vvsBollardFore = vvsBollardFore;
  }

  public String getVvsBollardAft() {
    return vvsBollardAft;
  }

  protected void setVvsBollardAft(String vvsBollardAft) {
    this.vvsBollardAft = vvsBollardAft;
  }

  public String getVvsVesselLenInM() {
    return vvsVesselLenInM;
  }

  protected void setVvsVesselLenInM(String vvsVesselLenInM) {
    this.vvsVesselLenInM = vvsVesselLenInM;
  }

  /**
   * Returns the referenced carrier visit object, not a key, so callers navigate straight to the
   * related entity.
   */
  public CarrierVisit getVvsCarrier() {
    return vvsCarrier;
  }

  protected void setVvsCarrier(CarrierVisit vvsCarrier) {
    this.vvsCarrier = vvsCarrier;
  }

  public Operator getVvsOperator() {
    return vvsOperator;
  }

  protected void setVvsOperator(Operator vvsOperator) {
    this.vvsOperator = vvsOperator;
  }

  public Complex getVvsComplex() {
    return vvsComplex;
  }

  protected void setVvsComplex(Complex vvsComplex) {
    this.vvsComplex = vvsComplex;
  }

  public Facility getVvsFacility() {
    return vvsFacility;
  }

  protected void setVvsFacility(Facility vvsFacility) {
    this.vvsFacility = vvsFacility;
  }

  public ScopedBizUnit getVvsLineOperator() {
    return vvsLineOperator;
  }

  protected void setVvsLineOperator(ScopedBizUnit vvsLineOperator) {
    this.vvsLineOperator = vvsLineOperator;
  }

}

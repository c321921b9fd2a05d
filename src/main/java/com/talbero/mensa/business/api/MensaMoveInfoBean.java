/*
 * Carries the data of one move as a plain mutable bean: five timestamps, a move kind, a string
 * kept in _pow, and, for each of the fetch, carry and put stages, a Che, a twin flag and an EcUser
 * operator; it has no logic beyond getters and setters.
 */
package com.talbero.mensa.business.api;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;

import java.util.Date;

public class MensaMoveInfoBean {

	/**
	 * Every field is null until its setter runs, and no setter checks its argument or the order of
	 * the times, so a put time earlier than the fetch time is stored as given.
	 */
	private Date			_timeDispatch;
	private Date			_timeFetch;
	private Date			_timeCarryCheDispatch;
	private Date			_timeCarryComplete;
	private Date			_timePut;
	private WiMoveKindEnum	_moveKind;
	private Che				_cheFetch;
	private Che				_cheCarry;
	private Che				_chePut;
	/**
	 * The twin flags are Boolean wrappers, so each can be null as well as true or false; a caller
	 * that unboxes a getter result into boolean gets a NullPointerException while the flag is
	 * unset.
	 */
	private Boolean			_twinFetch;
	private Boolean			_twinCarry;
	private Boolean			_twinPut;
	private String			_pow;
	private EcUser			_fetchCheOperator;
	private EcUser			_carryCheOperator;
	private EcUser			_putCheOperator;
	

	/**
	 * Getters and setters pass references straight through with no copy, so a Date changed after
	 * being set or returned also changes what this bean holds.
	 */
	public Date getTimeDispatch() {
		return _timeDispatch;
	}
	public void setTimeDispatch(Date inTimeDispatch) {
		this._timeDispatch = inTimeDispatch;
	}
	public Date getTimeFetch() {
		return _timeFetch;
	}
	public void setTimeFetch(Date inTimeFetch) {
		this._timeFetch = inTimeFetch;
	}
	public Date getTimeCarryCheDispatch() {
		return _timeCarryCheDispatch;
	}
	public void setTimeCarryCheDispatch(Date inTimeCarryCheDispatch) {
		this._timeCarryCheDispatch = inTimeCarryCheDispatch;
	}
	public Date getTimeCarryComplete() {
		return _timeCarryComplete;
	}
	public void setTimeCarryComplete(Date inTimeCarryComplete) {
		this._timeCarryComplete = inTimeCarryComplete;
	}
	public Date getTimePut() {
		return _timePut;
	}
	public void setTimePut(Date inTimePut) {
		this._timePut = inTimePut;
	}
	public WiMoveKindEnum getMoveKind() {
		return _moveKind;
	}
	public void setMoveKind(WiMoveKindEnum inMoveKind) {
		this._moveKind = inMoveKind;
	}
	public Che getCheFetch() {
		return _cheFetch;
	}
	public void setCheFetch(Che inCheFetch) {
		this._cheFetch = inCheFetch;
	}
	public Che getCheCarry() {
		return _cheCarry;
	}
	public void setCheCarry(Che inCheCarry) {
		this._cheCarry = inCheCarry;
	}
	public Che getChePut() {
		return _chePut;
	}
	public void setChePut(Che inChePut) {
		this._chePut = inChePut;
	}
	public Boolean getTwinFetch() {
		return _twinFetch;
	}
	public void setTwinFetch(Boolean inTwinFetch) {
		this._twinFetch = inTwinFetch;
	}
	public Boolean getTwinCarry() {
		return _twinCarry;
	}
	public void setTwinCarry(Boolean inTwinCarry) {
		this._twinCarry = inTwinCarry;
	}
	public Boolean getTwinPut() {
		return _twinPut;
	}
	public void setTwinPut(Boolean inTwinPut) {
		this._twinPut = inTwinPut;
	}
	public String getPow() {
		return _pow;
	}
	public void setPow(String inPow) {
		this._pow = inPow;
	}
	public EcUser getFetchCheOperator() {
		return _fetchCheOperator;
	}
	public void setFetchCheOperator(EcUser inFetchCheOperator) {
		this._fetchCheOperator = inFetchCheOperator;
	}
	public EcUser getCarryCheOperator() {
		return _carryCheOperator;
	}
	public void setCarryCheOperator(EcUser inCarryCheOperator) {
		this._carryCheOperator = inCarryCheOperator;
	}
	public EcUser getPutCheOperator() {
		return _putCheOperator;
	}
	public void setPutCheOperator(EcUser inPutCheOperator) {
		this._putCheOperator = inPutCheOperator;
	}
	
	

}

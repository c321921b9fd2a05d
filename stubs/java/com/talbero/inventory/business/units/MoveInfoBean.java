package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.WiMoveKindEnum;

import java.util.Date;

/**
 * Stand-in for the host's move information: what a recorded move carries into its work instruction and
 * move event (kind, time, the CHEs by index with their operators, the stage times and distances).
 */
public class MoveInfoBean {

	private WiMoveKindEnum _moveKind;
	private Date _moveTime;
	private Long _cheIndexFetch;
	private Long _cheIndexCarry;
	private Long _cheIndexPut;
	private String _fetchLoginName;
	private String _carryLoginName;
	private String _putLoginName;
	private Date _timeDispatch;
	private Date _timeFetch;
	private Date _timeCarryCheDispatch;
	private Date _timeCarryCheFetchReady;
	private Date _timeCarryComplete;
	private Date _timePut;
	private Long _distToStart;
	private Long _distOfCarry;

	/** A move of the kind at the time, every stage time the move time until set. */
	public static MoveInfoBean createDefaultMoveInfoBean(WiMoveKindEnum inMoveKind, Date inMoveTime) {
		MoveInfoBean bean = new MoveInfoBean();
		bean._moveKind = inMoveKind;
		bean._moveTime = inMoveTime;
		bean._timeDispatch = inMoveTime;
		bean._timeFetch = inMoveTime;
		bean._timeCarryCheDispatch = inMoveTime;
		bean._timeCarryComplete = inMoveTime;
		bean._timePut = inMoveTime;
		return bean;
	}

	public WiMoveKindEnum getMoveKind() {
		return _moveKind;
	}

	public Date getMoveTime() {
		return _moveTime;
	}

	public Long getCheIndexFetch() {
		return _cheIndexFetch;
	}

	public void setCheIndexFetch(Long inCheIndexFetch) {
		_cheIndexFetch = inCheIndexFetch;
	}

	public Long getCheIndexCarry() {
		return _cheIndexCarry;
	}

	public void setCheIndexCarry(Long inCheIndexCarry) {
		_cheIndexCarry = inCheIndexCarry;
	}

	public Long getCheIndexPut() {
		return _cheIndexPut;
	}

	public void setCheIndexPut(Long inCheIndexPut) {
		_cheIndexPut = inCheIndexPut;
	}

	public String getFetchLoginName() {
		return _fetchLoginName;
	}

	public void setFetchLoginName(String inFetchLoginName) {
		_fetchLoginName = inFetchLoginName;
	}

	public String getCarryLoginName() {
		return _carryLoginName;
	}

	public void setCarryLoginName(String inCarryLoginName) {
		_carryLoginName = inCarryLoginName;
	}

	public String getPutLoginName() {
		return _putLoginName;
	}

	public void setPutLoginName(String inPutLoginName) {
		_putLoginName = inPutLoginName;
	}

	public Date getTimeDispatch() {
		return _timeDispatch;
	}

	public void setTimeDispatch(Date inTimeDispatch) {
		_timeDispatch = inTimeDispatch;
	}

	public Date getTimeFetch() {
		return _timeFetch;
	}

	public void setTimeFetch(Date inTimeFetch) {
		_timeFetch = inTimeFetch;
	}

	public Date getTimeCarryCheDispatch() {
		return _timeCarryCheDispatch;
	}

	public void setTimeCarryCheDispatch(Date inTimeCarryCheDispatch) {
		_timeCarryCheDispatch = inTimeCarryCheDispatch;
	}

	public Date getTimeCarryCheFetchReady() {
		return _timeCarryCheFetchReady;
	}

	public void setTimeCarryCheFetchReady(Date inTimeCarryCheFetchReady) {
		_timeCarryCheFetchReady = inTimeCarryCheFetchReady;
	}

	public Date getTimeCarryComplete() {
		return _timeCarryComplete;
	}

	public void setTimeCarryComplete(Date inTimeCarryComplete) {
		_timeCarryComplete = inTimeCarryComplete;
	}

	public Date getTimePut() {
		return _timePut;
	}

	public void setTimePut(Date inTimePut) {
		_timePut = inTimePut;
	}

	public Long getDistToStart() {
		return _distToStart;
	}

	public void setDistToStart(Long inDistToStart) {
		_distToStart = inDistToStart;
	}

	public Long getDistOfCarry() {
		return _distOfCarry;
	}

	public void setDistOfCarry(Long inDistOfCarry) {
		_distOfCarry = inDistOfCarry;
	}
}

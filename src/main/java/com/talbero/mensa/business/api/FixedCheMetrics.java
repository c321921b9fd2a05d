/*
 * Plain mutable holder for one CHE's move metrics: its short name, moves in the last hour, last
 * move time, a text form of the time since that move, and crane and rail move counts. The fields
 * are independent, and nothing here derives one value from another.
 */
package com.talbero.mensa.business.api;

import java.util.Date;

public class FixedCheMetrics {


	private String _cheShortName;
	/**
	 * Counts are ints that start at 0, so an unset count reads the same as zero moves.
	 */
	private int _cheMovesLasHour;
	private Date _cheLastMoveTime;
	private String _cheTimeSinceLastMove;
	private int _cheCraneMoves;
	private int _cheRailMoves;

	public String getCheShortName() {
		return _cheShortName;
	}

	public void setCheShortName(String inCheShortName) {
		_cheShortName = inCheShortName;
	}

	public int getCheMovesLasHour() {
		return _cheMovesLasHour;
	}

	public void setCheMovesLasHour(int inCheMovesLasHour) {
		_cheMovesLasHour = inCheMovesLasHour;
	}

	public Date getCheLastMoveTime() {
		return _cheLastMoveTime;
	}

	public void setCheLastMoveTime(Date inCheLastMoveTime) {
		_cheLastMoveTime = inCheLastMoveTime;
	}

	public String getCheTimeSinceLastMove() {
		return _cheTimeSinceLastMove;
	}

	public void setCheTimeSinceLastMove(String inCheTimeSinceLastMove) {
		_cheTimeSinceLastMove = inCheTimeSinceLastMove;
	}

	public int getCheCraneMoves() {
		return _cheCraneMoves;
	}

	public void setCheCraneMoves(int inCheCraneMoves) {
		_cheCraneMoves = inCheCraneMoves;
	}

	public int getCheRailMoves() {
		return _cheRailMoves;
	}

	public void setCheRailMoves(int inCheRailMoves) {
		_cheRailMoves = inCheRailMoves;
	}

}

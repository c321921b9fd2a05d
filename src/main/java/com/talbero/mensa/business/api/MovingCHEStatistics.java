/*
 * Holds statistics for one CHE as a mutable bean: its id, gkey and short name, moves in the last
 * hour, trip count and trip ids, laden, unladen and total distances with averages, and the last
 * move as both a Date and a String; it stores values and computes none of them.
 */
package com.talbero.mensa.business.api;

import java.util.Date;
import java.util.Set;

public class MovingCHEStatistics {	    
						private String 		_cheId;					
			  	private Long 	 		_cheGkey;	
			  	private String 	 		_cheShortName;
			  	/**
			  	 * The int fields default to 0, so an unset count or distance reads as 0, while the
			  	 * Double averages and object fields stay null until set.
			  	 */
			  	private int     		_cheMovesLastHour;
			  	private int     		_cheTotLadenDist;
			  	private int     		_cheTotUnladenDist;
			  	/**
			  	 * The total is set on its own rather than derived from the laden and unladen
			  	 * totals, so keeping it equal to their sum is left to the caller.
			  	 */
			  	private int     		_cheTotDist;
			  	private Double    	_cheAvgLadenDist;
			  	private Double  		_cheAvgUnladenDist;
			  	private int      		_cheTripCount;
			  	private String  		_cheTimeSinceLastMove;
			  	private Date    		_cheLastMoveTime;

				public void setCheId(String inCheId) {
					_cheId = inCheId;
				}

				public void setCheGkey(Long inCheGkey) {
					_cheGkey = inCheGkey;
				}				

				public void setCheMovesLastHour(int inCheMovesLastHour) {
					_cheMovesLastHour = inCheMovesLastHour;
				}

				public void setCheTotLadenDist(int inCheTotLadenDist) {
					_cheTotLadenDist = inCheTotLadenDist;
				}

				public void setCheTotUnladenDist(int inCheTotUnladenDist) {
					_cheTotUnladenDist = inCheTotUnladenDist;
				}

				public void setCheTotDist(int inCheTotDist) {
					_cheTotDist = inCheTotDist;
				}

				public void setCheAvgLadenDist(Double inCheAvgLadenDist) {
					_cheAvgLadenDist = inCheAvgLadenDist;
				}

				public void setCheAvgUnladenDist(Double inCheAvgUnladenDist) {
					_cheAvgUnladenDist = inCheAvgUnladenDist;
				}

				public void setCheTripCount(int inCheTripCount) {
					_cheTripCount = inCheTripCount;
				}

				public void setCheTimeSinceLastMove(String inCheTimeSinceLastMove) {
					_cheTimeSinceLastMove = inCheTimeSinceLastMove;
				}
			  
				public void setCheLastMoveTime(Date inCheLastMoveTime) {
					_cheLastMoveTime = inCheLastMoveTime;
				}
				
				public String getCheId() {
					return _cheId;
				}

				public Long getCheGkey() {
					return _cheGkey;
				}	

				public int getCheMovesLastHour() {
					return _cheMovesLastHour;
				}

				public int getCheTotLadenDist() {
					return _cheTotLadenDist;
				}

				public int getCheTotUnladenDist() {
					return _cheTotUnladenDist;
				}

				public int getCheTotDist() {
					return _cheTotDist;
				}

				public Double getCheAvgLadenDist() {
					return _cheAvgLadenDist;
				}

				public Double getCheAvgUnladenDist() {
					return _cheAvgUnladenDist;
				}

				public int getCheTripCount() {
					return _cheTripCount;
				}

				public String getCheTimeSinceLastMove() {
					return _cheTimeSinceLastMove;
				}
			  
				public Date getCheLastMoveTime() {
					return _cheLastMoveTime;
				}

				public String getCheShortName() {
					return _cheShortName;
				}

				public void setCheShortName(String inCheShortName) {
					_cheShortName = inCheShortName;
				}

		/**
		 * The trip ids set is stored and returned as the same reference and is null until
		 * setTripIds runs; nothing ties its size to the trip count field.
		 */
		private Set _tripIds;

		public Set getTripIds() {
			return _tripIds;
		}

		public void setTripIds(Set inTripIds) {
			_tripIds = inTripIds;
		}
		
		
		
}

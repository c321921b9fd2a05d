package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent login session of one operator on one ChE, keyed by csesGkey. A null csesLogoutTime
 * marks the session as still open, and CheSession.findIncompleteCheSession relies on that. Setters
 * are protected.
 */
public abstract class  CheSessionHbr extends HibernatingEntity implements Serializable {

		/**
		 * Returns the Primary Key value (gkey) for this object in the underlying
		 * persistence mechanism.
		 *
		 * @return java.io.Serializable -- The gkey value wrapped in a Serializable object
		 */
		public Serializable getPrimaryKey() {
			return getCsesGkey();
		}


		/**
		 * Overrides equals for CheSession objects.
		 */
		public boolean equals(Object that) {
			// Keeps an unsaved session equal to itself.
			if (this == that) {
				return true;
			}

			Object id = getCsesGkey();
			// Two sessions without a gkey are never equal, even if they have the same operator,
			// ChE and login time.
			if (id == null) {
				return false;
			}

			if (!(that instanceof CheSessionHbr)) {
				return false;
			}

			CheSessionHbr other = (CheSessionHbr) that;
			return id.equals(other.getCsesGkey());
		}


		/**
		 * Overrides hashCode for CheSession objects.
		 */
		public int hashCode() {
			Object id = getCsesGkey();
			// Uses the identity hash until a gkey exists and the Long hash after that. A session
			// put into a HashSet before it has a gkey can no longer be found there once the gkey
			// is set.
			return (id == null ? System.identityHashCode(this) : id.hashCode());
		}


		/**
		 * Gets the csesGkey for this CheSession.
		 *
		 * @return The csesGkey
		 */
		public Long getCsesGkey() {
			return csesGkey;
		}


		/**
		 * Protected method: sets the csesGkey for this CheSession to the input value.
		 *
		 * @param inCsesGkey The new gkey
		 */
		protected void setCsesGkey(Long inCsesGkey) {
			this.csesGkey = inCsesGkey;
		}


		/**
		 * Gets the csesLoginTime for this CheSession.
		 *
		 * @return The csesLoginTime
		 */
		public Date getCsesLoginTime() {
			return csesLoginTime;
		}


		/**
		 * Protected method: sets the csesLoginTime for this CheSession to the input value.
		 *
		 * @param inCsesLoginTime The new login time
		 */
		protected void setCsesLoginTime(Date inCsesLoginTime) {
			this.csesLoginTime = inCsesLoginTime;
		}


		/**
		 * Gets the csesLogoutTime for this CheSession.
		 *
		 * @return The csesLogoutTime
		 */
		public Date getCsesLogoutTime() {
			// Null while the session is open, so callers must check for null before comparing or
			// formatting the value.
			return csesLogoutTime;
		}


		/**
		 * Protected method: sets the csesLogoutTime for this CheSession to the input value.
		 *
		 * @param inCsesLogoutTime The new logout time
		 */
		protected void setCsesLogoutTime(Date inCsesLogoutTime) {
			// Passing null makes the session match findIncompleteCheSession again.
			this.csesLogoutTime = inCsesLogoutTime;
		}


		/**
		 * Gets the csesCheOperator for this CheSession.
		 *
		 * @return The csesCheOperator
		 */
		public EcUser getCsesCheOperator() {
			return csesCheOperator;
		}


		/**
		 * Protected method: sets the csesCheOperator for this CheSession to the input value.
		 *
		 * @param inCsesCheOperator The new ChE operator
		 */
		protected void setCsesCheOperator(EcUser inCsesCheOperator) {
			this.csesCheOperator = inCsesCheOperator;
		}


		/**
		 * Gets the csesChe for this CheSession.
		 *
		 * @return The csesChe
		 */
		public Che getCsesChe() {
			return csesChe;
		}


		/**
		 * Protected method: sets the csesChe for this CheSession to the input value.
		 *
		 * @param inCsesChe The new Che
		 */
		protected void setCsesChe(Che inCsesChe) {
			this.csesChe = inCsesChe;
		}


		// Private persistent member variables.

		private Long csesGkey;
		private Date csesLoginTime;
		private Date csesLogoutTime;
		private EcUser csesCheOperator;
		private Che csesChe;
}

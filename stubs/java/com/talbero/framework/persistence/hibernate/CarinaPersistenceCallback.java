package com.talbero.framework.persistence.hibernate;

import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;

/**
 * Stand-in for the host's unit of work, run in a transaction by PersistenceTemplate.
 */
public abstract class CarinaPersistenceCallback {

	protected abstract void doInTransaction();

	protected MessageCollector getMessageCollector() {
		return TransactionParms.getBoundParms().getMessageCollector();
	}

	private Object _result;

	/** Keeps a result of the unit of work, which PersistenceTemplate.getResult returns. */
	protected void setResult(Object inResult) {
		_result = inResult;
	}

	public Object getResult() {
		return _result;
	}
}

package com.talbero.framework.test;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollectorFactory;
import junit.framework.TestCase;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Stand-in for the host's JUnit 3 test base: a unit of work for a user is a Hibernate transaction
 * (bean transactionManager) bound to the test's thread with that user, from startHibernate... to
 * endHibernate.
 */
public abstract class BaseTestCase extends TestCase {

	private TransactionStatus _transaction;

	protected BaseTestCase() {
	}

	protected BaseTestCase(String inName) {
		super(inName);
	}

	protected UserContext getTestUser() {
		return UserContextUtils.createUserContext(1L, "test");
	}

	private PlatformTransactionManager getTransactionManager() {
		return (PlatformTransactionManager) Roastery.getBean("transactionManager");
	}

	/** Begins a transaction for the user on this thread (ending one left open). */
	protected void startHibernateWithUser(UserContext inUserContext) {
		if (_transaction != null) {
			endHibernate();
		}
		TransactionParms.bind(new TransactionParms(inUserContext, MessageCollectorFactory.createMessageCollector()));
		_transaction = getTransactionManager().getTransaction(new DefaultTransactionDefinition());
	}

	protected void startHibernate() {
		startHibernateWithUser(getTestUser());
	}

	/** Begins a transaction for the test user unless one is open. */
	protected void startTransaction() {
		if (_transaction == null) {
			startHibernate();
		}
	}

	/** Commits the open transaction (rolls it back if it was marked so) and unbinds the user. */
	public void endHibernate() {
		endTransactionAndSession(true);
	}

	protected void endTransactionAndSession(boolean inCommit) {
		TransactionStatus transaction = _transaction;
		_transaction = null;
		try {
			if (transaction != null && !transaction.isCompleted()) {
				if (inCommit && !transaction.isRollbackOnly()) {
					getTransactionManager().commit(transaction);
				} else {
					getTransactionManager().rollback(transaction);
				}
			}
		} finally {
			TransactionParms.bind(null);
		}
	}

	protected void failOnException(String inMessage, Exception inException) {
		fail(inMessage + ": " + inException);
	}

	protected void failOnException(String inMessage, BizViolation inViolation) {
		fail(inMessage + ": " + inViolation);
	}

	protected void tearDown() throws Exception {
		endTransactionAndSession(false);
		super.tearDown();
	}

	protected void assertTrueResponseSuccess(com.talbero.framework.portal.BizResponse inResponse) {
		assertFalse("request failed: " + inResponse, inResponse.hasRequestFailed());
	}

	protected void assertTrueResponseSuccess(String inMessage, com.talbero.framework.portal.BizResponse inResponse) {
		assertFalse(inMessage + ": " + inResponse, inResponse.hasRequestFailed());
	}
}

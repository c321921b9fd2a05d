package com.talbero.framework.persistence.hibernate;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import org.apache.log4j.Logger;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Stand-in for the host's transaction template: runs a unit of work for a user in a Hibernate
 * transaction (joining one already running on this thread). A failure rolls the transaction back
 * and is returned in the message collector; so does an error the unit of work registers there itself.
 */
public class PersistenceTemplate {

	private static final Logger LOGGER = Logger.getLogger(PersistenceTemplate.class);

	private final UserContext _userContext;

	public PersistenceTemplate(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	public MessageCollector invoke(final CarinaPersistenceCallback inCallback) {
		_lastCallback = inCallback;
		TransactionParms outer = TransactionParms.getBoundParms();
		final MessageCollector collector = outer != null ? outer.getMessageCollector() : MessageCollectorFactory.createMessageCollector();
		TransactionParms.bind(new TransactionParms(_userContext, collector));
		try {
			new TransactionTemplate((PlatformTransactionManager) Roastery.getBean("transactionManager")).execute(
					new TransactionCallbackWithoutResult() {
						protected void doInTransactionWithoutResult(TransactionStatus inStatus) {
							inCallback.doInTransaction();
							if (outer == null && collector.hasError()) {
								inStatus.setRollbackOnly();
							}
						}
					});
		} catch (RuntimeException e) {
			if (outer != null) {
				throw e;
			}
			LOGGER.error("unit of work failed: " + e, e);
			collector.registerExceptions(e);
		} finally {
			TransactionParms.bind(outer);
		}
		return collector;
	}

	private CarinaPersistenceCallback _lastCallback;

	/** The result the last invoked unit of work kept (null if none). */
	public Object getResult() {
		return _lastCallback == null ? null : _lastCallback.getResult();
	}
}

package com.talbero.framework.business.model;

import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.model.PurgedFailedEntity;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.message.MessageCollector;
import org.apache.commons.lang.ClassUtils;
import org.hibernate.EntityMode;
import org.hibernate.metadata.ClassMetadata;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's purge driver: runs the purge managers registered as beans (every
 * AbstractPurgeManager of the context, in the order they are declared) with the time now. Each
 * domain query of a manager is run in turn; every entity it finds is deleted in its own transaction,
 * after an archive copy where the entity names an archive class (IArchiveable.doArchive/getArchiveClass)
 * or a purge-driver manager names one for its entity (getArchiveCounterPart). The copy takes each
 * property P through the archive class's setter setArP, where one takes the value. An entity that
 * cannot be deleted is recorded in PurgedFailedEntity.
 */
public class PurgeDriver {

	private PurgeDriver() {
	}

	public static Map<String, AbstractPurgeManager> getManagers() {
		return Roastery.getBeanFactory().getBeansOfType(AbstractPurgeManager.class);
	}

	/** Runs every registered manager; one line per manager and per query. */
	public static List<String> purgeAll() {
		UserContext uc = UserContextUtils.getSystemUserContext();
		long now = System.currentTimeMillis();
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, AbstractPurgeManager> manager : getManagers().entrySet()) {
			lines.add(manager.getKey() + " (" + manager.getValue().getClass().getSimpleName() + ")");
			lines.addAll(purge(manager.getValue(), uc, now));
		}
		return lines;
	}

	/** Runs one manager's queries: "entity: n purged, m archived into X, k failed" for each. */
	public static List<String> purge(AbstractPurgeManager inManager, final UserContext inUc, long inNow) {
		List<String> lines = new ArrayList<String>();
		for (final DomainQuery query : inManager.getDomainQueries(inUc, inNow)) {
			PersistenceTemplate finder = new PersistenceTemplate(inUc);
			MessageCollector found = finder.invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					setResult(HibernateApi.getInstance().findPrimaryKeysByDomainQuery(query));
				}
			});
			String entityName = query.getQueryEntityName();
			if (found.hasError()) {
				lines.add("  " + entityName + ": failed " + found);
				continue;
			}
			int purged = 0;
			int failed = 0;
			Class archive = null;
			for (Serializable key : (Serializable[]) finder.getResult()) {
				PersistenceTemplate purger = new PersistenceTemplate(inUc);
				MessageCollector done = purger.invoke(new PurgeOne(inManager, entityName, key));
				if (done.hasError()) {
					failed++;
					recordFailure(inUc, entityName, key);
				} else {
					purged++;
					archive = purger.getResult() == null ? archive : (Class) purger.getResult();
				}
			}
			lines.add("  " + entityName + ": " + purged + " purged" + (archive == null ? "" : ", archived into "
					+ archive.getSimpleName()) + (failed == 0 ? "" : ", " + failed + " failed"));
		}
		return lines;
	}

	/** Archives (where it has an archive class) and deletes one entity; the result is the archive class. */
	private static class PurgeOne extends CarinaPersistenceCallback {
		private final AbstractPurgeManager _manager;
		private final String _entityName;
		private final Serializable _key;

		PurgeOne(AbstractPurgeManager inManager, String inEntityName, Serializable inKey) {
			_manager = inManager;
			_entityName = inEntityName;
			_key = inKey;
		}

		protected void doInTransaction() {
			ClassMetadata meta = metadata(_entityName);
			HibernateApi api = HibernateApi.getInstance();
			Object entity = api.load(meta.getMappedClass(EntityMode.POJO), _key);
			Class archiveClass = archiveClass(_manager, entity);
			if (archiveClass != null) {
				api.save(archive(meta, entity, archiveClass));
				setResult(archiveClass);
			}
			api.delete(entity);
			api.flush();
		}
	}

	private static Class archiveClass(AbstractPurgeManager inManager, Object inEntity) {
		if (inEntity instanceof IArchiveable) {
			IArchiveable archiveable = (IArchiveable) inEntity;
			return archiveable.doArchive() ? archiveable.getArchiveClass() : null;
		}
		List<Object> drivers = new ArrayList<Object>(getManagers().values());
		drivers.add(0, inManager);
		for (Object driver : drivers) {
			Class counterPart = driver instanceof IPurgeDriverManager
					? ((IPurgeDriverManager) driver).getArchiveCounterPart(inEntity.getClass().getSimpleName()) : null;
			if (counterPart != null) {
				return counterPart;
			}
		}
		return null;
	}

	private static Object archive(ClassMetadata inMeta, Object inEntity, Class inArchiveClass) {
		Object archive;
		try {
			archive = inArchiveClass.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot make a " + inArchiveClass.getName(), e);
		}
		String archiveId = metadata(inArchiveClass.getName()).getIdentifierPropertyName();
		for (String property : inMeta.getPropertyNames()) {
			Object value = inMeta.getPropertyValue(inEntity, property, EntityMode.POJO);
			if (value != null && !(value instanceof Collection)) {
				copy(archive, archiveId, property, ArgoDatabasePurgeBean.cloneArchiveObject(value));
			}
		}
		if (archive instanceof IArchiveLifeCycle) {
			((IArchiveLifeCycle) archive).onArchive((HibernatingEntity) inEntity);
		}
		return archive;
	}

	private static void copy(Object inArchive, String inArchiveId, String inProperty, Object inValue) {
		String target = "ar" + Character.toUpperCase(inProperty.charAt(0)) + inProperty.substring(1);
		if (target.equals(inArchiveId)) {
			return;
		}
		for (Method setter : inArchive.getClass().getMethods()) {
			if (setter.getName().equals("set" + Character.toUpperCase(target.charAt(0)) + target.substring(1))
					&& setter.getParameterTypes().length == 1
					&& ClassUtils.isAssignable(inValue.getClass(), setter.getParameterTypes()[0], true)) {
				try {
					setter.invoke(inArchive, inValue);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("cannot archive " + inProperty, e);
				}
				return;
			}
		}
	}

	private static void recordFailure(UserContext inUc, final String inEntityName, final Serializable inKey) {
		new PersistenceTemplate(inUc).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				HibernateApi api = HibernateApi.getInstance();
				PurgedFailedEntity failure = (PurgedFailedEntity) api.getUniqueEntityByDomainQuery(QueryUtils
						.createDomainQuery("PurgedFailedEntity")
						.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("pfailEntityName"), inEntityName))
						.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("pfailEntityGkey"), inKey)));
				if (failure == null) {
					failure = new PurgedFailedEntity();
					failure.setPfailEntityName(inEntityName);
					failure.setPfailEntityGkey(inKey instanceof Long ? (Long) inKey : null);
				}
				failure.setPfailLastAttempt(new Date());
				api.saveOrUpdate(failure);
			}
		});
	}

	/** The mapping of an entity, by its full or simple name. */
	private static ClassMetadata metadata(String inEntityName) {
		ClassMetadata meta = HibernateApi.getInstance().getSessionFactory().getClassMetadata(inEntityName);
		if (meta == null) {
			for (Object name : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().keySet()) {
				if (((String) name).endsWith("." + inEntityName)) {
					return HibernateApi.getInstance().getSessionFactory().getClassMetadata((String) name);
				}
			}
			throw new IllegalStateException("no mapped entity " + inEntityName);
		}
		return meta;
	}
}

package com.talbero.framework.portal;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

/**
 * Stand-in for the host's request delegate: runs domain queries, and biz requests by name through the
 * classpath file biz-requests.properties (request name = beanId.method(BizRequest, BizResponse)).
 */
public class CrudDelegate {

	public static BizResponse doDomainQuery(UserContext inUserContext, final DomainQuery inQuery) {
		final BizResponse response = new BizResponse();
		append(response, new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				response.setQueryResult(HibernateApi.getInstance().findValuesByDomainQuery(inQuery));
			}
		}));
		return response;
	}

	public static BizResponse executeBizRequest(final BizRequest inRequest, String inRequestName) {
		final BizResponse response = new BizResponse();
		String handler = handlers().getProperty(inRequestName);
		if (handler == null) {
			response.registerExceptions(BizFailure.create("no handler for biz request " + inRequestName));
			return response;
		}
		return invoke(handler.substring(0, handler.indexOf('.')), handler.substring(handler.indexOf('.') + 1), inRequest, response);
	}

	/** Runs the bean's method (BizRequest, BizResponse) in a unit of work of the request's user. */
	private static BizResponse invoke(String inBeanId, final String inMethod, final BizRequest inRequest, final BizResponse inResponse) {
		final Object bean = Roastery.getBean(inBeanId);
		append(inResponse, new PersistenceTemplate(inRequest.getUserContext()).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					bean.getClass().getMethod(inMethod, BizRequest.class, BizResponse.class).invoke(bean, inRequest, inResponse);
				} catch (InvocationTargetException e) {
					throw BizFailure.wrap(e.getCause());
				} catch (Exception e) {
					throw BizFailure.wrap(e);
				}
			}
		}));
		return inResponse;
	}

	private static void append(BizResponse inResponse, MessageCollector inCollector) {
		for (UserMessage message : inCollector.getMessages()) {
			inResponse.appendMessage(message);
		}
	}

	private static Properties handlers() {
		Properties properties = new Properties();
		InputStream in = CrudDelegate.class.getResourceAsStream("/biz-requests.properties");
		try {
			if (in != null) {
				properties.load(in);
				in.close();
			}
			in = CrudDelegate.class.getResourceAsStream("/host-biz-requests.properties");
			if (in != null) {
				properties.load(in);
				in.close();
			}
		} catch (java.io.IOException e) {
			throw BizFailure.wrap(e);
		}
		return properties;
	}

	/**
	 * Runs a request on its target bean's method (BizRequest, BizResponse) in a unit of work, as the
	 * host's request processor does; the target bean crudFacade runs the request's data query.
	 */
	public static BizResponse processBizRequest(final BizRequest inRequest) {
		final BizResponse response = new BizResponse();
		String[] target = inRequest.getTarget();
		if (target == null) {
			response.registerExceptions(BizFailure.create("biz request without a target"));
			return response;
		}
		return invoke(target[0], target[1], inRequest, response);
	}

	public static BizResponse doDomainQuery(UserContext inUserContext, com.talbero.framework.portal.query.DataQuery inQuery) {
		return doDomainQuery(inUserContext, (DomainQuery) inQuery);
	}

	/** The rows of a finder: the biz request of the finder's name, its rows sorted by the query's orderings. */
	public static BizResponse doFinderQuery(UserContext inUserContext, com.talbero.framework.portal.query.FinderQuery inQuery) {
		BizResponse response = executeBizRequest(new BizRequest(inUserContext), inQuery.getFinderApiName());
		final com.talbero.framework.query.common.api.QueryResult result = response.getQueryResult();
		if (result != null && inQuery.getOrderings().length > 0) {
			java.util.List<com.talbero.framework.util.ValueObject> rows = new java.util.ArrayList<com.talbero.framework.util.ValueObject>();
			for (com.talbero.framework.util.ValueHolder row : result.getRetrievedResults()) {
				com.talbero.framework.util.ValueObject vo = new com.talbero.framework.util.ValueObject();
				for (com.talbero.framework.metafields.MetafieldId field : row.getFields().getFields()) {
					vo.setFieldValue(field, row.getFieldValue(field));
				}
				rows.add(vo);
			}
			for (int i = inQuery.getOrderings().length - 1; i >= 0; i--) {
				final Ordering ordering = inQuery.getOrderings()[i];
				java.util.Collections.sort(rows, new java.util.Comparator<com.talbero.framework.util.ValueObject>() {
					public int compare(com.talbero.framework.util.ValueObject inA, com.talbero.framework.util.ValueObject inB) {
						Comparable a = (Comparable) inA.getFieldValue(ordering.getField());
						Comparable b = (Comparable) inB.getFieldValue(ordering.getField());
						int order = a == null ? (b == null ? 0 : 1) : b == null ? -1 : a.compareTo(b);
						return ordering.isAscending() || a == null || b == null ? order : -order;
					}
				});
			}
			response.setQueryResult(new com.talbero.framework.query.common.impl.QueryResultImpl(rows));
		}
		return response;
	}
}

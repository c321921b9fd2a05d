package com.talbero.framework.persistence;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;

import java.util.Iterator;

import org.hibernate.EntityMode;
import org.hibernate.metadata.ClassMetadata;

/**
 * Stand-in for the host's CRUD facade of its persistence layer (bean crudFacade, which also answers
 * data queries): creates the entities of a request's create operations from their field changes; a
 * change on a path through a reference (a.b.c) sets reference a to the entity whose b.c has that value.
 * The last key created is the response's created primary key.
 */
public class CrudFacade extends com.talbero.framework.portal.CrudFacade {

	public void processCrud(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		HibernateApi api = HibernateApi.getInstance();
		for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext();) {
			CrudOperation op = (CrudOperation) it.next();
			if (op.getAction() != 1) {
				inOutResponse.registerExceptions(BizFailure.create("only create operations are processed here: " + op.getEntityName()));
				continue;
			}
			ClassMetadata meta = metadata(op.getEntityName());
			HibernatingEntity entity;
			try {
				entity = (HibernatingEntity) meta.getMappedClass(EntityMode.POJO).newInstance();
			} catch (Exception e) {
				throw BizFailure.wrap(e);
			}
			for (FieldChange change : op.getFieldChanges().getFieldChanges()) {
				String path = change.getFieldId().getFieldId();
				int dot = path.indexOf('.');
				if (dot < 0) {
					entity.setFieldValue(change.getFieldId(), change.getNewValue());
				} else {
					String reference = path.substring(0, dot);
					Object target = api.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery(meta.getPropertyType(reference).getName())
							.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf(path.substring(dot + 1)), change.getNewValue())));
					entity.setFieldValue(MetafieldIdFactory.valueOf(reference), target);
				}
			}
			inOutResponse.setCreatedPrimaryKey(api.save(entity));
		}
	}

	private static ClassMetadata metadata(String inEntityName) {
		for (Object each : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().values()) {
			ClassMetadata meta = (ClassMetadata) each;
			String name = meta.getEntityName();
			if (name.equals(inEntityName) || name.endsWith("." + inEntityName)) {
				return meta;
			}
		}
		throw BizFailure.create("no entity " + inEntityName);
	}
}

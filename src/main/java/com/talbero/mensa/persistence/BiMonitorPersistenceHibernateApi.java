/*
 * Runs the BI monitor persistence operations on Hibernate by building HQL text from an entity
 * class's simple name and its field and operator descriptors, binding named parameters, and
 * running the query on the session bound to the current thread. Each operation picks one of two
 * session factories by the mapping's auxiliary flag; both are looked up lazily from the Roastery
 * bean registry and cached in fields. The query and find methods share where-clause builders that
 * name each parameter after its property. The data operations call getSession, which returns null
 * unless a session is already bound for that factory, so a thread-bound session must exist first;
 * getTestSession instead creates and binds one when none is bound.
 */
package com.talbero.mensa.persistence;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.bimonitor.AggregateFunction;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;
import com.talbero.mensa.persistence.mapper.IBiMonitorObjectMapping;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.Session;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class BiMonitorPersistenceHibernateApi extends  AbstractBiMonitorPersistenceApi {

    private static final Logger LOGGER = Logger.getLogger(BiMonitorPersistenceHibernateApi.class);
    /**
     * Factory for auxiliary mappings; null until the first getSessionFactory(true) call fetches
     * the "auxSessionFactory" bean, then reused.
     */
    private SessionFactory _auxSessionFactory;
    /**
     * Factory for non-auxiliary mappings, filled from the "biSessionFactory" bean on first use and
     * then reused.
     */
    private SessionFactory _biSessionFactory;

    @Override
    protected <T extends IBiMonitorObject>  List<T> query(@NotNull Class<T> inClass,
                                                     @NotNull BiMonitorFieldValue[] inFieldValues, @NotNull IBiMonitorObjectMapping inMapping, Boolean inSelectForUpdate) {
        // Needs a session already bound to this thread for the mapping's factory; otherwise
        // getSession returns null and createQuery cannot run.
        Session session =  getSession(inMapping.isAuxiliary());
        //TODO Probably we should be caching HQL for queries of repeat type.
        StringBuilder sb = new StringBuilder("from ").append(inClass.getSimpleName()).append(" ").append(inClass.getSimpleName().toLowerCase());
        // The alias is the lowercased simple name, so class Shipment gives "from Shipment
        // shipment"; the where clause uses bare property names without that alias.
        sb.append(appendWhereClause(inFieldValues));
        Query query = session.createQuery(sb.toString());
        // The lock is set on the alias string, which must match the one built above; null or false
        // keeps the default read lock, while UPGRADE asks the database to lock the rows it reads.
        if(inSelectForUpdate != null && inSelectForUpdate ){
            query.setLockMode(inClass.getSimpleName().toLowerCase(), LockMode.UPGRADE);
        }
        // Lists fill the parenthesised placeholders and go in as parameter lists; a Collection
        // that is not a List is bound as one value. Null values are not bound, which matches the
        // builder leaving out the placeholder for a non-EQ operator with a null value.
        for(BiMonitorFieldValue fieldValue : inFieldValues){
            if(fieldValue.getFieldValue() instanceof List) {
                query.setParameterList(fieldValue.getPropertyName(), (List) fieldValue.getFieldValue());
            } else if(fieldValue.getFieldValue() != null) {
                query.setParameter(fieldValue.getPropertyName() , fieldValue.getFieldValue());
            }
        }
        LOGGER.warn("HQL: \n" + sb);
        LOGGER.warn("Parameters: \n" + Arrays.asList(inFieldValues));
        return query.list();
    }

    /**
     * Returns " where " plus the conditions, or an empty string. Each entry's conditional operator
     * joins it to the next entry, so the last entry's connector is never used. Example: [status,
     * null opr, connector OR; code, IN, list] gives " where status=:status <OR text> code <IN
     * text> (:code)". Two entries for the same property share one parameter name, so the later
     * binding wins.
     */
    private String appendWhereClause(BiMonitorFieldValue[] inFieldValues) {
        // Null or empty input adds no filter, so the query returns every row of the class.
        if(inFieldValues == null || inFieldValues.length == 0) return "";
        StringBuilder sb = new StringBuilder(" where ");
        for(int i=0; i< inFieldValues.length; i++){
            BiMonitorFieldValue fieldValue = inFieldValues[i];
            // A null operator counts as equality, written with no spaces around "=".
            if(fieldValue.getOpr() == null || fieldValue.getOpr() == Opr.EQ){
                sb.append(fieldValue.getPropertyName()).append("=:").append(fieldValue.getPropertyName());
            } else{
                sb.append(fieldValue.getPropertyName()).append(" ").append(fieldValue.getOpr().getOperator());
                // With a null value the operator stands alone with no placeholder, and query()
                // binds nothing for that entry.
                if(fieldValue.getFieldValue() != null){
                    sb.append(" ").append("(").append(":").append(fieldValue.getPropertyName()).append(")");
                }
            }
            // Connectors only go between entries, never after the last one.
            if (i < inFieldValues.length - 1) {
                if(fieldValue.getConditionalOpr() == null || fieldValue.getConditionalOpr() == Opr.AND){
                    sb.append(" and ");
                } else {
                    sb.append(" ").append(fieldValue.getConditionalOpr().getOperator()).append(" ");
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected <T extends IBiMonitorObject>   void insert(@NotNull T inBiMonitorObject, @NotNull IBiMonitorObjectMapping inMapping) {
        Session session =  getSession(inMapping.isAuxiliary());
        // Not flushed here, unlike update, so the write reaches the database when the session next
        // flushes or commits.
        session.save(inBiMonitorObject);
    }

    @Override
    protected <T extends IBiMonitorObject> T update(@NotNull T inBiMonitorObject, @NotNull IBiMonitorObjectMapping inMapping) {
        Session session =  getSession(inMapping.isAuxiliary());
        session.update(inBiMonitorObject);
        // Flushing at once sends the update to the database now, so constraint or stale-state
        // errors surface inside this call.
        session.flush();
        return inBiMonitorObject;
    }

    @Override
    protected <T extends IBiMonitorObject> void delete(@NotNull T inBiMonitorObject, @NotNull IBiMonitorObjectMapping inMapping) {
        Session session =  getSession(inMapping.isAuxiliary());
        // No flush, so the delete runs when the session next flushes or commits.
        session.delete(inBiMonitorObject);
    }

    @Override
    protected List<Object> findList(@NotNull Class<? extends IBiMonitorObject> inClass,
                                    @NotNull MetafieldId inQueryField,
                                    @NotNull MetafieldId inPredicateFieldId,
                                    @NotNull Opr inOpr,
                                    @NotNull Object inValue,
                                    @NotNull IBiMonitorObjectMapping inMapping) {
        boolean isInOperator = inOpr == Opr.IN;
        // IN needs a Collection to expand; any other value is logged and an empty immutable list
        // is returned without running a query.
        if(isInOperator && !(inValue instanceof Collection) ){
            LOGGER.error(inValue + " not an instance of Collection");
            return Collections.emptyList();
        }
        Session session =  getSession(inMapping.isAuxiliary());
        // Example: query field "name", predicate "code" with IN gives "select name from Shipment
        // where code <IN text> (:code)"; any other operator drops the parentheses.
        StringBuilder sb = new StringBuilder("select ").append(inQueryField.getFieldId()).append(" from ").
                append(inClass.getSimpleName()).append(" where ").append(inPredicateFieldId.getFieldId()).append(" ").append(inOpr.getOperator()).append(" ");
        if(isInOperator){
            sb.append("(");
        }
        sb.append(":");
        sb.append(inPredicateFieldId.getFieldId());
        if(isInOperator){
            sb.append(")");
        }
        //TODO Probably we should be caching HQL for queries of repeat type.
        Query query = session.createQuery(sb.toString());
        // Any Collection is bound as a parameter list; any other value is bound as a single
        // parameter.
        if(inValue instanceof Collection) {
            query.setParameterList(inPredicateFieldId.getFieldId(),(Collection)inValue );
        } else {
            query.setParameter(inPredicateFieldId.getFieldId(),inValue);
        }
        return query.list();
    }

    @Override
    protected List<Object> findList(@NotNull Class<? extends IBiMonitorObject> inClass,
                                    @NotNull MetafieldId inQueryField,
                                    @NotNull BiMonitorFieldValue[] inFieldValues,
                                    @NotNull IBiMonitorObjectMapping inMapping) {
        Session session =  getSession(inMapping.isAuxiliary());
        StringBuilder sb = new StringBuilder("select ").append(inQueryField.getFieldId()).append(" from ").
                append(inClass.getSimpleName()).append(" where ").append(getWhereClause(inFieldValues));
        //TODO Probably we should be caching HQL for queries of repeat type.
        Query query = session.createQuery(sb.toString());
        // Unlike query(), null values are still bound through setParameter, and a Collection that
        // is not a List is bound as one value.
        for(BiMonitorFieldValue fieldValue :inFieldValues){
            if(fieldValue.getFieldValue() instanceof List){
                query.setParameterList(fieldValue.getPropertyName(), (List) fieldValue.getFieldValue());
            } else{
                query.setParameter(fieldValue.getPropertyName(), fieldValue.getFieldValue());
            }
        }
        return query.list();
    }

    /**
     * Builds the condition text without a leading " where ". IN always gets a parenthesised
     * placeholder whatever the value, while any other operator is joined with no spaces, e.g.
     * "amount" + op text + ":amount". A connector whose operator text is null or empty falls back
     * to " and ".
     */
    private String getWhereClause(BiMonitorFieldValue[] inFieldValues) {
        StringBuilder sb = new StringBuilder("");
        for(int i=0; i< inFieldValues.length;i++){
            BiMonitorFieldValue fieldValue = inFieldValues[i];
            if(fieldValue.getOpr() == Opr.IN){
                sb.append(fieldValue.getPropertyName()).append(" ").append(fieldValue.getOpr().getOperator()).append(" ").append("(").append(":").append(fieldValue.getPropertyName()).append(")");
            } else if(fieldValue.getOpr() != null){
                sb.append(fieldValue.getPropertyName()).append(fieldValue.getOpr().getOperator()).append(":").append(fieldValue.getPropertyName());
            } else {
                sb.append(fieldValue.getPropertyName()).append("=:").append(fieldValue.getPropertyName());
            }
            if (i< inFieldValues.length - 1) {
                if(fieldValue.getConditionalOpr() == null || fieldValue.getConditionalOpr().getOperator() == null ||fieldValue.getConditionalOpr().getOperator().isEmpty()){
                    sb.append(" and ");
                } else {
                    sb.append(" " + fieldValue.getConditionalOpr().getOperator() + " ");
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected List<Object[]> findListUsingSumFnAndGroupBy(@NotNull Class<? extends IBiMonitorObject> inClass,
                                                       MetafieldId[] inQueryFields,
                                                       @NotNull MetafieldId[] inGroupByFields,
                                                       @NotNull MetafieldId[] inAggregateFields,
                                                       @NotNull IBiMonitorObjectMapping inMapping) {
        // A plain sum with no where filter.
        return findListUsingAggFnAndGroupBy(inClass, inQueryFields, inGroupByFields, inAggregateFields, inMapping, null, AggregateFunction.SUM);
    }

    @Override
    protected List<Object[]> findListUsingAggFnAndGroupBy(@NotNull Class<? extends IBiMonitorObject> inClass,
                                                          MetafieldId[] inQueryFields,
                                                          @NotNull MetafieldId[] inGroupByFields,
                                                          @NotNull MetafieldId[] inAggregateFields,
                                                          @NotNull IBiMonitorObjectMapping inMapping,
                                                          BiMonitorFieldValue[] inWhereFieldValues, @NotNull AggregateFunction inAggregateFunction) {
        Session session =  getSession(inMapping.isAuxiliary());
        // Example: query [region], SUM over [a, b], group [region] on Sales gives "select
        // region,<sum text>(a+b) from Sales group by region".
        StringBuilder sb = new StringBuilder("select ");
        // Each query field gets a trailing comma, so the aggregate expression follows it straight
        // away.
        if(inQueryFields !=null && inQueryFields.length > 0) {
            for (MetafieldId queryField : inQueryFields) {
                sb.append(queryField.getFieldId()).append(",");
            }
        }
        // SUM adds every aggregate field inside one call, and deleteCharAt removes the last "+";
        // at least one aggregate field is expected, because with none the removed char is the "(".
        if(inAggregateFunction == AggregateFunction.SUM){
            sb.append(inAggregateFunction.getAggregateFunc()).append("(");
            for (MetafieldId aggregateField : inAggregateFields) {
                sb.append(aggregateField.getFieldId()).append("+");
            }
            sb.deleteCharAt(sb.length()-1);
        } else{
            // Any other function uses only the first aggregate field and ignores the rest; an
            // empty array throws ArrayIndexOutOfBoundsException.
            sb.append(inAggregateFunction.getAggregateFunc()).append("(");
            sb.append(inAggregateFields[0].getFieldId());
        }
        sb.append(")");
        sb.append(" from ").
                append(inClass.getSimpleName()).append(appendWhereClause(inWhereFieldValues)).append(" group by ");
        for (MetafieldId groupByFields : inGroupByFields) {
            sb.append(groupByFields.getFieldId()).append(",");
        }
        // Removes the trailing comma of the group-by list; at least one group-by field is
        // expected.
        sb.deleteCharAt(sb.length()-1);
        Query query = session.createQuery(sb.toString());
        // Binding follows query(): lists become parameter lists, null values are skipped, and a
        // null array binds nothing.
        if(inWhereFieldValues != null) {
            for (BiMonitorFieldValue fieldValue : inWhereFieldValues) {
                if (fieldValue.getFieldValue() instanceof List) {
                    query.setParameterList(fieldValue.getPropertyName(), (List) fieldValue.getFieldValue());
                } else if (fieldValue.getFieldValue() != null) {
                    query.setParameter(fieldValue.getPropertyName(), fieldValue.getFieldValue());
                }
            }
        }
        return query.list();
    }

    @Override
    protected List<Object> findListByFieldIn(@NotNull Class<? extends IBiMonitorObject> inClass,
                                             @NotNull MetafieldId inQueryField,
                                             @NotNull MetafieldId inPredicateFieldId,
                                             @NotNull Collection<Object> inKeyList,
                                             @NotNull IBiMonitorObjectMapping inMapping) {
        // Routes to the operator-based findList with IN, where the key collection is bound as a
        // parameter list.
        return findList(inClass, inQueryField, inPredicateFieldId, Opr.IN, inKeyList, inMapping);
    }

    @Override
    protected <T extends IBiMonitorObject> List<T> findAll(@NotNull Class<T> inClass, @NotNull IBiMonitorObjectMapping inMapping){
        Session session =  getSession(inMapping.isAuxiliary());
        // No alias and no filter, so every row of the class comes back.
        StringBuilder sb = new StringBuilder("from ").append(inClass.getSimpleName());
        Query query = session.createQuery(sb.toString());
        LOGGER.warn("findAll : HQL: \n" + sb);
        return query.list();
    }

    /**
     * Opens a fresh session not tied to any transaction and binds it to the thread only when
     * nothing is bound yet for that factory, so later getSession calls find it; if a resource was
     * already bound, the new session is returned without being bound.
     */
    private Session createAndBindNewSession(boolean inIsAuxiliary) {
        SessionFactory sessionFactory =  getSessionFactory(inIsAuxiliary);
        LOGGER.info("Trying to creating new session");
        Session outSession = SessionFactoryUtils.getNewSession(sessionFactory);
        LOGGER.info("Created new session: "+ outSession);
        if(!TransactionSynchronizationManager.hasResource(sessionFactory)){
            SessionHolder sessionHolder = new SessionHolder(outSession);
            TransactionSynchronizationManager.bindResource(sessionFactory, sessionHolder);
        }
        return outSession;
    }

    /**
     * The first call for each flag fetches the bean and stores it in the matching field; later
     * calls return the cached factory.
     */
    private SessionFactory getSessionFactory(boolean inIsAuxiliary) {
        if(inIsAuxiliary){
            if(_auxSessionFactory == null){
                _auxSessionFactory = (SessionFactory) Roastery.getBean("auxSessionFactory");
            }
            return _auxSessionFactory;
        } else {
            if (_biSessionFactory == null) {
                _biSessionFactory = (SessionFactory) Roastery.getBean("biSessionFactory");
            }
            return _biSessionFactory;
        }
    }

    //Returns null when no session is bound to the current thread.
    @Nullable
    public Session getSession(boolean inIsAuxiliary) {
        Session session = null;
        // The binding is checked first, so SessionFactoryUtils.getSession with allowCreate false
        // only reads a bound session here, and this method returns null when none is bound.
        if(TransactionSynchronizationManager.hasResource(getSessionFactory(inIsAuxiliary))){
            session = SessionFactoryUtils.getSession(getSessionFactory(inIsAuxiliary), false);
        }
        return session;
    }

    @NotNull
    public Session getTestSession(boolean inIsAuxiliary) {
        Session session = null;
        // allowCreate true lets Spring open a session for the bound resource; if none comes back,
        // a new one is created and bound below.
        if(TransactionSynchronizationManager.hasResource(getSessionFactory(inIsAuxiliary))){
            session = SessionFactoryUtils.getSession(getSessionFactory(inIsAuxiliary), true);
        }
        if(session == null){
            session = createAndBindNewSession(inIsAuxiliary);
        }
        return session;
    }

    @Override
    public Number findCount(Class<? extends IBiMonitorObject> inClass, MetafieldId inMetafieldId ){
        // The mapping is looked up by class rather than passed in; e.g. field id on Shipment runs
        // "select count(id) from Shipment" and casts the single result to Number.
        IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        Session session =  getSession(mapping.isAuxiliary());
        StringBuilder sb = new StringBuilder("select ").append("count(").append(inMetafieldId.getFieldId()).append(") ").append("from ").append(inClass.getSimpleName());
        Query query = session.createQuery(sb.toString());
        return (Number)query.uniqueResult();
    }

    @Override
    public Object findColumnValue(Class<? extends IBiMonitorObject> inClass, @NotNull String inPropertyName, @NotNull Object inPropertyValue, String columnName) {
        IBiMonitorObjectMapping mapping = getMappings().getMapping(inClass);
        Session session =  getSession(mapping.isAuxiliary());
        // columnName and inPropertyName go into the HQL text as given; only the value is bound, as
        // "propertyValue". uniqueResult returns null when no row matches and throws when more than
        // one does.
        StringBuilder sb = new StringBuilder("select ").append(columnName).append(" from ").
                append(inClass.getSimpleName()).append(" where ").append(inPropertyName).append(" = :propertyValue");
        Query query = session.createQuery(sb.toString());
        query.setParameter("propertyValue", inPropertyValue);
        return query.uniqueResult();
    }

    @Override
    protected <T extends IBiMonitorObject> void insertMultiple(@NotNull List<T> inBiMonitorObject, @NotNull IBiMonitorObjectMapping inMapping) {
        // The session is looked up again for each element, which returns the same bound session
        // each time; nothing is flushed here.
        for(T biMonitorObject : inBiMonitorObject) {
            Session session = getSession(inMapping.isAuxiliary());
            session.save(biMonitorObject);
        }
    }


}

/*
 * Builds the BiMonitor JDBC connection pool from database settings in an application settings
 * file, and hands it out through the data source supplier interface only while the BI monitor
 * switch is on. The constructor loads the settings through AppSettingsDbProperties, wraps them in
 * a Spring property resolver and fails at construction if a required key is absent.
 * getDataSourceCollection checks the switch on each call. When the switch is on, getBiDataSources
 * copies each present setting onto Tomcat pool properties, creates the pool (falling back to the
 * biTestDataSource bean) and registers its JMX view, so each such call builds a new pool.
 */
package com.talbero.mensa.persistence;

import com.talbero.carina.diagnostic.persistence.IDataSourceSupplier;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.LogUtils;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.util.diagnostics.jmx.JMXUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.tomcat.jdbc.pool.PoolProperties;
import org.apache.tomcat.jdbc.pool.jmx.ConnectionPool;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySourcesPropertyResolver;

/**
 * Class that gates adding BiMonitor DataSource.
 * <p/>
 * Properties are read in by using {@link AppSettingsDbProperties}.
 *
 */
public class AppSettingsDataSourceFactory implements IDataSourceSupplier<DataSource> {
  private static final Logger LOGGER = Logger.getLogger(AppSettingsDataSourceFactory.class);
  /**
   * Built once in the constructor and read by getBiDataSources; typed lookups convert the stored
   * text, so a DBMAXACTIVE value of "20" comes back as Integer 20.
   */
  private PropertySourcesPropertyResolver _propertyResolver;

  public AppSettingsDataSourceFactory(final String inConfigFileSystemProperty,
                                final String inDefaultFilePath,
                                final String inComponentName) {
    AppSettingsDbProperties appSettingsDbProperties =
            new AppSettingsDbProperties(inConfigFileSystemProperty, inDefaultFilePath, inComponentName);

    // The fallback object replaces the first one entirely, so its values and required list are
    // what the resolver below is built on.
    if (appSettingsDbProperties.isEmpty()) {
      //Settings didn't exist individually, just try default so DBCP has defaults
      appSettingsDbProperties =
              new AppSettingsDbProperties(null, inDefaultFilePath, inComponentName);
    }
    // This is the only property source, so a key missing from the loaded settings resolves to null
    // rather than to some other value.
    PropertiesPropertySource propertiesPropertySource = new PropertiesPropertySource("DBProperties", appSettingsDbProperties);
    MutablePropertySources propertySources = new MutablePropertySources();
    propertySources.addFirst(propertiesPropertySource);
    _propertyResolver = new PropertySourcesPropertyResolver(propertySources);
    List<String> reqProps = appSettingsDbProperties.getRequiredProps();
    // Validation throws if any of DBDRIVER, DBUSERNAME, DBPASSWORD, DBURI or DBTYPE is missing, so
    // a bad configuration fails when the factory is built rather than when the pool is first
    // requested.
    _propertyResolver.setRequiredProperties(reqProps.toArray(new String[reqProps.size()]));
    _propertyResolver.validateRequiredProperties();
  }

  /**
   * determines if DataSource is configured from the BI_MONITOR_SWITCH
   * setting value
   *
   * @return boolean
   */
  private static boolean isDataSourceConfigured() {
    // The switch is read on every call rather than cached here, using the system user context
    // because no caller context is passed in.
    if (MensaConfig.BI_MONITOR_SWITCH.isOn(UserContextUtils.getSystemUserContext())){
      return true;
    }
    return false;
  }

  /**
   * Implements IDataSourceSupplier
   *
   * @return Collection<DataSource>
   *
   */
  public Collection<DataSource> getDataSourceCollection() {
    // When the switch is off, an empty list is returned and no pool or MBean is created.
    if (isDataSourceConfigured()) {
      return getBiDataSources();
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * This method creates a Tomcat connection pool for BI data source
   * @return list of data source
   */
  private Collection<DataSource> getBiDataSources(){
    PoolProperties tomcatProps = new PoolProperties();


    // Each optional setting below is applied only when present; an absent key leaves the
    // PoolProperties default in place.
    String dbConnectionProperties = _propertyResolver.getProperty("DBCONNECTIONPROPERTIES", String.class);
    if (dbConnectionProperties != null){
      tomcatProps.setConnectionProperties(dbConnectionProperties);
    }

    // This fixed id is used both as the pool name and in the MBean name registered below.
    String adapterId = "BiMonitor";
    tomcatProps.setName(adapterId);
    tomcatProps.setDriverClassName(_propertyResolver.getProperty("DBDRIVER", String.class));
    tomcatProps.setUrl(_propertyResolver.getProperty("DBURI", String.class));
    tomcatProps.setUsername(_propertyResolver.getProperty("DBUSERNAME", String.class));
    tomcatProps.setPassword(_propertyResolver.getProperty("DBPASSWORD", String.class));

     // The system property is set JVM-wide before the pool is created, so it applies to every
     // connection the process makes through that driver, not just this pool.
     if("oracle.jdbc.OracleDriver".equals(tomcatProps.getDriverClassName())) {
       /*
        * For the Oracle driver, set the oracle.jdbc.J2EE13Compliant system property to true.
        */
        String j2eeCompliantPropertyName = "oracle.jdbc.J2EE13Compliant";
        String j2eeCompliantPropertyValue = "true";
        LogUtils.forceLogAtInfo(LOGGER, String.format("setting system property(%s) to(%s)",
                j2eeCompliantPropertyName,j2eeCompliantPropertyValue));

        System.setProperty("oracle.jdbc.J2EE13Compliant", "true");
     }


    Boolean dbDefaultAutocommit  =  _propertyResolver.getProperty("DBDEFAULTAUTOCOMMIT", Boolean.class);
    if (dbDefaultAutocommit  != null){
      tomcatProps.setDefaultAutoCommit(dbDefaultAutocommit);
    }

    Integer dbInitialSize =  _propertyResolver.getProperty("DBINITIALSIZE", Integer.class);
    if (dbInitialSize != null){
      tomcatProps.setInitialSize(dbInitialSize);
    }

    Boolean dbLogAbandoned =  _propertyResolver.getProperty("DBLOGABANDONED", Boolean.class);
    if (dbLogAbandoned != null){
      tomcatProps.setLogAbandoned(dbLogAbandoned);
    }

    Integer dbMaxActive =  _propertyResolver.getProperty("DBMAXACTIVE", Integer.class);
    if (dbMaxActive != null) {
      tomcatProps.setMaxActive(dbMaxActive);
    }

    Integer dbMaxIdle =  _propertyResolver.getProperty("DBMAXIDLE", Integer.class);
    if (dbMaxIdle != null){
      tomcatProps.setMaxIdle(dbMaxIdle);
    }

    Integer dbMaxWait =  _propertyResolver.getProperty("DBMAXWAIT", Integer.class);
    if (dbMaxWait != null) {
      tomcatProps.setMaxWait(dbMaxWait);
    }

    Boolean dbRemoveAbandoned =  _propertyResolver.getProperty("DBREMOVEABANDONED", Boolean.class);
    if (dbRemoveAbandoned != null){
      tomcatProps.setRemoveAbandoned(dbRemoveAbandoned);
    }

    Integer dbRemoveAbandonedTimeout =  _propertyResolver.getProperty("DBREMOVEABANDONEDTIMEOUT", Integer.class);
    if (dbRemoveAbandonedTimeout != null){
      tomcatProps.setRemoveAbandonedTimeout(dbRemoveAbandonedTimeout);
    }

    Boolean dbTestOnBorrow =  _propertyResolver.getProperty("DBTESTONBORROW", Boolean.class);
    if (dbTestOnBorrow != null){
      tomcatProps.setTestOnBorrow(dbTestOnBorrow);
    }

    Boolean dbTestOnReturn =  _propertyResolver.getProperty("DBTESTONRETURN", Boolean.class);
    if (dbTestOnReturn != null){
      tomcatProps.setTestOnReturn(dbTestOnReturn);
    }

    Boolean dbTestWhileIdle =  _propertyResolver.getProperty("DBTESTWHILEIDLE", Boolean.class);
    if (dbTestWhileIdle != null){
      tomcatProps.setTestWhileIdle(dbTestWhileIdle);
    }

    Integer dbTimeBetweenEvictionRunsMillis =  _propertyResolver.getProperty("DBTIMEBETWEENEVICTIONRUNSMILLIS", Integer.class);
    if (dbTimeBetweenEvictionRunsMillis != null){
      tomcatProps.setTimeBetweenEvictionRunsMillis(dbTimeBetweenEvictionRunsMillis);
    }

    String dbValidationQuery =  _propertyResolver.getProperty("DBVALIDATIONQUERY", String.class);
    if (dbValidationQuery != null){
      tomcatProps.setValidationQuery(dbValidationQuery);
    }

    Integer dbMinIdle =  _propertyResolver.getProperty("DBMINIDLE", Integer.class);
    if (dbMinIdle != null){
      tomcatProps.setMinIdle(dbMinIdle);
    }

    // Read as Long to match the type the pool setter takes; the other numeric settings are read as
    // Integer.
    Long dbValidationInterval =  _propertyResolver.getProperty("DBVALIDATIONINTERVAL", Long.class);
    if (dbValidationInterval != null){
      tomcatProps.setValidationInterval(dbValidationInterval);
    }

    String dbInterceptors = _propertyResolver.getProperty("DBJDBCINTERCEPTORS", String.class);
    if (dbInterceptors != null){
      tomcatProps.setJdbcInterceptors(dbInterceptors);
    }


    //Always set JMX, there's no choice in the matter
    tomcatProps.setJmxEnabled(true);

    org.apache.tomcat.jdbc.pool.DataSource dataSource = new org.apache.tomcat.jdbc.pool.DataSource(tomcatProps);
    LOGGER.debug("BIMonitor DataSource created");
    try {
      // if the pool cannot be created from these settings,
      // the biTestDataSource bean is used instead
      dataSource  = registerConnectionPool(adapterId, dataSource);
      ConnectionPool pool = dataSource.getPool().getJmxPool();

      // With the default class this gives
      // "tomcat.jdbc:type=org.apache.tomcat.jdbc.pool.DataSource, name= BiMonitor".
      String mBeanName = "tomcat.jdbc:type=" + dataSource.getClass().getName() + ", name= " + adapterId;

      JMXUtils.registerMBean(mBeanName, pool);
      return Collections.singletonList(dataSource);
    } catch (SQLException | NullPointerException e) {
      String exceptionMessage = "Cannot create and register BiMonitor connection pool";
      LOGGER.fatal(exceptionMessage, e);
      throw BizFailure.create(MensaPropertyKeys.BIMONITOR_CONFIGURATION_ERROR, e, exceptionMessage);
    }
  }

  /**
   * Creates the pool of the given data source. If that fails, the biTestDataSource bean
   * is fetched and its pool is created instead.
   * @param inDataSource DataSource
   * @param inAdapterId  Data Source ID
   * @return DataSource
   * @throws SQLException
   */
  private  org.apache.tomcat.jdbc.pool.DataSource registerConnectionPool(String inAdapterId,
                                  org.apache.tomcat.jdbc.pool.DataSource inDataSource) throws SQLException {
    try {
      // createPool builds the pool from the configured properties; an SQLException here switches
      // to the fallback bean.
      inDataSource.createPool();
    } catch (SQLException inE) {
      LOGGER.warn("cannot create or register data source using n4-setting.xml or bimonitor-properties.xml, Now connecting using ds-text.xml datasource");
      // The bean is cast to the Tomcat pool DataSource; if its own createPool fails, that
      // SQLException is not caught here and reaches getBiDataSources.
      inDataSource  = (org.apache.tomcat.jdbc.pool.DataSource) Roastery.getBean("biTestDataSource");
      inDataSource.createPool();
    }
    return inDataSource;
  }

}

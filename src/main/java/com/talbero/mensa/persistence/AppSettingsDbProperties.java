/*
 * Collects database settings for one named component of an AppSettings configuration into a
 * Properties object, copying only those keys from a fixed list that the component defines. It then
 * logs every listed key at info level with the password masked. The factory reads getRequiredProps
 * for validation and the stored values to configure the pool.
 */
package com.talbero.mensa.persistence;

import com.talbero.framework.configuration.setting.AppSettings;
import com.talbero.framework.configuration.setting.AppSettingsFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.LogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <p/>
 * This leverages the AppSettings singleton to create a standard properties object.
 * <p/>
 */
public class AppSettingsDbProperties extends Properties  {
  private static final String PASSWORD_PROPERTY = "DBPASSWORD";

  public AppSettingsDbProperties(final String inConfigFileSystemProperty,
                                 final String inDefaultConfigFile,
                                 final String inComponentName) {
    // The lookup combines the system property name with the default file; a null result raises a
    // BizFailure that names both inputs.
    AppSettings appSettings = AppSettingsFactory.lookup(inConfigFileSystemProperty, inDefaultConfigFile);
    if (appSettings == null) {
      throw BizFailure.create("AppSettings not found for " + inConfigFileSystemProperty + ":" + inDefaultConfigFile);
    }
    AppSettings component = appSettings.getComponent(inComponentName);
    // Keys outside ALL_PROPS are ignored, and values are stored as strings, leaving type
    // conversion to the caller.
    for (String dbPropertyName : ALL_PROPS) {
      if (component.containsSetting(dbPropertyName)) {
        String dbPropertyValue = component.getSetting(dbPropertyName).asString();
        setProperty(dbPropertyName, dbPropertyValue);
      }
    }
    LogUtils.forceLogAtInfo(LOGGER, "Loaded Connection Properties for BiMonitor DBCP");
    printProperties();
  }

  /**
   * Returned as an unmodifiable view so callers cannot change the shared static list.
   */
  public List<String> getRequiredProps() {
    return Collections.unmodifiableList(REQUIRED_PROPS);
  }

  /**
   * Logs each key in ALL_PROPS order, right-aligned to 32 characters; "DBURI" gets 27 leading
   * spaces, and missing keys show "<unset>".
   */
  private void printProperties() {
    String propertyValueFormat = " %32s: %s";
    for (String dbPropertyName : ALL_PROPS) {
      String dbPropertyValue = getProperty(dbPropertyName);
      String dbPrintableValue;
      if (dbPropertyValue == null) {
        dbPrintableValue = "<unset>";
      } else {
        if (CONFIDENTIAL_PROPS.contains(dbPropertyName)) {
          //Don't write password to log
          dbPrintableValue = "*******";
        } else {
          dbPrintableValue = dbPropertyValue;
        }
      }
      LogUtils.forceLogAtInfo(LOGGER, String.format(propertyValueFormat, dbPropertyName, dbPrintableValue));
    }
  }

  /**
   * These static fields are initialized when the class loads, before any constructor runs, so the
   * constructor can use them even though they are declared below it.
   */
  private static final List<String> CONFIDENTIAL_PROPS = Collections.singletonList(PASSWORD_PROPERTY);
  private static final List<String> REQUIRED_PROPS =
          Arrays.asList("DBDRIVER", "DBUSERNAME", "DBPASSWORD", "DBURI", "DBTYPE");
  /**
   * The order of this array sets the log order.
   */
  private static final String[] ALL_PROPS = {
          "DBDRIVER",
          "DBUSERNAME",
          "DBPASSWORD",
          "DBURI",
          "DBLOGFILE",
          "DBCONNECTIONPROPERTIES",
          "DBDEFAULTAUTOCOMMIT",
          "DBINITIALSIZE",
          "DBLOGABANDONED",
          "DBMAXACTIVE",
          "DBMAXIDLE",
          "DBMINIDLE",
          "DBMAXWAIT",
          "DBMINEVICTABLEIDLETIMEMILLIS",
          "DBREMOVEABANDONED",
          "DBVALIDATIONINTERVAL",
          "DBREMOVEABANDONEDTIMEOUT",
          "DBTESTONBORROW",
          "DBTESTONRETURN",
          "DBTESTWHILEIDLE",
          "DBTIMEBETWEENEVICTIONRUNSMILLIS",
          "DBVALIDATIONQUERY",
          "DBJDBCINTERCEPTORS",
          "DBTYPE",
  };

  private static final Logger LOGGER = Logger.getLogger(AppSettingsDbProperties.class);
}

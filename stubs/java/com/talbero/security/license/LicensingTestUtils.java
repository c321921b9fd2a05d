package com.talbero.security.license;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;

/**
 * Stand-in for the host's licence test utilities: licences installed by a test are rows of the host
 * table sec_license (schema/host_license.sql); the development licence is the system's own, with no
 * row. The feature lookup (FeatureIdFactory) reads no licence and answers "not licensed" whatever
 * is installed here.
 */
public class LicensingTestUtils {

	private LicensingTestUtils() {
	}

	private static JdbcTemplate jdbc() {
		return new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
	}

	/** Installs the licence for the user's scope, replacing those installed before. */
	public static void forceUpdateLicense(UserContext inUserContext, String inLicenseXml) {
		deleteAllDbLicenses();
		jdbc().update("insert into sec_license (installed_by, license_xml, created) values (?, ?, current_timestamp)",
				inUserContext.getUserId(), inLicenseXml);
	}

	public static void deleteAllDbLicenses() {
		jdbc().update("delete from sec_license");
	}

	public static void revertSystemToDevLicense() {
		deleteAllDbLicenses();
	}
}

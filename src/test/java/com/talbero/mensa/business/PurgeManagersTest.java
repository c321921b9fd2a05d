/*
 * Drives the purge managers end to end against the main database through JdbcTemplate. Each case
 * inserts rows dated OLD (past the cutoff) and RECENT (inside it), runs one manager or every
 * registered manager through PurgeDriver, and then counts rows by generated key. It asserts that
 * the old rows left the live table, that the recent rows stayed, and that archived copies are
 * present in the matching archive table. All cases share a single static JdbcTemplate that is
 * built once before the first test.
 */
package com.talbero.mensa.business;

import static org.junit.Assert.assertEquals;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.model.AbstractPurgeManager;
import com.talbero.framework.business.model.PurgeDriver;
import com.talbero.framework.portal.context.UserContextUtils;

import java.sql.Timestamp;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The purge managers through the host's purge driver: rows older than the cutoff (ARCH_PURGE_MENSA_CUT_OFF,
 * 90 days) go, archived where their entity names an archive class; newer rows stay.
 */
public class PurgeManagersTest {

	/**
	 * One day in milliseconds; the long literal keeps the product in long arithmetic.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Truncated to whole seconds, so OLD and RECENT have no millisecond part. Equality lookups on
	 * stored timestamps, such as logout_time = OLD, then match whether or not the column keeps
	 * fractions.
	 */
	private static final long NOW = System.currentTimeMillis() / 1000 * 1000;
	/**
	 * 100 days back lies past the 90-day cutoff, and 10 days back lies inside it, so each case has
	 * one row on each side.
	 */
	private static final Timestamp OLD = new Timestamp(NOW - 100 * DAY);
	private static final Timestamp RECENT = new Timestamp(NOW - 10 * DAY);
	private static JdbcTemplate _jdbc;

	@BeforeClass
	public static void context() {
		Roastery.getContext();
		_jdbc = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
	}

	/**
	 * Runs the insert and returns the key it generated, read with last_insert_id(), so assertions
	 * can find the exact row later.
	 */
	private static long insert(String inSql, Object... inArgs) {
		_jdbc.update(inSql, inArgs);
		return _jdbc.queryForObject("select last_insert_id()", Long.class);
	}

	private static long count(String inSql, Object... inArgs) {
		return _jdbc.queryForObject(inSql, Long.class, inArgs);
	}

	/**
	 * Passes NOW as the purge time, so the cutoff is measured from the same instant as OLD and
	 * RECENT.
	 */
	private static void purge(AbstractPurgeManager inManager) {
		PurgeDriver.purge(inManager, UserContextUtils.getSystemUserContext(), NOW);
	}

	/**
	 * The session logged out at OLD goes together with its period row, which references it. The
	 * session logged out at RECENT stays even though its login is OLD, so the logout time decides.
	 */
	@Test
	public void baseManagerPurgesOldSessionsAfterTheirPeriodsIntoTheArchive() {
		long old = insert("insert into mns_che_session (login_time, logout_time) values (?, ?)", OLD, OLD);
		long period = insert("insert into mns_che_session_period (end_time, che_session_gkey) values (?, ?)", OLD, old);
		long recent = insert("insert into mns_che_session (login_time, logout_time) values (?, ?)", OLD, RECENT);
		purge(new MensaBasePurgeManager());
		assertEquals(0, count("select count(*) from mns_che_session_period where gkey = ?", period));
		assertEquals(0, count("select count(*) from mns_che_session where gkey = ?", old));
		assertEquals(1, count("select count(*) from mns_che_session where gkey = ?", recent));
		assertEquals(1, count("select count(*) from mns_archive_che_session where logout_time = ? and archive_date is not null", OLD));
	}

	/**
	 * The statistics rows are aged by a_ta: the OLD row is purged and archived, while the RECENT
	 * row under the same carrier visit stays.
	 */
	@Test
	public void mensaManagerPurgesOldCarrierStatistics() {
		long cv = insert("insert into argo_carrier_visit (id, ata, facility_gkey) values ('V-CS', ?, (select min(gkey) from argo_facility))", OLD);
		long old = insert("insert into mns_carrier_statistics (carrier_name, a_ta, carrier_gkey) values ('OLD', ?, ?)", OLD, cv);
		long recent = insert("insert into mns_carrier_statistics (carrier_name, a_ta, carrier_gkey) values ('NEW', ?, ?)", RECENT, cv);
		purge(new MensaPurgeManager());
		assertEquals(0, count("select count(*) from mns_carrier_statistics where gkey = ?", old));
		assertEquals(1, count("select count(*) from mns_carrier_statistics where gkey = ?", recent));
		assertEquals(1, count("select count(*) from mns_archive_carrier_statistics where a_ta = ?", OLD));
	}

	/**
	 * purgeAll runs every registered manager. The visit with no itinerary is purged and archived,
	 * while V-ITIN stays because an itinerary still references it. Failed-entity rows are aged by
	 * last_attempt.
	 */
	@Test
	public void registeredManagersPurgeOldCraneActivitiesAndUnreferencedVisits() {
		long set = insert("insert into mns_crane_activity_set (facility_gkey) select min(gkey) from argo_facility");
		long old = insert("insert into mns_crane_activity_statistics (activity_id, activity_start_time, crane_activity_set_gkey) values ('A1', ?, ?)", OLD, set);
		long recent = insert("insert into mns_crane_activity_statistics (activity_id, activity_start_time, crane_activity_set_gkey) values ('A2', ?, ?)", RECENT, set);
		long loose = insert("insert into argo_carrier_visit (id) values ('V-LOOSE')");
		long kept = insert("insert into argo_carrier_visit (id) values ('V-ITIN')");
		insert("insert into argo_carrier_itinerary (owner_cv_gkey) values (?)", kept);
		long oldFailure = insert("insert into argo_purged_failed_entity (entity_name, last_attempt) values ('X', ?)", OLD);
		long newFailure = insert("insert into argo_purged_failed_entity (entity_name, last_attempt) values ('X', ?)", RECENT);
		PurgeDriver.purgeAll();
		assertEquals(0, count("select count(*) from mns_crane_activity_statistics where gkey = ?", old));
		assertEquals(1, count("select count(*) from mns_crane_activity_statistics where gkey = ?", recent));
		assertEquals(1, count("select count(*) from mns_archive_crane_activity_statistics where activity_id = 'A1'"));
		assertEquals(0, count("select count(*) from argo_carrier_visit where gkey = ?", loose));
		assertEquals(1, count("select count(*) from argo_carrier_visit where gkey = ?", kept));
		assertEquals(1, count("select count(*) from mns_archive_mensa_carrier_visit where carrier_gkey = ? and id = 'V-LOOSE'", loose));
		assertEquals(0, count("select count(*) from argo_purged_failed_entity where gkey = ?", oldFailure));
		assertEquals(1, count("select count(*) from argo_purged_failed_entity where gkey = ?", newFailure));
	}
}

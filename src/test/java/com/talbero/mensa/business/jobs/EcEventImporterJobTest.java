/*
 * Checks the console's import command on XML files of CHE event messages written to a temporary
 * directory. Setup points settings MENJOBS004 and MENJOBS005 at the directory's drop and processed
 * subdirectories. Each file sets its unit id to its own name, so every test counts only its own
 * xps_ecevent rows; tests also check where the file ends up.
 */
package com.talbero.mensa.business.jobs;

import static com.talbero.mensa.business.jobs.JobsTestSupport._jdbc;
import static com.talbero.mensa.business.jobs.JobsTestSupport.console;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console's import runs the importer job on one file: each CHE event becomes a host EcEvent row; a record that
 * does not parse goes to NAME_error.txt beside the processed file and the others are still imported.
 */
public class EcEventImporterJobTest {

	private static File _dir;

	@BeforeClass
	public static void dropDirectories() throws Exception {
		JobsTestSupport.start();
		_dir = Files.createTempDirectory("ecevents").toFile();
		// The import moves files between these two subdirectories.
		_jdbc.update("insert into config_settings (cfg_id, cnfig_value) values ('MENJOBS004', ?), ('MENJOBS005', ?)",
				new File(_dir, "drop").getPath(), new File(_dir, "processed").getPath());
	}

	/**
	 * One LGON message per distance, all for SC01 and operator OPA at one event time; the distance
	 * fills ecevtTravelDistance. The file is written as NAME.xml in the temporary directory
	 * itself.
	 */
	private static File file(String inName, String... inDistances) throws Exception {
		StringBuilder xml = new StringBuilder("<eceventMessages>");
		for (String distance : inDistances) {
			xml.append("<eceventMessage ecevtCheName=\"SC01\" ecevtChePkey=\"501\" ecevtCheId=\"501\" ecevtEventOperatorName=\"OPA\"")
					.append(" ecevtEventOperatorPkey=\"77\" ecevtEventTime=\"20240101101500\" ecevtEventType=\"LGON\" ecevtEventTypeId=\"1\"")
					.append(" ecevtUnitId=\"").append(inName).append("\" ecevtTravelDistance=\"").append(distance).append("\"/>");
		}
		File file = new File(_dir, inName + ".xml");
		Files.write(file.toPath(), xml.append("</eceventMessages>").toString().getBytes("UTF-8"));
		return file;
	}

	private static long events(String inUnit) {
		return _jdbc.queryForObject("select count(*) from xps_ecevent where unit_id_name = ?", Long.class, inUnit);
	}

	@Test
	public void goodFileIsImported() throws Exception {
		String out = console("import " + file("GOOD", "120", "80").getPath());
		assertTrue(out, out.contains("no records failed"));
		assertEquals(2, events("GOOD"));
		assertTrue(new File(_dir, "processed/GOOD.xml").exists());
		assertFalse(new File(_dir, "drop/GOOD.xml").exists());
	}

	/** A file whose name has no extension is imported and moved like any other. */
	@Test
	public void fileWithoutExtensionIsImported() throws Exception {
		File file = new File(_dir, "NODOT");
		// The rename result is asserted so the test stops if the extension could not be dropped.
		assertTrue(file("NODOT", "120").renameTo(file));
		String out = console("import " + file.getPath());
		assertEquals(out, 1, events("NODOT"));
		assertTrue(out, new File(_dir, "processed/NODOT").exists());
		assertFalse(new File(_dir, "drop/NODOT").exists());
	}

	@Test
	public void badRecordGoesToTheErrorFile() throws Exception {
		// "far" is not a number, so that record is expected in BAD_error.txt while the "120"
		// record is still imported.
		String out = console("import " + file("BAD", "120", "far").getPath());
		assertTrue(out, out.contains("BAD_error.txt"));
		assertEquals(1, events("BAD"));
		assertTrue(new String(Files.readAllBytes(new File(_dir, "processed/BAD_error.txt").toPath()), "UTF-8").contains("far"));
	}
}

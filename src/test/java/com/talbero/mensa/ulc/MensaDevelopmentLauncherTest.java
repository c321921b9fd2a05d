/*
 * Starts the launcher as a separate Java process, writes console commands to its standard input
 * and collects everything it prints. It then checks that the process ended with status 0 within
 * two minutes and that the navigation tree lists the expected screens.
 */
package com.talbero.mensa.ulc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The program's start, run as a separate process through the real launcher: the console lists the
 * module's navigation tree and "quit" ends the program with status 0.
 */
public class MensaDevelopmentLauncherTest {

	static String runLauncher(String inCommands) throws Exception {
		// Uses the surefire test class path when that property is set, and otherwise this JVM's
		// own class path, so the child process can load the same classes as the test.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child runs with java.lang opened to unnamed modules. Standard error is merged into
		// standard output, so one stream holds all the text that gets checked.
		Process process = new ProcessBuilder(java, "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp", classPath,
				MensaDevelopmentLauncher.class.getName()).redirectErrorStream(true).start();
		OutputStream in = process.getOutputStream();
		in.write(inCommands.getBytes("UTF-8"));
		// Closing standard input ends the command stream after "quit", so the launcher cannot wait
		// for more input.
		in.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream stdout = process.getInputStream();
		byte[] buffer = new byte[8192];
		// Drains the output until end of stream before waiting for exit, so the child never stalls
		// on a full pipe while the test waits for it.
		for (int n; (n = stdout.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		assertTrue("launcher did not end", process.waitFor(120, TimeUnit.SECONDS));
		// The failure message is the captured output, so a non-zero exit shows what the launcher
		// printed.
		assertEquals(out.toString("UTF-8"), 0, process.exitValue());
		return out.toString("UTF-8");
	}

	@Test
	public void navListsTheModuleTreeAndQuitEnds() throws Exception {
		String output = runLauncher("nav\nquit\n");
		assertTrue(output, output.contains("MENSA_APP"));
		// The leading newline and four-space indent require the screen name to appear as an
		// indented entry of the tree, not just anywhere in the text.
		assertTrue(output, output.contains("\n    VesselCraneStatisticsTable"));
		assertTrue(output, output.contains("\n    CraneDelayTypes"));
	}
}

package com.talbero.argo.ulc.server.application;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's desktop application. It does the host's part of a start and no more:
 * builds the Spring context (host stand-ins + module beans), starts Quartz, then reads typed
 * commands from standard input until "quit" - a console in place of the host's desktop. Screens,
 * gadgets and the navigation tree come from the module's view-definition file, mensa-views.txt.
 */
public class ArgoApplication implements Runnable {

	public static final String VIEWS = "/mensa-views.txt";

	/** A navigation node of the view-definition file: "nav ID PARENT [CONTROLLER ...]". */
	static class Node {
		final NavigationId _id;
		final String _parent;
		final String _controller;
		final List<Node> _children = new ArrayList<Node>();

		Node(String[] inWords) {
			_id = NavigationId.getInstance(inWords[1]);
			_parent = inWords[2];
			_controller = inWords.length > 3 ? inWords[3] : null;
		}
	}

	private final Map<String, Node> _nodes = new LinkedHashMap<String, Node>();

	public void run() {
		start();
		try {
			console(new BufferedReader(new InputStreamReader(System.in)), System.out);
		} finally {
			stop();
		}
	}

	/** Builds the context, reads the views and starts Quartz. */
	public void start() {
		Roastery.getContext();
		initializeBiMappings();
		readViews();
		try {
			getScheduler().start();
			launchJobs(System.out);
		} catch (SchedulerException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		try {
			getScheduler().shutdown(true);
		} catch (SchedulerException e) {
			throw new IllegalStateException(e);
		}
		Roastery.close();
	}

	public static Scheduler getScheduler() {
		return (Scheduler) Roastery.getBean("quartzScheduler");
	}

	private void readViews() {
		_nodes.clear();
		InputStream in = getClass().getResourceAsStream(VIEWS);
		if (in == null) {
			throw new IllegalStateException("no view-definition file " + VIEWS);
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null; ) {
				String[] words = line.trim().split("\\s+");
				if ("nav".equals(words[0])) {
					Node node = new Node(words);
					_nodes.put(words[1], node);
					if (_nodes.containsKey(node._parent)) {
						_nodes.get(node._parent)._children.add(node);
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads and runs commands until "quit" or the end of the input. */
	public void console(BufferedReader inIn, PrintStream inOut) {
		inOut.println("Type help for the commands.");
		try {
			for (String line; (line = inIn.readLine()) != null; ) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				if ("quit".equals(line)) {
					break;
				}
				try {
					execute(line, inOut);
				} catch (RuntimeException e) {
					inOut.println("error: " + e);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs one console command. */
	public void execute(String inLine, PrintStream inOut) {
		String[] words = inLine.split("\\s+");
		String command = words[0];
		if ("help".equals(command)) {
			inOut.println("help | quit | nav | open NAV_ID");
			inOut.println("upgrade (runs the module's upgrade actions in build-number order)");
			inOut.println("jobs | job NAME (runs a background job now) | import FILE (imports CHE events from an XML file)");
			inOut.println("purge (runs the purge managers)");
			inOut.println("gadget NAME [prop=value...] | do TABLE COMMAND [key...] [attr=value...] | lov KEY | report NAME VISIT_ID (web)");
		} else if ("nav".equals(command)) {
			for (Node node : _nodes.values()) {
				if (!_nodes.containsKey(node._parent)) {
					printTree(node, "", inOut);
				}
			}
		} else if ("open".equals(command) && words.length > 1) {
			open(words[1], inOut);
		} else if ("upgrade".equals(command)) {
			upgrade(inOut);
		} else if ("jobs".equals(command)) {
			listJobs(inOut);
		} else if ("job".equals(command) && words.length > 1) {
			runJob(words[1], inOut);
		} else if ("import".equals(command) && words.length > 1) {
			importFile(words[1], inOut);
		} else if ("purge".equals(command)) {
			purge(inOut);
		} else if (webCommand(words, inOut)) {
			return;
		} else {
			inOut.println("unknown command: " + inLine + " (help lists the commands)");
		}
	}

	private void printTree(Node inNode, String inIndent, PrintStream inOut) {
		inOut.println(inIndent + inNode._id + (inNode._controller == null ? "" : "  -> " + inNode._controller));
		for (Node child : inNode._children) {
			printTree(child, inIndent + "  ", inOut);
		}
	}

	private void open(String inNavId, PrintStream inOut) {
		Node node = _nodes.get(inNavId);
		if (node == null) {
			inOut.println("no navigation node " + inNavId);
		} else {
			printTree(node, "", inOut);
		}
	}

	/**
	 * Runs the module's upgrade actions as the host's upgrade framework does: every action class of
	 * the package com.talbero.mensa.upgrade.actions on the class path, in build-number order, each
	 * printed with its outcome.
	 */
	private void upgrade(PrintStream inOut) {
		List<AbstractUpgradeAction> actions = new ArrayList<AbstractUpgradeAction>();
		try {
			for (Resource resource : new PathMatchingResourcePatternResolver()
					.getResources("classpath*:com/talbero/mensa/upgrade/actions/*.class")) {
				String name = resource.getFilename().replace(".class", "");
				Class<?> type = Class.forName("com.talbero.mensa.upgrade.actions." + name);
				if (!name.contains("$") && AbstractUpgradeAction.class.isAssignableFrom(type)
						&& !Modifier.isAbstract(type.getModifiers())) {
					actions.add((AbstractUpgradeAction) type.newInstance());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot find the upgrade actions", e);
		}
		Collections.sort(actions, new Comparator<AbstractUpgradeAction>() {
			public int compare(AbstractUpgradeAction inA, AbstractUpgradeAction inB) {
				return inA.getBuildNumber().compareTo(inB.getBuildNumber());
			}
		});
		for (AbstractUpgradeAction action : actions) {
			String outcome;
			try {
				MessageCollector messages = action.upgradeTask();
				outcome = messages == null ? "done, no collector returned" : messages.getMessages().isEmpty() ? "done"
						: (messages.hasError() ? "failed: " : "done: ") + messages;
			} catch (RuntimeException e) {
				outcome = "failed: " + e;
			}
			inOut.println("build " + action.getBuildNumber() + " " + action.getClass().getSimpleName() + ": " + outcome);
		}
	}

	/** The host's BI load point: the module's bean biMonitorObjectMappings maps its classes (initialize). */
	private static void initializeBiMappings() {
		Object mappings = Roastery.getBean("biMonitorObjectMappings");
		try {
			mappings.getClass().getMethod("initialize").invoke(mappings);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- Background jobs (issue 4): the module's jobs as the host's background-job configuration joins them ----

	/**
	 * The module's jobs by class name: the biz request (biz-requests.properties) that launches each through the
	 * module's own launch method, or none for a job class that the host's job screen fires directly.
	 */
	static final String[][] JOBS = {
			{"SparcsHarvesterJob", "com.talbero.mensa.business.gadgetdata.SparcsHarvesterJob", "mnsaLaunchHarvestJob"},
			{"XPSDataHarvesterJob", "com.talbero.mensa.business.gadgetdata.XPSDataHarvesterJob", "mnsaLaunchMovesHarvesterJob"},
			{"YardBlockStatisticsJob", "com.talbero.mensa.business.jobs.YardBlockStatisticsJob", "mnsaLaunchYardUtilJob"},
			{"CheStatisticsJob", "com.talbero.mensa.business.jobs.CheStatisticsJob", "mnsaLaunchCheStatisticsJob"},
			{"EcEventImporterJob", "com.talbero.mensa.business.jobs.EcEventImporterJob", "mnsaLaunchEcEventImporterJob"},
			{"N4VesselStatisticsJob", "com.talbero.mensa.business.jobs.N4VesselStatisticsJob", "mnsaLaunchVesselStatisticsJob"},
			{"N4SecondaryStatisticsJob", "com.talbero.mensa.business.jobs.N4SecondaryStatisticsJob", "mnsaLaunchSecondaryStatisticsJob"},
			{"DashboardRefreshJob", "com.talbero.mensa.portal.job.DashboardRefreshJob", "mnsaLaunchRefreshDashboardJob"},
			{"VesselStatisticsJob", "com.talbero.mensa.business.jobs.VesselStatisticsJob", null},
			{"SecondaryStatisticsJob", "com.talbero.mensa.business.jobs.SecondaryStatisticsJob", null},
			{"MovesPerDayJob", "com.talbero.mensa.business.jobs.MovesPerDayJob", null}};

	/** Runs of each job since the start: job class name -> [runs, last failure or null]. */
	private static final Map<String, Object[]> RUNS = new java.util.concurrent.ConcurrentHashMap<String, Object[]>();

	/** The host's start of background jobs: each launch request in turn, as a site's job configuration does. */
	public static void launchJobs(PrintStream inOut) throws SchedulerException {
		listenToJobs();
		for (String[] job : JOBS) {
			if (job[2] != null) {
				String failure = launch(job[2]);
				if (failure != null) {
					inOut.println("job " + job[0] + " not launched: " + failure);
				}
			}
		}
	}

	private static synchronized void listenToJobs() throws SchedulerException {
		if (getScheduler().getListenerManager().getJobListener("console") == null) {
			getScheduler().getListenerManager().addJobListener(new org.quartz.listeners.JobListenerSupport() {
				public String getName() {
					return "console";
				}

				public void jobWasExecuted(org.quartz.JobExecutionContext inContext, org.quartz.JobExecutionException inException) {
					String name = inContext.getJobDetail().getJobClass().getSimpleName();
					Object[] runs = RUNS.get(name);
					RUNS.put(name, new Object[]{runs == null ? 1 : (Integer) runs[0] + 1, inException});
				}
			});
		}
	}

	private static String launch(String inRequest) {
		com.talbero.framework.portal.BizResponse response = com.talbero.framework.portal.CrudDelegate.executeBizRequest(
				new com.talbero.framework.portal.BizRequest(com.talbero.framework.portal.context.UserContextUtils.getSystemUserContext()),
				inRequest);
		return response.hasError() ? String.valueOf(response.getMessages()) : null;
	}

	private static List<org.quartz.JobKey> jobKeys(String inClassName) throws SchedulerException {
		List<org.quartz.JobKey> keys = new ArrayList<org.quartz.JobKey>();
		for (org.quartz.JobKey key : getScheduler().getJobKeys(org.quartz.impl.matchers.GroupMatcher.anyJobGroup())) {
			if (getScheduler().getJobDetail(key).getJobClass().getName().equals(inClassName)) {
				keys.add(key);
			}
		}
		return keys;
	}

	private void listJobs(PrintStream inOut) {
		try {
			for (String[] job : JOBS) {
				List<org.quartz.JobKey> keys = jobKeys(job[1]);
				Object[] runs = RUNS.get(job[0]);
				String ran = runs == null ? "not run" : "runs " + runs[0] + (runs[1] == null ? "" : ", last failed: " + runs[1]);
				if (keys.isEmpty()) {
					inOut.println(job[0] + "  (" + (job[2] == null ? "run on demand" : "not scheduled") + "; " + ran + ")");
				}
				for (org.quartz.JobKey key : keys) {
					java.util.Date next = null;
					for (org.quartz.Trigger trigger : getScheduler().getTriggersOfJob(key)) {
						next = trigger.getNextFireTime();
					}
					inOut.println(job[0] + "  '" + key + "' next " + next + " (" + ran + ")");
				}
			}
		} catch (SchedulerException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs a job now: launched through its request (the module's launch method schedules it as its code says) and
	 * fired at once where its trigger would not fire now; a job class without a launcher is fired once, as the host's
	 * job screen fires a job class. Waits for the run to end (at most 10 minutes).
	 */
	public void runJob(String inName, PrintStream inOut) {
		String[] job = null;
		for (String[] candidate : JOBS) {
			if (candidate[0].equalsIgnoreCase(inName)) {
				job = candidate;
			}
		}
		if (job == null) {
			inOut.println("no job " + inName + " (jobs lists them)");
			return;
		}
		try {
			listenToJobs();
			Object[] before = RUNS.get(job[0]);
			int runsBefore = before == null ? 0 : (Integer) before[0];
			if (job[2] != null) {
				String failure = launch(job[2]);
				if (failure != null) {
					inOut.println("job " + job[0] + " not launched: " + failure);
					return;
				}
				for (org.quartz.JobKey key : jobKeys(job[1])) {
					boolean firesNow = false;
					for (org.quartz.Trigger trigger : getScheduler().getTriggersOfJob(key)) {
						java.util.Date next = trigger.getNextFireTime();
						firesNow |= next != null && next.getTime() < System.currentTimeMillis() + 2000;
					}
					if (!firesNow) {
						getScheduler().triggerJob(key);
					}
				}
			} else {
				com.talbero.framework.quartz.QuartzJobDetail detail = new com.talbero.framework.quartz.QuartzJobDetail(job[0], Class.forName(job[1]));
				detail.setTrigger(com.talbero.framework.quartz.triggers.TriggerHelper.makeSecondlyTriggerInMillis(job[0], Scheduler.DEFAULT_GROUP, 0, 5));
				detail.fire();
			}
			long end = System.currentTimeMillis() + 600000L;
			Object[] runs;
			while (((runs = RUNS.get(job[0])) == null || (Integer) runs[0] <= runsBefore) && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			inOut.println(runs == null || (Integer) runs[0] <= runsBefore ? "job " + job[0] + " still running"
					: "job " + job[0] + (runs[1] == null ? " done" : " failed: " + runs[1]));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Imports one CHE event file as the importer job does on its drop directory: the file is copied into the directory
	 * the setting EC_EVENT_IMPORTER_FILE_PATH names and the importer job runs now; records that fail go to
	 * NAME_error.txt in the processed-files directory.
	 */
	private void importFile(String inFile, PrintStream inOut) {
		java.io.File file = new java.io.File(inFile);
		if (!file.isFile()) {
			inOut.println("no file " + inFile);
			return;
		}
		com.talbero.framework.portal.UserContext user = com.talbero.framework.portal.context.UserContextUtils.getSystemUserContext();
		java.io.File dropDir = new java.io.File(com.talbero.mensa.MensaConfig.EC_EVENT_IMPORTER_FILE_PATH.getSetting(user));
		try {
			dropDir.mkdirs();
			java.nio.file.Files.copy(file.toPath(), new java.io.File(dropDir, file.getName()).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		runJob("EcEventImporterJob", inOut);
		String name = file.getName();
		java.io.File errors = new java.io.File(com.talbero.mensa.MensaConfig.EC_EVENT_IMPORTER_PROCESSED_FILE_PATH.getSetting(user),
				(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + "_error.txt");
		inOut.println(errors.exists() ? "records that failed: " + errors.getPath() : "no records failed");
	}
	/** Runs the purge managers as the host's purge framework does (PurgeDriver), printing each step. */
	private void purge(PrintStream inOut) {
		for (String line : com.talbero.framework.business.model.PurgeDriver.purgeAll()) {
			inOut.println(line);
		}
	}

	/** The view definitions' gadget lines ("gadget NAME CLASS [prop=value ...]"), by name, as words. */
	private Map<String, String[]> _gadgetLines;
	private WebViews _webViews;

	private WebViews webViews() {
		if (_webViews == null) {
			_gadgetLines = new LinkedHashMap<String, String[]>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(VIEWS), "UTF-8"));
				for (String line; (line = reader.readLine()) != null; ) {
					String[] words = line.trim().split("\\s+");
					if ("gadget".equals(words[0]) && words.length > 2) {
						_gadgetLines.put(words[1], words);
					}
				}
				reader.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			_webViews = new WebViews(_gadgetLines);
		}
		return _webViews;
	}

	/** The web (shared UI) commands: gadget (chart data managers, table managers), do, lov, report. */
	private boolean webCommand(String[] inWords, PrintStream inOut) {
		String command = inWords[0];
		if ("gadget".equals(command) && inWords.length > 1 && webViews().isWebGadget(inWords[1])) {
			webViews().gadget(inWords[1], java.util.Arrays.copyOfRange(inWords, 2, inWords.length), inOut);
		} else if ("do".equals(command) && inWords.length > 2 && webViews().isWebGadget(inWords[1])) {
			webViews().command(inWords[1], inWords[2], java.util.Arrays.copyOfRange(inWords, 3, inWords.length), inOut);
		} else if ("lov".equals(command) && inWords.length > 1) {
			webViews().lov(inWords[1], inOut);
		} else if ("report".equals(command) && inWords.length > 2) {
			webViews().report(inWords[1], inWords[2], inOut);
		} else {
			return false;
		}
		return true;
	}
}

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
import java.io.File;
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
		initializeBiMonitor();
		readViews();
		startDesktop();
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
		if (executeDesktop(words, inOut)) {
			return;
		}
		if ("help".equals(command)) {
			inOut.println("help | quit | nav | open NAV_ID");
			inOut.println("upgrade (runs the module's upgrade actions in build-number order)");
			inOut.println("event FILE (writes the host rows the file names, then posts its events to the event bus)");
			inOut.println("jobs | job NAME (runs a background job now) | import FILE (imports CHE events from an XML file)");
			inOut.println("purge (runs the purge managers)");
			inOut.println("gadget NAME [prop=value...] | do TABLE COMMAND [key...] [attr=value...] | lov KEY | report NAME VISIT_ID (web)");
			inOut.println("open NAV_ID | do NAV_ID ACTION [ROW...] [field=value...] (a desktop screen's action on rows numbered as open shows them)");
			inOut.println("find [TEXT] (the desktop's global search)");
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
		} else if ("event".equals(command) && words.length > 1) {
			postEvents(words[1], inOut);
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

	/** The host's BI load points: the tuplizer registry collects the tuplizer beans, then the mappings initialise. */
	public static void initializeBiMonitor() {
		((com.talbero.mensa.business.bimonitor.tuplizers.TuplizerRegistry) Roastery.getBean("tuplizerRegistry")).initialize();
		initializeBiMappings();
	}

	/** Console "event FILE": writes the file's host rows, then posts each of its events to the event bus. */
	private static void postEvents(String inFile, PrintStream inOut) {
		com.talbero.framework.eventbus.EventFile file;
		try {
			file = new com.talbero.framework.eventbus.EventFile(inFile,
					((com.talbero.framework.persistence.DatabaseHelper) Roastery.getBean("dbHelper")).getDataSource(),
					com.talbero.framework.portal.context.UserContextUtils.getSystemUserContext());
		} catch (java.io.IOException e) {
			inOut.println("cannot read " + inFile + ": " + e);
			return;
		}
		com.talbero.framework.eventbus.EventBus bus = (com.talbero.framework.eventbus.EventBus) Roastery.getBean("eventBus");
		for (com.talbero.framework.events.eventbus.IBusEvent event : file.getEvents()) {
			com.talbero.framework.util.message.MessageCollector messages = new com.talbero.framework.util.message.MessageCollector();
			java.util.Map<com.talbero.framework.eventbus.AbstractEventBusProcessor, Boolean> accepted = bus.post(event, messages);
			inOut.println("event " + event);
			for (com.talbero.framework.eventbus.AbstractEventBusProcessor processor : bus.getProcessors()) {
				inOut.println("  " + processor.getClass().getSimpleName() + ": " + (accepted.get(processor) ? "processed" : "filtered out"));
			}
			for (Object message : messages.getMessages()) {
				inOut.println("  message: " + message);
			}
		}
	}
	// ---- Background jobs: the module's jobs as the host's background-job configuration joins them ----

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
	 * fired at once where its trigger neither fires now nor has fired since the launch; a job class without a launcher is fired once, as the host's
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
				long launched = System.currentTimeMillis();
				String failure = launch(job[2]);
				if (failure != null) {
					inOut.println("job " + job[0] + " not launched: " + failure);
					return;
				}
				for (org.quartz.JobKey key : jobKeys(job[1])) {
					boolean firesNow = false;
					for (org.quartz.Trigger trigger : getScheduler().getTriggersOfJob(key)) {
						java.util.Date next = trigger.getNextFireTime();
						java.util.Date previous = trigger.getPreviousFireTime();
						firesNow |= next != null && next.getTime() < System.currentTimeMillis() + 2000
								|| previous != null && previous.getTime() >= launched;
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

	// ---- Desktop screens and gadgets: the controllers the view-definition file names ----

	/** The desktop lines of the view-definition file: "nav ID" and "gadget NAME" -> the line's words. */
	private final Map<String, String[]> _desktop = new LinkedHashMap<String, String[]>();
	private String _gadgetSource;
	/** The command the desktop's global search (Find) runs, as the view file's search line names it. */
	private String _searchCommand;

	/**
	 * The host's desktop load points: reads the screens, gadgets, action mappings and search command of the
	 * view-definition file, and registers the screen commands of every command-provider bean and of every action mapping.
	 */
	public void startDesktop() {
		_desktop.clear();
		com.talbero.framework.ulc.server.application.controller.UiEntityCommandRegistry registry =
				com.talbero.framework.ulc.server.application.controller.UiEntityCommandRegistry.getInstance();
		for (String line : viewLines()) {
			String[] words = line.split("\\s+");
			if ("nav".equals(words[0]) && words.length > 3 || "gadget".equals(words[0]) && words.length > 2) {
				_desktop.put(words[0] + " " + words[1], words);
			} else if ("gadget-source".equals(words[0])) {
				_gadgetSource = words[1];
			} else if ("search".equals(words[0])) {
				_searchCommand = words[1];
			} else if ("action".equals(words[0])) {
				registry.map(com.talbero.framework.presentation.util.UserAction.valueOf(words[1]),
						new com.talbero.framework.ulc.server.application.controller.DefaultUiEntityCommandFactory(type(words[2])));
			}
		}
		for (Object provider : Roastery.getContext().getBeansOfType(
				com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider.class).values()) {
			((com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider) provider).register(registry);
		}
	}

	private List<String> viewLines() {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(VIEWS), "UTF-8"));
			for (String line; (line = reader.readLine()) != null; ) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					lines.add(line.trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return lines;
	}

	private static Class type(String inName) {
		try {
			return Class.forName(inName);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs open (a screen), do, gadget (a desktop gadget) and find (the global search); false for any other command. */
	public boolean executeDesktop(String[] inWords, PrintStream inOut) {
		String[] nav = inWords.length > 1 ? _desktop.get("nav " + inWords[1]) : null;
		String[] gadget = inWords.length > 1 ? _desktop.get("gadget " + inWords[1]) : null;
		if ("open".equals(inWords[0]) && nav != null) {
			printScreen(openScreen(nav), inOut);
		} else if ("do".equals(inWords[0]) && inWords.length > 2 && nav != null) {
			doAction(openScreen(nav), nav[1], inWords, inOut);
		} else if ("do".equals(inWords[0]) && inWords.length > 2 && gadget != null
				&& com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController.class.isAssignableFrom(type(gadget[2]))) {
			com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable table = findTable(showGadget(gadget, java.util.Arrays.copyOf(inWords, 2), inOut).getPanel().getComponent());
			if (table == null || table.getController() == null) {
				inOut.println("no table with actions on " + gadget[1]);
			} else {
				doAction(table.getController(), gadget[1], inWords, inOut);
			}
		} else if ("gadget".equals(inWords[0]) && gadget != null
				&& com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController.class.isAssignableFrom(type(gadget[2]))) {
			showGadget(gadget, inWords, inOut);
		} else if ("find".equals(inWords[0]) && _searchCommand != null) {
			try {
				((com.talbero.framework.presentation.command.ICommand) type(_searchCommand).newInstance()).execute();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			for (String message : com.talbero.framework.ulc.server.application.view.message.OptionDialog.takeShown()) {
				inOut.println("message: " + message);
			}
		} else {
			return false;
		}
		return true;
	}

	/** A screen's controller, built with the ids its navigation line gives (table, then form). */
	public Object openScreen(String[] inNav) {
		Class type = type(inNav[3]);
		int ids = inNav.length - 4;
		try {
			for (java.lang.reflect.Constructor constructor : type.getConstructors()) {
				if (constructor.getParameterTypes().length == Math.max(ids, 0)) {
					return constructor.newInstance((Object[]) java.util.Arrays.copyOfRange(inNav, 4, inNav.length));
				}
			}
			if (ids == 1) {
				return type.getConstructor(String.class, String.class).newInstance(inNav[4], null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot open " + inNav[1], e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e);
		}
		throw new IllegalStateException("no constructor of " + inNav[3] + " for " + ids + " ids");
	}

	public String[] navLine(String inNavId) {
		return _desktop.get("nav " + inNavId);
	}

	private void printScreen(Object inController, PrintStream inOut) {
		if (inController instanceof com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController) {
			com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController table =
					(com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController) inController;
			printComponent(table.getTableView().getTable(), "", inOut, null);
			inOut.println("actions: " + table.getActions().keySet());
		} else {
			printComponent(((com.talbero.framework.ulc.server.application.controller.panel.AbstractPanelController) inController)
					.getPanel().getComponent(), "", inOut, null);
		}
	}

	/**
	 * do NAV_ID ACTION [ROW...] [field=value...]: the action on the rows (numbered as open shows them), a form filled with
	 * the values; do GADGET ACTION ROW: a desktop gadget's table action on its rows, as a click on them runs it.
	 */
	private void doAction(Object controller, String inName, String[] inWords, PrintStream inOut) {
		List<Integer> rows = new ArrayList<Integer>();
		Map<String, String> input = new LinkedHashMap<String, String>();
		for (int i = 3; i < inWords.length; i++) {
			if (inWords[i].contains("=")) {
				input.put(inWords[i].substring(0, inWords[i].indexOf('=')), inWords[i].substring(inWords[i].indexOf('=') + 1).replace('_', ' '));
			} else {
				rows.add(Integer.parseInt(inWords[i]) - 1);
			}
		}
		com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand.setInput(input);
		com.talbero.framework.presentation.command.VariformUiCommand before = com.talbero.framework.presentation.command.VariformUiCommand.getLastShown();
		if (controller instanceof com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController) {
			com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController table =
					(com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController) controller;
			com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController.ActionElement action = table.getActions().get(inWords[2]);
			if (action == null) {
				inOut.println("no action " + inWords[2] + " on " + inName + "; actions: " + table.getActions().keySet());
				return;
			}
			com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable ulcTable = table.getTableView().getTable();
			java.io.Serializable[] keys = new java.io.Serializable[rows.size()];
			int[] selected = new int[rows.size()];
			for (int i = 0; i < keys.length; i++) {
				selected[i] = rows.get(i);
				keys[i] = ulcTable.getMetafieldTableModel().getPrimaryKey(rows.get(i));
			}
			ulcTable.setSelectedRows(selected);
			Object command = action.getCommand();
			if (command instanceof com.talbero.framework.presentation.command.IEntityCommand) {
				((com.talbero.framework.presentation.command.IEntityCommand) command).execute(table.getTable().getEntityId().getEntityName(), keys);
			} else {
				if (command instanceof com.talbero.framework.presentation.command.AbstractBaseCommand) {
					((com.talbero.framework.presentation.command.AbstractBaseCommand) command).setSource(keys);
				}
				((com.talbero.framework.presentation.command.ICommand) command).execute();
			}
		} else {
			com.ulcjava.base.application.ULCButton button = findButton(((com.talbero.framework.ulc.server.application.controller.panel.AbstractPanelController)
					controller).getPanel().getComponent(), inWords[2].replace('_', ' '));
			if (button == null) {
				inOut.println("no button " + inWords[2] + " on " + inName);
				return;
			}
			button.doClick();
		}
		inOut.println(inWords[2] + " done");
		if (controller instanceof com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController
				&& ((com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController) controller).getActions().get(inWords[2]).getCommand()
				instanceof com.talbero.framework.ulc.server.application.controller.table.RefreshTableEntityCommand) {
			printScreen(controller, inOut); // the refreshed table
		}
		for (Object event : com.talbero.framework.ulc.server.context.UlcRequestContextFactory.currentUlcRequestContext().getUiEventManager().takeEvents()) {
			inOut.println("event: " + event);
		}
		for (String message : com.talbero.framework.ulc.server.application.view.message.OptionDialog.takeShown()) {
			inOut.println("message: " + message);
		}
		com.talbero.framework.presentation.command.VariformUiCommand shown = com.talbero.framework.presentation.command.VariformUiCommand.getLastShown();
		if (shown != null) {
			inOut.println("shown: " + shown.getVariformId() + " " + shown.getAttributes());
		}
		if (shown != null && shown != before && com.talbero.framework.presentation.variforms.Form.findDefinition(shown.getVariformId())
				instanceof com.talbero.framework.presentation.variforms.TableDefinition) {
			printScreen(new ShownTable(shown), inOut);
		}
	}

	/** A table variform an action shows (as a dialog): its rows, those whose keys an attribute lists where one does. */
	private static class ShownTable extends com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController {
		private final com.talbero.framework.presentation.command.VariformUiCommand _shown;

		ShownTable(com.talbero.framework.presentation.command.VariformUiCommand inShown) {
			super(inShown.getVariformId());
			_shown = inShown;
		}

		protected com.talbero.framework.portal.query.DataQuery createQuery() {
			com.talbero.framework.portal.query.DomainQuery dq = (com.talbero.framework.portal.query.DomainQuery) super.createQuery();
			for (Object value : _shown.getAttributes().values()) {
				if (value instanceof java.util.Collection) {
					dq.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.in(com.talbero.framework.metafields.MetafieldId.PRIMARY_KEY,
							new ArrayList<Object>((java.util.Collection<?>) value)));
				}
			}
			return dq;
		}
	}

	private static com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable findTable(com.ulcjava.base.application.ULCComponent inComponent) {
		if (inComponent instanceof com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable) {
			return (com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable) inComponent;
		}
		if (inComponent instanceof com.ulcjava.base.application.ULCContainer) {
			for (com.ulcjava.base.application.ULCComponent child : ((com.ulcjava.base.application.ULCContainer) inComponent).getChildren()) {
				com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable table = findTable(child);
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}

	private static com.ulcjava.base.application.ULCButton findButton(com.ulcjava.base.application.ULCComponent inComponent, String inText) {
		if (inComponent instanceof com.ulcjava.base.application.ULCButton
				&& inText.equalsIgnoreCase(((com.ulcjava.base.application.ULCButton) inComponent).getText())) {
			return (com.ulcjava.base.application.ULCButton) inComponent;
		}
		if (inComponent instanceof com.ulcjava.base.application.ULCContainer) {
			for (com.ulcjava.base.application.ULCComponent child : ((com.ulcjava.base.application.ULCContainer) inComponent).getChildren()) {
				com.ulcjava.base.application.ULCButton button = findButton(child, inText);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/**
	 * gadget NAME [prop=value...]: creates the desktop gadget its line names (properties from the line, then
	 * the command; api=NAME the biz request its data source asks, source=CLASS another data source; a value
	 * like 12L is a number), prepares and refreshes it, prints what it shows and writes its charts to PNG files.
	 */
	public com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController showGadget(String[] inLine, String[] inWords, PrintStream inOut) {
		com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController gadget;
		try {
			gadget = (com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController) type(inLine[2]).newInstance();
			gadget.setName(inLine[1]);
			String source = _gadgetSource;
			String api = null;
			List<String> properties = new ArrayList<String>(java.util.Arrays.asList(inLine).subList(3, inLine.length));
			properties.addAll(java.util.Arrays.asList(inWords).subList(2, inWords.length));
			for (String property : properties) {
				String name = property.substring(0, property.indexOf('='));
				String value = property.substring(property.indexOf('=') + 1);
				if ("api".equals(name)) {
					api = value;
				} else if ("source".equals(name)) {
					source = value;
				} else if (hasSetter(gadget, name)) {
					gadget.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class).invoke(gadget, value);
				} else {
					gadget.setProperty(name, value.length() == 0 ? null : value.matches("-?\\d+L") ? (Object) Long.valueOf(value.substring(0, value.length() - 1)) : value);
				}
			}
			if (source != null) {
				Object dataSource = type(source).newInstance();
				if (api != null) {
					dataSource.getClass().getMethod("setApiName", String.class).invoke(dataSource, api);
				}
				if (dataSource instanceof com.talbero.argo.business.gadgetdata.GadgetDSSocket) {
					// a socket source finds its server from the user's settings, as the host sets it up
					dataSource.getClass().getMethod("resolveHostAddress", com.talbero.framework.portal.UserContext.class)
							.invoke(dataSource, gadget.getUserContext());
				}
				gadget.setDataSource((com.talbero.framework.portal.IGadgetDataSource) dataSource);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create gadget " + inLine[1], e);
		}
		gadget.preparePanel();
		com.ulcjava.base.application.ULCComponent component = gadget.getPanel().getComponent();
		try {
			gadget.refresh();
		} catch (RuntimeException e) {
			inOut.println("refresh failed: " + e);
		}
		inOut.println(gadget.getTitleAsString() + " (refreshed every " + gadget.getGadgetRefreshPeriodInSeconds() + " s)");
		List<Object> charts = new ArrayList<Object>();
		printComponent(gadget.getPanel().getComponent() == null ? component : gadget.getPanel().getComponent(), "", inOut, charts);
		File directory = new File(System.getProperty("mensa.png.dir", "."));
		for (int i = 0; i < charts.size(); i++) {
			File file = new File(directory, inLine[1] + (i == 0 ? "" : "-" + (i + 1)) + ".png");
			try {
				if (charts.get(i) instanceof com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart) {
					((com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart) charts.get(i)).writePng(file);
				} else {
					java.nio.file.Files.write(file.toPath(), (byte[]) charts.get(i));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			inOut.println("wrote " + file.getPath());
		}
		return gadget;
	}

	private static boolean hasSetter(Object inObject, String inName) {
		try {
			inObject.getClass().getMethod("set" + Character.toUpperCase(inName.charAt(0)) + inName.substring(1), String.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private static boolean isPng(com.ulcjava.base.application.util.ULCIcon inIcon) {
		byte[] data = inIcon == null ? null : inIcon.getData();
		return data != null && data.length > 8 && data[1] == 'P' && data[2] == 'N' && inIcon.toString().startsWith("icon(image/");
	}

	/** Prints what a component shows: tables cell by cell through their renderers, labels, texts, buttons, charts. */
	private static void printComponent(com.ulcjava.base.application.ULCComponent inComponent, String inIndent, PrintStream inOut, List<Object> inCharts) {
		if (inComponent instanceof com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable) {
			com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable table = (com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable) inComponent;
			com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel model = table.getMetafieldTableModel();
			StringBuilder header = new StringBuilder(inIndent + "#");
			for (int c = 0; c < table.getColumnCount(); c++) {
				header.append(" | ").append(table.getColumnModel().getColumn(c).getHeaderValue());
			}
			inOut.println(header + "   (" + model.getRowCount() + " rows)");
			for (int r = 0; r < model.getRowCount(); r++) {
				StringBuilder row = new StringBuilder(inIndent + (r + 1));
				for (int c = 0; c < table.getColumnCount(); c++) {
					Object shown = table.getCellRenderer(c).getTableCellRendererComponent(table, model.getValueAt(r, c), false, false, r);
					String text = String.valueOf(model.getValueAt(r, c));
					if (shown instanceof com.ulcjava.base.application.ULCLabel) {
						com.ulcjava.base.application.ULCLabel label = (com.ulcjava.base.application.ULCLabel) shown;
						text = label.getIcon() != null && (label.getText() == null || label.getText().length() == 0) ? label.getIcon().toString() : label.getText();
						if (inCharts != null && isPng(label.getIcon())) {
							inCharts.add(label.getIcon().getData());
						}
					}
					row.append(" | ").append(text);
				}
				inOut.println(row + (model.getPrimaryKey(r) == null ? "" : "   key " + model.getPrimaryKey(r)));
			}
		} else if (inComponent instanceof com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart) {
			org.jfree.chart.JFreeChart chart = ((com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart) inComponent).getChart();
			inOut.println(inIndent + "chart: " + chart.getPlot().getPlotType() + " " + chartData(chart.getPlot()));
			if (inCharts != null) {
				inCharts.add(inComponent);
			}
		} else if (inComponent instanceof com.ulcjava.base.application.ULCLabel) {
			com.ulcjava.base.application.ULCLabel label = (com.ulcjava.base.application.ULCLabel) inComponent;
			inOut.println(inIndent + "label: " + (label.getText() == null ? "" : label.getText()) + (label.getIcon() == null ? "" : " " + label.getIcon()));
		} else if (inComponent instanceof com.ulcjava.base.application.ULCButton) {
			inOut.println(inIndent + "button: " + ((com.ulcjava.base.application.ULCButton) inComponent).getText());
		} else if (inComponent instanceof com.ulcjava.base.application.ULCHtmlPane) {
			inOut.println(inIndent + "text: " + String.valueOf(((com.ulcjava.base.application.ULCHtmlPane) inComponent).getText()).replaceAll("<[^>]*>", " ").trim());
		} else if (inComponent instanceof com.ulcjava.base.application.ULCContainer) {
			for (com.ulcjava.base.application.ULCComponent child : ((com.ulcjava.base.application.ULCContainer) inComponent).getChildren()) {
				printComponent(child, inIndent, inOut, inCharts);
			}
		}
	}

	/** A chart's data in short: category rows by column, pie sections, or the meter value. */
	private static String chartData(org.jfree.chart.plot.Plot inPlot) {
		StringBuilder data = new StringBuilder();
		if (inPlot instanceof org.jfree.chart.plot.CategoryPlot) {
			org.jfree.data.category.CategoryDataset dataset = ((org.jfree.chart.plot.CategoryPlot) inPlot).getDataset();
			for (int r = 0; dataset != null && r < dataset.getRowCount(); r++) {
				for (int c = 0; c < dataset.getColumnCount(); c++) {
					if (dataset.getValue(r, c) != null) {
						data.append(dataset.getColumnKey(c)).append('/').append(dataset.getRowKey(r)).append('=').append(dataset.getValue(r, c)).append(' ');
					}
				}
			}
		} else if (inPlot instanceof org.jfree.chart.plot.PiePlot) {
			org.jfree.data.general.PieDataset dataset = ((org.jfree.chart.plot.PiePlot) inPlot).getDataset();
			for (int i = 0; dataset != null && i < dataset.getItemCount(); i++) {
				data.append(dataset.getKey(i)).append('=').append(dataset.getValue(i)).append(' ');
			}
		} else if (inPlot instanceof org.jfree.chart.plot.MeterPlot && ((org.jfree.chart.plot.MeterPlot) inPlot).getDataset() != null) {
			data.append("value=").append(((org.jfree.chart.plot.MeterPlot) inPlot).getDataset().getValue());
		} else if (inPlot instanceof org.jfree.chart.plot.XYPlot && ((org.jfree.chart.plot.XYPlot) inPlot).getDataset() != null) {
			data.append(((org.jfree.chart.plot.XYPlot) inPlot).getDataset().getSeriesCount()).append(" series");
		}
		return data.toString().trim();
	}

	/** Whether the navigation tree has this node (the desktop test base's navigation lookups). */
	public boolean hasNavigationNode(String inNavId) {
		if (_nodes.isEmpty()) {
			readViews();
		}
		return _nodes.containsKey(inNavId);
	}
}

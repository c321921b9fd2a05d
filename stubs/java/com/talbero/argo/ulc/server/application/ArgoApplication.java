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
		initializeBiMonitor();
		readViews();
		try {
			getScheduler().start();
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
			inOut.println("event FILE (writes the host rows the file names, then posts its events to the event bus)");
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
}

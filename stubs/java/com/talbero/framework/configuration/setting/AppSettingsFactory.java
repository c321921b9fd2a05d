package com.talbero.framework.configuration.setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the host's settings lookup. Reads the file named by the given system property, or
 * else the default file (a file path, or a classpath resource), of the form
 * {@code <settings><component name="..."><setting name="..." value="..."/></component></settings>}.
 * A value may hold ${NAME:default}, taken from the system property or environment variable NAME.
 * Returns null when no file is found.
 */
public class AppSettingsFactory {

	private static final Logger LOGGER = Logger.getLogger(AppSettingsFactory.class);
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}:]+)(?::([^}]*))?}");

	private AppSettingsFactory() {
	}

	public static AppSettings lookup(String inConfigFileSystemProperty, String inDefaultConfigFile) {
		String path = inConfigFileSystemProperty == null ? null : System.getProperty(inConfigFileSystemProperty);
		if (path == null) {
			path = inDefaultConfigFile;
		}
		if (path == null) {
			return null;
		}
		try {
			InputStream in = new File(path).isFile() ? new FileInputStream(path)
					: AppSettingsFactory.class.getClassLoader().getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
			if (in == null) {
				return null;
			}
			try {
				return read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LOGGER.error("cannot read settings " + path + ": " + e);
			return null;
		}
	}

	private static AppSettings read(Document inDocument) {
		AppSettings settings = new AppSettings();
		NodeList components = inDocument.getElementsByTagName("component");
		for (int i = 0; i < components.getLength(); i++) {
			Element componentElement = (Element) components.item(i);
			AppSettings component = new AppSettings();
			NodeList entries = componentElement.getElementsByTagName("setting");
			for (int j = 0; j < entries.getLength(); j++) {
				Element entry = (Element) entries.item(j);
				component.putSetting(entry.getAttribute("name"), expand(entry.getAttribute("value")));
			}
			settings.addComponent(componentElement.getAttribute("name"), component);
		}
		return settings;
	}

	private static String expand(String inValue) {
		Matcher m = PLACEHOLDER.matcher(inValue);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = System.getProperty(m.group(1));
			if (value == null) {
				value = System.getenv(m.group(1));
			}
			if (value == null) {
				value = m.group(2) == null ? "" : m.group(2);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}

/*
 * Imports XML event files from a configured directory into the database. Each run lists that
 * directory and skips the holder file and the file it names as current. Every other regular file
 * is parsed with JDOM, and each eceventMessage child is passed to EcEventImporter in its own
 * transaction. Elements that fail are written to a per-file error file, and each handled file is
 * copied to the processed directory and then deleted. scheduleJob stores the caller's user context
 * under CONTEXT_HELPER; executeInternal needs it for settings, translated messages and
 * transactions.
 */
package com.talbero.mensa.business.jobs;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.internationalization.IMessageTranslatorProvider;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.business.api.EcEventImporter;
import com.talbero.mensa.business.api.IXmlImporter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.Nullable;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

public class EcEventImporterJob extends InterruptableQuartzJobBean implements StatefulJob {

	protected void executeInternal(JobExecutionContext inContext) throws JobExecutionException {
		final Map jobData = inContext.getJobDetail().getJobDataMap();
		final UserContext context = (UserContext) jobData.get(CONTEXT_HELPER);
		String filePath = MensaConfig.EC_EVENT_IMPORTER_FILE_PATH.getSetting(context);
		String processedFilePath = MensaConfig.EC_EVENT_IMPORTER_PROCESSED_FILE_PATH.getSetting(context);
		File fileDir = new File(filePath);
		// A missing import directory fails the run with JobExecutionException, while an empty
		// directory below is only logged.
		if (!fileDir.exists()) {
			String msg = getMessage(MensaPropertyKeys.EC_EVENT_IMPORTER_FILE_DIR_NOT_FOUND, context);
			LOGGER.error(msg);
			throw new JobExecutionException(msg);
		}
		File[] files = fileDir.listFiles();
		if (files.length == 0) {
			String msg = getMessage(MensaPropertyKeys.EC_EVENT_IMPORTER_NO_FILE_FOUND, context);
			LOGGER.info(msg);
			return;
		}
		File processedFileDir = new File(processedFilePath);
		if (!processedFileDir.exists()) {
			// mkdir creates only the last directory level, not missing parents, and its result is
			// not checked.
			processedFileDir.mkdir();
		}
		// The file named in the holder is treated as still being written; for example, a holder
		// whose first line is "events_02" makes "events_02.xml" stay in place this run.
		String currentLogFileName = getCurrentLogFileName(files);
		boolean fileImported = false;
		for (File file : files) {
			String fileName = file.getName();
			// Subdirectories, the holder file and the current file are all passed over.
			if (file.isFile() && !fileName.equals(EC_EVENT_CURRENT_FILE_NAME_HOLDER) && !fileName.equals(currentLogFileName)) {
				try {
					// A parse, import-setup or move failure stops the run with the remaining files
					// left where they are; element import errors are caught inside processElement
					// and do not reach here.
					fileImported = processElement(file, context, processedFilePath);
				} catch (Exception e) {
					throw new JobExecutionException(e);
				}
			}
		}
		// Stays false only when no file passed the filter, since processElement either returns
		// true or throws.
		if (!fileImported) {
			LOGGER.info("No file found to Import Ec Event records.");
		}
	}

	@Nullable
	private static String getMessage(PropertyKey inPropertyKey, UserContext inUserContext) {
		// The translator is looked up from the portal context on each call and picked by the
		// user's locale.
		final IMessageTranslatorProvider translatorProvider = (IMessageTranslatorProvider)
				PortalApplicationContext.getBean("messageTranslatorProvider");
		final MessageTranslator messageTranslator = translatorProvider.getMessageTranslator(inUserContext.getUserLocale());
		return (messageTranslator.getMessage(inPropertyKey));
	}

	/**
	 * Imports each event element of the file in its own transaction, writes failed elements to an error file
	 * and moves the file to the processed directory.
	 */
	private static boolean processElement(File inFile, UserContext inUserContext, String inProcessedFilePath) throws Exception {
		// The whole file is parsed into memory first, so malformed XML throws before any
		// transaction runs or any error file is created.
		Document doc = buildDocument(inFile);
		List<Element> elementList = doc.getRootElement().getChildren("eceventMessage");
		final IXmlImporter importer = new EcEventImporter();
		// One-element arrays let the anonymous callback update the counters and the writer,
		// because captured locals must be final.
		final int[] successCount = new int[]{0};
		final int[] failureCount = new int[]{0};
		String processFileName = inFile.getName();
		// The error file goes in the processed directory. For example, "events_01.xml" gives
		// "events_01_error.txt". A name without a '.' is used whole.
		final int dotIndex = processFileName.lastIndexOf('.');
		final String errorFile = inProcessedFilePath +
				File.separator +
				(dotIndex < 0 ? processFileName : processFileName.substring(0, dotIndex)) +
				"_error.txt";
		final BufferedWriter[] errorWriter = new BufferedWriter[]{null};
		try {
			// A separate PersistenceTemplate call per element means each element is imported in
			// its own transaction, independently of the others.
			for (final Element element : elementList) {
				PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
				pt.invoke(new CarinaPersistenceCallback() {
					protected void doInTransaction() {
						try {
							importer.parseElement(element);
							successCount[0]++;
						} catch (Exception e) {
							TransactionParms parms = TransactionParms.getBoundParms();
							MessageCollector msgCollector = parms.getMessageCollector();
							msgCollector.registerExceptions(e);
							failureCount[0]++;
							try {
								// The error file is opened only on the first failure, so a file
								// whose elements all import leaves no error file; FileWriter
								// replaces any earlier file of the same name.
								if (errorWriter[0] == null) {
									errorWriter[0] = new BufferedWriter(new FileWriter(errorFile));
								}
								errorWriter[0].write(XmlUtil.toString(element, true));
								errorWriter[0].newLine();
								LOGGER.error(e.getMessage());
							} catch (IOException ioe) {
								// An IOException while writing the error file is turned into a
								// BizFailure thrown out of the callback.
								throw BizFailure.create("error while writing into error file: " + ioe);
							}
						}
					}
				});
			}
		} finally {
			// The finally block closes, and so flushes, the error writer even when a callback
			// throws.
			closeWriter(errorWriter[0]);
		}
		LOGGER.info(successCount[0] + " Records sucessfully imported into database and " + failureCount[0] + " records failed to import.");
		// The file is moved once every element has been tried, whatever the failure count; failed
		// elements then survive only in the error file.
		moveFile(inFile, inProcessedFilePath);
		return true;
	}

	/**
	 * Copies the file line by line into the destination directory, overwriting a file of the same
	 * name, then deletes the source. newLine rewrites line endings with the platform separator,
	 * and a copy failure throws before the delete, which keeps the source.
	 */
	private static void moveFile(File inSourceFile, String inDestFilePath) {
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			br = new BufferedReader(new FileReader(inSourceFile));
			bw = new BufferedWriter(new FileWriter(inDestFilePath + File.separator + inSourceFile.getName()));
			String line;
			while ((line = br.readLine()) != null) {
				bw.write(line);
				bw.newLine();
			}
		} catch (Exception e) {
			throw BizFailure.create(ArgoPropertyKeys.UNABLE_TO_WRITE_FILE, e);
		} finally {
			closeReader(br);
			closeWriter(bw);
		}
		if (inSourceFile.exists()) {
			inSourceFile.delete();
		}
	}

	public boolean isInterruptable() {
		return true;
	}

	/**
	 * @param inNode - the name of the node on which the job should execute. May be null.
	 */
	public static void scheduleJob(String inNode) {

		QuartzJobDetail qj = new QuartzJobDetail(JOB_NAME, EcEventImporterJob.class);
		final UserContext context = ContextHelper.getThreadUserContext();

		// Frequency in minutes becomes the trigger period in milliseconds; for example, 10 gives
		// 600,000 ms.
		long repeatMins = MensaConfig.EC_EVENT_IMPORTER_JOB_FREQUENCY.getValue(context);

		Trigger inTrigger = TriggerHelper.makeSecondlyTriggerInMillis(
				JOB_NAME, Scheduler.DEFAULT_GROUP, 60000L * repeatMins, 5);

		qj.setTrigger(inTrigger);

		qj.getJobDataMap().put(CONTEXT_HELPER, context);

		if (!StringUtils.isBlank(inNode)) {
			qj.setJobClustered(true);
			qj.setExecutionNode(inNode);
		}

		qj.fire();

	}

	/**
	 * Reads the name of the file still being written from the holder file, if present.
	 */
	@Nullable
	private static String getCurrentLogFileName(File[] inFiles) {
		// Only the holder's first line is used, with ".xml" appended; an empty holder makes
		// readLine return null, which yields "null.xml".
		for (File file : inFiles) {
			if (EC_EVENT_CURRENT_FILE_NAME_HOLDER.equals(file.getName())) {
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(file));
					return (br.readLine() + ".xml");
				} catch (IOException inException) {
					throw BizFailure.create("could not build JDOM Tree from file content: " + inException);
				} finally {
					closeReader(br);
				}
			}
		}
		return null;
	}

	private static Document buildDocument(File inFile) throws Exception {

		BufferedReader br = null;

		try {
			SAXBuilder builder = new SAXBuilder();
			// With external entities and external DTD loading turned off, parsing reads only the
			// file's own content.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			br = new BufferedReader(new FileReader(inFile));

			return builder.build(br);

		} finally {
			closeReader(br);
		}
	}

	/**
	 * Wraps every line that starts with an eceventMessage tag in an eceventMessages root and drops
	 * all other lines; kept lines are written with no separator between them. On failure, the
	 * partial output file is deleted and the exception is rethrown.
	 */
	private static void convertTextToXml(File inSourceFile, String inXmlFilePath) throws Exception {
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			br = new BufferedReader(new FileReader(inSourceFile));
			bw = new BufferedWriter(new FileWriter(inXmlFilePath));
			bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			bw.write("<eceventMessages>");
			String line;
			while ((line = br.readLine()) != null) {
				if (line.trim().startsWith("<eceventMessage")) {
					bw.write(line);
				}
			}
			bw.write("</eceventMessages>");
		} catch (Exception e) {
			deleteFile(inXmlFilePath);
			throw e;
		} finally {
			closeReader(br);
			closeWriter(bw);
		}
	}

	/**
	 * Close errors are ignored so that cleanup in finally blocks does not replace an earlier
	 * exception.
	 */
	private static void closeReader(BufferedReader inBufferedReader) {
		if (inBufferedReader != null) {
			try {
				inBufferedReader.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void closeWriter(BufferedWriter inBufferedWriter) {
		if (inBufferedWriter != null) {
			try {
				inBufferedWriter.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Accepts a null name and deletes only a file that exists.
	 */
	private static void deleteFile(String inFileName) {
		if (inFileName != null) {
			File deleteFile = new File(inFileName);
			if (deleteFile.exists()) {
				deleteFile.delete();
			}
		}
	}

	private static final Logger LOGGER = Logger.getLogger(EcEventImporterJob.class);
	private static final String JOB_NAME = "Event Importer";
	/**
	 * This name ends in .xml but is never imported, because executeInternal excludes it
	 * explicitly.
	 */
	private static final String EC_EVENT_CURRENT_FILE_NAME_HOLDER = "_ec_events.xml";
	private static final String CONTEXT_HELPER = "CONTEXT_HELPER";

}

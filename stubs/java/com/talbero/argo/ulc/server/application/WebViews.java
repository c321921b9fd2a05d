package com.talbero.argo.ulc.server.application;

import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.BulletChart;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.charting.PlotPanel;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.SubmitWithoutFormCommand;
import com.talbero.framework.presentation.variforms.Gadget;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.presentation.view.TableGadgetSharedUiManager;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueHolder;

import java.io.File;
import java.io.PrintStream;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

/**
 * Stand-in for the host's web (shared UI) dashboard and screens, driven from the console. A web
 * gadget or table is a view-definition line "gadget NAME CLASS [prop=value ...]":
 * <ul>
 * <li>CLASS a chart data manager: the host builds the gadget (chart model of kind chart=KIND, its
 * configured properties), calls getChartData with the configured properties and the ones typed after
 * the name in their place (none typed: none, the configured ones apply) and draws the data with the
 * chart attributes the manager set;</li>
 * <li>CLASS a shared UI table manager: entity=ENTITY fields=a,b name the table definition's entity and
 * columns; the configured and typed properties go to attribute "gadgetTableViewProps"; the rows are
 * createCustomModel's; cell.FIELD=CHART_MANAGER:KIND draws a chart in each row (the row's fields as the
 * chart's properties); form=FORM_CONTROLLER submits the table's form.</li>
 * </ul>
 * A value in double quotes is text, [a,b] a list (of numbers where all are), digits a number, anything else text; a property is
 * named by its field id or its constant name. A number typed for a property that the gadget's line configures as text is text.
 */
public class WebViews {

	private static final List<String> RESERVED = java.util.Arrays.asList("entity", "fields", "form", "chart", "series");
	private final Map<String, String[]> _lines;
	private final Map<String, List<? extends ValueHolder>> _shownRows = new HashMap<String, List<? extends ValueHolder>>();

	public WebViews(Map<String, String[]> inLines) {
		_lines = inLines;
	}

	public boolean isWebGadget(String inName) {
		String[] words = _lines.get(inName);
		if (words == null) {
			return false;
		}
		Class type = type(words[2]);
		return AbstractChartDataManager.class.isAssignableFrom(type) || DefaultSharedUiTableManager.class.isAssignableFrom(type);
	}

	/** Builds and refreshes a web gadget or table and prints what it shows. */
	public void gadget(String inName, String[] inArgs, PrintStream inOut) {
		gadget(inName, inArgs, null, inOut);
	}

	private void gadget(String inName, String[] inArgs, List<Serializable> inSource, PrintStream inOut) {
		String[] words = _lines.get(inName);
		Map<String, String> config = properties(words, 3);
		Map<MetafieldId, Object> edited = new LinkedHashMap<MetafieldId, Object>();
		for (Map.Entry<String, String> entry : properties(inArgs, 0).entrySet()) {
			edited.put(MetafieldIdFactory.valueOf(fieldId(entry.getKey())), value(entry, textFields(config)));
		}
		Map<MetafieldId, Object> props = new LinkedHashMap<MetafieldId, Object>();
		for (Map.Entry<String, String> entry : config.entrySet()) {
			if (!entry.getKey().contains(".") && !RESERVED.contains(entry.getKey())) {
				props.put(MetafieldIdFactory.valueOf(fieldId(entry.getKey())), value(entry.getValue()));
			}
		}
		props.putAll(edited);
		Object manager = instantiate(words[2]);
		if (manager instanceof AbstractChartDataManager) {
			IGadget gadget = buildGadget(inName, config);
			Map<Object, Object> data = chartData((AbstractChartDataManager) manager, gadget, edited.isEmpty() ? edited : props);
			inOut.println(inName + " (" + gadget.getChart().getClass().getSimpleName() + ")");
			printChart(gadget.getChart(), data, "  ", inOut);
			return;
		}
		DefaultSharedUiTableManager table = (DefaultSharedUiTableManager) manager;
		if (config.containsKey("entity")) {
			table.setEntityName(config.get("entity"));
		}
		if (config.containsKey("fields")) {
			for (String field : config.get("fields").split(",")) {
				table.getFields().add(MetafieldIdFactory.valueOf(field));
			}
		}
		table.setAttribute("gadgetTableViewProps", props);
		table.setAttribute("title", inName);
		table.setAttribute("source", inSource == null ? new ArrayList<Serializable>() : inSource);
		PresentationContextUtils.getRequestContext().getFormProvider().addGadget(buildGadget(inName, config));
		List<? extends ValueHolder> rows;
		try {
			rows = table.createCustomModel(null);
		} catch (com.talbero.framework.util.BizViolation e) {
			throw new IllegalStateException(e);
		}
		_shownRows.put(inName, rows);
		String title = table instanceof TableGadgetSharedUiManager ? ((TableGadgetSharedUiManager) table).getTitle() : null;
		inOut.println(inName + (title == null ? "" : " - " + title) + ": " + rows.size() + " rows");
		Set<MetafieldId> columns = new LinkedHashSet<MetafieldId>();
		for (ValueHolder row : rows) {
			columns.addAll(row.getFields());
		}
		inOut.println("  key | " + join(columns));
		for (ValueHolder row : rows) {
			StringBuilder line = new StringBuilder("  " + row.getEntityPrimaryKey() + " |");
			for (MetafieldId column : columns) {
				line.append(' ').append(row.getFieldValue(column)).append(" |");
			}
			inOut.println(line);
			for (Map.Entry<String, String> entry : config.entrySet()) {
				if (entry.getKey().startsWith("cell.")) {
					String[] chart = entry.getValue().split(":");
					Map<MetafieldId, Object> cell = new LinkedHashMap<MetafieldId, Object>();
					for (MetafieldId column : row.getFields()) {
						cell.put(column, row.getFieldValue(column));
					}
					cell.put(MetafieldId.PRIMARY_KEY, row.getEntityPrimaryKey());
					Map<String, String> chartConfig = new HashMap<String, String>();
					chartConfig.put("chart", chart.length > 1 ? chart[1] : "BarChart");
					chartConfig.put("series", entry.getKey().substring(5));
					IGadget gadget = buildGadget(entry.getKey(), chartConfig);
					Map<Object, Object> data = chartData((AbstractChartDataManager) instantiate(chart[0]), gadget, cell);
					inOut.println("    " + entry.getKey().substring(5) + ":");
					printChart(gadget.getChart(), data, "      ", inOut);
				}
			}
		}
	}

	/**
	 * Runs a web command on a web table's selected rows (keys as shown): bean COMMAND, an ICommand,
	 * with the rows as its source and the attributes typed; "create" submits the table's form with
	 * the typed field values. A table the command shows is shown with the rows as its source.
	 */
	public void command(String inTable, String inCommand, String[] inArgs, PrintStream inOut) {
		String[] words = _lines.get(inTable);
		Map<String, String> config = properties(words, 3);
		Map<String, String> attributes = properties(inArgs, 0);
		List<Serializable> keys = new ArrayList<Serializable>();
		for (String arg : inArgs) {
			if (!arg.contains("=")) {
				keys.add(selectedKey(inTable, arg));
			}
		}
		if ("create".equals(inCommand)) {
			FormController form = (FormController) instantiate(config.get("form"));
			form.setEntityName(config.get("entity"));
			FieldChanges changes = new FieldChanges();
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				changes.setFieldChange(MetafieldIdFactory.valueOf(fieldId(entry.getKey())), value(entry.getValue()));
			}
			BizResponse response = form.getSubmitFormCommand().submit(config.get("entity"), null, changes);
			inOut.println(response.hasError() ? "failed: " + response : "created " + config.get("entity") + " " + response.getCreatedPrimaryKey());
			return;
		}
		AbstractBaseCommand command = (AbstractBaseCommand) Roastery.getBean(inCommand);
		VariformUiCommand before = VariformUiCommand.getLastShown();
		command.setSource(keys.toArray(new Serializable[keys.size()]));
		command.setAttribute("entityName", config.get("entity"));
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			command.setAttribute(entry.getKey(), value(entry.getValue()));
		}
		command.execute();
		BizResponse response = SubmitWithoutFormCommand.getLastResponse();
		VariformUiCommand shown = VariformUiCommand.getLastShown();
		if (shown != null && shown != before) {
			inOut.println("shows " + shown.getVariformId());
			if (_lines.containsKey(shown.getVariformId())) {
				gadget(shown.getVariformId(), new String[0], keys, inOut);
			}
		} else if (response != null) {
			inOut.println(response.hasError() ? "failed: " + response : "done" + (response.getQueryResult() == null ? ""
					: ", " + response.getQueryResult().getTotalResultCount() + " rows answered"));
		}
	}

	/** Prints a list of values: the first registered factory that answers the key. */
	public void lov(String inKey, PrintStream inOut) {
		String key = inKey.contains(".") ? inKey : "mensaLov." + inKey;
		RequestContext context = PresentationContextUtils.getRequestContext();
		for (Object factory : Roastery.getContext().getBeansOfType(LovFactory.class).values()) {
			Lov lov = ((LovFactory) factory).fetchLov(LovKeyFactory.valueOf(key), context);
			if (lov != null) {
				for (Object entry : lov.getCollection(context, null)) {
					inOut.println("  " + ((LovValue) entry).getValue() + "  " + ((LovValue) entry).getLabel());
				}
				return;
			}
		}
		inOut.println("no list of values " + key);
	}

	/**
	 * Fills a shipped report design (classpath /reporting/jaspertemplates/NAME.xml) for a vessel visit
	 * (parameter "Vessel") on the main database and writes it as NAME.rtf, as the host's report run does.
	 */
	public void report(String inName, String inVisitId, PrintStream inOut) {
		String path = "/reporting/jaspertemplates/" + inName + ".xml";
		try {
			JasperReport report = JasperCompileManager.compileReport(getClass().getResourceAsStream(path));
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("Vessel", inVisitId);
			Connection connection = ((DataSource) Roastery.getBean("dataSource")).getConnection();
			JasperPrint print;
			try {
				print = JasperFillManager.fillReport(report, parameters, connection);
			} finally {
				connection.close();
			}
			File file = new File(inName + ".rtf");
			JRRtfExporter exporter = new JRRtfExporter();
			exporter.setExporterInput(new SimpleExporterInput(print));
			exporter.setExporterOutput(new SimpleWriterExporterOutput(file));
			exporter.exportReport();
			inOut.println("wrote " + file.getPath() + " (" + print.getPages().size() + " pages)");
		} catch (Exception e) {
			throw new IllegalStateException("report " + inName + ": " + e, e);
		}
	}

	/** A chart gadget's data, fetched in a unit of work of the request's user as the host's gadget request does. */
	public static Map<Object, Object> chartData(final AbstractChartDataManager inManager, final IGadget inGadget,
	                                            final Map<MetafieldId, Object> inProperties) {
		PersistenceTemplate template = new PersistenceTemplate(PresentationContextUtils.getRequestContext().getUserContext());
		MessageCollector messages = template.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				setResult(inManager.getChartData(inGadget, inProperties));
			}
		});
		if (messages.hasError()) {
			throw new IllegalStateException(String.valueOf(messages.getMessages()));
		}
		return (Map<Object, Object>) template.getResult();
	}

	private Serializable selectedKey(String inTable, String inKey) {
		List<? extends ValueHolder> rows = _shownRows.get(inTable);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			Serializable key = rows.get(i).getEntityPrimaryKey();
			if (key != null && key.toString().equals(inKey)) {
				return key;
			}
		}
		return Long.valueOf(inKey);
	}

	private static IGadget buildGadget(String inName, Map<String, String> inConfig) {
		Gadget gadget = new Gadget(inName, EChart.create(inConfig.containsKey("chart") ? inConfig.get("chart") : "BarChart"));
		PlotPanel panel = gadget.getChart().getPlotPanel();
		for (Map.Entry<String, String> entry : inConfig.entrySet()) {
			String name = entry.getKey();
			if (name.startsWith("range.")) {
				panel.getRangeAxis().getAxisAttributes().put(name.substring(6), value(entry.getValue()));
			} else if (name.startsWith("domain.")) {
				panel.getDomainAxis().getAxisAttributes().put(name.substring(7), value(entry.getValue()));
			} else if (name.equals("series")) {
				for (String label : entry.getValue().split(",")) {
					PlotPanel.Series series = new PlotPanel.Series();
					series.setSeriesAttribute("label", label);
					panel.getSeriesList().add(series);
				}
			} else if (!name.contains(".") && !RESERVED.contains(name)) {
				MetafieldId field = MetafieldIdFactory.valueOf(fieldId(name));
				gadget.getConfigProperties().put(field, new ConfigProperty(field, value(entry.getValue())));
			}
		}
		return gadget;
	}

	private static void printChart(EChart inChart, Map<Object, Object> inData, String inIndent, PrintStream inOut) {
		for (Map.Entry<Object, Object> entry : inData.entrySet()) {
			inOut.println(inIndent + entry.getKey() + " = " + entry.getValue());
		}
		if (inChart.getTitle() != null) {
			inOut.println(inIndent + "title: " + inChart.getTitle());
		}
		inOut.println(inIndent + "chart attributes: " + inChart.getChartAttributes());
		if (inChart instanceof BulletChart) {
			inOut.println(inIndent + "bullet: " + ((BulletChart) inChart).getBulletAttributes());
		}
	}

	private static Map<String, String> properties(String[] inWords, int inFrom) {
		Map<String, String> props = new LinkedHashMap<String, String>();
		for (int i = inFrom; i < inWords.length; i++) {
			int eq = inWords[i].indexOf('=');
			if (eq > 0) {
				props.put(inWords[i].substring(0, eq), inWords[i].substring(eq + 1));
			}
		}
		return props;
	}

	/** A field id from a constant name (GADGET_LOOK_BACK_HOURS -> gadgetLookBackHours) or itself. */
	static String fieldId(String inName) {
		if (!inName.equals(inName.toUpperCase())) {
			return inName;
		}
		StringBuilder id = new StringBuilder();
		for (String word : inName.toLowerCase().split("_")) {
			id.append(id.length() == 0 || word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
		}
		return id.toString();
	}

	/** The field ids of the properties a gadget's line configures as text ("1", --): the gadget reads them as text. */
	private static Set<String> textFields(Map<String, String> inConfig) {
		Set<String> fields = new LinkedHashSet<String>();
		for (Map.Entry<String, String> entry : inConfig.entrySet()) {
			if (value(entry.getValue()) instanceof String) {
				fields.add(fieldId(entry.getKey()));
			}
		}
		return fields;
	}

	/** A typed value: a number the user types for a property configured as text is handed over as text. */
	private static Object value(Map.Entry<String, String> inTyped, Set<String> inTextFields) {
		Object value = value(inTyped.getValue());
		return value instanceof Long && inTextFields.contains(fieldId(inTyped.getKey())) ? inTyped.getValue() : value;
	}

	static Object value(String inText) {
		if (inText.length() > 1 && inText.startsWith("\"") && inText.endsWith("\"")) {
			return inText.substring(1, inText.length() - 1);
		}
		if (inText.startsWith("[") && inText.endsWith("]")) {
			String[] items = inText.length() == 2 ? new String[0] : inText.substring(1, inText.length() - 1).split(",");
			if (items.length > 0 && (inText.substring(1, inText.length() - 1) + ",").matches("(-?\\d+,)+")) {
				Long[] keys = new Long[items.length];
				for (int i = 0; i < items.length; i++) {
					keys[i] = Long.valueOf(items[i]);
				}
				return keys;
			}
			return items;
		}
		if (inText.matches("-?\\d+")) {
			return Long.valueOf(inText);
		}
		return inText;
	}

	private static String join(Set<MetafieldId> inColumns) {
		StringBuilder line = new StringBuilder();
		for (MetafieldId column : inColumns) {
			line.append(column).append(" | ");
		}
		return line.toString();
	}

	private static Class type(String inClass) {
		try {
			return Class.forName(inClass);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no class " + inClass);
		}
	}

	private static Object instantiate(String inClass) {
		try {
			return type(inClass).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot make " + inClass, e);
		}
	}
}

package com.talbero.argo.business.gadgetdata;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.configuration.ConfigProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the statistics server the harvester jobs read (the socket server behind GadgetDSSocket). It listens on
 * 127.0.0.1 at a free port, which it records in the host settings MONITOR_SPARCS_CLIENT_IP/PORT as a site names its
 * server. A request is a bento node sent as GadgetDSSocket sends it; the answer is a node of the same name whose children
 * are the data points of that message kind held in the host tables stats_server_node/stats_server_attr (schema
 * host_statistics.sql). A request's time attributes select the data points by their event time: two give the interval
 * [first, second), one the points at or after it, none the latest snapshot (the points of the latest event time, and
 * those without one), its time in the answer's biTimeExtracted. Interval requests (record sets) also get the set's status: COMPLETE
 * once the interval has ended, else PARTIAL.
 */
public class StatisticsServer {

	private static final Pattern TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
	private static final String[][] SET_STATUS = {{"move-record-set", "mvrsRecordSetStatus"}, {"crane-activity-set", "casRecordSetStatus"}};

	private JdbcTemplate _jdbc;
	private ConfigProvider _configProvider;
	private ServerSocket _server;

	public void setDataSource(DataSource inDataSource) {
		_jdbc = new JdbcTemplate(inDataSource);
	}

	public void setConfigProvider(ConfigProvider inConfigProvider) {
		_configProvider = inConfigProvider;
	}

	public int getPort() {
		return _server.getLocalPort();
	}

	public void start() throws IOException {
		_server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		_jdbc.update("delete from config_settings where cfg_id in (?, ?)", ArgoConfig.MONITOR_SPARCS_CLIENT_IP.getConfigId(),
				ArgoConfig.MONITOR_SPARCS_CLIENT_PORT.getConfigId());
		_configProvider.persistConfigSetting(null, ArgoConfig.MONITOR_SPARCS_CLIENT_IP, "127.0.0.1", ScopeEnum.GLOBAL, null);
		_configProvider.persistConfigSetting(null, ArgoConfig.MONITOR_SPARCS_CLIENT_PORT, getPort(), ScopeEnum.GLOBAL, null);
		Thread thread = new Thread("statistics-server") {
			public void run() {
				serve();
			}
		};
		thread.setDaemon(true);
		thread.start();
		LOGGER.info("statistics server stand-in on 127.0.0.1:" + getPort());
	}

	public void stop() throws IOException {
		_server.close();
	}

	private void serve() {
		while (!_server.isClosed()) {
			try {
				Socket socket = _server.accept();
				try {
					BentoNode request = (BentoNode) new ObjectInputStream(socket.getInputStream()).readObject();
					ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
					out.writeObject(answer(request));
					out.flush();
				} finally {
					socket.close();
				}
			} catch (Exception e) {
				if (!_server.isClosed()) {
					LOGGER.error("statistics server stand-in: " + e);
				}
			}
		}
	}

	/** The answer to one request: the data points of its kind, selected by the request's time attributes. */
	public BentoNode answer(BentoNode inRequest) {
		List<Date> times = new ArrayList<Date>();
		for (Iterator it = inRequest.getAttributesIterator(); it.hasNext(); ) {
			Object value = ((com.talbero.community.bento.BentoAttribute) it.next()).getValueAsObject();
			if (value instanceof Date) {
				times.add((Date) value);
			}
		}
		String sql = "select gkey, node_name from stats_server_node where message_kind = ? and parent_gkey is null";
		List<Object> args = new ArrayList<Object>();
		args.add(inRequest.getName());
		if (times.size() >= 2) {
			sql += " and event_time >= ? and event_time < ?";
			args.add(new Timestamp(times.get(0).getTime()));
			args.add(new Timestamp(times.get(1).getTime()));
		} else if (times.size() == 1) {
			sql += " and (event_time is null or event_time >= ?)";
			args.add(new Timestamp(times.get(0).getTime()));
		}
		BentoNode answer = new BentoNode(inRequest.getName());
		if (times.isEmpty()) {
			Date latest = _jdbc.queryForObject("select max(event_time) from stats_server_node where message_kind = ? and parent_gkey is null",
					Timestamp.class, inRequest.getName());
			if (latest != null) {
				sql += " and (event_time is null or event_time = ?)";
				args.add(latest);
			}
			answer.addAttribute(BiBizMetafield.BI_TIME_EXTRACTED.getFieldId(), latest == null ? new Date() : new Date(latest.getTime()));
		}
		for (String[] status : SET_STATUS) {
			if (status[0].equals(inRequest.getName()) && times.size() >= 2) {
				answer.addAttribute(status[1], times.get(1).before(new Date()) ? "COMPLETE" : "PARTIAL");
			}
		}
		for (Map<String, Object> row : _jdbc.queryForList(sql + " order by gkey", args.toArray())) {
			answer.addNode(node(((Number) row.get("gkey")).longValue(), (String) row.get("node_name")));
		}
		return answer;
	}

	private BentoNode node(long inGkey, String inName) {
		BentoNode node = new BentoNode(inName);
		for (Map<String, Object> attr : _jdbc.queryForList(
				"select attr_name, attr_value from stats_server_attr where node_gkey = ? order by gkey", inGkey)) {
			String value = (String) attr.get("attr_value");
			node.addAttribute((String) attr.get("attr_name"), value != null && TIME.matcher(value).matches() ? time(value) : value);
		}
		for (Map<String, Object> child : _jdbc.queryForList(
				"select gkey, node_name from stats_server_node where parent_gkey = ? order by gkey", inGkey)) {
			node.addNode(node(((Number) child.get("gkey")).longValue(), (String) child.get("node_name")));
		}
		return node;
	}

	private static Date time(String inValue) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(inValue);
		} catch (ParseException e) {
			throw new IllegalArgumentException(inValue, e);
		}
	}

	private static final Logger LOGGER = Logger.getLogger(StatisticsServer.class);
}

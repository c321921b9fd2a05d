package com.talbero.mensa.business.jobs;

import com.talbero.mensa.TestSite;
import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.framework.business.Roastery;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;


import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The start's context and scheduler, a site (first yard) and the statistics server stand-in's rows; jobs run through
 * the console's "job NAME", as from the start.
 */
public class JobsTestSupport {

	static JdbcTemplate _jdbc;
	static final ArgoApplication CONSOLE = new ArgoApplication();

	static synchronized void start() throws Exception {
		if (_jdbc != null) {
			return;
		}
		_jdbc = TestSite.jdbc();
		_jdbc.update("insert into config_settings (cfg_id, cnfig_value) values ('MENSPARCS004', '0')");
		ArgoApplication.getScheduler().start();
	}

	/** Runs a console command and answers its output. */
	static String console(String inLine) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CONSOLE.execute(inLine, new PrintStream(out, true));
		return out.toString();
	}

	static String time(long inMillisAgo) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - inMillisAgo));
	}

	/** A data point of the statistics server: its node (under inParent, or top level of message kind inKind) and attributes. */
	static long node(String inKind, Long inParent, String inName, String inEventTime, String... inAttributes) {
		_jdbc.update("insert into stats_server_node (message_kind, parent_gkey, node_name, event_time) values (?, ?, ?, ?)", inKind,
				inParent, inName, inEventTime);
		long gkey = _jdbc.queryForObject("select max(gkey) from stats_server_node", Long.class);
		for (int i = 0; i < inAttributes.length; i += 2) {
			_jdbc.update("insert into stats_server_attr (node_gkey, attr_name, attr_value) values (?, ?, ?)", gkey, inAttributes[i],
					inAttributes[i + 1]);
		}
		return gkey;
	}

	/** A manager request as the UI sends it (bean and method of the query target), in a unit of work of the system user. */
	static com.talbero.framework.portal.BizResponse request(final String inBean, final String inMethod, java.util.Map inParameters) {
		final com.talbero.framework.portal.BizRequest request = new com.talbero.framework.portal.BizRequest(
				com.talbero.framework.portal.context.UserContextUtils.getSystemUserContext());
		if (inParameters != null) {
			request.addParameters(inParameters);
		}
		final com.talbero.framework.portal.BizResponse response = new com.talbero.framework.portal.BizResponse();
		com.talbero.framework.util.message.MessageCollector mc = new com.talbero.framework.persistence.hibernate.PersistenceTemplate(
				request.getUserContext()).invoke(new com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					Object bean = Roastery.getBean(inBean);
					bean.getClass().getMethod(inMethod, request.getClass(), response.getClass()).invoke(bean, request, response);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
				}
			}
		});
		if (mc.hasError()) {
			throw new AssertionError(mc.getMessages());
		}
		return response;
	}
}

package com.talbero.argo.business.gadgetdata;

import com.talbero.community.bento.BentoNode;
import com.talbero.framework.portal.IGadgetDataSource;
import com.talbero.framework.portal.UserContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Date;

/**
 * Stand-in for the host's socket data source: sends a criteria node to the statistics server at host:port and reads
 * its answer node (Java serialization of the node's name, attributes and children).
 */
public class GadgetDSSocket implements IGadgetDataSource {

	private String _host;
	private int _port;

	public void setHost(String inHost, int inPort) {
		_host = inHost;
		_port = inPort;
	}

	public Object fetchGadgetData(BentoNode inCriteria, UserContext inUserContext, Date inEarliestAcceptableTimestamp) throws IOException {
		Socket socket = new Socket(_host, _port);
		try {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(inCriteria);
			out.flush();
			return new ObjectInputStream(socket.getInputStream()).readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			socket.close();
		}
	}
}

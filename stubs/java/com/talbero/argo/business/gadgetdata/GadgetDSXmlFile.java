package com.talbero.argo.business.gadgetdata;

import com.talbero.community.bento.BentoNode;
import com.talbero.framework.portal.IGadgetDataSource;
import com.talbero.framework.portal.UserContext;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the host's file data source: answers any criteria with the node tree held in an XML
 * file (a class path resource, else a file path): each element a node, each XML attribute a text
 * attribute of it.
 */
public class GadgetDSXmlFile implements IGadgetDataSource {

	private String _fileName;

	public void setFileName(String inFileName) {
		_fileName = inFileName;
	}

	public Object fetchGadgetData(BentoNode inCriteria, UserContext inUserContext, Date inEarliestAcceptableTimestamp) throws IOException {
		InputStream in = getClass().getClassLoader().getResourceAsStream(_fileName);
		if (in == null) {
			File file = new File(_fileName);
			if (!file.isFile()) {
				throw new IOException("no such data file: " + _fileName);
			}
			in = new FileInputStream(file);
		}
		try {
			return toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		} catch (Exception e) {
			throw e instanceof IOException ? (IOException) e : new IOException("cannot read " + _fileName + ": " + e, e);
		} finally {
			in.close();
		}
	}

	private static BentoNode toNode(Element inElement) {
		BentoNode node = new BentoNode(inElement.getTagName());
		NamedNodeMap attributes = inElement.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			node.addAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		NodeList children = inElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				node.addNode(toNode((Element) children.item(i)));
			}
		}
		return node;
	}
}

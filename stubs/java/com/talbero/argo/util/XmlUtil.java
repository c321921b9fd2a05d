package com.talbero.argo.util;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Stand-in for the host's XML helper: an element as text.
 */
public class XmlUtil {

	public static String toString(Element inElement, boolean inPretty) {
		return new XMLOutputter(inPretty ? Format.getPrettyFormat() : Format.getCompactFormat()).outputString(inElement);
	}
}

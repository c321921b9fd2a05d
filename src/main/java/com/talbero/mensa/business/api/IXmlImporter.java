package com.talbero.mensa.business.api;

import com.talbero.framework.util.BizViolation;

import org.jdom.Element;

/**
 * Imports one element of an XML file into the module's or the host's entities.
 */
public interface IXmlImporter {

	void parseElement(Element inElement) throws BizViolation;
}

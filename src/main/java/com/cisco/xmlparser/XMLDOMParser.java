package com.cisco.xmlparser;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads an XML reply into a DOM Document and the text of its elements.
 */
public class XMLDOMParser {

	public Document getDocument(InputStream is) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
	}

	/**
	 * Text of the first element of the given name inside e.
	 */
	public String getValue(Element e, String name) {
		return e.getElementsByTagName(name).item(0).getTextContent();
	}
}

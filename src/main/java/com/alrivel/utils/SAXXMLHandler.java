/*
 * SAX handler for the server's source XML. It keeps its results in public static fields so other
 * code can read them after a parse finishes. Each parse starts by clearing them. Each ad element
 * then appends its picture and priority, each price element appends its per-km price and starting
 * price, and the version element's text becomes version. Because the results are static, a second
 * parse replaces the first one's results, and two parses at once would mix their entries.
 */
package com.alrivel.utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析服务器资源(source)XML: 版本号、广告图片及优先级、各车型运价
 * <source><version>1</version><ad picture="..." priority="1"/><price cartype="1" mp="2" sp="10"/></source>
 */
public class SAXXMLHandler extends DefaultHandler {

	public static String version = "";// 服务器版本号
	/**
	 * Bitmapdate and Prioritydate are parallel lists: index i in each belongs to the i-th ad
	 * element, in document order.
	 */
	public static List<String> Bitmapdate = new ArrayList<String>();// 广告图片地址
	public static List<String> Prioritydate = new ArrayList<String>();// 广告优先级
	/**
	 * mpDate and spDate are parallel in the same way, one entry per price element in document
	 * order.
	 */
	public static List<String> mpDate = new ArrayList<String>();// 每公里价格(车型1-5)
	public static List<String> spDate = new ArrayList<String>();// 起步价(车型1-5)

	/**
	 * Collects character data for the element currently open; only version's text is used.
	 */
	private StringBuilder text = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		// Clearing here means the results reflect only the document being parsed, not earlier
		// ones.
		version = "";
		Bitmapdate.clear();
		Prioritydate.clear();
		mpDate.clear();
		spDate.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Reset at each opening tag, so text from a previous element cannot leak into version.
		text.setLength(0);
		if ("ad".equals(qName)) {
			// A missing attribute makes getValue return null, and that null is still added, which
			// keeps the two lists aligned.
			Bitmapdate.add(attributes.getValue("picture"));
			Prioritydate.add(attributes.getValue("priority"));
		} else if ("price".equals(qName)) {
			mpDate.add(attributes.getValue("mp"));
			spDate.add(attributes.getValue("sp"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so they are appended instead of
		// replacing each other.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("version".equals(qName)) {
			// Surrounding whitespace is removed; for example, "<version> 3 </version>" yields "3".
			version = text.toString().trim();
		}
	}
}

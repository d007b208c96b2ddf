/*
 * Streams the bundled APRegDomains.xml asset through SAX while the object is being constructed, to
 * find one country by code or by name and collect the Pid entries listed under it into a Country.
 * The callbacks share state: characters fills tempValue, startElement resets it and opens a Pid
 * for known product names, and endElement routes the text into currentCode, the Country or the
 * open Pid. Parsing is stopped by a throw once the matched country's entries end. getDomains and
 * getPidList then read the collected Country and return null when no country matched.
 */
package com.cisco.xmlparser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CountryCode extends DefaultHandler {

	private String currentCode = "";
	private String currentCountry = "";
	private Pid pid;
	private Country mCountry;
	private HashMap<String, String []> pidMap;
	private boolean found = false;
	private String name;
	private String code;
	private String regDomain5;
	private String regDomain24;
	private String tempValue;
	private XMLDOMParser parser;
	private Document doc;
	private String matchedCode = "";
	private Context mContext;
	private String mCountryName, mCountryCode, mPid;
	private static final String apRegDomainAssetPath = "APRegDomains.xml";

	public String getmCountryName() {
		return mCountryName;
	}

	public void setmCountryName(String mCountryName) {
		this.mCountryName = mCountryName;
	}

	public Country getmCountry() {
		return mCountry;
	}

	public void setmCountry(Country mCountry) {
		this.mCountry = mCountry;
	}

	public String getmCountryCode() {
		return mCountryCode;
	}

	public void setmCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}

	public CountryCode(Context context, String countryName, String countryCode, String pid) {
		
		this.mContext = context;
		this.mCountryName = countryName;
		this.mCountryCode = countryCode;
		this.mPid = pid;
		System.out.println("DEVDEBUG: alloc with pid: " + pid);
		parseDocument();
		
	}


	/**
	 * The early stop throws SAXException, which lands in the catch below and prints the
	 * not-well-formed message even though the wanted data was collected; any other failure leaves
	 * mCountry null.
	 */
	private void parseDocument() {

		// parse
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser parser = factory.newSAXParser();
			// try-with-resources closes the asset stream whether parsing ends normally or through
			// the stop exception.
			try (InputStream response = mContext.getAssets().open(apRegDomainAssetPath)) {
				parser.parse(response, this);
			}

		} catch (ParserConfigurationException e) {
			System.out.println("ParserConfig error");
		} catch (SAXException e) {
			System.out.println("SAXException : xml not well formed");
		} catch (IOException e) {
			System.out.println("IO error");
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// An element's text may come in several characters calls, so it is gathered from here
		tempValue = "";
		// Pids are created only after a country has matched, so product elements of earlier
		// countries are ignored; element names are compared without regard to case.
		if (mCountry != null) {
			if (qName.equalsIgnoreCase("AIR-AP702I")) {
				pid = new Pid();
				pid.setName("AIR-AP702I");
			} else if (qName.equalsIgnoreCase("AIR-AP702W")) {
				pid = new Pid();
				pid.setName("AIR-AP702W");
			} else if (qName.equalsIgnoreCase("AIR-AP1602")) {
				pid = new Pid();
				pid.setName("AIR-AP1602");
			} else if (qName.equalsIgnoreCase("AIR-AP2602")) {
				pid = new Pid();
				pid.setName("AIR-AP2602");
			} else if (qName.equalsIgnoreCase("AIR-AP2702")) {
				pid = new Pid();
				pid.setName("AIR-AP2702");
			} else if (qName.equalsIgnoreCase("AIR-AP3602")) {
				pid = new Pid();
				pid.setName("AIR-AP3602");
			} else if (qName.equalsIgnoreCase("AIR-AP3702")) {
				pid = new Pid();
				pid.setName("AIR-AP3702");
			} else if (qName.equalsIgnoreCase("AIR-AP1532")) {
				pid = new Pid();
				pid.setName("AIR-AP1532");
			} else if (qName.equalsIgnoreCase("AIR-AP1832")) {
				pid = new Pid();
				pid.setName("AIR-AP1832");
			} else if (qName.equalsIgnoreCase("AIR-AP1852")) {
				pid = new Pid();
				pid.setName("AIR-AP1852");
			} else if (qName.equalsIgnoreCase("IW3702")) {
				pid = new Pid();
				pid.setName("IW3702");
			}
	}
		
	}

	public HashMap<String, String[]> getPidList() {
		pidMap = new HashMap<String, String[]>();
		if (mCountry == null) return null;
		// A later entry with the same name replaces the earlier one in the map; each value is
		// {regDomain24, regDomain5}.
		Iterator<Pid> it = mCountry.getPids().iterator();
		while (it.hasNext()) {
			Pid  pid = it.next();
			String regDomainInfo[] = {pid.getRegDomain24(), pid.getRegDomain5()};
			pidMap.put(pid.getName(), regDomainInfo);
		}
		return pidMap;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (qName.equalsIgnoreCase("code")) {
			
			currentCode = tempValue;
			
			// With no code given, the first code element read becomes the target code without
			// creating the Country, so a match then comes from the name or from a later equal
			// code.
			if ((mCountryCode == null) || (mCountryCode.equals(""))) {
				mCountryCode = currentCode;
			}
			else if (currentCode.equalsIgnoreCase(mCountryCode)) {
				// A code match, e.g. constructor code "us" against element text "US", creates the
				// Country and fixes matchedCode, which gates every later branch.
				if (mCountry == null) {
					mCountry = new Country();
					matchedCode = mCountryCode;
				}
				mCountry.setCode(mCountryCode);
				System.out.println("DEVDEBUG: found country code in XML file: " + mCountry.getCode());
			}
			
		}
		else if (qName.equalsIgnoreCase("CiscoCode")) {
			if (mCountry != null) {
				
				// When present, this element's text replaces the code stored on the Country.
				if (currentCode.equalsIgnoreCase(matchedCode)) {
					mCountry.setCode(tempValue);
					System.out.println("DEVDEBUG: found Cisco country code in XML file: " + mCountry.getCode());
					
				}
			}
		}
		else if (qName.equalsIgnoreCase("name")) {
			currentCountry = tempValue;
			if (mCountry != null) {
				if (currentCode.equalsIgnoreCase(matchedCode)) {
					mCountry.setName(tempValue);
					System.out.println("DEVDEBUG: found country name in XML file: " + mCountry.getName());
				}
				else {
					// the wanted country is done, stop parsing
					throw new SAXException("Condition reached. Just skip rest of parsing");
				}
			}
			else if (tempValue.equalsIgnoreCase(mCountryName)) {
				// A name match is tried only while no country has matched; the Country takes the
				// code of the code element that ended most recently.
				if (mCountry == null) {
					mCountry = new Country();
					matchedCode = currentCode;
					mCountry.setCode(currentCode);
					mCountry.setName(mCountryName);
				}
			}
		}
		else if (mCountry != null) {
			
				// A Pid is added only when its regDomain5 ends, so regDomain24 must come first
				// inside each product element, and a product element must already have opened to
				// supply pid.
				if (currentCode.equalsIgnoreCase(matchedCode)) {
					if (qName.equalsIgnoreCase("regDomain24")) {
						pid.setRegDomain24(tempValue);
					}
					if (qName.equalsIgnoreCase("regDomain5")) {
						pid.setRegDomain5(tempValue);
						mCountry.getPids().add(pid);
					}
				}
				else {
					// the wanted country is done, stop parsing
					throw new SAXException("Condition reached. Just skip rest of parsing");
				}
			
		}

	}

	public String[] getDomains() {
		if (mCountry != null) {
			Iterator<Pid> it = mCountry.getPids().iterator();
			while (it.hasNext()) {
				Pid  pid = it.next();
				// Matches by substring, e.g. mPid "AIR-AP1602I-E-K9" contains "AIR-AP1602"; the
				// first Pid in file order that fits wins.
				if (mPid.contains(pid.getName())) {
					System.out.println("DEVDEBUG: found " + mPid + " containing " + pid.getName());
					regDomain24 = pid.getRegDomain24();
					regDomain5 = pid.getRegDomain5();
					break;
				}
			}
			
			// If no Pid matches, the array holds whatever these fields last held, which is null
			// before any match.
			return new String[]{regDomain24, regDomain5};
		}
		else return null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Whitespace between elements also lands here, but startElement clears it, so each end tag
		// sees only the text received since the last start tag.
		tempValue += new String(ch, start, length);
	}

}

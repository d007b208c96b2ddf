/*
 * Mutable holder for one product entry read from the XML: its element name plus its regDomain24
 * and regDomain5 values, each null until set.
 */
package com.cisco.xmlparser;

public class Pid {
	
	private String name;
	private String regDomain24;
	private String regDomain5;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRegDomain24() {
		return regDomain24;
	}
	public void setRegDomain24(String regDomain24) {
		this.regDomain24 = regDomain24;
	}
	public String getRegDomain5() {
		return regDomain5;
	}
	public void setRegDomain5(String regDomain5) {
		this.regDomain5 = regDomain5;
	}
}

package com.cisco.xmlparser;

import java.util.ArrayList;
import java.util.List;

/**
 * One country of APRegDomains.xml and the models listed for it.
 */
public class Country {

	private String code;
	private String name;
	private List<Pid> pids = new ArrayList<Pid>();

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Pid> getPids() {
		return pids;
	}
}

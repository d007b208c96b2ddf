/*
 * Plain data model for per-country access point regulatory domains. An APRegDomains holds a list
 * of Country entries, and each Country has a Pids object with one small record per product type,
 * each record holding a regDomain24 and a regDomain5 string. These types only hold public fields
 * and do no parsing or lookup themselves.
 */
package com.cisco.utilities;

import java.util.ArrayList;
import java.util.List;

/*
 * entire data structure for the AP regulatory domains
 */

public class APData {
	
	/**
	 * Every nested class here is an inner, non-static class, so it must be created through an
	 * APData instance, e.g. data.new AIRAP702I().
	 */
	public class AIRAP702I {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP702W {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP1602 {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP2602 {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP2702 {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP3602 {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP3702 {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP1532 {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP1832 {
		public String regDomain24;
		public String regDomain5;
	}
	public class AIRAP1852 {
		public String regDomain24;
		public String regDomain5;
	}
	public class IW3702 {
		public String regDomain24;
		public String regDomain5;
	}
	
	public class Pids {
		public AIRAP702I AIRAP702I;
		public AIRAP702W AIRAP702W;
		public AIRAP1602 AIRAP1602;
		public AIRAP2602 AIRAP2602;
		public AIRAP2702 AIRAP2702;
		public AIRAP3602 AIRAP3602;
		public AIRAP3702 AIRAP3702;
		public AIRAP1532 AIRAP1532;
		public AIRAP1832 AIRAP1832;
		public AIRAP1852 AIRAP1852;
		public IW3702 IW3702;
	}
	
	public class Country {
		public String code;
		public String name;
		public String CiscoCode;
		public Pids pids;
	}
	
	public class APRegDomains {
		public List<Country> country;
		/**
		 * The country list starts empty, never null.
		 */
		public APRegDomains() {
			country = new ArrayList<Country>();
		}
	}

	
	/**
	 * Not initialized here, so it stays null until assigned.
	 */
	public APRegDomains APRegDomains;

	
}

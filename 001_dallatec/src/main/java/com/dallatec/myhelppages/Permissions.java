/*
 * Names the plugin's permission nodes and grants the console the three fixed ones. getPageNode
 * builds a page's node by prefixing "myhelppages.", so "help-2" maps to "myhelppages.help-2" and
 * null to the same node as "help".
 */
package com.dallatec.myhelppages;

public class Permissions extends com.dallatec.Permissions {
	public static final String ALLPAGES = "myhelppages.allpages";
	public static final String LIST = "myhelppages.list";
	public static final String RELOAD = "myhelppages.reload";
	
	
	public Permissions() {
		super(new String[]{ ALLPAGES, LIST, RELOAD });
	}

	// =========================================================================
	// =========================================================================
	
	public static String getPageNode(String pageID) {
		if(pageID == null) {
			return "myhelppages.help";
		} else {
			return "myhelppages." + pageID;
		}
	}
	
	
} // end of class Permissions

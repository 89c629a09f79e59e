package com.dallatec.myhelppages;

public class Messages extends com.dallatec.Messages {
	public Messages() {
		// The plugin instance must already be set. The prefix is the plugin name in brackets.
		super("[" + MyHelpPagesPlugin.getPlugin().getDescription().getName() + "]");
	}
	
} // end of class Messages

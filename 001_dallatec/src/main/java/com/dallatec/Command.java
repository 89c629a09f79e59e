/*
 * Describes one command and its subcommand tree: each node holds label, usage and description text
 * plus child commands keyed by label. Depth counts the labels above a node, so a root has 0 and
 * its children 1; CommandExecutor uses it to strip matched labels from the arguments.
 */
package com.dallatec;

import java.util.HashMap;

public class Command {
	private String label;
	private String usage;
	private String description;
	private HashMap<String, Command> nested = new HashMap<String, Command>();
	private int nestDepth = 0;
	
	public Command(String label) {
		this.label = label;
	}
	public Command(String label, String usage) {
		this(label);
		this.usage = usage;
	}
	public Command(String label, String usage, String description) {
		this(label, usage);
		this.description = description;
	}
	
	public String getLabel() {
		return this.label;
	}
	public String getUsage() {
		return this.usage;
	}
	public String getDescription() {
		return this.description;
	}	
	
	public void addNested(Command command) {
		// A second child with the same label replaces the first.
		this.nested.put(command.getLabel(), command);
		command.setNestDepth(this.getNestDepth() + 1);
	}
	public void addNested(String label, String usage, String description) {
		Command command = new Command(label, usage, description);
		this.addNested(command);
	}
	public Command getNested(String label) {
		return this.nested.get(label);
	}
	public int getNestDepth() {
		return this.nestDepth;
	}
	protected void setNestDepth(int nestDepth) {
		this.nestDepth = nestDepth;
		// Recursion renumbers a whole subtree attached under a new parent, so a child given depth
		// 1 passes 2 to its own children.
		for(Command command : this.nested.values()) {
			command.setNestDepth(nestDepth + 1);
		}
	}
	
} // end of class Command

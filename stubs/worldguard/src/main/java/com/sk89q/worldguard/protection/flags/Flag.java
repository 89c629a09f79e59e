// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

/** A region flag by name; T is the type of its value. */
public abstract class Flag<T> {
	private final String name;

	protected Flag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

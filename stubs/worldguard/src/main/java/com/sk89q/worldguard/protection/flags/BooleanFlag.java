// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

public class BooleanFlag extends Flag<Boolean> {
	public BooleanFlag(String name) {
		super(name);
	}
}

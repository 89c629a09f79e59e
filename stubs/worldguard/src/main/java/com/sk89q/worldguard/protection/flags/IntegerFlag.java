// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

public class IntegerFlag extends Flag<Integer> {
	public IntegerFlag(String name) {
		super(name);
	}
}

// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

public class VectorFlag extends Flag<com.sk89q.worldedit.Vector> {
	public VectorFlag(String name) {
		super(name);
	}
}

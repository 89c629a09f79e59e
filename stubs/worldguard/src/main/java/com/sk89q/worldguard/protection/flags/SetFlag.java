// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

import java.util.Set;

public class SetFlag<T> extends Flag<Set<T>> {
	public SetFlag(String name) {
		super(name);
	}
}

// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

public class RegionGroupFlag extends Flag<RegionGroupFlag.RegionGroup> {
	public enum RegionGroup {
		MEMBERS, NON_MEMBERS, OWNERS, NON_OWNERS
	}

	public RegionGroupFlag(String name) {
		super(name);
	}
}

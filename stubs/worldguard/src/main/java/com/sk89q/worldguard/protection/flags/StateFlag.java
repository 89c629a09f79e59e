// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
	public enum State {
		ALLOW, DENY
	}

	public StateFlag(String name) {
		super(name);
	}
}

// Stand-in for the one WorldEdit class used (see README.md): a block position.
package com.sk89q.worldedit;

public class Vector {
	private final int x, y, z;

	public Vector(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}

/*
 * Exposes one permission name as a constant string for other code to reference.
 */
package com.jalvetix.elitepos_lite;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.jalvetix.elitepos.permission.C2D_MESSAGE";
	}
}

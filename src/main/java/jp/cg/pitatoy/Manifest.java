/*
 * Declares the app's custom permission name as a string constant.
 */
package jp.cg.pitatoy;

public final class Manifest {
	
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE="jp.cg.pitatoy.permission.C2D_MESSAGE";
	}
}

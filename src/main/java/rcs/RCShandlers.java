/*
 * Holds one static, untyped Vector shared across the rcs package.
 */
package rcs;

import java.util.Vector;

public class RCShandlers {

	protected static Vector handlers = new Vector();

}

package rcs;

/*
 *      Hello world test program
 *      ------------------------
 */

public class RCSHello {
	public static void main(String args[]) {
		// The instance is discarded; RCSHello declares no constructor, so this runs nothing.
		new RCSHello();
		libString.printRCSHeader("RCSHello", "Hello Test Program", "PRODUCTION", "Freeware", 0);

		libString.printRCSProgramEnd("OK!");
	} // end main
} // end Class RCSHello

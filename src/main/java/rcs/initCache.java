/*
 * Builds the starting tables in dataCache. It adds SYSPRIMARYKEYS and SYSCONSTANTS with two
 * columns each and adds a SYSRCSDONOTEXPORT column to SYSRCSCOL. It then writes marks into rows of
 * SYSRCSTAB and SYSRCSCOL and seeds SYSCONSTANTS with name and value pairs. create keeps no state
 * of its own, so readers of these cells see them only after it has run.
 */
package rcs;

public class initCache { // INITIAL CACHE DATABASE
	public static void create() {
		// SYSPRIMARYKEYS
		dataCache.addTable("SYSPRIMARYKEYS",255,2);
		// Both SYSPRIMARYKEYS columns are declared, but no row of that table is filled here.
		dataCache.addColumn("SYSPRIMARYKEYS","SYSKEYTABLE");	
		dataCache.addColumn("SYSPRIMARYKEYS","SYSKEYCOLUMN");	
		// SYSCONSTANTS
		dataCache.addTable("SYSCONSTANTS",255,2);
		dataCache.addColumn("SYSCONSTANTS","SYSCONSNAME");
		dataCache.addColumn("SYSCONSTANTS","SYSCONSVALUE");
		dataCache.addColumn("SYSRCSCOL","SYSRCSDONOTEXPORT");
		// In the SYSRCSDONOTEXPORT column of SYSRCSTAB, rows 1 to 3 get X and row 4 gets
		// DEFINITION.
		dataCache.setColumn("SYSRCSTAB","SYSRCSDONOTEXPORT",1,"X");
		dataCache.setColumn("SYSRCSTAB","SYSRCSDONOTEXPORT",2,"X");
		dataCache.setColumn("SYSRCSTAB","SYSRCSDONOTEXPORT",3,"X");
		dataCache.setColumn("SYSRCSTAB","SYSRCSDONOTEXPORT",4,"DEFINITION");

		// In the same column of SYSRCSCOL, rows 1 to 10 get X or DEFINITION; rows 8 and 9 carry
		// DEFINITION, and row 10 is written twice, X then DEFINITION.
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",1,"X");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",2,"X");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",3,"X");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",4,"X");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",5,"X");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",6,"X");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",7,"X");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",8,"DEFINITION");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",9,"DEFINITION");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",10,"X");
		dataCache.setColumn("SYSRCSCOL","SYSRCSDONOTEXPORT",10,"DEFINITION");

		// Each constant uses one row number in both columns, the name in SYSCONSNAME and the value
		// in SYSCONSVALUE, so row 1 pairs SERVERSTATE with INIT. Rows 1 to 15 are filled this way,
		// and every value is a string such as 00 or NO.
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",1,"SERVERSTATE");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",1,"INIT");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",2,"DBNAME");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",2,"PROD");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",3,"HOUR");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",3,"00");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",4,"MINUTES");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",4,"00");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",5,"SECONDS");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",5,"00");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",6,"WEEKDAY");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",6,"0");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",7,"MONTH");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",7,"60");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",8,"DAY");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",8,"60");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",9,"EXTERNALCLOCK");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",9,"YES");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",10,"TARGETSYSTEM1");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",10,"NO");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",11,"TARGETVERSION1");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",11,"NO");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",12,"TARGETSYSTEM2");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",12,"NO");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",13,"TARGETVERSION2");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",13,"NO");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",14,"TARGETSYSTEM3");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",14,"NO");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSNAME",15,"TARGETVERSION3");
		dataCache.setColumn("SYSCONSTANTS","SYSCONSVALUE",15,"NO");
	}
}

/*
 * Static strings naming the install folders and files, and the column names of the ENGINE table.
 */
package rcs;

//###############################################################
public class rcsEnvVar {
//###############################################################

    //----- LOCALE ENVIRONMENT VARIABLES ----------------------
    public static String rootMr     ="c:\\mr\\";

    /**
     * Static fields initialize in textual order when the class loads, so each folder is built from
     * the one above it. rootDb becomes c:\mr\rcs\db\ and rootDbConfig becomes
     * c:\mr\rcs\db\Config\. Assigning rootMr later does not change these derived values.
     */
    public static String rootRcs    = rootMr+"rcs\\";
    public static String rootDb     = rootRcs+"db\\";
    public static String rootConfig = rootRcs+"config\\";

    public static String rootDbConfig   = rootDb+"Config\\";

    public static String rcsFileType = "rcs";
    public static String backupFileType = "old";

    //----- System dependent file system info ------------------
    public static String dbConfigFile       = rootDbConfig+"defDb.rcs";
    /**
     * These three are bare name stems ending in a dot, with no folder part. dbConfigFile, by
     * contrast, is the full path c:\mr\rcs\db\Config\defDb.rcs.
     */
    public static String dbDictionaryFile   = "sysdbdd.";
    public static String dbDataFile         = "sysdbdata.";
    public static String dbLogFile          = "sysdblog.";

    //---- Engine table -----------------------
    static String engineTableName = "ENGINE";

    static String engineColumnCompId = "RRCOMPANY";
    static String engineColumnRegno ="REGNO";
    static String engineColumnType   ="TYPE";

    static String engineColumnModelBuilder = "MODELBUILDER";
    static String engineColumnModelNO = "MODELNO";

    static String engineColumnControlStatus = "CONTROLSTATUS";
    static String engineColumnControlId = "CONTROLID";
    static String engineColumnControlType = "CONTROLSYSTEM";

    static String engineColumnSpeedCurrent = "SPEEDCURRENT";
    static String engineColumnSpeedMax = "SPEEDMAX";
    static String engineColumnSpeedMin = "SPEEDMIN";

    static String engineColumnVoltMax = "STEPMAX";
    static String engineColumnVoltMin = "STEPMIN";
    static String engineColumnVoltHalf = "STEPHALFSPEED";

}

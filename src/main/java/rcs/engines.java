package rcs;

import java.io.DataOutputStream;

public class engines { // HANDLE GENERAL ENGINE COMMANDS
	
    public static boolean info(String s,DataOutputStream o,engine eng) { // INFORMATION ABOUT ENGINE
		String s2;
		debug.msg(50,"INFO ENGINE");
		if (libString.getMsgWord(s,3).equals("STATUS")) { // REPORT ON A ENGINE STATUS ?
			// The STATUS request must be exactly four words, and the fourth is the engine number
			// looked up in the status column.
			if (libString.getmsgNoOfWords(s) != 4) {
				broadcast.privateMsg("STATUS ENGINE SYNTAX ERROR",o);
				return false;
			}
			
			s2 = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnControlStatus,libString.getMsgWord3Int(s,4),100);
			if (s2 == null) {
				broadcast.privateMsg("STATUS ENGINE " + libString.getMsgWord(s,4) + " STATUS NULL",o);
			} else if 	(s2.equals("ACTIVATED")) {
				broadcast.privateMsg("STATUS ENGINE " + libString.getMsgWord(s,4) + " STATUS ACTIVATED 000",o);
			} else {
				broadcast.privateMsg("STATUS ENGINE " + libString.getMsgWord(s,4) + " STATUS NULL",o);
			}
		}
		
		if (libString.getMsgWord(s,3).equals("CONTROL")) { // REPORT ON AN ENGINE CONTROL	
			if (eng != null) {
				engineOutput("STATUS ENGINE 000 CONTROL SYSTEM ANALOGUE",o);
				engineOutput("STATUS ENGINE 000 CONTROL TYPE " + eng.ControllerType,o);
				engineOutput("STATUS ENGINE 000 CONTROL ADDRESS " + eng.Address,o);
				engineOutput("STATUS ENGINE 000 CONTROL SPEED MODE " + eng.getStepMode(),o);
				engineOutput("STATUS ENGINE 000 CONTROL SPEED MAX " + eng.SpeedMax,o);
				engineOutput("STATUS ENGINE 000 CONTROL SPEED MIN " + eng.SpeedMin,o);
				engineOutput("STATUS ENGINE 000 CONTROL STEP MAX " + eng.VoltMax,o);
				engineOutput("STATUS ENGINE 000 CONTROL STEP MIN " + eng.VoltMin,o);
				engineOutput("STATUS ENGINE 000 CONTROL STEP HALF " + eng.VoltHalf,o);
				engineOutput("STATUS ENGINE 000 CONTROL END",o);
			} else {
				engineOutput("STATUS ENGINE 000 CONTROL NOT ACTIVATED",o);
				engineOutput("STATUS ENGINE 000 CONTROL END",o);
			}
		}
		
		if (libString.getMsgWord(s,3).equals("TEST")) {
			if (libString.getMsgWord(s,4).equals("SPEED")) {
				engineOutput("STATUS ENGINE 000 TEST FROM " + libString.getMsgWord3Int(s,5) + " TO " + libString.getMsgWord3Int(s,6) + " STEP " + libString.getMsgWord3Int(s,7),o);
				int fromSpeed = libString.getMsgWord3Int(s,5);
				int toSpeed = libString.getMsgWord3Int(s,6);
				int step = libString.getMsgWord3Int(s,7);
				// step > 0 stops the loop from running forever on a zero or negative step. The
				// long counter stops i += step from overflowing past toSpeed. Without an engine,
				// as in the CONTROL branch, the answer is NOT ACTIVATED.
				if (eng == null) {
					engineOutput("STATUS ENGINE 000 TEST SPEED NOT ACTIVATED",o);
				} else {
				for (long i=fromSpeed;step > 0 && i<=toSpeed;i+=step) { // REPORT STEP VALUE FOR EACH TEST SPEED
					engineOutput("STATUS ENGINE 000 TEST SPEED " + i + " STEP " + eng.calculateStep(i,eng.getStepMode()),o);
				}
				}
				engineOutput("STATUS ENGINE 000 TEST SPEED END",o);
			}
		}
		return true;
	}
	
	private static void engineOutput(String msg,DataOutputStream o) {
		// Above debug level 50 every reply is also broadcast to all clients with a DEBUG prefix,
		// as well as going to the requester.
		if (debug.debug_level > 50) {
			broadcast.broadcast("DEBUG" + msg);
		}
		debug.msg(50,msg);
		broadcast.privateMsg(msg,o);
	}
	
	public static engine activate(int controllerId,String s,DataOutputStream o) { // ACTIVATE AN ENGINE COMMAND
		String  s2;
		engine  eng  = null;
// CHECK CURRENT ACTIVATION STATUS
		s2 = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnControlStatus,libString.getMsgWord3Int(s,3),debug.debug_level);
		// A missing status means a first activation. A stored DEACTIVATED, or any other value
		// except ACTIVATED, goes to the reactivate branch. Both branches write ACTIVATED before
		// building the engine.
		if (s2 == null) { // IF NOTHING ->  FIRST TIME ACTIVATION - INITIALIZATION
			s2 = "ACTIVATED";
			dataCache.setColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnControlStatus,libString.getMsgWord3Int(s,3),s2);
			// The engine object reads the row of the engine table that the command names.
			eng = new engine(libString.getMsgWord3Int(s,3),controllerId);
			broadcast.privateMsg("STATUS " + s + " OK - engine instantiated",o);
		} else if 	(s2.equals("ACTIVATED")) {
			broadcast.privateMsg("STATUS " + s + " ERROR STATUS ACTIVATED",o);
		} else { // REACTIVATE
			s2 = "ACTIVATED";
			dataCache.setColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnControlStatus,libString.getMsgWord3Int(s,3),s2);
			eng = new engine(libString.getMsgWord3Int(s,3),controllerId);
			broadcast.privateMsg("STATUS " + s + " OK",o);
		}	
	return eng;
	}
  	
  	public static boolean forward(engine eng,DataOutputStream o) { // ACTIVATE AN ENGINE FORWARD COMMAND
  		if (eng == null) { broadcast.privateMsg("STATUS ENGINE FORWARD ERROR STATUS NOT ACTIVATED",o); return true; }
  		eng.setDirectionForward();
	  	return true;
	}
  	
  	public static boolean reverse(engine eng,DataOutputStream o) { // ACTIVATE AN ENGINE REVERSE COMMAND
  		if (eng == null) { broadcast.privateMsg("STATUS ENGINE REVERSE ERROR STATUS NOT ACTIVATED",o); return true; }
  		eng.setDirectionReverse();
	  	return true;
	}
 
  	public static boolean deActivate(String s,DataOutputStream o) { // DEACTIVATE AN ENGINE COMMAND
		String  s2;
		s2 = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnControlStatus,libString.getMsgWord3Int(s,3),debug.debug_level);
		// Deactivation only changes the stored status. The caller keeps any engine object it
		// already holds.
		if (s2 == null) { // IF NOTHING  
			broadcast.privateMsg("STATUS " + s + " ERROR STATUS NOT ACTIVATED",o);
		} else if 	(s2.equals("ACTIVATED")) {
			s2 = "DEACTIVATED";
			dataCache.setColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnControlStatus,libString.getMsgWord3Int(s,3),s2);
			broadcast.privateMsg("STATUS " + s + " OK",o);
		} else {
			broadcast.privateMsg("STATUS " + s + " ERROR STATUS NOT ACTIVATED",o);
		}	
	return true;
	}
  	 
	public static boolean speed(String s,DataOutputStream o,engine eng) { // HANDLE SPEED COMMAND FOR ENGINES
  		// Engine 000 goes through the engine object's translation. Any other engine number passes
  		// the raw command straight to the serial port.
  		if (libString.getMsgWord(s,3).equals("000")) {
			if (eng == null) {
				broadcast.privateMsg("STATUS " + s + " ERROR STATUS NOT ACTIVATED",o);
				return false;
			}
			eng.setSpeed(libString.getMsgWord(s,4)); // Set speed for requested engine
  		} else {
  			RCSvr.sendRS232(s); // send speed to analogue engine controller
  		}
	return true;
	}
	
	public static boolean set(String s,DataOutputStream o,engine eng) { // HANDLE SET COMMAND FOR ENGINES
		String valueType  = libString.getMsgWord(s,3);
		String valueLimit = libString.getMsgWord(s,4);
		String value      = libString.getMsgWord(s,5);
		
		// Unknown types or limits are ignored and still return true.
		if (eng == null) {
			broadcast.privateMsg("STATUS " + s + " ERROR STATUS NOT ACTIVATED",o);
			return true;
		}
		if (valueType.equals("SPEED")) {
	  		if (valueLimit.equals("MAXIMUM"))
			{eng.setSpeedMax(value);}
			if(valueLimit.equals("MINIMUM"))
			{eng.setSpeedMin(value);}
		}
		if (valueType.equals("STEP")) {
	  		if (valueLimit.equals("MAXIMUM"))
			{eng.setStepMax(value);}
			if(valueLimit.equals("MINIMUM"))
			{eng.setStepMin(value);}
			if(valueLimit.equals("HALF"))
			{eng.setStepHalf(value);}
		}
		return true;
	}
	
  	public static void setAttrib(int engNum,String columnName,String value) {
		dataCache.setColumn(rcsEnvVar.engineTableName,columnName,engNum,value);
	}
}

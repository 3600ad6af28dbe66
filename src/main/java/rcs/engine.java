package rcs;

public class engine { // THIS IS THE OBJECT CLASS FOR AN ENGINE
	
	private int    eNumber        ; // RCS engine number
	  public String ControllerType ; // Type of controller used
	  public String Address        ; // Address of controller on bus
	  public String SpeedCurrent   ; // Current speed settings        000
	  public String SpeedMax       ; // Maximum speed 
	  public String SpeedMin       ; // Minimum speed
	  public String VoltMax        ; // Full Forward or Reverse           000 000
	  public String VoltMin        ; // Slow Forward and Reverse
	  public String VoltHalf       ; // Half speed Forward or Reverse     000 000
	  
	private int    SpeedCurrentI  ; // Current speed settings
	private int    SpeedMaxI      ; // Maximum speed 
	private int    SpeedMinI      ; // Minimum speed
	private int    VoltMaxI       ; // Full Forward or Reverse           000 000
	private int    VoltMinI       ; // Slow Forward and Reverse
	private int    VoltHalfI      ; // Half speed Forward or Reverse     000 000
	
	/**
	 * All settings are read from row eNumber of the engine table, so an engine built with number 1
	 * reads row 1. controlId is not used here.
	 */
	public engine(int engineNo,int controlId) {
		eNumber = engineNo;
		ControllerType = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnControlType,eNumber,0);
		Address = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnControlId,eNumber,0);
		SpeedCurrent = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnSpeedCurrent,eNumber,0);
		SpeedMax = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnSpeedMax,eNumber,0);
		SpeedMin = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnSpeedMin,eNumber,0);
		VoltMax = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnVoltMax,eNumber,0);
		VoltMin = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnVoltMin,eNumber,0);
		VoltHalf = dataCache.getColumn(rcsEnvVar.engineTableName,rcsEnvVar.engineColumnVoltHalf,eNumber,0);
	}
	
	private int getStringValue(String stringValue) { // GET INTEGER VALUE IN A STRING VARIABLE
		// A null value, for example an unset cache column, counts as 0, which the step mode checks
		// treat as no data.
		if (stringValue == null) {
			return 0;
		}
		// A trailing space is added before the first word is parsed as an integer. setSpeed and
		// SpeedCurrentI use the same pattern.
		return libString.getMsgWord3Int(stringValue + " ",1); 
	}
	
	private void calculateInt() { // CALCULATE INTEGER VALUES OF STEP & SPEED VALUES
		debug.msg(90,"CALCULATEINT:-MIN:" + SpeedMin + "-MAX:" + SpeedMax);
		SpeedMaxI  = getStringValue(SpeedMax ); 
		SpeedMinI  = getStringValue(SpeedMin ); 
		VoltMaxI   = getStringValue(VoltMax  ); 
		VoltMinI   = getStringValue(VoltMin  ); 
		VoltHalfI  = getStringValue(VoltHalf ); 	
		debug.msg(90,"CALCULATEINT:-MINI:" + SpeedMinI + "-MAXI:" + SpeedMaxI);
	} 	
	
	/**
	 * The setters change only the in-memory string and do not write back to the cache. The integer
	 * copies are recomputed on the next getStepMode or setSpeed call.
	 */
	public void setSpeedMax (String s) { // SET MAX SPEED VALUE
		SpeedMax = s;
	}
	public void setSpeedMin (String s) { // SET MIN SPEED VALUE
		SpeedMin = s;
	}
	public void setStepMax  (String s) { // SET MAX STEP VALUE
		VoltMax = s;
	}
	public void setStepMin  (String s) { // SET MIN STEP VALUE
		VoltMin = s;
	}
	public void setStepHalf (String s) { // SET HALF STEP VALUE
		VoltHalf = s;
	}
	
	public String getStepMode() { // GET SPEED AND STEP TRANSLATION MODE
	// FULL            = we have values for SpeedMin SpeedMax VoltMin VoltHalf and VoltMax - TRANSLATION IN TWO HALVES AROUND VoltHalf
	// MAX AND MIN     = we have values for SpeedMin SpeedMax VoltMin and VoltMax - LINEAR TRANSLATION BETWEEN VoltMin AND VoltMax
	// SIMPLE MAX      = We have only values for Speedmax and voltmax 
	// NO TRANSLATION  = No data for translation           
		calculateInt();
		debug.msg(90,"SpeedMaxI:" + SpeedMaxI);
		VoltMaxI = getStringValue(VoltMax);
		debug.msg(90,"VoltMaxI:" + VoltMaxI);
		VoltMinI = getStringValue(VoltMin);
		debug.msg(90,"VoltMinI:" + VoltMinI);
		VoltHalfI = getStringValue(VoltHalf);
		debug.msg(90,"VoltHalfI:" + VoltHalfI);
		
		// The order of these checks sets the precedence. A missing maximum speed or step always
		// gives NO TRANSLATION, whatever minimum or half values are stored. A zero parses the same
		// as a missing value.
		if (SpeedMaxI   == 0) {return "NO TRANSLATION";} 
		if (VoltMaxI    == 0) {return "NO TRANSLATION";}
		if (VoltMinI    == 0) {return "SIMPLE MAX";}
		if (SpeedMinI   == 0) {return "SIMPLE MAX";}
		if (VoltHalfI   == 0) {return "MAX AND MIN";} 
		return "FULL";
	}
	
	public double calculateStep(double speed,String stepMode) { // CALCULATE THE STEP VALUE FOR A SPEED IN THE GIVEN STEP MODE
		if (stepMode.equals("NO TRANSLATION")) {return speed;}
		// Speed is a double, so the division is not integer division. With SpeedMaxI 100 and
		// VoltMaxI 120, speed 50 gives 60. getStepMode returns this mode only when SpeedMaxI is
		// not zero.
		if (stepMode.equals("SIMPLE MAX")) {return (speed / SpeedMaxI * VoltMaxI);}
		// The speed range is mapped onto VoltMinI..VoltMaxI, so a small nonzero speed still gets
		// at least VoltMinI. With SpeedMaxI 100, VoltMinI 20 and VoltMaxI 120, speed 50 gives 70.
		if (stepMode.equals("MAX AND MIN")) {return (speed / SpeedMaxI * (VoltMaxI - VoltMinI) + VoltMinI);}
		// FULL mode maps each half of the speed range linearly: below SpeedMaxI/2 onto
		// VoltMinI..VoltHalfI, at or above it onto VoltHalfI..VoltMaxI. With SpeedMaxI 100,
		// VoltMinI 20, VoltHalfI 60 and VoltMaxI 120, speed 25 gives 25/100*2*40+20 = 40 and speed
		// 75 gives 25/100*2*60+60 = 90.
		if (speed < (SpeedMaxI / 2)) {return (speed / SpeedMaxI * 2 * (VoltHalfI - VoltMinI) + VoltMinI);} else {return ((speed - SpeedMaxI / 2.0) / SpeedMaxI * 2 * (VoltMaxI - VoltHalfI) + VoltHalfI);}      	
	}

	public void setDirectionReverse() { // SET DIRECTION REVERSE
		setReverse(true);
	}

	  public void setDirectionForward() { // SET DIRECTION FORWARD
		setReverse(false);
	}

	public void setReverse(boolean reverse) { // HANDLE DIRECTION FORWARD/REVERSE
		String reverseCode = "000";
	  	if (reverse == true) { reverseCode = "001";}
	  	// The command uses the controller address and parameter 009. The last field is 001 for
	  	// reverse and 000 for forward.
	  	String command = "ENGINE CONFIG " + Address + " 009 " + reverseCode;
		debug.msg(30,"SetReverse:" + command);
	  	RCSvr.sendRS232(command);
	}

	public void setSpeed(String newSpeed) { // MAIN SPEED COMMAND HANDLER
		String sendMsg;
		double SpeedCurrentD;
  		
  		calculateInt();
  		int newSpeedI  = libString.getMsgWord3Int(newSpeed + " ",1); 
  		debug.msg(80,"SETSPEED-NEW:" + newSpeed + "-MIN:" + SpeedMin + "-MAX:" + SpeedMax);
  		// A speed of zero, or one below the minimum, is sent as 000. A speed at or above the
  		// maximum is clamped to SpeedMax.
  		if (newSpeedI  == 0) {
  			SpeedCurrent="000";
  		} else 
	  	if (newSpeedI   < SpeedMinI) {
	  	  	SpeedCurrent="000";
	  	} else if (newSpeedI   < SpeedMaxI) {
	  		SpeedCurrent=newSpeed;
	  	} else {
	  		SpeedCurrent=SpeedMax;
	  	}
    	SpeedCurrentI = libString.getMsgWord3Int(SpeedCurrent + " ",1); 
    	// getStepMode calls calculateInt again and rereads the step strings, so a value changed
    	// through a setter takes effect on this call.
    	SpeedCurrentD = calculateStep(SpeedCurrentI,getStepMode());
	  	// The cast truncates toward zero, so a step of 89.9 is sent as 89.
	  	SpeedCurrentI = (int) SpeedCurrentD;
  		SpeedCurrent = libString.getStr3(SpeedCurrentI);
  	    sendMsg = "ENGINE SPEED " + Address + " " + SpeedCurrent;
		debug.msg(30,"ENGINE SPEED " + newSpeed + " -> " + SpeedCurrent + "(" + sendMsg + ")");
  	    RCSvr.sendRS232(sendMsg);
	}
}

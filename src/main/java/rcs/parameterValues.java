/*
 * Keeps named string parameters in two parallel arrays: paramNames[i] and paramValues[i] belong
 * together, and nextParameterToDefine counts the filled slots. Names match ignoring case. A caller
 * defines each known name with a default first. Name/value argument pairs may then only update
 * names already defined. Values are read back as strings or parsed as integers.
 */
package rcs;

//########################################################################################
//########################################################################################
//########################################################################################
//Function: To handle parameter values
//      To define up to noOfParameters
//      Check for legal parameter names
//      Set parameter values
//      Retrun parameter value as a String
//      Retrun parameter value as a Integer
//##########################
 public class parameterValues{
//##########################



    //Common handler
    int noOfParameters=100;
    int nextParameterToDefine=0;
    /**
     * The arrays are sized when the object is created, from the initial value 100.
     * parameterValues(int) only changes noOfParameters afterward, and no method here reads that
     * field again.
     */
    String paramNames[] = new String[noOfParameters];
    String paramValues[] = new String[noOfParameters];


    public parameterValues(){
//####################
        parameterValues(100);
    }
//###########################################################


    public void parameterValues(int vnoOfParameters){
//###########################################################
        //Set max no of params
        noOfParameters = vnoOfParameters;
    }
//###########################################################


    public boolean checkParameterName(String parameterName){
//###########################################################
        //Return true if knows this parameter name
        boolean status=false;
        // The loop also visits slot nextParameterToDefine, which is still null. equalsIgnoreCase
        // returns false for null, so only defined names match, and "port" finds "PORT".
        for (int i=0; i<=nextParameterToDefine; i++ ){
            if (parameterName.equalsIgnoreCase(paramNames[i])) status=true;
        }
        return status;
    }
//###########################################################


    public int getParameterNo(String parameterName){
//###########################################################
        //Return parameter array no
        int paramNo=999;
        if (checkParameterName(parameterName)) {
            for (int i=0; i<=nextParameterToDefine; i++ ){
                if (parameterName.equalsIgnoreCase(paramNames[i])) paramNo=i;
            }
        }
        return paramNo;
    }
//###########################################################


    public void defineParameter(String parameterName,String defaultValue){
//###########################################################
        //Create parameter
        if (checkParameterName(parameterName)) {
            // A name already defined keeps its first spelling and its slot, and only its value is
            // replaced, so names never repeat.
            paramValues[getParameterNo(parameterName)]=defaultValue;
        }
        else {
            paramNames[nextParameterToDefine]=parameterName;
            paramValues[nextParameterToDefine]=defaultValue;
            nextParameterToDefine++;
        }
    }
//###########################################################


    public String getParameterValue(String parameterName){
//###########################################################
        //Return value
        if (!checkParameterName(parameterName)) return null;
        else return paramValues[getParameterNo(parameterName)];
    }
//###########################################################


    public int getNummericParameterValue(String parameterName){
//###########################################################
        //Return nummeric value
        if (!checkParameterName(parameterName)) return 0;
        // Integer.parseInt throws NumberFormatException unless the stored value is a whole number:
        // "12" gives 12, but "12.5" fails.
        return Integer.parseInt(paramValues[getParameterNo(parameterName)]);
    }
//###########################################################


    public int noOfParametersDefined(){
//###########################################################
        //Return no of params
        return nextParameterToDefine;
    }
//###########################################################


   public String defineParameter(String args[],String commandLine){
//###########################################################
        int i=1;
        //define all known parameter-value pairs
        while (i<args.length){
            //define all legal parameters
            if (!checkParameterName(args[i-1])) {
                // Each name must be defined beforehand. Pairs applied before the illegal name stay
                // applied when this error string is returned, and null is returned only when every
                // pair was accepted.
                return("Error - (illegal parameter:"+args[i-1]+")"+commandLine);
            }
            else defineParameter(args[i-1],args[i]);
            // Arguments are read as pairs. With {"PORT","8080","DEBUG"}, PORT is set at i=1 and
            // then i=3 ends the loop, so a trailing name without a value is ignored.
            i+=2;
        }
        return null;
    }
}

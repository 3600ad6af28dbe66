/*
 * Constructing the object does all the work, and only messages starting with "STATUS TIME" are
 * handled. parseTime takes words 3 and 4 as hour and minutes and writes them to the debug log at
 * level 8. Nothing is stored.
 */
package rcs;

//###########################################################################
public class parseStatusMsg{
//###########################################################################

    //--------------------------------------------------------------
    public parseStatusMsg(String newMsg){
        //Select status message type
        //-----------search STATUS -------
        if (newMsg.startsWith("STATUS") & newMsg.startsWith("STATUS TIME"))
            parseTime(newMsg);
    }

    //-----------------------------------------------------------------------
    private void parseTime(String msg){
        String newHour      = libString.getMsgWord(msg+" ",3);
        String newMinutes   = libString.getMsgWord(msg+" ",4);
        debug.msg(8,"ParseStatusMsg:("+newHour+":"+newMinutes+")"+msg);

    }

    //---------------------------------------------------------------------
}

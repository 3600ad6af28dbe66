/*
 * Defines two parameters with defaults, then sets them from alternating name and value words, as a
 * command line gives them; known names give null, and an unknown name gives an error string ending
 * with the program name.
 */
package rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParameterValuesTest {
    @Test
    public void nameValuePairsSetTheDefinedParametersAndAnUnknownNameIsAnError() {
        parameterValues parameters = new parameterValues();
        parameters.defineParameter("Port", "80");
        parameters.defineParameter("Debug", "0");
        assertNull(parameters.defineParameter(new String[] {"Port", "8080", "Debug", "1"}, "RCSHttp"));
        // The stored text 8080 comes back as a number.
        assertEquals(8080, parameters.getNummericParameterValue("Port"));
        assertEquals("1", parameters.getParameterValue("Debug"));
        assertEquals("Error - (illegal parameter:Root)RCSHttp",
                parameters.defineParameter(new String[] {"Root", "x"}, "RCSHttp"));
    }
}

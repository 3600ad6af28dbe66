/*
 * Checks that each element made by createElementFromTable reads the value column of the row whose
 * key column holds the given name, and that a name no row holds reads as null.
 */
package rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DirectCacheAPITest {
    @Test
    public void elementsCreatedFromATableReadTheirOwnValue() {
        // Called before any element is made; the expected values INIT and PROD depend on what this
        // call puts in SYSCONSTANTS.
        initCache.create();
        directCacheAPI cache = new directCacheAPI(10);
        cache.createElementFromTable("state", "SYSCONSTANTS", "SYSCONSVALUE", "SYSCONSNAME", "SERVERSTATE");
        cache.createElementFromTable("db", "SYSCONSTANTS", "SYSCONSVALUE", "SYSCONSNAME", "DBNAME");
        cache.createElementFromTable("none", "SYSCONSTANTS", "SYSCONSVALUE", "SYSCONSNAME", "NOSUCHNAME");
        assertEquals("INIT", cache.getElement("state"));
        assertEquals("PROD", cache.getElement("db"));
        assertNull(cache.getElement("none"));
    }
}

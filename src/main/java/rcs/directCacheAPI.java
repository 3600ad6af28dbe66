/*
 * Gives named access to single values looked up in dataCache tables. createElementFromTable runs
 * the lookup once and stores the result under a name in a parameterValues set, and getElement
 * reads it back later without touching the cache.
 */
package rcs;

   public class directCacheAPI
   {
   /**
    * Static, so each new directCacheAPI replaces the set shared by every instance.
    */
   private static parameterValues valuePairs; // Valuepairs
   private static String directTableNames[] = new String[100];
   private static int directColumnNumber[] = new int[100];
   private static int directRowNumber[] = new int[100];

   /**
    * cacheElements is not used.
    */
   public directCacheAPI(int cacheElements)
   {
      valuePairs = new parameterValues();
   }
   /**
    * The value read is stored under elementName, where getElement finds it.
    */
   public void createElementFromTable(
   String elementName,
   String table,
   String resultColumn,
   String whereColumn,
   String whereValue)
   {
      // Create pointer
      valuePairs.defineParameter(elementName,getPointer(table,resultColumn,whereColumn,whereValue));
   }
   public String getElement(String elementName)
   {
      return valuePairs.getParameterValue(elementName);
   }
   /*=======================================================
     Private methods
  =======================================================*/

   private String getPointer(
      String table,
      String resultColumn,
      String whereColumn,
      String whereValue)
   {
   // excludeRows 0 and returnRowNum3 false give resultColumn from the first row whose whereColumn
   // equals whereValue, or null if no row matches.
   return dataCache.getColumnWhereEqual(table, resultColumn, whereColumn, whereValue, 0, false);
  }
}

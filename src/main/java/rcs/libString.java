package rcs;

import RCS.RCSHTML;

/*
 *      String and program helpers shared by the RCS programs
 *      -----------------------------------------------------
 *      Words are separated by single spaces; a message needs a trailing space after its last word.
 *      The word helpers are RCSHTML's.
 */

public class libString {

    /**
     * Shared rule line printed above and below the banners.
     */
    private static final String LINE = "----------------------------------------------------------------------";

    public static String getVersion() {
        return "05.05.00";
    }

    // Banner printed when a program starts; every caller passes 0 as the last argument
    public static void printRCSHeader(String program, String description, String status, String licence, int options) {
        System.out.println(LINE);
        System.out.println(program + " - " + description + ",  RCS version " + getVersion());
        System.out.println("Status: " + status + "   Licence: " + licence);
        System.out.println(LINE);
    }

    // Line printed when a program ends
    public static void printRCSProgramEnd(String text) {
        System.out.println(LINE);
        System.out.println("End " + text);
        System.out.println(LINE);
    }

    /**
     * An interrupt ends the sleep early and is swallowed. Catching InterruptedException leaves the
     * thread's interrupt flag cleared.
     */
    public static void sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
        }
    }

    public static int getStrLen(String testStr) {
        return RCSHTML.getStrLen(testStr);
    }

    public static int getmsgNoOfWords(String testStr) {
        return RCSHTML.getmsgNoOfWords(testStr);
    }

    public static String getMsgWord(String testStr, int wordNo) {
        return RCSHTML.getMsgWord(testStr, wordNo);
    }

    public static int getMsgWordLen(String testStr, int wordNo) {
        return RCSHTML.getMsgWordLen(testStr, wordNo);
    }

    public static int getMsgWord3Int(String testStr, int wordNo) {
        return RCSHTML.getMsgWord3Int(testStr, wordNo);
    }

    public static int getMsgWordStart(String testStr, int wordNo) {
        return RCSHTML.getMsgWordStart(testStr, wordNo);
    }

    public static String getWordsFromWordNo(String testStr, int wordNo) {
        return RCSHTML.getWordsFromWordNo(testStr, wordNo);
    }

    // Three digits, zero-padded: 7 gives "007"
    public static String getStr3(int number) {
        // The width is a minimum, not a limit: 1000 gives "1000", and -1 gives "-01".
        return String.format("%03d", number);
    }

    // Number of the first word equal to word, 0 if none
    public static int getWordNoForWord(String message, String word) {
        // Word numbers start at 1, so 0 can mean "not found". Only the first occurrence counts.
        int noOfWords = getmsgNoOfWords(message);
        for (int i = 1; i <= noOfWords; i++) {
            if (getMsgWord(message, i).equals(word)) {
                return i;
            }
        }
        return 0;
    }

    // How many words stand between startWord and endWord, 0 if either is missing
    public static int columnListNoOfColumns(String message, String startWord, String endWord) {
        int startWordNo = getWordNoForWord(message, startWord);
        int endWordNo = getWordNoForWord(message, endWord);
        if (startWordNo == 0 || endWordNo == 0) {
            return 0;
        }
        // Example: in "RCS SELECT A B FROM T", SELECT is word 2 and FROM is word 5, giving 2. If
        // endWord comes first, or the two words are the same, the result is zero or negative.
        return endWordNo - startWordNo - 1;
    }
}

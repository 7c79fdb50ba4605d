package app.util;

/**
 * Whether several reads of a number can be readings of one number.
 */
public class SimilarityUtils {

    private SimilarityUtils() {
    }

    /**
     * True when there are reads and all have the length of the first; the positions where they
     * differ are counted afterwards (PhoneFormatter.findDiffIndexes).
     */
    public static boolean isSimilar(String[] reads) {
        if (reads == null || reads.length == 0 || reads[0] == null) {
            return false;
        }
        for (String read : reads) {
            if (read == null || read.length() != reads[0].length()) {
                return false;
            }
        }
        return true;
    }
}

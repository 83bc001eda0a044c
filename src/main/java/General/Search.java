/*
 * Linear scans for an int or a string in an array, matching exactly or ignoring case.
 */
package General;

/**
 * Linear search; each method returns the index of the first match, or -1.
 */
public class Search {

    public static int scan(int[] a, int v) {
        for (int i = 0; i < a.length; i++)
            if (a[i] == v)
                return i;
        return -1;
    }

    public static int scanStr(String[] a, String s) {
        // A null element throws NullPointerException before the match, while a null s never
        // matches because equals(null) is false.
        for (int i = 0; i < a.length; i++)
            if (a[i].equals(s))
                return i;
        return -1;
    }

    public static int scanStrIgnoreCase(String[] a, String s) {
        for (int i = 0; i < a.length; i++)
            if (a[i].equalsIgnoreCase(s))
                return i;
        return -1;
    }
}

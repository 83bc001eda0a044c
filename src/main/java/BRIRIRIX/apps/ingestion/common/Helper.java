/*
 * Prints command-line usage to standard output, one entry per group of synonymous option keys,
 * then waits for Enter before ending the JVM.
 */
package BRIRIRIX.apps.ingestion.common;

import General.CommandLineParam;
import General.StrUtil;

import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class Helper {
    public static void showHelpAndExit(String errMsg, Map<Set<String>, CommandLineParam.KeyType> KeyTypeMap,
                                       Map<Set<String>, String> KeyDescMap) {
        if (errMsg != null) {
            System.out.println(errMsg);
            System.out.println();
        }

        System.out.println("Command line parameters: ");
        System.out.println();
        Set<Set<String>> keySet = KeyDescMap.keySet();
        for (Set<String> keySynonyms : keySet) {
            printOneOptionDesc(keySynonyms, KeyDescMap.get(keySynonyms));
        }

        System.out.println();
        System.out.println("Example:");
        System.out.println("--share-dir=*share_resources_dir* --mode=pn");
        System.out.println();

        // Help always ends with exit code 0, including when errMsg was printed.
        printMessageAndExit(null, 0);
    }

    private static void printOneOptionDesc(Set<String> keySynonyms, String desc) {
        System.out.print("  ");
        boolean first = true;
        // Synonyms are joined with " or " and each is prefixed by "--", so a set holding "mode"
        // and "m" prints as "--mode or --m", in the set's iteration order.
        for (String synonym : keySynonyms) {
            if (!first) {
                System.out.print(" or ");
            } else {
                first = false;
            }
            System.out.print("--" + synonym);
        }

        System.out.println();
        // Each piece that StrUtil.listToArray returns for the \n and \r delimiters is printed on
        // its own line with an eight-space indent.
        for (String line : StrUtil.listToArray(desc, "\n\r", true)) {
            System.out.print("        ");
            System.out.print(line);
            System.out.println();
        }
    }

    public static void printMessageAndExit(String msg, int exitCode) {
        if (msg != null) {
            System.out.println(msg);
        }
        System.out.print("type <Enter> key to exit");

        // Exit happens only after a line is read; if standard input has no line left, nextLine
        // throws NoSuchElementException and the method ends without exiting.
        try (Scanner scanner = new Scanner(System.in)) {
            scanner.nextLine();
            System.exit(exitCode);
        }
    }
}

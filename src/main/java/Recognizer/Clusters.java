package Recognizer;

/**
 * Dots grouped into clusters: number[i] is the index of the first dot of dot i's cluster, so a
 * cluster is named by its first dot (number[i] == i).
 */
public class Clusters extends Content {
    public int[] number;
    public Dots rotors;

    public Clusters(Dots rotors, int[] number) {
        this.rotors = rotors;
        this.number = number;
    }

    /** Number of dots in the cluster named by dot i. */
    public int length(int i) {
        // Gives 0 when dot i does not name a cluster; takes time linear in the dot count.
        int n = 0;
        for (int k : number)
            if (k == i) n++;
        return n;
    }
}

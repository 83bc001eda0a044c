package Recognizer;

/**
 * Groups the dots into clusters: two dots belong to one cluster when they are not farther apart
 * than MaxDistance pixels and the chord between them lies within MaxAngle_deg of the direction of
 * each of them that has a direction of length 0.5 or more.
 */
public class RS_Clusterer extends RecognitionStep {
    private double maxDistance = 3;
    private double maxAngle_deg = 60;

    @Override
    public void loadParameters() {
        maxDistance = properties.get("MaxDistance", maxDistance);
        maxAngle_deg = properties.get("MaxAngle_deg", maxAngle_deg);
    }

    @Override public String getInputContentClassName()  { return Rotors.class.getName(); }
    @Override public String getOutputContentClassName() { return Clusters.class.getName(); }

    @Override
    public boolean nextStep() {
        Rotors in = (Rotors) inputContent;
        int[] number = new int[in.totalNumber];
        // Union-find: each dot starts as its own root.
        for (int i = 0; i < number.length; i++) number[i] = i;
        // 60 degrees gives minCos 0.5.
        double minCos = Math.cos(Math.toRadians(maxAngle_deg));
        for (int i = 0; i < number.length; i++) {
            for (int j : in.near(i, maxDistance)) {
                // Each pair is tried once, with j above i, and joins only when the chord suits the
                // direction of both dots.
                if (j < i || !along(in, i, j, minCos) || !along(in, j, i, minCos)) continue;
                int a = root(number, i), b = root(number, j);
                // The smaller index becomes the root, so every root is its cluster's lowest index,
                // as Clusters expects.
                number[Math.max(a, b)] = Math.min(a, b);
            }
        }
        // Points every entry straight at its root, so number[i] names the cluster directly.
        for (int i = 0; i < number.length; i++) number[i] = root(number, i);
        outputContent = new Clusters(in, number);
        return false;
    }

    private static int root(int[] number, int i) {
        while (number[i] != i) i = number[i];
        return i;
    }

    /** Whether the chord from dot i to dot j lies along i's direction, or i has hardly one. */
    private static boolean along(Rotors r, int i, int j, double minCos) {
        double length = r.getLength(i);
        // Directions shorter than 0.5 count as unknown and accept any chord.
        if (length < 0.5) return true;
        double dx = r.getX(j) - r.getX(i), dy = r.getY(j) - r.getY(i);
        // abs lets a chord running against the direction count as along it.
        return Math.abs(dx * r.getProjX(i) + dy * r.getProjY(i)) >= minCos * length * Math.hypot(dx, dy);
    }
}

package ARTIST.LOIAS;

import java.util.List;

/**
 * The class is an internal ADVISOR representation for parameters of the ray joined within one
 * value of height (slope) [in the case of the SAO traces these are the rays corresponding to the
 * different frequencies having an equal echo height].
 */

public class Path {

    private List<Ray> rays;
    private List<Hit> hits;
    private double amplitude;
    private double slope;

    public Path(List<Hit> hits, List<Ray> rays, double amplitude, double slope) {
        this.hits = hits;
        this.rays = rays;
        this.amplitude = amplitude;
        this.slope = slope;
    }

    // returns i-th ray from list of rays
    public Ray ray(int i) {
        return rays.get(i);
    }

    // returns i-th hit from list of hits
    public Hit hit(int i) {
        return hits.get(i);
    }

    // returns slope
    public double slope() {
        return slope;
    }

    // returns amplitude
    public double amplitude() {
        return amplitude;
    }

    // returns frequency (frequency of 0 ray from list of rays)
    public Double frequency() {
        // Frequency and elevation come from the first ray, so the path must hold at least one ray.
        return rays.get(0).frequency();
    }

    // returns elevation (elevation of 0 ray from list of rays)
    public Double elevation() {
        return rays.get(0).elevation();
    }

    // returns ground distance
    public Double groundDistance() {
        // Distances of all rays are summed; with no rays the result is 0.0.
        Double result = 0.0;
        for (Ray ray : rays) {
            result += ray.groundDistance();
        }
        return result;
    }

    // returns group path
    public Double groupPath() {
        // Sums group path over all rays; ObliqueTrace compares these sums against its 9999
        // sentinel.
        Double result = 0.0;
        for (Ray ray : rays) {
            result += ray.groupPath();
        }
        return result;
    }
}

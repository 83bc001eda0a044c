package ARTIST.LOIAS;

/**
 * The class is an internal ADVISOR representation for ray parameters.
 */

public class Ray {

    // non-classical assumption
    private boolean isPedersen;

    // trace frequency
    private double frequency;

    // trace elevation
    private double elevation;

    /*
    'Apogee Height' is the height at which a ray reaches an apogee. This should correspond to
     trace's virtual height at the 'frequency' specified in record trace_point, unless trace was
     truncated.*/
    private double apogeeHeight;

    /*
    The 'Ground Dist' is the great circle distance between transmitter and receiver. This variable,
    in combination with trace elevation, allows us to determine the group angle of the ray.*/
    private double groundDistance;

    // group path
    private double groupPath;

    // phase path (optical path)
    private double phasePath;

    /**
     * Values are stored as given, with no unit conversion or range checks; they are read back
     * through the accessors below.
     */
    public Ray(boolean isPedersen, double frequency, double elevation, double apogeeHeight,
            double groundDistance, double groupPath, double phasePath) {
        this.isPedersen = isPedersen;
        this.frequency = frequency;
        this.elevation = elevation;
        this.apogeeHeight = apogeeHeight;
        this.groundDistance = groundDistance;
        this.groupPath = groupPath;
        this.phasePath = phasePath;
    }

    // returns isPedersen
    public boolean isPedersen() {
        return isPedersen;
    }

    // returns frequency
    public double frequency() {
        return frequency;
    }

    // returns elevation
    public double elevation() {
        return elevation;
    }

    // returns apogeeHeight
    public double apogeeHeight() {
        return apogeeHeight;
    }

    // returns ground distance
    public double groundDistance() {
        return groundDistance;
    }

    // returns group path
    public double groupPath() {
        return groupPath;
    }

    // returns phase path
    public double phasePath() {
        return phasePath;
    }

}

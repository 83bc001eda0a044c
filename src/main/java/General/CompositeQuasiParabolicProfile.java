package General;

/**
 * Composite quasi-parabolic electron-density profile; no computation uses it yet.
 */
public class CompositeQuasiParabolicProfile {
}

package CyvaVo;

/**
 * Base of the drift application constants (DX_Constants).
 */
public class DX_PolConstants {

    /**
     * Protected, so instances come only through subclasses.
     */
    protected DX_PolConstants() {
    }
}

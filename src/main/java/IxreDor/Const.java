package IxreDor;

/**
 * The same constants as CoreConst, under the name some callers give them.
 */
public class Const extends CoreConst {
    /**
     * Private and the only constructor: the class is neither instantiated nor extended.
     */
    private Const() {
    }
}

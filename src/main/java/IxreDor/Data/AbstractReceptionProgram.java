package IxreDor.Data;

/**
 * A program that receives: it listens to its own emissions or to other transmitters'.
 */
public interface AbstractReceptionProgram extends AbstractProgram {

    /** @return true if the operation only listens to emissions, without transmitting */
    boolean isListen2EmissionsOperation();
}

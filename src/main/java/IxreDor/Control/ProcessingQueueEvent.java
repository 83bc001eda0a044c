/*
 * An event naming the operation code it concerns, read back through getOperationCode; EventObject
 * keeps its source.
 */
package IxreDor.Control;

import java.util.EventObject;

public class ProcessingQueueEvent extends EventObject {
  private final int operationCode;

  public ProcessingQueueEvent(Object source, int operationCode, int queueSize) {
    super(source);
    this.operationCode = operationCode;
  }

  public int getOperationCode() {
    return operationCode;
  }
}

package IxreDor.Control;

import java.util.EventObject;

public class ProcessingQueueEvent extends EventObject {
  private final int operationCode;
  private final int queueSize;

  public ProcessingQueueEvent(Object source, int operationCode, int queueSize) {
    super(source);
    this.operationCode = operationCode;
    this.queueSize = queueSize;
  }

  public int getOperationCode() {
    return operationCode;
  }

  public int getQueueSize() {
    return queueSize;
  }
}

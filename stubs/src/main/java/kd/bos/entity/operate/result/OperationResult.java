// Stand-in for the host platform.
package kd.bos.entity.operate.result;

import java.util.List;

public class OperationResult {
    private final List<String> errorMessages;
    private boolean showMessage = true;

    public OperationResult(List<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public boolean isSuccess() {
        return errorMessages.isEmpty();
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }
}

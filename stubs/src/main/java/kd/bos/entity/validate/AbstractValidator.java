// Stand-in for the host platform.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
    protected ExtendedDataEntity[] dataEntities;
    private final List<String> errorMessages = new ArrayList<>();

    public abstract void validate();

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        // This stub ignores the entity argument and keeps only the bare message, unlike the
        // platform, which ties each error to that data entity.
        errorMessages.add(message);
    }

    public List<String> check(ExtendedDataEntity... dataEntities) {
        this.dataEntities = dataEntities;
        validate();
        return errorMessages;
    }
}

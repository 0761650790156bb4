// Stand-in for the host platform.
package kd.bos.form.field.events;

import kd.bos.entity.Property;
import kd.bos.list.ListShowParameter;

public class BeforeF7SelectEvent {
    private final Property property;
    private final ListShowParameter formShowParameter;

    public BeforeF7SelectEvent(Property property, ListShowParameter formShowParameter) {
        this.property = property;
        this.formShowParameter = formShowParameter;
    }

    public Property getProperty() {
        return property;
    }

    public ListShowParameter getFormShowParameter() {
        return formShowParameter;
    }
}

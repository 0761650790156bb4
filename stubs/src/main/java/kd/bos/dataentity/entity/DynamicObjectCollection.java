// Stand-in for the host platform.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private final String entityNumber;

    public DynamicObjectCollection(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(entityNumber);
        add(row);
        return row;
    }
}

// Stand-in for the host platform: a data object of an entity, holding its values by field name.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Any field name is accepted here, and unset values read as null, false or 0; the platform's
 * objects hold only the properties that their entity type defines.
 */
public class DynamicObject {
    private final String entityNumber;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public Boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public Long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public Object getPkValue() {
        return get("id");
    }

    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(entityNumber);
        copy.values.putAll(values);
        return copy;
    }
}

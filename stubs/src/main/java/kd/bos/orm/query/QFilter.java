// Stand-in for the host platform: conditions on a data object's fields, all of which must hold ("=", "!=", "in").
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        and(property, cp, value);
    }

    public QFilter and(String property, String cp, Object value) {
        conditions.add(new Object[]{property, cp, value});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** Whether the object meets the conditions; a field that refers to an object is compared by its id. */
    public boolean test(DynamicObject object) {
        for (Object[] condition : conditions) {
            String actual = key(object.get((String) condition[0]));
            boolean equal = "in".equals(condition[1])
                    ? ((Collection<?>) condition[2]).stream().anyMatch(value -> Objects.equals(actual, key(value)))
                    : Objects.equals(actual, key(condition[2]));
            if (equal == "!=".equals(condition[1])) {
                return false;
            }
        }
        return true;
    }

    private static String key(Object value) {
        Object plain = value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
        return plain == null ? null : plain.toString();
    }
}

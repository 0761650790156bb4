// Stand-in for the host platform: the in-memory store of saved data objects, per entity number.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    /**
     * This stub keeps saved objects only in a static map inside this JVM, unlike the platform,
     * which writes them to its database. Here nothing is kept after the process ends, and a new id
     * is simply one more than the last id given out.
     */
    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();
    private static long lastId;

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        Map<Object, DynamicObject> loaded = new LinkedHashMap<>();
        for (DynamicObject object : find(entityName, filters, null)) {
            loaded.put(object.getPkValue(), object.copy());
        }
        return loaded;
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        return loadFromCache(entityName, new QFilter("id", "=", pk).toArray()).values().stream().findFirst().orElse(null);
    }

    /** Stores a copy of the object; a new object (no id, or 0) is given the next id first. */
    public static void save(DynamicObject object) {
        Object pk = object.getPkValue();
        if (pk == null || Long.valueOf(0L).equals(pk)) {
            pk = ++lastId;
            object.set("id", pk);
        }
        table(object.getEntityNumber()).put(pk, object.copy());
    }

    public static void delete(String entityName, Object pk) {
        table(entityName).remove(pk);
    }

    /** The stored objects that meet all filters, sorted by "field [desc], ..." when an order is given. */
    static List<DynamicObject> find(String entityName, QFilter[] filters, String orderBy) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject object : table(entityName).values()) {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(object))) {
                found.add(object);
            }
        }
        if (orderBy != null) {
            Comparator<DynamicObject> order = (a, b) -> 0;
            for (String item : orderBy.split(",")) {
                String[] parts = item.trim().split("\\s+");
                Comparator<DynamicObject> byField = (a, b) -> compare(a.get(parts[0]), b.get(parts[0]));
                order = order.thenComparing(parts.length > 1 && "desc".equalsIgnoreCase(parts[1]) ? byField.reversed() : byField);
            }
            found.sort(order);
        }
        return found;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        return a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b);
    }

    private static Map<Object, DynamicObject> table(String entityName) {
        return STORE.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }
}

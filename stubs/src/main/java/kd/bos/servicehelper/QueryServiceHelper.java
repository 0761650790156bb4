// Stand-in for the host platform: queries on the stand-in store.
package kd.bos.servicehelper;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    /** The ids of the objects found, at most top of them (all when top is negative). */
    public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBys, int top) {
        return BusinessDataServiceHelper.find(entityName, filters, orderBys).stream()
                .limit(top < 0 ? Long.MAX_VALUE : top).map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    public static DynamicObjectCollection query(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        DynamicObjectCollection rows = new DynamicObjectCollection(entityName);
        for (DynamicObject object : BusinessDataServiceHelper.find(entityName, filters, orderBys)) {
            DynamicObject row = rows.addNew();
            for (String field : selectFields.split(",")) {
                row.set(field.trim(), object.get(field.trim()));
            }
        }
        return rows;
    }
}

// Stand-in for the host platform: a form's data object, new or loaded from the store, and its changes.
package kd.bos.entity.datamodel;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.Property;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DataModel implements IDataModel {
    private final MainEntityType entityType;
    private final DynamicObject dataEntity;
    private final List<AbstractFormPlugin> plugins;
    private boolean init;
    private boolean dataChanged;

    public DataModel(MainEntityType entityType, Object pkId, List<AbstractFormPlugin> plugins) {
        this.entityType = entityType;
        this.plugins = plugins;
        if (pkId != null) {
            dataEntity = BusinessDataServiceHelper.loadSingle(pkId, entityType.getName());
            return;
        }
        dataEntity = new DynamicObject(entityType.getName());
        entityType.getFields().forEach((name, type) -> dataEntity.set(name, "boolean".equals(type) ? Boolean.FALSE : "long".equals(type) ? (Object) 0L : null));
        entityType.getEntries().keySet().forEach(entry -> dataEntity.set(entry, new DynamicObjectCollection(entry)));
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    @Override
    public MainEntityType getDataEntityType() {
        return entityType;
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return (DynamicObjectCollection) dataEntity.get(entryKey);
    }

    @Override
    public Object getValue(String name) {
        return getValue(name, 0);
    }

    @Override
    public Object getValue(String name, int row) {
        return owner(name, row).get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        setValue(name, value, 0);
    }

    /** A field that refers to another entity takes that entity's object, or its id. */
    @Override
    public void setValue(String name, Object value, int row) {
        String refEntity = entityType.getRefEntity(name);
        Object newValue = refEntity != null && value != null && !(value instanceof DynamicObject)
                ? BusinessDataServiceHelper.loadSingle(value, refEntity) : value;
        owner(name, row).set(name, newValue);
        dataChanged = true;
        if (!init) {
            PropertyChangedArgs args = new PropertyChangedArgs(new Property(name), new ChangeData(row));
            plugins.forEach(plugin -> plugin.propertyChanged(args));
        }
    }

    private DynamicObject owner(String name, int row) {
        String entry = entityType.getEntryOf(name);
        return entry == null ? dataEntity : getEntryEntity(entry).get(row);
    }

    @Override
    public void beginInit() {
        init = true;
    }

    @Override
    public void endInit() {
        init = false;
    }

    @Override
    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    @Override
    public boolean getDataChanged() {
        return dataChanged;
    }

    // The stand-in keeps no history of changes to describe.
    @Override
    public String getChangeDesc() {
        return null;
    }
}

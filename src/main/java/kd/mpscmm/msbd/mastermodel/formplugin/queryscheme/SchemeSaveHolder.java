/*
 * Manages the current user's saved filter schemes for one form. It lists them into a grid entry,
 * applies a chosen one to the query-condition field, and saves, deletes or changes the default
 * flag of scheme records. Each grid row keeps only the scheme id, name and default flag, and every
 * action that needs the full record reloads it by that id. Two page-cache keys carry state between
 * calls: the add flag, set by addScheme and cleared by setScheme and saveScheme, and the condition
 * of the last applied scheme, which resetScheme restores. Every public method that saves or
 * deletes records ends by rebuilding the list, and listing, selection and saving each pass through
 * hooks of the plugin found in the constructor.
 */
package kd.mpscmm.msbd.mastermodel.formplugin.queryscheme;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.plugin.Plugin;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

/**
 * 筛选方案的列表、选择、保存、删除与默认方案处理
 */
public class SchemeSaveHolder {

    private final IFormView view;

    private final IDataModel model;

    // The form's last enabled plugin that implements ISchemeSavePlugin; SchemeSavePlugin gives the defaults.
    private final ISchemeSavePlugin schemePlugin;

    /**
     * Plugins are checked in the form's configured order, and each match replaces the previous
     * one. Every enabled plugin except SchemeSavePlugin is instantiated only to test its type, so
     * a class PluginFactory cannot build makes this constructor throw.
     */
    public SchemeSaveHolder(IFormView view) {
        this.view = view;
        this.model = view.getModel();
        ISchemeSavePlugin found = new SchemeSavePlugin();
        for (Plugin plugin : view.getFormShowParameter().getFormConfig().getPlugins()) {
            // SchemeSavePlugin is skipped by class name because a new instance of it is already
            // the fallback held in found.
            if (!plugin.isEnabled() || SchemeSavePlugin.class.getName().equals(plugin.getClassName())) {
                continue;
            }
            Object pagePlugin = PluginFactory.newStrategy(plugin.getClassName());
            if (pagePlugin instanceof ISchemeSavePlugin) {
                ((AbstractFormPlugin) pagePlugin).setView(view);
                found = (ISchemeSavePlugin) pagePlugin;
            }
        }
        this.schemePlugin = found;
    }

    public void initSchemesList() {
        DynamicObjectCollection rows = model.getEntryEntity(SchemeSaveConst.SCHEME_ENTRYKEY);
        // The entry is cleared first, so each call rebuilds the rows rather than appending to the
        // previous list.
        rows.clear();
        for (DynamicObject scheme : schemePlugin.getSaveSchemeListDataExt(view)) {
            DynamicObject row = rows.addNew();
            row.set(SchemeSaveConst.SCHEMEIDFIELD_ENTRY, scheme.getLong("id"));
            row.set(SchemeSaveConst.SCHEMENAMEFIELD_ENTRY, scheme.getString("name"));
            row.set(SchemeSaveConst.SCHEMEISDEFAULTFIELD_ENTRY, scheme.getBoolean("isdefault"));
        }
        // selectRows is called with no row indexes after the rebuild, and updateView then sends
        // the new rows to the grid.
        this.getEntryGrid().selectRows();
        view.updateView(SchemeSaveConst.SCHEME_ENTRYKEY);
    }

    /**
     * Only the first flagged row is applied, and the loop then stops; with no default row, nothing
     * is selected or applied. Example: for rows [A, B default], row 1 is selected and applied.
     */
    public void setDefaultScheme() {
        DynamicObjectCollection rows = model.getEntryEntity(SchemeSaveConst.SCHEME_ENTRYKEY);
        for (int row = 0; row < rows.size(); row++) {
            if (rows.get(row).getBoolean(SchemeSaveConst.SCHEMEISDEFAULTFIELD_ENTRY)) {
                this.getEntryGrid().selectRows(row);
                this.setScheme(row);
                return;
            }
        }
    }

    /**
     * Loads the record by the id stored in the row, so the row index must exist. The condition is
     * cached as the baseline for resetScheme, and the add flag is cleared so that a following
     * saveScheme updates this scheme instead of creating one. The plugin hook runs last, when the
     * model fields already hold the scheme.
     */
    public void setScheme(int row) {
        DynamicObject scheme = this.loadScheme(row);
        String schemestr = scheme.getString("schemestr");
        model.setValue(SchemeSaveConst.QUERY_CONDITION, schemestr);
        model.setValue(SchemeSaveConst.SCHEMENAMEFIELD_SET, scheme.getString("name"));
        model.setValue(SchemeSaveConst.ISDEFAULTFIELD_SET, scheme.getBoolean("isdefault"));
        view.getPageCache().put(SchemeSaveConst.INIT_SCHEMESTR_CACHE, schemestr);
        view.getPageCache().put(SchemeSaveConst.IS_ADD_SCHEME_CACHE_KEY, null);
        schemePlugin.selectSchemeDealExt(scheme, view);
    }

    /**
     * The query condition is left unchanged, so saving after this stores the current condition
     * under a new name.
     */
    public void addScheme() {
        view.getPageCache().put(SchemeSaveConst.IS_ADD_SCHEME_CACHE_KEY, String.valueOf(true));
        model.setValue(SchemeSaveConst.SCHEMENAMEFIELD_SET, null);
        model.setValue(SchemeSaveConst.ISDEFAULTFIELD_SET, false);
    }

    public void beforeSaveSchemeExt(IFormView fromView) {
        schemePlugin.beforeSaveSchemeExt(fromView);
    }

    /**
     * 保存方案：新增后新建，否则更新选中的方案
     */
    public void saveScheme() {
        String name = (String) model.getValue(SchemeSaveConst.SCHEMENAMEFIELD_SET);
        if (StringUtils.isBlank(name)) {
            view.showTipNotification(ResManager.loadKDString("请输入方案名称。", "SchemeSaveHolder_0", "mpscmm-msbd-mastermodel"));
            return;
        }
        // The flag is stored as the text true, so an absent or cleared key means update mode.
        boolean isAdd = String.valueOf(true).equals(view.getPageCache().get(SchemeSaveConst.IS_ADD_SCHEME_CACHE_KEY));
        int[] selectRows = this.getEntryGrid().getSelectRows();
        // A new record is made when adding or when no row is selected; otherwise the selected
        // row's record is reloaded and changed in place.
        DynamicObject scheme = isAdd || selectRows.length < 1
                ? new DynamicObject(SchemeSaveConst.SCHEME_ENTITY) : this.loadScheme(selectRows[0]);

        // 同一用户同一表单下方案名称不能重复
        QFilter nameFilter = this.userSchemeFilter().and("name", "=", name);
        // Only a stored record has an id, and excluding it lets an update keep its own name.
        // Example: saving scheme 7 again under its current name matches only if another of this
        // user's schemes for this form has that name.
        if (scheme.getPkValue() != null) {
            nameFilter.and("id", "!=", scheme.getPkValue());
        }
        // When the plugin gives a filter, it is passed together with the name filter, which
        // narrows which existing schemes count as duplicates.
        QFilter extFilter = schemePlugin.checkSchemeNameQfilter(view);
        QFilter[] filters = extFilter == null ? nameFilter.toArray() : new QFilter[]{nameFilter, extFilter};
        // A single key is enough to reject the name, hence the limit of 1.
        if (!QueryServiceHelper.queryPrimaryKeys(SchemeSaveConst.SCHEME_ENTITY, filters, null, 1).isEmpty()) {
            view.showTipNotification(ResManager.loadKDString("方案名称已存在。", "SchemeSaveHolder_2", "mpscmm-msbd-mastermodel"));
            return;
        }

        // The default field must hold a Boolean, because unboxing fails on null.
        boolean isDefault = (Boolean) model.getValue(SchemeSaveConst.ISDEFAULTFIELD_SET);
        // Defaults are cleared before the save, which leaves this scheme as the user's only
        // default for the form.
        if (isDefault) {
            this.clearDefault();
        }
        // userSchemeFilter matches on formid and creator, so both are set on every save.
        scheme.set("formid", view.getEntityId());
        scheme.set("creator", RequestContext.get().getCurrUserId());
        scheme.set("name", name);
        scheme.set("isdefault", isDefault);
        scheme.set("schemestr", model.getValue(SchemeSaveConst.QUERY_CONDITION));
        scheme.set("modifytime", new Date());
        // This hook runs after the standard fields are set and before the save, so the plugin can
        // add to them or override them.
        schemePlugin.saveSchemeDynaDealExt(view, scheme);
        BusinessDataServiceHelper.save(scheme);
        // The add flag is cleared only after a save; the early returns above keep add mode on.
        view.getPageCache().put(SchemeSaveConst.IS_ADD_SCHEME_CACHE_KEY, null);
        this.initSchemesList();
    }

    /**
     * A row must be selected, because loadSelectedScheme reads the first selected index without
     * checking.
     */
    public void deleteScheme() {
        BusinessDataServiceHelper.delete(SchemeSaveConst.SCHEME_ENTITY, this.loadSelectedScheme().getPkValue());
        this.initSchemesList();
    }

    /**
     * 设为默认：当前用户在此表单只保留一个默认方案
     */
    public void defaultScheme() {
        DynamicObject scheme = this.loadSelectedScheme();
        this.clearDefault();
        scheme.set("isdefault", true);
        BusinessDataServiceHelper.save(scheme);
        this.initSchemesList();
    }

    /**
     * Only the selected scheme's flag is cleared; the user's other schemes are not touched.
     */
    public void cancelScheme() {
        DynamicObject scheme = this.loadSelectedScheme();
        scheme.set("isdefault", false);
        BusinessDataServiceHelper.save(scheme);
        this.initSchemesList();
    }

    /**
     * Restores the condition cached by the last setScheme. saveScheme does not update that cache,
     * so after a save this still returns to the scheme as it was last applied.
     */
    public void resetScheme() {
        model.setValue(SchemeSaveConst.QUERY_CONDITION, view.getPageCache().get(SchemeSaveConst.INIT_SCHEMESTR_CACHE));
    }

    public boolean checkDataChangedExt() {
        return schemePlugin.checkDataChangedExt();
    }

    /**
     * Loads every default scheme this user has for this form and saves each one separately with
     * the flag off.
     */
    private void clearDefault() {
        for (DynamicObject scheme : BusinessDataServiceHelper.loadFromCache(SchemeSaveConst.SCHEME_ENTITY,
                this.userSchemeFilter().and("isdefault", "=", true).toArray()).values()) {
            scheme.set("isdefault", false);
            BusinessDataServiceHelper.save(scheme);
        }
    }

    /**
     * Name checks and default clearing are limited to the current form and user, so the same name
     * or another default may exist for other users or forms.
     */
    private QFilter userSchemeFilter() {
        return new QFilter("formid", "=", view.getEntityId()).and("creator", "=", RequestContext.get().getCurrUserId());
    }

    private DynamicObject loadSelectedScheme() {
        return this.loadScheme(this.getEntryGrid().getSelectRows()[0]);
    }

    /**
     * Reads the scheme id kept in the grid row and loads the full record from it.
     */
    private DynamicObject loadScheme(int row) {
        return BusinessDataServiceHelper.loadSingle(model.getValue(SchemeSaveConst.SCHEMEIDFIELD_ENTRY, row), SchemeSaveConst.SCHEME_ENTITY);
    }

    private EntryGrid getEntryGrid() {
        return view.getControl(SchemeSaveConst.SCHEME_ENTRYKEY);
    }
}

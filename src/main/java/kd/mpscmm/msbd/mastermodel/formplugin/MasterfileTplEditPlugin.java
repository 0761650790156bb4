/*
 * Shows a master-file record with up to MAX_COMB_COUNT extra tabs, each embedding a linked record
 * from an attached-info entity. Before binding, enabled combination configs for this form's entity
 * are cached as JSON in the page cache and used to title tabs and hide unused ones. tabSelected
 * reads that cache, so beforeBindData must run first. On a tab's first selection, the master
 * record's linking value is looked up in the attached entity and the match opens read-only inside
 * the tab, with its page id or a no-data marker cached per tab key.
 */
package kd.mpscmm.msbd.mastermodel.formplugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.mpscmm.msbd.mastermodel.consts.MasterCombCfgConst;

/**
 * 主档编辑模板插件类
 */
public class MasterfileTplEditPlugin extends AbstractBasePlugIn implements TabSelectListener, HyperLinkClickListener {

    // 附加主档表单标识存入缓存的key
    private static final String KEY_ADDITIONALMETAS = "additionalMetas";
    // 附加主档表单标识
    private static final String KEY_COMPMETA = "compMeta";
    // 附加主档签页标题
    private static final String KEY_COMPTITLE = "compTitle";
    // 无对应附加主档数据时缓存的值
    private static final String VAL_NOTCOMBDATA = "NOTCOMBDATA";

    /**
     * Tab selection drives lazy loading of attached pages, and entryentity hyperlinks open the
     * referenced bills.
     */
    public void registerListener(EventObject e) {
        super.registerListener(e);
        Tab tab = getView().getControl(MasterCombCfgConst.TABAP);
        tab.addTabSelectListener(this);
        EntryGrid entryentity = getView().getControl("entryentity");
        entryentity.addHyperClickListener(this);
    }

    /**
     * 绑定数据前，设置附加主档签页标题和可见性
     *
     * @param e
     */
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);

        IFormView view = (IFormView) e.getSource();
        // The form's entity name is the master-file meta value that configs are matched on.
        List<Map<String, String>> additionalMetas = getMasterCombCfg(view.getModel().getDataEntityType().getName());
        // 存入缓存待用
        getPageCache().put(KEY_ADDITIONALMETAS, SerializationUtils.toJsonString(additionalMetas));

        // Tab i shows config i; with 3 configs, tabpageap0 to tabpageap2 get titles and tabpageap3
        // to tabpageap7 are hidden, while configs beyond the cap get no tab.
        for (int i = 0; i < MasterCombCfgConst.MAX_COMB_COUNT; i++) {
            String targetPage = MasterCombCfgConst.TABPAGEAP + i;
            if (i < additionalMetas.size()) {
                // 设置tabpage标题
                Map<String, String> additionalMeta = additionalMetas.get(i);
                String compTitle = additionalMeta.get(KEY_COMPTITLE);
                TabPage tabpage = view.getControl(targetPage);
                // Titles are set only on tab pages that exist on the form.
                if (tabpage != null) {
                    tabpage.setText(new LocaleString(compTitle));
                }
            } else {
                view.setVisible(Boolean.FALSE, targetPage);
            }
        }
    }

    /**
     * Loads enabled configs whose master-file meta equals formid and turns each into a map of
     * attached entity id, attached entity name, master field and attached field; no matching
     * config gives an empty list, so every tab is hidden.
     */
    private static List<Map<String, String>> getMasterCombCfg(String formid) {
        // 查询配置表，获取主档组合信息
        Map<Object, DynamicObject> cfgs = BusinessDataServiceHelper.loadFromCache(MasterCombCfgConst.DT
                , new QFilter(MasterCombCfgConst.MASTERFILEMETA, "=", formid)
                        .and(MasterCombCfgConst.ENABLE, "=", true)
                        .toArray());
        List<Map<String, String>> additionalMetas = new ArrayList<>(cfgs.size());

        for (DynamicObject cfg : cfgs.values()) {
            DynamicObject masteraddition = cfg.getDynamicObject(MasterCombCfgConst.MASTERADDITION);
            Map<String, String> additionalMeta = new HashMap<>(4);
            additionalMeta.put(KEY_COMPMETA, masteraddition.getString("id"));
            additionalMeta.put(KEY_COMPTITLE, masteraddition.getString("name"));
            // 主档属性
            additionalMeta.put(MasterCombCfgConst.MASTERFIELD, cfg.getString(MasterCombCfgConst.MASTERFIELD));
            // 主档附加属性
            additionalMeta.put(MasterCombCfgConst.ADDITIONALFIELD, cfg.getString(MasterCombCfgConst.ADDITIONALFIELD));

            additionalMetas.add(additionalMeta);
        }
        return additionalMetas;
    }

    @Override
    public void tabSelected(TabSelectEvent evt) {
        IDataModel model = this.getModel();
        String curSelTabKey = evt.getTabKey();
        if (!curSelTabKey.startsWith(MasterCombCfgConst.TABPAGEAP)) {
            // 非主档附加信息tab页
            return;
        }

        // The cache holds, per tab key, the opened page id or VAL_NOTCOMBDATA; a cached page id
        // whose view is gone causes a reload.
        String pageId = this.getPageCache().get(curSelTabKey);
        if ((pageId != null && this.getView().getView(pageId) != null)
                || VAL_NOTCOMBDATA.equals(pageId)) {
            // 已加载
            // 切换tab前面加载过此页面，如果打开的页面对象不为空，则不用加载,直接显示即可
            return;
        }

        // 激活tab之后，先判断是否存在对应的master_XXX实体的数据，存在的话提供给用户，否则不显示
        Integer tabSeq = Integer.valueOf(curSelTabKey.replaceFirst(MasterCombCfgConst.TABPAGEAP, ""));
        // The tab key's suffix is the list index, for example tabpageap2 gives 2, applied to the
        // list restored from beforeBindData.
        String additionalMetasJson = this.getPageCache().get(KEY_ADDITIONALMETAS);
        List<Map<String, String>> additionalMetas = SerializationUtils.fromJsonString(additionalMetasJson, List.class);
        Map<String, String> additionalMeta = additionalMetas.get(tabSeq);
        String compMeta = additionalMeta.get(KEY_COMPMETA);
        // 主档属性
        String masterfield = additionalMeta.get(MasterCombCfgConst.MASTERFIELD);
        // 主档附加属性
        String additionalfield = additionalMeta.get(MasterCombCfgConst.ADDITIONALFIELD);

        // 主档表中数值
        Object masterfieldVal = this.getModelValue(model.getDataEntity().get(masterfield));
        // Reference values are reduced to their primary key before comparing with the attached
        // field; at most one key is fetched, so with several matches only the first found is
        // shown.
        List<Object> additionalIds = QueryServiceHelper.queryPrimaryKeys(compMeta
                , new QFilter(additionalfield, "=", masterfieldVal).toArray(), null, 1);

        // Caching the no-data marker stops later selections of this tab from running the query
        // again for as long as the page cache holds it.
        if (additionalIds.size() > 0) {
            Object additionalId = additionalIds.get(0);
            String openPageId = this.openInfoPage(compMeta, curSelTabKey, additionalId);
            this.getPageCache().put(curSelTabKey, openPageId);
        } else {
            this.getPageCache().put(curSelTabKey, VAL_NOTCOMBDATA);
        }
    }

    /**
     * 获取字段实际值，关联对象转为pkvalue类型
     *
     * @param masterfieldVal
     * @return
     */
    private Object getModelValue(Object masterfieldVal) {
        if (masterfieldVal instanceof DynamicObject) {
            return ((DynamicObject) masterfieldVal).getPkValue();
        }
        return masterfieldVal;
    }

    private String openInfoPage(String entityNumber, String curSelTabKey, Object dataId) {
        IFormView view = this.getView();
        BaseShowParameter showParameter = new BaseShowParameter();
        // A blank id leaves pkId unset.
        if (StringUtils.isNotBlank(dataId)) {
            showParameter.setPkId(dataId);
        }
        showParameter.setFormId(entityNumber);
        // 目标标签页标识，如果有值则在该标签内打开，如果无值，根据openstyle设置打开方式。
        showParameter.getOpenStyle().setTargetKey(curSelTabKey);
        // Together with the target key, this renders the page inside the selected tab.
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.setParentFormId(view.getFormShowParameter().getFormId());
        // 显示状态，查看。
        showParameter.setStatus(OperationStatus.VIEW);
        view.showForm(showParameter);
        // This page id is what tabSelected caches to recognise a page that is already open.
        return showParameter.getPageId();
    }

    /**
     * Only billno_t links act, and the row index locates the bill type and bill id in that row.
     */
    public void hyperLinkClick(HyperLinkClickEvent e) {
        String key = e.getFieldName();
        int index = e.getRowIndex();
        switch (key) {
            case "billno_t":
                this.showBill(index);
                break;
            default:
                break;
        }
    }

    private void showBill(int index) {
        IDataModel model = this.getModel();
        DynamicObject billtype = (DynamicObject) model.getValue("billtype_t", index);
        Long billid = (Long) model.getValue("billid_t", index);

        // Nothing opens when the bill type is missing or the id is 0; otherwise the form id is the
        // bill type's number and the bill opens read-only in a new main tab.
        if (StringUtils.isNotBlank(billtype) && !billid.equals(0L)) {
            BillShowParameter bsp = new BillShowParameter();
            bsp.setFormId(billtype.getString("number"));
            bsp.setPkId(billid);
            bsp.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            // 显示状态，查看。
            bsp.setStatus(OperationStatus.VIEW);
            this.getView().showForm(bsp);
        }
    }
}

/*
 * Edits one combination-config record that pairs a master-file entity with an attached-info entity
 * and names a linking field on each side. The master-file picker is limited to entities descending
 * from msbd_masterfile, found by recursive queries on form-design metadata. Clicking either field
 * box opens a modal field picker built from the chosen entity's header properties. The close
 * callback writes the picked field back under the clicked control's key, which doubles as the
 * callback action id. Changing either entity clears its linked field, and preset records get their
 * main panel disabled.
 */
package kd.mpscmm.msbd.mastermodel.formplugin;

import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.base.AbstractBasePlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.treebuilder.FormTreeBuilder;
import kd.bos.metadata.treebuilder.PropTreeBuildOption;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;
import kd.mpscmm.msbd.mastermodel.consts.MasterCombCfgConst;
import kd.mpscmm.msbd.mastermodel.utils.FormUtil;

/**
 * 主档组合配置编辑界面插件
 */
public class MasterCombCfgEditPlugin extends AbstractBasePlugIn implements BeforeF7SelectListener {
    /**
     * After data is bound, the panel lock is reapplied so it matches the loaded record's preset
     * flag.
     */
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        this.setEnable();
    }

    /**
     * Preset records make the flexpanelap panel read-only, and any other record re-enables it, so
     * moving between records never keeps a stale lock.
     */
    private void setEnable() {
        IFormView view = this.getView();
        DynamicObject dataEntity = this.getModel().getDataEntity();

        Boolean isPreset = dataEntity.getBoolean(MasterCombCfgConst.ISPRESET);
        if (isPreset) {
            view.setEnable(Boolean.FALSE, "flexpanelap");
        } else {
            view.setEnable(Boolean.TRUE, "flexpanelap");
        }
    }

    /**
     * 注册listener事件
     *
     * @param e
     */
    @Override
    public void registerListener(EventObject e) {
        // The master-file meta field gets an F7 listener routed to beforeF7Select, and both field
        // controls get click listeners routed to click.
        super.registerListener(e);
        FormUtil.addF7Listener(this, MasterCombCfgConst.MASTERFILEMETA);
        this.addClickListeners(MasterCombCfgConst.MASTERFIELD, MasterCombCfgConst.ADDITIONALFIELD);
    }

    /**
     * 弹出f7事件
     *
     * @param e
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent e) {
        String key = e.getProperty().getName();
        switch (key) {
            case MasterCombCfgConst.MASTERFILEMETA:
                // 主档类型选单据类型控制范围
                // The cast assumes the F7 for this field opens a list form.
                ListShowParameter showParameter = (ListShowParameter) e.getFormShowParameter();
                // The filter is rebuilt on every F7 open, so the descendant list is re-queried
                // each time the picker is shown.
                showParameter.getListFilterParameter().setFilter(getMasterfileMetaFilter());
                break;
            default:
                break;
        }
    }

    /**
     * 主档类型选单据类型控制范围
     *
     * @return
     */
    private static QFilter getMasterfileMetaFilter() {
        // Matches list rows by number against the descendants of msbd_masterfile; the base entity
        // itself is not in the set, so it cannot be picked.
        return new QFilter("number", "in", getAllMetaInheritFrom("msbd_masterfile"));
    }

    /**
     * 查出source元数据的所有子孙后代
     *
     * @param source
     * @return
     */
    private static Set<String> getAllMetaInheritFrom(String source) {
        // The result holds descendants only, never source itself, and an entity with no children
        // yields an empty set.
        Set<String> allNumbers = new HashSet<>();

        SqlBuilder sqlBuilder = new SqlBuilder();
        // Joins design rows on parent id to get the direct children of source, bound as a
        // parameter; for example, if A is parent of B and C and B is parent of D, calling with A
        // adds B, C and, through recursion on B, D, giving {B, C, D}.
        sqlBuilder.append("select t2.fnumber from t_meta_formdesign t1")
                .append(" join t_meta_formdesign t2 on t1.fentityid = t2.fparentid where ")
                .append(" t1.fnumber = ? ", source);
        // Each recursion level keeps its own DataSet open while its rows are read, and
        // try-with-resources closes it even when a nested call throws.
        try (DataSet formDataset = DB.queryDataSet(MasterCombCfgEditPlugin.class.getName(), DBRoute.meta, sqlBuilder)) {
            for (Row row : formDataset) {
                String number = row.getString("fnumber");
                allNumbers.add(number);
                // 递归
                allNumbers.addAll(getAllMetaInheritFrom(number));
            }
        }

        return allNumbers;

    }

    /**
     * 点击事件
     *
     * @param evt
     */
    @Override
    public void click(EventObject evt) {
        // The clicked control's key decides which entity's fields are listed; any other key is
        // ignored.
        Control control = (Control) evt.getSource();
        String key = control.getKey();

        switch (key) {
            case MasterCombCfgConst.MASTERFIELD:
                this.clickMasterField();
                break;
            case MasterCombCfgConst.ADDITIONALFIELD:
                this.clickAdditionalField();
                break;
            default:
                break;
        }
    }

    /**
     * 选择主档属性，弹出选择属性界面
     */
    private void clickMasterField() {
        IDataModel model = this.getModel();
        // 主档元数据编码
        DynamicObject masterMetaObj = (DynamicObject) model.getValue(MasterCombCfgConst.MASTERFILEMETA);
        // Without a chosen master-file entity there are no fields to list, so the user is told to
        // pick one first and no picker opens.
        if (masterMetaObj == null) {
            String message = ResManager.loadKDString("主档类型编码为空，请先选择主档类型。",
                    "MasterCombCfgEditPlugin_0", "mpscmm-msbd-mastermodel");
            this.getView().showTipNotification(message);
            return;
        }
        // The entity id is used as the metadata key for EntityMetadataCache in
        // showSelectFieldForm.
        String masterMeta = masterMetaObj.getString("id");

        this.showSelectFieldForm(masterMeta, MasterCombCfgConst.MASTERFIELD);
    }

    /**
     * 选择主档附加属性，弹出选择属性界面
     */
    private void clickAdditionalField() {
        IDataModel model = this.getModel();
        // 主档附加信息元数据编码
        DynamicObject additionalMetaObj = (DynamicObject) model.getValue(MasterCombCfgConst.MASTERADDITION);
        // Same guard as the master side, applied to the attached-info entity.
        if (additionalMetaObj == null) {
            String message = ResManager.loadKDString("主档附加信息类型编码为空，请先选择主档附加信息类型。",
                    "MasterCombCfgEditPlugin_1", "mpscmm-msbd-mastermodel");
            this.getView().showTipNotification(message);
            return;
        }

        String additionalMeta = additionalMetaObj.getString("id");

        this.showSelectFieldForm(additionalMeta, MasterCombCfgConst.ADDITIONALFIELD);
    }

    /**
     * 主档属性找到元数据对象，弹出选择属性界面
     *
     * @param source        源对象
     * @param sourceCtrlKey 要设置的目标字段编码
     */
    private void showSelectFieldForm(String source, String sourceCtrlKey) {
        // Builds the property tree with the entity's own primary key but without base-data primary
        // keys, base-data reference properties, or child and parent entities.
        MainEntityType sourceType = EntityMetadataCache.getDataEntityType(source);
        PropTreeBuildOption ops = new PropTreeBuildOption();
        ops.setIncludeBDPropPK(false);
        ops.setIncludeBDRefProp(false);
        ops.setIncludeChildEntity(false);
        ops.setIncludeParentEntity(false);
        ops.setIncludePKField(true);
        TreeNode metaNode = FormTreeBuilder.buildDynamicPropertyTree(sourceType, ops);

        // 只保留表头节点，去掉其他节点
        Iterator<TreeNode> iterator = metaNode.getChildren().iterator();
        // Every top-level node whose id is not billhead is removed, so only header properties can
        // be chosen.
        while (iterator.hasNext()) {
            TreeNode child = iterator.next();
            if ("billhead".equals(child.getId())) {
                continue;
            }
            iterator.remove();
        }

        FormShowParameter showParameter = new FormShowParameter();
        // The tree reaches botp_selectfield as JSON in the treenodes custom parameter, and the
        // callback action id is the field key that closedCallBack uses to route the result.
        showParameter.setFormId("botp_selectfield");
        String nodesJson = SerializationUtils.toJsonString(metaNode);
        showParameter.getCustomParams().put("treenodes", nodesJson);
        showParameter.setCloseCallBack(new CloseCallBack(this, sourceCtrlKey));
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        this.getView().showForm(showParameter);
    }

    /**
     * 弹出选择属性界面的close callback事件
     *
     * @param e
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        Object returnData = e.getReturnData();
        // A null return means the picker closed without a choice, so nothing changes.
        if (returnData == null) {
            return;
        }
        String actionId = e.getActionId();
        switch (actionId) {
            case MasterCombCfgConst.MASTERFIELD:
            case MasterCombCfgConst.ADDITIONALFIELD:
                this.chooseFieldCallBack(actionId, (String) returnData);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭弹出对话框后回填字段选项
     *
     * @param actionId          字段编码
     * @param returnCol：选择返回的字段
     */
    private void chooseFieldCallBack(String actionId, String returnCol) {
        // A blank selection leaves the field unchanged.
        if (StringUtils.isBlank(returnCol)) {
            return;
        }

        IDataModel model = this.getModel();
        String source = null;
        // Fetches the id of the entity whose tree was shown, the same value showSelectFieldForm
        // received for this action id.
        switch (actionId) {
            case MasterCombCfgConst.MASTERFIELD:
                source = ((DynamicObject) model.getValue(MasterCombCfgConst.MASTERFILEMETA)).getString(MasterCombCfgConst.ID);
                break;
            case MasterCombCfgConst.ADDITIONALFIELD:
                source = ((DynamicObject) model.getValue(MasterCombCfgConst.MASTERADDITION)).getString(MasterCombCfgConst.ID);
                break;
            default:
                break;
        }

        // A returned value equal to that entity id or to billhead is ignored, and the field keeps
        // its current value.
        if (returnCol.equals(source) || returnCol.equals(MasterCombCfgConst.BILLHEAD)) {
            return;
        }

        // The write is done in init mode so it raises no propertyChanged for this field, and
        // updateView then pushes the new value to the screen.
        model.beginInit();
        model.setValue(actionId, returnCol);
        model.endInit();
        this.getView().updateView();
    }

    /**
     * 属性值修改事件
     *
     * @param e
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        // Only the two entity fields are handled here, since editing either one invalidates the
        // linked field chosen from the old entity.
        super.propertyChanged(e);

        ChangeData[] changeSet = e.getChangeSet();
        IDataModel model = this.getModel();
        String key = e.getProperty().getName();
        switch (key) {
            case MasterCombCfgConst.MASTERFILEMETA:
            case MasterCombCfgConst.MASTERADDITION:
                this.changeMeta(model, changeSet, key);
                //点击附加元数据时 清除主档附加属性,点击主档元数据时清除主档属性
                break;
            default:
                break;
        }
    }

    private void changeMeta(IDataModel model, ChangeData[] changeSet, String key) {
        // Init mode stops these clears from firing further change events; each changed row index
        // is used, so a batch change clears every affected row before a single view refresh.
        model.beginInit();
        for (ChangeData changeData : changeSet) {
            int index = changeData.getRowIndex();
            switch (key) {
                case MasterCombCfgConst.MASTERFILEMETA:
                    model.setValue(MasterCombCfgConst.MASTERFIELD, null, index);
                    break;
                case MasterCombCfgConst.MASTERADDITION:
                    model.setValue(MasterCombCfgConst.ADDITIONALFIELD, null, index);
                    break;
                default:
                    break;
            }
        }
        model.endInit();
        this.getView().updateView();
    }
}

/*
 * Drives the scheme dialog: after new data it builds the scheme list, and after binding it applies
 * the default scheme. Successful scheme operations are routed to SchemeSaveHolder methods, and row
 * clicks apply the clicked scheme and notify other ISchemeSavePlugin form plugins. Closing is
 * guarded by an unsaved-changes prompt. The model's data-changed flag and the page cache key
 * "isclose" carry state between beforeClosed and confirmCallBack. The plugin keeps no holder
 * field: a new holder is built around the current view for each event.
 */
package kd.mpscmm.msbd.mastermodel.formplugin.queryscheme;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.Plugin;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.ICloseCallBack;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.plugin.AbstractFormPlugin;

public class SchemeSavePlugin extends AbstractFormPlugin
        implements ISchemeSavePlugin, RowClickEventListener, ICloseCallBack {

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        SchemeSaveHolder holder = new SchemeSaveHolder(this.getView());
        holder.initSchemesList();
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // 隐藏【取消默认】、【设为默认】和【删除】按钮
        this.getView().setVisible(false, SchemeSaveConst.CANCEL_DEFAULT_SCHEME_OP_KEY);
        this.getView().setVisible(false, SchemeSaveConst.DEFAULT_SCHEME_OP_KEY);
        this.getView().setVisible(false, SchemeSaveConst.DELETE_SCHEME_OP_KEY);
        this.getView().updateView(SchemeSaveConst.CANCEL_DEFAULT_SCHEME_OP_KEY);
        SchemeSaveHolder holder = new SchemeSaveHolder(this.getView());
        holder.setDefaultScheme();
        this.afterSelScheme();
        // 恢复件数数据未修改状态
        this.getView().getModel().setDataChanged(false);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs event) {
        super.afterDoOperation(event);
        OperationResult operationResult = event.getOperationResult();
        // Failed operations, and those with no result, change nothing here.
        if (operationResult == null || !operationResult.isSuccess()) {
            return;
        }

        // 方案操作
        String opKey = event.getOperateKey();
        SchemeSaveHolder holder = new SchemeSaveHolder(this.getView());
        if (SchemeSaveConst.SAVE_SCHEME_OP_KEY.equals(opKey)) {
            // 保存
            holder.beforeSaveSchemeExt(this.getView());
            holder.saveScheme();

        } else if (SchemeSaveConst.DELETE_SCHEME_OP_KEY.equals(opKey)) {
            // 删除
            if (this.checkSelectScheme(event)) {
                return;
            }

            holder.deleteScheme();

        } else if (SchemeSaveConst.ADD_SCHEME_OP_KEY.equals(opKey)) {
            // 新增
            holder.addScheme();

        } else if (SchemeSaveConst.RESET_SCHEME_OP_KEY.equals(opKey)) {
            // 重置
            holder.resetScheme();

        } else if (SchemeSaveConst.DEFAULT_SCHEME_OP_KEY.equals(opKey)) {
            // 设为默认
            if (this.checkSelectScheme(event)) {
                return;
            }

            holder.defaultScheme();

        } else if (SchemeSaveConst.CANCEL_DEFAULT_SCHEME_OP_KEY.equals(opKey)) {
            // 取消默认
            if (this.checkSelectScheme(event)) {
                return;
            }

            holder.cancelScheme();
        }
    }

    /**
     * Returns true when no grid row is selected. It then shows a tip and hides the operation's own
     * result message, so the user sees only the tip.
     */
    private boolean checkSelectScheme(AfterDoOperationEventArgs event) {
        EntryGrid entryGrid = this.getView().getControl(SchemeSaveConst.SCHEME_ENTRYKEY);
        int[] selectRows = entryGrid.getSelectRows();
        if (selectRows.length < 1) {
            // 先选择方案
            this.getView().showTipNotification(ResManager.loadKDString("请先选择方案。", "SchemeSaveHolder_1", "mpscmm-msbd-mastermodel"));
            event.getOperationResult().setShowMessage(false);
            return true;
        }
        return false;
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        EntryGrid entryGrid = this.getView().getControl(SchemeSaveConst.SCHEME_ENTRYKEY);
        // Row clicks reach entryRowClick, and the default button's clicks reach click.
        entryGrid.addRowClickListener(this);

        Button defaultBtn = this.getView().getControl(SchemeSaveConst.BUTTONAP_KEY);
        defaultBtn.addClickListener(this);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);

        Control source = (Control)evt.getSource();
        if (SchemeSaveConst.BUTTONAP_KEY.equals(source.getKey())) {
            EntryGrid entryGrid = this.getView().getControl(SchemeSaveConst.SCHEME_ENTRYKEY);
            int[] selectRows = entryGrid.getSelectRows();
            if (selectRows.length < 1) {
                return;
            }

            // Passes the first selected index back to the grid; with rows {2,4} selected, row 2 is
            // passed.
            entryGrid.selectRows(selectRows[0]);
        }
    }

    @Override
    public void entryRowClick(RowClickEvent e) {
        String key = ((EntryGrid)e.getSource()).getKey();
        if (SchemeSaveConst.SCHEME_ENTRYKEY.equals(key)) {
            EntryGrid entryGrid = this.getView().getControl(SchemeSaveConst.SCHEME_ENTRYKEY);
            int[] selectRows = entryGrid.getSelectRows();
            if (selectRows.length < 1) {
                return;
            }

            SchemeSaveHolder holder = new SchemeSaveHolder(this.getView());
            // The clicked row from the event is applied. The grid selection is only checked for
            // being non-empty.
            holder.setScheme(e.getRow());

            // 选中方案后,对查询条件赋值
            this.afterSelScheme();
            // 恢复件数数据未修改状态
            this.getView().getModel().setDataChanged(false);
        }
    }

    @Override
    public void afterSelScheme() {
        List<Plugin> plugins = this.getView().getFormShowParameter().getFormConfig().getPlugins();
        for (Plugin plugin : plugins) {
            String className = plugin.getClassName();
            // Without the own-class check, a new SchemeSavePlugin would be built and its
            // afterSelScheme would repeat this loop without end.
            if (!plugin.isEnabled() || SchemeSavePlugin.class.getName().equals(className)) {
                continue;
            }

            // A new instance is built on each selection and given this form's view. A
            // construction failure aborts with a business exception.
            Object pagePlugin = PluginFactory.newStrategy(className);
            // 查询条件赋值
            if (pagePlugin instanceof ISchemeSavePlugin) {
                ((AbstractFormPlugin)pagePlugin).setView(this.getView());
                ((ISchemeSavePlugin)pagePlugin).afterSelScheme();
            }
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent e) {
        super.confirmCallBack(e);
        MessageBoxResult result = e.getResult();
        // Only the "close" confirmation raised in beforeClosed is handled.
        if (e.getCallBackId().equals("close")) {
            boolean isClose = true;
            if (MessageBoxResult.Yes.equals(result)) {
                // The flag is written before close(), so the beforeClosed that close() triggers
                // reads "true" and closes without asking again.
                getView().getPageCache().put("isclose", String.valueOf(true));
                getView().close();
            } else if (MessageBoxResult.Cancel.equals(result)) {
                // Cancel keeps the form open and clears the flag. Any other result leaves it
                // "true".
                isClose = false;
            }
            this.getView().getPageCache().put("isclose", String.valueOf(isClose));
        }
    }

    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        SchemeSaveHolder holder = new SchemeSaveHolder(this.getView());
        boolean checkDataChangedExt = holder.checkDataChangedExt();
        boolean isDataChange = this.getModel().getDataChanged();
        boolean isClose = "true".equals(this.getView().getPageCache().get("isclose"));
        // The prompt appears only when the holder's check allows it, the model has changed, and
        // the user has not already chosen to exit.
        if (checkDataChangedExt && isDataChange && !isClose) {
            Map<Integer, String> btnNameMaps = new HashMap<>(16);
            btnNameMaps.put(MessageBoxResult.Cancel.getValue(),
                    ResManager.loadKDString("返回编辑", "BillView_0", "bos-form-mvc"));
            btnNameMaps.put(MessageBoxResult.Yes.getValue(),
                    ResManager.loadKDString("直接退出", "BillView_1", "bos-form-mvc"));
            MessageBoxOptions options = MessageBoxOptions.OKCancel;
            ConfirmCallBackListener callBackListener = new ConfirmCallBackListener("close", this);
            String msg =
                    ResManager.loadKDString("检测到您有更改内容，是否不保存直接退出？\r\n若不保存，将丢失这些更改。", "BillView_2", "bos-form-mvc");
            this.getView().showConfirm(msg, this.getModel().getChangeDesc(), options, ConfirmTypes.Save, callBackListener,
                    btnNameMaps);
            // This close is cancelled; the form closes only from confirmCallBack when the user
            // answers Yes.
            e.setCancel(true);
        }
    }
}

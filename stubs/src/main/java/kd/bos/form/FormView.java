// Stand-in for the host platform: an opened form with its data, controls and plug-ins, the user's actions on it, and what its screen shows.
package kd.bos.form;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.TypesContainer;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.Property;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.Plugin;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class FormView implements IFormView {
    private final FormShowParameter parameter;
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final DataModel model;
    private final Map<String, Control> controls = new HashMap<>();
    private final PageCache pageCache = new PageCache();
    private final Map<String, FormView> children = new HashMap<>();
    private final Set<String> disabledKeys = new HashSet<>();
    private final Set<String> hiddenKeys = new HashSet<>();
    private final List<String> tips = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private String confirmMessage;
    private ConfirmCallBackListener confirmCallBackListener;
    private boolean closed;

    private FormView(FormShowParameter parameter, MainEntityType entityType) {
        this.parameter = parameter;
        Object pkId = parameter instanceof BaseShowParameter ? ((BaseShowParameter) parameter).getPkId() : null;
        model = new DataModel(entityType, pkId, plugins);
        entityType.getFields().keySet().forEach(key -> addControl(key, entityType.getRefEntity(key) != null ? new BasedataEdit() : new Control()));
        entityType.getControls().forEach((key, type) -> addControl(key, newControl(type)));
        parameter.setFormConfig(new FormConfig(entityType.getPlugins().stream().map(name -> new Plugin(name, true)).collect(Collectors.toList())));
        for (Plugin plugin : parameter.getFormConfig().getPlugins()) {
            AbstractFormPlugin formPlugin = (AbstractFormPlugin) TypesContainer.createInstance(plugin.getClassName());
            formPlugin.setView(this);
            plugins.add(formPlugin);
        }
    }

    public static FormView open(String formId, Object pkId) {
        BaseShowParameter parameter = new BaseShowParameter();
        parameter.setFormId(formId);
        parameter.setPkId(pkId);
        return open(parameter);
    }

    public static FormView open(FormShowParameter parameter) {
        FormView view = new FormView(parameter, EntityMetadataCache.getDataEntityType(parameter.getFormId()));
        EventObject event = new EventObject(view);
        view.plugins.forEach(plugin -> plugin.registerListener(event));
        if (view.model.getDataEntity().getPkValue() == null) {
            view.plugins.forEach(plugin -> plugin.afterCreateNewData(event));
        }
        view.plugins.forEach(plugin -> plugin.beforeBindData(event));
        view.plugins.forEach(plugin -> plugin.afterBindData(event));
        return view;
    }

    private static Control newControl(String type) {
        switch (type) {
            case "Tab":
                return new Tab();
            case "TabPage":
                return new TabPage();
            case "EntryGrid":
                return new EntryGrid();
            case "Button":
                return new Button();
            default:
                return new Control();
        }
    }

    private void addControl(String key, Control control) {
        control.setKey(key);
        controls.put(key, control);
    }

    private <T> void fire(String key, Class<T> listenerType, Consumer<T> call) {
        getControl(key).getListeners().stream().filter(listenerType::isInstance).map(listenerType::cast).forEach(call);
    }

    public void click(String key) {
        fire(key, ClickListener.class, listener -> listener.click(new EventObject(getControl(key))));
    }

    public ListShowParameter openF7(String key) {
        ListShowParameter list = new ListShowParameter();
        list.setFormId(model.getDataEntityType().getRefEntity(key));
        fire(key, BeforeF7SelectListener.class, listener -> listener.beforeF7Select(new BeforeF7SelectEvent(new Property(key), list)));
        return list;
    }

    public void selectTab(String tabKey, String pageKey) {
        fire(tabKey, TabSelectListener.class, listener -> listener.tabSelected(new TabSelectEvent(pageKey)));
    }

    public void clickRow(String gridKey, int row) {
        EntryGrid grid = getControl(gridKey);
        grid.selectRows(row);
        fire(gridKey, RowClickEventListener.class, listener -> listener.entryRowClick(new RowClickEvent(grid, row)));
    }

    public void clickHyperLink(String gridKey, String fieldName, int row) {
        fire(gridKey, HyperLinkClickListener.class, listener -> listener.hyperLinkClick(new HyperLinkClickEvent(fieldName, row)));
    }

    /** Runs an operation of the design: its validators, then for save the store, then afterDoOperation. */
    public OperationResult doOperation(String operateKey) {
        List<String> errors = new ArrayList<>();
        for (String validator : model.getDataEntityType().getOperations().get(operateKey)) {
            errors.addAll(((AbstractValidator) TypesContainer.createInstance(validator)).check(new ExtendedDataEntity(model.getDataEntity())));
        }
        OperationResult result = new OperationResult(errors);
        if (result.isSuccess() && "save".equals(operateKey)) {
            BusinessDataServiceHelper.save(model.getDataEntity());
            model.setDataChanged(false);
        }
        AfterDoOperationEventArgs args = new AfterDoOperationEventArgs(operateKey, result);
        plugins.forEach(plugin -> plugin.afterDoOperation(args));
        if (result.isShowMessage()) {
            tips.addAll(errors);
        }
        return result;
    }

    public void answerConfirm(MessageBoxResult result) {
        ConfirmCallBackListener listener = confirmCallBackListener;
        confirmMessage = null;
        confirmCallBackListener = null;
        listener.getPlugin().confirmCallBack(new MessageBoxClosedEvent(listener.getCallBackId(), result));
    }

    public void answerDialog(FormShowParameter dialog, Object returnData) {
        CloseCallBack callBack = dialog.getCloseCallBack();
        callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
    }

    public boolean isEnabled(String key) {
        return !disabledKeys.contains(key);
    }

    public boolean isVisible(String key) {
        return !hiddenKeys.contains(key);
    }

    public List<String> getTips() {
        return tips;
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        mark(disabledKeys, !enable, keys);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        mark(hiddenKeys, !visible, keys);
    }

    private static void mark(Set<String> marked, boolean mark, String... keys) {
        for (String key : keys) {
            if (mark) {
                marked.add(key);
            } else {
                marked.remove(key);
            }
        }
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    /** Records the form and opens it as a child view when its design is deployed; a host dialog is only recorded. */
    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
        if (EntityMetadataCache.getDataEntityType(parameter.getFormId()) != null) {
            children.put(parameter.getPageId(), open(parameter));
        }
    }

    // The stand-in draws no screen: what it shows is read from the view and its model.
    @Override
    public void updateView() {
    }

    @Override
    public void updateView(String key) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public FormView getView(String pageId) {
        FormView child = children.get(pageId);
        return child == null || child.isClosed() ? null : child;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public String getEntityId() {
        return model.getDataEntityType().getName();
    }

    @Override
    public PageCache getPageCache() {
        return pageCache;
    }

    @Override
    public void close() {
        BeforeClosedEvent event = new BeforeClosedEvent();
        plugins.forEach(plugin -> plugin.beforeClosed(event));
        closed = !event.isCancel();
    }

    @Override
    public void showConfirm(String msg, String changeDesc, MessageBoxOptions options, ConfirmTypes confirmTypes,
                            ConfirmCallBackListener callBackListener, Map<Integer, String> btnNameMaps) {
        // This stub keeps only the message and the listener, draws no dialog and ignores the
        // change description, options, confirm type and button names, unlike the platform, which
        // shows the user a confirmation box built from them.
        confirmMessage = msg;
        confirmCallBackListener = callBackListener;
    }
}

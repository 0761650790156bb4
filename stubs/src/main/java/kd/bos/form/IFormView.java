// Stand-in for the host platform.
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {
    void setEnable(Boolean enable, String... keys);

    void setVisible(Boolean visible, String... keys);

    void showTipNotification(String message);

    void showForm(FormShowParameter parameter);

    void updateView();

    void updateView(String key);

    <T extends Control> T getControl(String key);

    IDataModel getModel();

    IFormView getView(String pageId);

    FormShowParameter getFormShowParameter();

    String getEntityId();

    PageCache getPageCache();

    void close();

    void showConfirm(String msg, String changeDesc, MessageBoxOptions options, ConfirmTypes confirmTypes,
                     ConfirmCallBackListener callBackListener, Map<Integer, String> btnNameMaps);
}

/*
 * Registers one form plugin as the before-F7-select listener on several basedata fields at once.
 */
package kd.mpscmm.msbd.mastermodel.utils;

import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 公共工具类
 */
public class FormUtil {
    /**
     * 添加f7监听
     */
    public static void addF7Listener(BeforeF7SelectListener form, String... f7Name) {
        // The cast needs the listener to also be an AbstractFormPlugin, otherwise it throws
        // ClassCastException.
        AbstractFormPlugin localForm = (AbstractFormPlugin) form;
        for (String name : f7Name) {
            BasedataEdit f7 = localForm.getControl(name);
            // Names with no matching control are skipped without error.
            if (null != f7) {
                f7.addBeforeF7SelectListener(form);
            }
        }
    }
}

/*
 * Builds plugin instances from class names; any construction failure is logged and rethrown as a
 * business exception that carries the class name.
 */
package kd.mpscmm.msbd.mastermodel.formplugin.queryscheme;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class PluginFactory {

    private static final Log logger = LogFactory.getLog(PluginFactory.class);

    public static <T> T newStrategy(String className) {
        try {
            // The name is trimmed before lookup. The cast to T is unchecked, so a type mismatch
            // surfaces only where the caller assigns the result.
            return (T) TypesContainer.createInstance(className.trim());

        } catch (Exception e) {
            logger.error("构建插件异常", e);
            throw new KDBizException(String.format(ResManager.loadKDString("构建插件(%s)异常。", "PluginFactory_0", "mpscmm-msbd-mastermodel"),className));
        }
    }
}

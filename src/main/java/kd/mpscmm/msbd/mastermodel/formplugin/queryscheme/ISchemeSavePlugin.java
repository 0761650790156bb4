/*
 * Hooks for saving, selecting and listing advanced-filter query schemes, each with a default so an
 * implementer overrides only what it needs. SchemeSavePlugin calls afterSelScheme on each enabled
 * form plugin of its form that implements this interface, after a scheme is selected.
 */
package kd.mpscmm.msbd.mastermodel.formplugin.queryscheme;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * [基础管理]-高级筛选的方案保存扩展接口
 */
public interface ISchemeSavePlugin {

    /**
     * 选中方案后
     */
    default void afterSelScheme() {
    }

    /**
     * 方案名称重名检查时额外qfilter
     * @param fromView
     * @return
     */
    default QFilter checkSchemeNameQfilter(IFormView fromView) {
        // The default supplies no extra condition for the duplicate-name check.
        return null;
    }

    /**
     * 点击保存前
     * 
     * @param fromView
     */
    default void beforeSaveSchemeExt(IFormView fromView) {

    }

    /**
     * 方案单据实体保存前
     * 
     * @param fromView
     * @param schemeDyna 方案单据实体
     */
    default void saveSchemeDynaDealExt(IFormView fromView, DynamicObject schemeDyna) {

    }

    /**
     * 选中方案后,对查询条件赋值
     * 
     * @param dbFormDataDyc 当前方案数据库值
     * @param view
     */
    default void selectSchemeDealExt(DynamicObject dbFormDataDyc, IFormView view) {

    }

    /**
     * 获取保存方案的数据
     * 
     * @return
     */
    default DynamicObjectCollection getSaveSchemeListDataExt(IFormView fromView) {
        // 根据不同的表单ID，查询所有的方案数据
        QFilter formIdf = new QFilter("formid", "=", fromView.getEntityId());
        // Combined with the form id filter, this limits the list to schemes that the current user
        // created for this form.
        QFilter curUserf = new QFilter("creator", "=", RequestContext.get().getCurrUserId());

        List<QFilter> filters = new ArrayList<QFilter>(16);
        filters.add(formIdf);
        filters.add(curUserf);
        // Rows come back with the default scheme first, then by newest modification time, so the
        // default scheme leads the list.
        return QueryServiceHelper.query(this.getClass().getName(), SchemeSaveConst.SCHEME_ENTITY,
                "id,name,isdefault,schemestr", filters.toArray(new QFilter[0]), "isdefault desc,modifytime desc");
    }

    /**
     * 判断是否改变页面内容得到查询条件，默认返回true
     * 
     * @return true 表示改变页面内容，false 则没有改变页面内容，未得到查询条件
     */
    default boolean checkDataChangedExt() {
        return true;
    }
}

/*
 * Keys shared by the scheme dialog plugin: operation keys compared against the operate key in
 * afterDoOperation, control keys for the scheme grid and the default button, and the scheme entity
 * queried by getSaveSchemeListDataExt.
 */
package kd.mpscmm.msbd.mastermodel.formplugin.queryscheme;

public class SchemeSaveConst {
    /**
     * The six *_OP_KEY values must equal the operation keys configured on the form, or
     * afterDoOperation matches no branch.
     */
    public static final String SAVE_SCHEME_OP_KEY = "savescheme";
    /**
     * The delete, set-default and cancel-default keys are also used as control keys, which are
     * hidden in afterBindData.
     */
    public static final String DELETE_SCHEME_OP_KEY = "deletescheme";
    public static final String ADD_SCHEME_OP_KEY = "addscheme";
    public static final String RESET_SCHEME_OP_KEY = "resetcheme";
    public static final String DEFAULT_SCHEME_OP_KEY = "setdefault";
    public static final String CANCEL_DEFAULT_SCHEME_OP_KEY = "canceldefault";
    /**
     * Grid whose selected rows gate delete, set-default and cancel-default, and whose row clicks
     * apply a scheme.
     */
    public static final String SCHEME_ENTRYKEY = "scheme_entry";// 方案列表entrykey
    public static final String BUTTONAP_KEY = "buttonap";// 设置默认按钮
    public static final String QUERY_CONDITION = "querycondition";// 条件
    /**
     * Queried with the fields formid, creator, id, name, isdefault, schemestr and modifytime.
     */
    public static final String SCHEME_ENTITY = "msmod_query_scheme";// 基础管理-筛选方案
    public static final String IS_ADD_SCHEME_CACHE_KEY = "isAddSchemeCacheKey";// 判断是否是添加方案
    public static final String SCHEMEIDFIELD_ENTRY = "schemeid_entry";
    public static final String SCHEMENAMEFIELD_ENTRY = "schemename_entry";
    public static final String SCHEMEISDEFAULTFIELD_ENTRY = "isdefaultscheme_entry";
    public static final String ISDEFAULTFIELD_SET = "isdefault";
    public static final String SCHEMENAMEFIELD_SET = "schemename";
    public static final String FILTER_SPLIT = "filtersplit";// 将filter值转换成QueryCondition.字符配置
    public static final String INIT_SCHEMESTR_CACHE = "initschemestr";// 当前方案初始化的查询方案
    public static final String CUST_FILTERS = "custfilters";//自定义查询字段
    public static final String CUST_SELECTROWS = "custselectrows";//自定选中行
    public static final String FILTER_VALUE = "filtervalue";//自定义查询值
    public static final String ENTRY_KEY = "entryKey";// 以表单id为键,缓存当前账号的方案默认查询参数
    public static final String BILL_ENTITY = "billEntity";// 当前表单id
    public static final String KEY_FILTER = "filter";// 插件filter里筛选方案名称重复参数
    public static final String BTNOK = "btnok";// 确定按钮
    public static final String DEFAULT_FILTER = "defaultFilter";// 是否使用默认查询方案筛选参数作为默认筛选，会在选择方案维度时使用
    public static final String FILTER_CONDITON_FIELD = "filterConditonField";

}

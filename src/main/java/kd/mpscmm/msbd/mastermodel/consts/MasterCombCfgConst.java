/*
 * Holds the entity identifier, field keys and control keys shared by the combination-config edit
 * plugin and the master-file template plugin, plus the cap on how many attached-info tabs one
 * master file can show.
 */
package kd.mpscmm.msbd.mastermodel.consts;

/**
 * 主档组合配置表常量类
 */
public class MasterCombCfgConst {
    //基础数据主档组合配置单据标识
    public static final String DT = "msbd_mastercombcfg";
    // 表头
    public static final String BILLHEAD = "billhead";
    // 主键
    public static final String ID = "id";
    // 主档元数据
    public static final String MASTERFILEMETA = "masterfilemeta";
    // 主档附加信息元数据
    public static final String MASTERADDITION = "masteraddition";
    // 主档属性
    public static final String MASTERFIELD = "masterfield";
    // 主档附加属性
    public static final String ADDITIONALFIELD = "additionalfield";
    // 是否预置
    public static final String ISPRESET = "ispreset";
    /**
     * Only config rows with this flag set are loaded by the template plugin when building attached
     * tabs.
     */
    public static final String ENABLE = "enable";
    /**
     * 一个主档最多配置几张主档附加表
     */
    public static final int MAX_COMB_COUNT = 8;

    //签页编码ap
    public static final String TABAP = "tabap";
    //附加主档页签
    public static final String TABPAGEAP = "tabpageap";
}

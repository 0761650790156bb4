/*
 * Blocks saving a new combination configuration once the stored configurations that share its
 * master file metadata already number MasterCombCfgConst.MAX_COMB_COUNT.
 */
package kd.mpscmm.msbd.mastermodel.opplugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.mpscmm.msbd.mastermodel.consts.MasterCombCfgConst;

/**
 * 相同档案配置个数限制8个
 */
public class MasterCombCfgValidator extends AbstractValidator {
	@Override
	public void validate() {
		for (ExtendedDataEntity extendedDataEntity : this.dataEntities) {
			DynamicObject cfg = extendedDataEntity.getDataEntity();
			Long id = cfg.getLong("id");
			String masterfilemeta = cfg.getDynamicObject("masterfilemeta").getString("id");
			// An id of 0 marks a record not yet saved, so only new records are counted against the
			// limit and edits to saved ones always pass.
			if (id.equals(0L)) {
				// Counts the stored msbd_mastercombcfg keys whose masterfilemeta equals this
				// record's metadata id.
				int cfgnums = QueryServiceHelper.queryPrimaryKeys("msbd_mastercombcfg",
						new QFilter("masterfilemeta", "=", masterfilemeta).toArray(), null, -1).size();
				// The new record would add one more, so a count equal to the limit already rejects
				// it.
				if (cfgnums >= MasterCombCfgConst.MAX_COMB_COUNT) {
					this.addErrorMessage(extendedDataEntity, String.format(
							ResManager.loadKDString("相同主档元数据类型配置个数不能超过%d个。", "MasterCombCfgValidator_0",
									"mpscmm-msbd-mastermodel"),
							MasterCombCfgConst.MAX_COMB_COUNT));
				}
			}
		}
	}
}

/*
 * Exercises the plugin on master form demo_master that turns saved combination configurations into
 * tab pages. Before any test, the samples are deployed and two configurations are saved for
 * demo_master: an enabled one with demo_addition, and one with enable set to false with
 * demo_master_sub. The tests check that only the enabled configuration's tab is visible, that
 * selecting that tab opens the matching addition bill once in view status inside the tab, and that
 * the lack of a match is remembered for the view. They also check that a bill number link in the
 * entry opens the bill in a new main tab.
 */
package kd.mpscmm.msbd.mastermodel.formplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.example.Example;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.container.TabPage;

public class MasterfileTplEditPluginTest {
    @BeforeClass
    public static void deploy() {
        Example.deploySamples();
        Example.newConfig("demo_master", "demo_addition", "number", "masternumber").doOperation("save");
        FormView disabled = Example.newConfig("demo_master", "demo_master_sub", "number", "number");
        // This configuration is disabled, so its tab, tabpageap1, is expected to stay hidden.
        disabled.getModel().setValue("enable", false);
        disabled.doOperation("save");
    }

    @Test
    public void tabPagesShowEnabledConfigurations() {
        FormView master = FormView.open("demo_master", null);
        assertEquals("物料质检信息", master.<TabPage>getControl("tabpageap0").getText().toString());
        assertTrue(master.isVisible("tabpageap0"));
        assertFalse(master.isVisible("tabpageap1"));
    }

    @Test
    public void tabOpensMatchingAdditionOnceAndRemembersNoMatch() {
        Object additionId = Example.save("demo_addition", "masternumber", "M001");
        FormView master = FormView.open("demo_master", Example.save("demo_master", "number", "M001"));
        master.selectTab("tabap", "tabpageap0");
        // The tab is selected twice but only one form is shown, so the addition is opened once per
        // view.
        master.selectTab("tabap", "tabpageap0");
        assertEquals(1, master.getShownForms().size());
        FormShowParameter page = master.getShownForms().get(0);
        // The opened page holds the addition whose masternumber is M001, the master's number.
        assertEquals(additionId, master.getView(page.getPageId()).getModel().getDataEntity().getPkValue());
        assertEquals("tabpageap0", page.getOpenStyle().getTargetKey());
        assertEquals(OperationStatus.VIEW, page.getStatus());

        FormView other = FormView.open("demo_master", Example.save("demo_master", "number", "M002"));
        other.selectTab("tabap", "tabpageap0");
        // This addition is saved after the first selection and is still not opened on the second,
        // so the earlier no-match result is kept.
        Example.save("demo_addition", "masternumber", "M002");
        other.selectTab("tabap", "tabpageap0");
        assertTrue(other.getShownForms().isEmpty());
    }

    @Test
    public void billNumberOpensBillInNewTab() {
        Object billId = Example.save("demo_addition", "masternumber", "M003");
        FormView master = FormView.open("demo_master", null);
        // The entry row is filled by hand with a bill type and id, and the link on billno_t opens
        // that bill.
        master.getModel().getEntryEntity("entryentity").addNew();
        master.getModel().setValue("billtype_t", "demo_addition", 0);
        master.getModel().setValue("billid_t", billId, 0);
        master.clickHyperLink("entryentity", "billno_t", 0);
        FormShowParameter bill = master.getShownForms().get(0);
        assertEquals(billId, master.getView(bill.getPageId()).getModel().getDataEntity().getPkValue());
        assertEquals(ShowType.MainNewTabPage, bill.getOpenStyle().getShowType());
        assertEquals(OperationStatus.VIEW, bill.getStatus());
    }
}

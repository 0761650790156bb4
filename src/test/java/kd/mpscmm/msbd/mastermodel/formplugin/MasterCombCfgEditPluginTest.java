/*
 * Exercises the master combination configuration form msbd_mastercombcfg against sample forms that
 * Example.deploySamples deploys once for the class. The tests check that a saved preset opens with
 * flexpanelap disabled and that the masterfilemeta F7 lists only demo_master and its descendant.
 * They check that clicking masterfield either warns or opens a modal field picker, that only a
 * field node picked there fills the field, and that changing the metadata clears dependent fields.
 * The last test checks that a ninth configuration for one master type is refused. Saved
 * configurations persist across tests, so the limit test uses demo_master_sub, which the other
 * tests do not save.
 */
package kd.mpscmm.msbd.mastermodel.formplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.example.Example;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MasterCombCfgEditPluginTest {
    @BeforeClass
    public static void deploy() {
        Example.deploySamples();
    }

    @Test
    public void presetConfigurationLocksPanel() {
        // The preset is saved first because the check opens the form again by the saved primary
        // key.
        FormView preset = Example.newConfig("demo_master", "demo_addition", "number", "masternumber");
        preset.getModel().setValue("ispreset", true);
        preset.doOperation("save");
        assertFalse(FormView.open("msbd_mastercombcfg", preset.getModel().getDataEntity().getPkValue()).isEnabled("flexpanelap"));
        // A new configuration, opened with no key, keeps the panel enabled.
        assertTrue(FormView.open("msbd_mastercombcfg", null).isEnabled("flexpanelap"));
    }

    @Test
    public void masterTypeF7ListsDescendantsOfMasterfile() {
        ListShowParameter f7 = FormView.open("msbd_mastercombcfg", null).openF7("masterfilemeta");
        // The keys come back ordered by number, so the expected list is in that order.
        assertEquals(Arrays.asList("demo_master", "demo_master_sub"),
                QueryServiceHelper.queryPrimaryKeys(f7.getFormId(), f7.getListFilterParameter().getFilter().toArray(), "number", -1));
    }

    @Test
    public void fieldClickShowsHeaderTreeOrAsksForMetadata() {
        FormView config = FormView.open("msbd_mastercombcfg", null);
        config.click("masterfield");
        // Clicking before a master type is set only gives a tip and opens no picker.
        assertEquals(Arrays.asList("主档类型编码为空，请先选择主档类型。"), config.getTips());
        config.getModel().setValue("masterfilemeta", "demo_master");
        config.click("masterfield");
        FormShowParameter picker = config.getShownForms().get(0);
        assertEquals("botp_selectfield", picker.getFormId());
        assertEquals(ShowType.Modal, picker.getOpenStyle().getShowType());
        // Double quotes are replaced so that the expected JSON can be written with single quotes;
        // the tree holds the form, its billhead node and the header fields id, number and name.
        assertEquals("{'id':'demo_master','children':[{'id':'billhead','children':[{'id':'id','children':[]},{'id':'number','children':[]},{'id':'name','children':[]}]}]}",
                ((String) picker.getCustomParams().get("treenodes")).replace('"', '\''));
    }

    @Test
    public void pickerAnswerFillsFieldAndMetadataChangeClearsIt() {
        FormView config = Example.newConfig("demo_master", "demo_addition", null, "masternumber");
        config.click("masterfield");
        FormShowParameter picker = config.getShownForms().get(0);
        // Answers naming the form or billhead node leave the field null; only a field node such as
        // number is accepted.
        config.answerDialog(picker, "demo_master");
        config.answerDialog(picker, "billhead");
        assertNull(config.getModel().getValue("masterfield"));
        config.answerDialog(picker, "number");
        assertEquals("number", config.getModel().getValue("masterfield"));
        // A new addition type clears only additionalfield, whereas a new master type clears
        // masterfield.
        config.getModel().setValue("masteraddition", "demo_master_sub");
        assertNull(config.getModel().getValue("additionalfield"));
        assertEquals("number", config.getModel().getValue("masterfield"));
        config.getModel().setValue("masterfilemeta", "demo_master_sub");
        assertNull(config.getModel().getValue("masterfield"));
    }

    @Test
    public void ninthConfigurationOfOneMasterIsRefused() {
        FormView first = Example.newConfig("demo_master_sub", "demo_addition", "number", "masternumber");
        assertTrue(first.doOperation("save").isSuccess());
        // The first save plus seven more in this loop make eight configurations for
        // demo_master_sub.
        for (int i = 1; i < 8; i++) {
            Example.newConfig("demo_master_sub", "demo_addition", "number", "masternumber").doOperation("save");
        }
        FormView ninth = Example.newConfig("demo_master_sub", "demo_addition", "number", "masternumber");
        assertFalse(ninth.doOperation("save").isSuccess());
        assertEquals(Arrays.asList("相同主档元数据类型配置个数不能超过8个。"), ninth.getTips());
        // Saving an existing configuration again still succeeds with eight present, so only a new
        // ninth one is refused.
        first.getModel().setValue("masterfield", "name");
        assertTrue(first.doOperation("save").isSuccess());
    }
}

// Stand-in for the host platform: the host's part of a session. It deploys sample designs, opens the project's forms and runs each job once, printing what the screen shows.
package kd.bos.example;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.mpscmm.msbd.mastermodel.formplugin.queryscheme.ISchemeSavePlugin;

public class Example {
    /** A master file, one inheriting it, an addition form and a filter form with saved schemes. */
    private static final String[] SAMPLES = {
        "{'number':'demo_master','parent':'msbd_masterfile','name':'物料','fields':{'number':'text','name':'text'},'operations':{'save':[]}}",
        "{'number':'demo_master_sub','parent':'demo_master','name':'专用物料'}",
        "{'number':'demo_addition','name':'物料质检信息','fields':{'masternumber':'text'},'operations':{'save':[]}}",
        "{'number':'demo_filter','parent':'msmod_query_schemetpl','name':'物料筛选','plugins':['kd.bos.example.Example$FilterPlugin']}"
    };

    public static class FilterPlugin extends AbstractFormPlugin implements ISchemeSavePlugin {
        @Override
        public void afterSelScheme() {
            getPageCache().put("selected", (String) getModel().getValue("querycondition"));
        }
    }

    public static void deploySamples() {
        for (String sample : SAMPLES) {
            EntityMetadataCache.deploy(sample);
        }
    }

    public static FormView newConfig(String master, String addition, String masterField, String additionalField) {
        FormView config = FormView.open("msbd_mastercombcfg", null);
        config.getModel().setValue("masterfilemeta", master);
        config.getModel().setValue("masteraddition", addition);
        config.getModel().setValue("masterfield", masterField);
        config.getModel().setValue("additionalfield", additionalField);
        config.getModel().setValue("enable", true);
        return config;
    }

    public static Object save(String formId, String field, Object value) {
        FormView form = FormView.open(formId, null);
        form.getModel().setValue(field, value);
        form.doOperation("save");
        return form.getModel().getDataEntity().getPkValue();
    }

    /** Opens the filter form as the user, then adds and saves the given schemes (name, condition), the first as default. */
    public static FormView openFilter(long userId, String... schemes) {
        RequestContext.get().setCurrUserId(userId);
        FormView filter = FormView.open("demo_filter", null);
        for (int i = 0; i < schemes.length; i += 2) {
            filter.doOperation("addscheme");
            filter.getModel().setValue("schemename", schemes[i]);
            filter.getModel().setValue("isdefault", i == 0);
            filter.getModel().setValue("querycondition", schemes[i + 1]);
            filter.doOperation("savescheme");
        }
        return filter;
    }

    public static List<String> schemes(FormView filter) {
        return filter.getModel().getEntryEntity("scheme_entry").stream()
                .map(row -> row.getString("schemename_entry") + (row.getBoolean("isdefaultscheme_entry") ? "*" : ""))
                .collect(Collectors.toList());
    }

    private static void show(String job, Object what) {
        System.out.println(job + ": " + what);
    }

    private static String shown(FormView view, int index) {
        FormShowParameter shown = view.getShownForms().get(index);
        FormView opened = view.getView(shown.getPageId());
        return shown.getFormId() + (opened == null ? "" : " id " + opened.getModel().getDataEntity().getPkValue())
                + " " + shown.getOpenStyle().getShowType() + " " + shown.getOpenStyle().getTargetKey() + " " + shown.getStatus();
    }

    public static void main(String[] args) {
        deploySamples();
        FormView preset = newConfig("demo_master", "demo_addition", "name", "masternumber");
        preset.getModel().setValue("ispreset", true);
        preset.getModel().setValue("enable", false);
        preset.doOperation("save");
        FormView config = FormView.open("msbd_mastercombcfg", null);
        show("1. flexpanelap enabled (preset, new)", FormView.open("msbd_mastercombcfg", preset.getModel().getDataEntity().getPkValue())
                .isEnabled("flexpanelap") + ", " + config.isEnabled("flexpanelap"));
        ListShowParameter f7 = config.openF7("masterfilemeta");
        show("2. master type F7 lists", QueryServiceHelper.queryPrimaryKeys(f7.getFormId(), f7.getListFilterParameter().getFilter().toArray(), null, -1));
        config.click("masterfield");
        config.getModel().setValue("masterfilemeta", "demo_master");
        config.getModel().setValue("masteraddition", "demo_addition");
        config.click("masterfield");
        show("3. masterfield clicked before, after choosing the master type", config.getTips() + " " + shown(config, 0) + " " + config.getShownForms().get(0).getCustomParams());
        config.answerDialog(config.getShownForms().get(0), "number");
        config.click("additionalfield");
        config.answerDialog(config.getShownForms().get(1), "masternumber");
        config.getModel().setValue("enable", true);
        show("4, 5. the picker's answers fill, saving succeeds", config.getModel().getValue("masterfield") + ", " + config.getModel().getValue("additionalfield")
                + ", " + config.doOperation("save").isSuccess());
        config.getModel().setValue("masterfilemeta", "demo_master_sub");
        show("4. after changing masterfilemeta, masterfield", config.getModel().getValue("masterfield"));
        for (int i = 0; i < 8; i++) {
            newConfig("demo_master_sub", "demo_addition", "number", "masternumber").doOperation("save");
        }
        FormView ninth = newConfig("demo_master_sub", "demo_addition", "number", "masternumber");
        show("5. a ninth configuration of demo_master_sub, success", ninth.doOperation("save").isSuccess() + " " + ninth.getTips());

        Object additionId = save("demo_addition", "masternumber", "M001");
        FormView master = FormView.open("demo_master", save("demo_master", "number", "M001"));
        show("6. tabpageap0 titled, tabpageap1 visible", master.<TabPage>getControl("tabpageap0").getText() + ", " + master.isVisible("tabpageap1"));
        master.selectTab("tabap", "tabpageap0");
        master.selectTab("tabap", "tabpageap0");
        show("7. selecting tabpageap0 twice opens " + master.getShownForms().size() + " form", shown(master, 0));
        master.getModel().getEntryEntity("entryentity").addNew();
        master.getModel().setValue("billtype_t", "demo_addition", 0);
        master.getModel().setValue("billid_t", additionId, 0);
        master.clickHyperLink("entryentity", "billno_t", 0);
        show("8. clicking billno_t opens", shown(master, 1));

        FormView filter = openFilter(1001L, "本月", "month", "全部", "all", "全部", "again");
        show("10. add and save 本月, 全部, 全部", schemes(filter) + " " + filter.getTips());
        filter = openFilter(1001L);
        show("9. reopened: schemes, condition, delete visible", schemes(filter) + " " + filter.getModel().getValue("querycondition") + " " + filter.isVisible("deletescheme"));
        filter.clickRow("scheme_entry", 1);
        show("11. clicking row 1 applies", filter.getModel().getValue("querycondition") + ", seen by the form's other plug-in: " + filter.getPageCache().get("selected"));
        filter.getModel().setValue("querycondition", "changed");
        filter.doOperation("resetcheme");
        show("13. condition after a change and reset", filter.getModel().getValue("querycondition"));
        filter.doOperation("setdefault");
        filter.doOperation("canceldefault");
        show("12. set default on row 1, cancel default with none selected", schemes(filter) + " " + filter.getTips());
        filter.<EntryGrid>getControl("scheme_entry").selectRows(1, 0);
        filter.click("buttonap");
        filter.doOperation("deletescheme");
        show("12. buttonap narrows rows 1, 0 to 1, delete", schemes(filter));
        filter.getModel().setValue("querycondition", "changed");
        filter.close();
        show("14. closing with changes asks", filter.getConfirmMessage().replaceAll("\\s+", " "));
        filter.answerConfirm(MessageBoxResult.Cancel);
        show("14. Cancel, closed", filter.isClosed());
        filter.close();
        filter.answerConfirm(MessageBoxResult.Yes);
        show("14. closed again, Yes, closed", filter.isClosed());
    }
}

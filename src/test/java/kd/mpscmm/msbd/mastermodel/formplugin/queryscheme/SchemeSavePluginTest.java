/*
 * Exercises the filter scheme form through Example.openFilter, which the tests call with a number
 * followed by name and condition pairs. Each test uses a different first number, and the first
 * test shows that schemes made with 2 do not appear when opening with 1. In the expected lists, a
 * trailing asterisk marks the default scheme. The tests cover applying the default on open, name
 * checks on save, updating the clicked scheme, reset, plugin construction errors, setting and
 * cancelling the default, deleting, and confirmation on close.
 */
package kd.mpscmm.msbd.mastermodel.formplugin.queryscheme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.example.Example;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.EntryGrid;

public class SchemeSavePluginTest {
    @BeforeClass
    public static void deploy() {
        Example.deploySamples();
    }

    @Test
    public void opensWithUsersSchemesAndAppliesDefault() {
        Example.openFilter(1, "本月", "month", "全部", "all");
        Example.openFilter(2, "他人", "other");
        FormView filter = Example.openFilter(1);
        assertEquals(Arrays.asList("本月*", "全部"), Example.schemes(filter));
        assertEquals("month", filter.getModel().getValue("querycondition"));
        // With no row selected after opening, the default, cancel-default and delete buttons stay
        // hidden.
        assertFalse(filter.isVisible("setdefault") || filter.isVisible("canceldefault") || filter.isVisible("deletescheme"));
        // Applying the default scheme on open does not mark the model as changed.
        assertFalse(filter.getModel().getDataChanged());
    }

    @Test
    public void savesNewSchemeWithCheckedNameOrUpdatesSelectedOne() {
        FormView filter = Example.openFilter(3, "本月", "month", " ", "blank", "本月", "again");
        // The blank name and the repeated name each give one tip, and neither is saved.
        assertEquals(Arrays.asList("请输入方案名称。", "方案名称已存在。"), filter.getTips());
        // Clicking row 0 applies that scheme, so the save below updates it rather than adding a
        // new one; reopening shows the new condition.
        filter.clickRow("scheme_entry", 0);
        filter.getModel().setValue("querycondition", "week");
        filter.doOperation("savescheme");
        assertEquals(Arrays.asList("本月*"), Example.schemes(filter));
        assertEquals("week", Example.openFilter(3).getModel().getValue("querycondition"));
    }

    @Test
    public void rowClickAppliesSchemeForResetAndCallsFormPlugins() {
        FormView filter = Example.openFilter(4, "本月", "month", "全部", "all");
        filter.clickRow("scheme_entry", 1);
        assertEquals("全部", filter.getModel().getValue("schemename"));
        assertEquals("all", filter.getModel().getValue("querycondition"));
        assertEquals(false, filter.getModel().getValue("isdefault"));
        assertEquals("all", filter.getPageCache().get("selected"));
        filter.getModel().setValue("querycondition", "week");
        // Reset returns the condition to the one the row click applied.
        filter.doOperation("resetcheme");
        assertEquals("all", filter.getModel().getValue("querycondition"));
        try {
            // PluginFactory reports a class it cannot build as a KDBizException that names the
            // class.
            PluginFactory.newStrategy("no.such.Plugin");
            fail();
        } catch (KDBizException e) {
            assertEquals("构建插件(no.such.Plugin)异常。", e.getMessage());
        }
    }

    @Test
    public void defaultAndDeleteActOnSelectedScheme() {
        FormView filter = Example.openFilter(5, "本月", "month", "全部", "all");
        // Deleting with no row selected only gives a tip.
        filter.doOperation("deletescheme");
        assertEquals(Arrays.asList("请先选择方案。"), filter.getTips());
        filter.clickRow("scheme_entry", 1);
        filter.doOperation("setdefault");
        // Setting row 1 as default moves it to the top of the list with the mark.
        assertEquals(Arrays.asList("全部*", "本月"), Example.schemes(filter));
        EntryGrid grid = filter.getControl("scheme_entry");
        // Rows 1 and 0 are selected; after buttonap is clicked only row 1 remains selected, and
        // that row is the one deleted.
        grid.selectRows(1, 0);
        filter.click("buttonap");
        assertArrayEquals(new int[]{1}, grid.getSelectRows());
        filter.doOperation("deletescheme");
        filter.clickRow("scheme_entry", 0);
        // Cancelling the default on the last scheme leaves it unmarked.
        filter.doOperation("canceldefault");
        assertEquals(Arrays.asList("全部"), Example.schemes(filter));
    }

    @Test
    public void closingWithChangesAsksFirst() {
        FormView filter = Example.openFilter(7);
        filter.getModel().setValue("querycondition", "week");
        filter.close();
        assertTrue(filter.getConfirmMessage() != null && !filter.isClosed());
        // Answering Cancel keeps the form open; it closes only after a second close is answered
        // with Yes.
        filter.answerConfirm(MessageBoxResult.Cancel);
        filter.close();
        filter.answerConfirm(MessageBoxResult.Yes);
        assertTrue(filter.isClosed());
    }
}

// Stand-in for the host platform.
package kd.bos.form.control;

import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.HyperLinkClickListener;

public class EntryGrid extends Control {
    private int[] selectRows = new int[0];

    public int[] getSelectRows() {
        return selectRows;
    }

    public void selectRows(int... rows) {
        selectRows = rows;
    }

    public void addRowClickListener(RowClickEventListener listener) {
        addListener(listener);
    }

    public void addHyperClickListener(HyperLinkClickListener listener) {
        addListener(listener);
    }
}

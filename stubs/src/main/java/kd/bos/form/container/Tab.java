// Stand-in for the host platform.
package kd.bos.form.container;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.TabSelectListener;

public class Tab extends Control {
    public void addTabSelectListener(TabSelectListener listener) {
        addListener(listener);
    }
}

// Stand-in for the host platform.
package kd.bos.form.control;

import kd.bos.form.control.events.ClickListener;

public class Button extends Control {
    public void addClickListener(ClickListener listener) {
        addListener(listener);
    }
}

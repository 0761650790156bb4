// Stand-in for the host platform.
package kd.bos.entity.plugin;

public class Plugin {
    private final String className;
    private final boolean enabled;

    public Plugin(String className, boolean enabled) {
        this.className = className;
        this.enabled = enabled;
    }

    public String getClassName() {
        return className;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

// Stand-in for the host platform.
package kd.bos.entity;

public class Property {
    private final String name;

    public Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

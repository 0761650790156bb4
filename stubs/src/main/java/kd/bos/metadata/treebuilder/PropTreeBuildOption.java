// Stand-in for the host platform: what a property tree holds.
package kd.bos.metadata.treebuilder;

public class PropTreeBuildOption {
    private boolean includePKField;

    public boolean isIncludePKField() {
        return includePKField;
    }

    public void setIncludePKField(boolean includePKField) {
        this.includePKField = includePKField;
    }

    // The stand-in's trees show no referred objects' fields, parent entities or sub-entries, so these change nothing.
    public void setIncludeBDPropPK(boolean include) {
    }

    public void setIncludeBDRefProp(boolean include) {
    }

    public void setIncludeChildEntity(boolean include) {
    }

    public void setIncludeParentEntity(boolean include) {
    }
}

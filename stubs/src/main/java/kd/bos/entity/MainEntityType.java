// Stand-in for the host platform: a form's design with what it inherits from its parents.
package kd.bos.entity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainEntityType {
    private static final String BASEDATA = "basedata:";
    private final Map<String, Object> design;

    public MainEntityType(Map<String, Object> design) {
        this.design = design;
    }

    public Map<String, Object> getDesign() {
        return design;
    }

    /** The form's number. */
    public String getName() {
        return (String) design.get("number");
    }

    /** Header fields by name, each with its type: text, boolean, long, date or basedata:ENTITY. */
    public Map<String, String> getFields() {
        return part("fields", Collections.emptyMap());
    }

    public Map<String, Map<String, String>> getEntries() {
        return part("entries", Collections.emptyMap());
    }

    public Map<String, String> getControls() {
        return part("controls", Collections.emptyMap());
    }

    public List<String> getPlugins() {
        return part("plugins", Collections.emptyList());
    }

    public Map<String, List<String>> getOperations() {
        return part("operations", Collections.emptyMap());
    }

    /** The entry that holds the field, or null for a header field. */
    public String getEntryOf(String field) {
        return getEntries().entrySet().stream().filter(entry -> entry.getValue().containsKey(field))
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public String getRefEntity(String field) {
        String entry = getEntryOf(field);
        String type = entry == null ? getFields().get(field) : getEntries().get(entry).get(field);
        return type != null && type.startsWith(BASEDATA) ? type.substring(BASEDATA.length()) : null;
    }

    @SuppressWarnings("unchecked")
    private <T> T part(String key, T none) {
        return (T) design.getOrDefault(key, none);
    }
}

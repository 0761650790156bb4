// Stand-in for the host platform: the deployed form designs, read from metadata/*.json on the class path.
package kd.bos.entity;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class EntityMetadataCache {
    /** The entity whose objects are the deployed forms: id and number are the form's number, name its name. */
    public static final String FORM_META = "formmeta";
    private static final Map<String, Map<String, Object>> DESIGNS = new HashMap<>();

    static {
        try {
            Enumeration<URL> folders = EntityMetadataCache.class.getClassLoader().getResources("metadata");
            while (folders.hasMoreElements()) {
                for (File file : new File(folders.nextElement().toURI()).listFiles()) {
                    deploy(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The design of a form with all it inherits, or null when no such form is deployed. */
    public static MainEntityType getDataEntityType(String number) {
        Map<String, Object> design = DESIGNS.get(number);
        if (design == null) {
            return null;
        }
        String parent = (String) design.get("parent");
        return new MainEntityType(parent == null ? design : merge(getDataEntityType(parent).getDesign(), design));
    }

    @SuppressWarnings("unchecked")
    public static void deploy(String json) {
        Map<String, Object> design = SerializationUtils.fromJsonString(json, Map.class);
        String number = (String) design.get("number");
        DESIGNS.put(number, design);
        DB.execute(DBRoute.meta, "insert into t_meta_formdesign (fnumber, fentityid, fparentid) values (?, ?, ?)",
                number, number, design.get("parent"));
        DynamicObject formMeta = new DynamicObject(FORM_META);
        formMeta.set("id", number);
        formMeta.set("number", number);
        formMeta.set("name", design.get("name"));
        BusinessDataServiceHelper.save(formMeta);
    }

    /** The child's parts added to the parent's: maps merged, lists joined, other values replaced. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> parent, Map<String, Object> child) {
        Map<String, Object> merged = new LinkedHashMap<>(parent);
        child.forEach((key, value) -> merged.merge(key, value, (inherited, own) -> inherited instanceof Map
                ? merge((Map<String, Object>) inherited, (Map<String, Object>) own)
                : inherited instanceof List
                ? Stream.concat(((List<Object>) inherited).stream(), ((List<Object>) own).stream()).collect(Collectors.toList())
                : own));
        return merged;
    }
}

// Stand-in for the host platform: builds the tree of an entity's fields: the entity, its header (billhead) and its entries.
package kd.bos.metadata.treebuilder;

import java.util.Collection;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.tree.TreeNode;

public class FormTreeBuilder {
    public static TreeNode buildDynamicPropertyTree(MainEntityType entityType, PropTreeBuildOption option) {
        TreeNode root = new TreeNode(entityType.getName());
        TreeNode head = node("billhead", entityType.getFields().keySet());
        if (option.isIncludePKField()) {
            head.getChildren().add(0, new TreeNode("id"));
        }
        root.getChildren().add(head);
        entityType.getEntries().forEach((entry, fields) -> root.getChildren().add(node(entry, fields.keySet())));
        return root;
    }

    private static TreeNode node(String id, Collection<String> fieldNames) {
        TreeNode node = new TreeNode(id);
        fieldNames.forEach(name -> node.getChildren().add(new TreeNode(name)));
        return node;
    }
}

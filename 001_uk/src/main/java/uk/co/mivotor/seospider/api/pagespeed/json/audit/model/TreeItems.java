package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.List;

/**
 * Holds a list of node items, each of which may carry nested sub-items.
 */
public record TreeItems(
        @SerializedName("items") @MetricKey(key = "items") List<SourceWastedBytes> items
) {
    /**
     * Leaves items null; the getters below turn a null into an empty list.
     */
    public TreeItems() {
        this(null);
    }

    /**
     * @return the node items. Returns an empty list, if no items exist.
     */
    public List<SourceWastedBytes> items() {
        return items == null ? List.of() : items;
    }

    /**
     * @return the sub-items of all node items, flattened. Returns an empty list, if no items exist.
     */
    public List<TransferItem> subItems() {
        // Skips nodes with no sub-tree or an empty sub-tree list. For example, nodes with 2, none
        // and 3 sub-items give a flat list of 5, in node order.
        return items == null
                ? List.of()
                : items.stream().map(node -> node.subItems())
                .filter(subTree -> subTree != null && subTree.items() != null)
                .flatMap(subTree -> subTree.items().stream())
                .toList();
    }
}

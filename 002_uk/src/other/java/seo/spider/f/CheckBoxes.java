/*
 * Builds tree nodes that wrap a CheckItem, optionally adding them under a parent; nodes that are
 * not editable stay locked to their initial selection.
 */
package seo.spider.f;

public final class CheckBoxes {

    public static uk.co.mivotor.seospider.ui.p.c.id142006137<CheckItem> create(String s, Object o, boolean selected, boolean editable) {
        uk.co.mivotor.seospider.ui.p.c.id142006137<CheckItem> node;
        node = new uk.co.mivotor.seospider.ui.p.c.id142006137<>(new CheckItem(s, o, selected));
        node.id1986286646(!editable);
        if (!editable) {
            // Non-editable items revert any change back to their initial selection
            node.selectedProperty().addListener(observable -> node.setSelected(selected));
        }

        return node;
    }

    public static uk.co.mivotor.seospider.ui.p.c.id142006137<CheckItem> create(uk.co.mivotor.seospider.ui.p.c.id142006137<CheckItem> parent,
            String s, Object o, boolean selected, boolean editable) {
        // The child is built by the same rules as a root node and is appended after the parent's
        // existing children.
        uk.co.mivotor.seospider.ui.p.c.id142006137<CheckItem> child = create(s, o, selected, editable);
        parent.getChildren().add(child);
        return child;
    }
}

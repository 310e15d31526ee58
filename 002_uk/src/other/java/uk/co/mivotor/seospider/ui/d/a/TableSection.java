package uk.co.mivotor.seospider.ui.d.a;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.ui.id124064123;
import seo.spider.ui.id476788963;

import uk.co.mivotor.seospider.ui.d.id185793919;
import uk.co.mivotor.utils.V.j.b.id1702790497;

/**
 * Representation of a {@link TableView}.
 * <p>
 * Children can be added to show secondary data.
 * </p>
 */
public final class TableSection<T> extends id185793919<T> implements TableHolder {

    /**
     * Typed view of the constructor's data source, kept for child tables and the aggregate
     * accordion.
     */
    private final id1702790497<T> dataSource;
    private final String name;
    /**
     * Holds the table currently selected for display; starts as this section and is later bound to
     * the tab selector.
     */
    private final SimpleObjectProperty<TableHolder> parent;
    /**
     * Filled only through addChild, so children must be added before the layout is built or they
     * get no tab or pane.
     */
    private final List<ChildTable<T, ?>> childTables = new ArrayList<>();
    private final String title;


    public TableSection(id476788963 dataSource,
                        String name,
                        String title,
                        List entries) {
        super((id1702790497<T>) dataSource, name);
        this.dataSource = (id1702790497<T>) dataSource;
        this.name = name;
        // Starting with this means getSuffix returns "" and id247932021 uses this table until
        // another is selected.
        this.parent = new SimpleObjectProperty<>(this);
        this.title = title;
        // Placeholder changes reported for this section are forwarded to every child table's view.
        id1986286646(this::setPlaceholder);
        id1986286646(entries);
    }

    @Override
    public final TableView<T> id234677204() {
        return super.id234677204();
    }

    @Override
    public final ObservableList<T> id499292051() {
        return super.id499292051();
    }

    /**
     * Answers with the selected table's id247932021, so callers always get the table the user is
     * looking at.
     */
    public final id124064123 id247932021() {
        TableHolder th;
        // delegate to the selected table unless that is this table
        if ((th = getParent()) != this) {
            return th.id247932021();
        } else {
            return super.id247932021();
        }
    }

    @Override
    public final String getTitle() {
        return title;
    }

    /**
     * If this table is the selected one, return no suffix.
     * <p>
     * Otherwise, return an underscore followed by the lower-cased title of the selected table.
     *
     * @return the suffix for the selected table.
     */
    public final String getSuffix() {
        TableHolder th;
        // For example, with a selected child titled "Inlinks" the suffix is "_inlinks".
        if ((th = getParent()) != this) {
            return "_" + th.getTitle().toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * Add a child table.
     *
     * @param ct the child table
     */
    public final void addChild(ChildTable<T, ?> ct) {
        childTables.add(ct);
    }

    /**
     * @return the child tables.
     */
    public final List<ChildTable<T, ?>> getChildTables() {
        return childTables;
    }

    public final TableHolder getParent() {
        return parent.get();
    }

    public final SimpleObjectProperty<TableHolder> parentProperty() {
        return parent;
    }

    public final String getName() {
        return name;
    }

    public final id1702790497<T> getDataSource() {
        return dataSource;
    }

    private void setPlaceholder(String placeholder,
                                TextAlignment textAlignment,
                                uk.co.mivotor.seospider.ui.d.id406866189 labelType) {
        // Only the child tables are updated here; children added later miss placeholders already
        // applied.
        childTables.forEach(holder -> {
            TableView<?> tv = holder.id234677204();
            // The switch covers SPINNER and MESSAGE; another constant added to the type will not
            // compile here until handled.
            Node node = switch (labelType) {
                case SPINNER -> uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholder);
                case MESSAGE ->
                        uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholder, textAlignment,
                                "placeholder_text");
            };

            tv.setPlaceholder(node);
        });
    }

}

package uk.co.mivotor.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import javafx.stage.Window;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.tableview.TableHeaderModel;

/**
 * Builds the default context menu.
 * <p>
 * Uses a pass through adapter to support data without specific menu rendering.
 */
public final class DefaultContextMenuBuilder extends ContextMenuBuilder<AbstractCacheableData> {

    /**
     * Rows are already pages, so both conversions return their input unchanged.
     */
    public DefaultContextMenuBuilder(Supplier<Window> windowSupplier, TableHeaderModel tableHeaderModel) {
        super(windowSupplier, tableHeaderModel);
    }

    @Override
    protected final List<AbstractCacheableData> toPages(List<AbstractCacheableData> pages) {
        // Returns the same list instance rather than a copy.
        return pages;
    }

    @Override
    protected final AbstractCacheableData toPage(AbstractCacheableData page) {
        return page;
    }
}

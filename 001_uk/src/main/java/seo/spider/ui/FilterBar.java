package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;

/**
 * Filter bar of every mode but crawl comparison: the panel's own filter dropdown, view toggles,
 * export button, search box and totals footer, with no comparison selectors.
 */
final class FilterBar extends FilterPanel {

    /**
     * Both arguments go straight to FilterPanel. The class and its two hooks are final, so no
     * subclass can add comparison controls back.
     */
    FilterBar(final SpiderEventListener host, final TableFooter footer) {
        super(host, footer);
    }

    /**
     * Empty, so the toolbar keeps only what the panel put in it.
     */
    @Override
    protected final void buildToolBar(final ToolBar toolbar, final List<SeoElementFilterKey> filters) {
        // The panel has already added the filter dropdown and its binding's controls; this bar
        // adds no comparison selectors.
    }

    @Override
    protected final void buildFooter(final HBox footerLayout) {
        // The panel's footer holds the paused label and the totals; there is no comparison label.
    }
}

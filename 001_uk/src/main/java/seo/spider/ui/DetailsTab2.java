/*
 * Declares the contract for a details panel: it takes the selected links with a crawl diff type,
 * an action handler and a per-mode CrawlEvent configuration, exposes a JavaFX view and its
 * selected tab, and reports whether it is empty, loaded and visible for a given configuration.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;

import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.Notifier;

public interface DetailsTab2 extends uk.co.mivotor.utils.utils.SizeUnit
{
    void setData(final List<AbstractLink> selectedLinks, final CrawlDiffType diffType);

    void setHandler(final Action handler);

    void applyConfig(final CrawlEvent config);

    void reload();

    Node getView();

    Optional<TabSpec> getSelectedTab();

    boolean isVisibleFor(CrawlEvent config);

    boolean isEmpty();
    
    void setSelectionListener(Notifier notifier);

    void setShowing(boolean showing);

    boolean isLoaded();
}

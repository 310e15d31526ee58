package uk.co.mivotor.seospider.scheduler.edit;

import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.ReportHost;
import seo.spider.ui.menu.ConfigReportMenuFactory;
import seo.spider.ui.menu.ReportMenuFactory;

/**
 * The data source for the scheduler task dialogs.
 */
public final class TaskDataSource {

  /** The global elements. */
  private final List<SeoElement> elements;
  /** The owning dialog. */
  private final SerpExportState owner;

  /**
   * Creates an instance of {@link TaskDataSource}.
   *
   * @param globalElements The {@link SeoElement}s.
   * @param chooser        The {@link ExportLocationChooser} that owns the data.
   */
  public TaskDataSource(final List<SeoElement> globalElements, final SerpExportState chooser) {
    elements = globalElements;
    owner = chooser;
  }

  /**
   * @return The global {@link SeoElement}s.
   */
  public List<SeoElement> getElements() {
    return elements;
  }

  /**
   * Creates the Crawl {@link FlattenedMenuNode} rows.
   *
   * @return The rows.
   */
  public List<FlattenedMenuNode> getCrawlRows() {
    // The owner is cast to ReportHost, so the chooser passed to the constructor must also be a
    // ReportHost or this throws ClassCastException.
    final ReportMenuFactory factory = ReportMenuFactory.createReportMenus((ReportHost) owner, DiffType.CRAWL);
    // A new factory is built on every call, so rows reflect the host state at call time.
    return FlattenedMenuNode.flatten(factory.getRootNode());
  }

  /**
   * Creates the Configuration {@link FlattenedMenuNode} rows.
   *
   * @param config The config.
   * @return The rows.
   */
  public List<FlattenedMenuNode> getRowsFor(final SpiderConfigPersistableState config) {
    // Same cast as for the crawl rows; the menus are built for the given config rather than the
    // active one.
    final ConfigReportMenuFactory factory = ConfigReportMenuFactory.create((ReportHost) owner, config, DiffType.CRAWL);
    return FlattenedMenuNode.flatten(factory.getRootNode());
  }

}

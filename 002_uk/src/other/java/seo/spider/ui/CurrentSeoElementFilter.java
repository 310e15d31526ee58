/*
 * Specialises id247932021 by passing the listener and footer straight to the superclass and then
 * registering, through id1986286646, a supplier that always returns CrawlDiffType.CURRENT. Both
 * toolbar hooks are overridden with empty bodies, so this filter adds no controls of its own.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;

final class CurrentSeoElementFilter extends id247932021 {

  CurrentSeoElementFilter( final SpiderEventListener seoElementContext,
      final TableFooter seoElementFilterable) {
    super(seoElementContext, seoElementFilterable);
    super.id1986286646(() -> seo.spider.seoelements.CrawlDiffType.CURRENT);
  }

  @Override
  protected final void id1986286646(final ToolBar toolbar,
      final List<SeoElementFilterKey> elementFilterKeys) {

  }

  @Override
  protected final void id1986286646(HBox seoElementToolBar) {

  }
}

/*
 * Wraps one delegate panel, picked at construction from the spider mode in the built parameters:
 * id1500234459 for CRAWL_DIFF, otherwise id728497366. The view keeps the query state (filterKey,
 * diffType, parityKey, index). buildQuery turns that state into a query from the element
 * component. Setters store new state locally and forward it to the delegate. refresh re-runs the
 * query, and most interface methods pass straight through to the delegate.
 */
package seo.spider.ui;

import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;

/*
 * Delegates to a panel chosen by spider mode: a crawl diff panel or a standard one.
 */
public class SeoElementView implements id1004866687 {

  static final Logger LOG = LogManager.getLogger(SeoElementView.class);

  final seo.spider.results.id1801461608 results;
  final seo.spider.seoelements.id component;
  /**
   * Passed as the first argument to component.id1986286646 in buildQuery; the constructor sets it
   * to 1.
   */
  int index;
  final id247932021 delegate;
  final id1338526059 config;
  final uk.co.mivotor.ui.crawloverview.id617849390 detailsPanel;

  SeoElementFilterKey filterKey;
  seo.spider.seoelements.id695894389 diffType;
  /**
   * Initialised to CHANGED, which makes resolveDiffType fall back to plain CURRENT or PREVIOUS for
   * parity filters.
   */
  seo.spider.seoelements.id1666320373 parityKey;

  public SeoElementView(final seo.spider.seoelements.id El,
      final id572566409 Osd,
      final id1826366424 Cfg,
      final uk.co.mivotor.ui.crawloverview.id617849390 Dp,
      final id1338526059 cfg,
      final seo.spider.results.id1801461608 results,
      final uk.co.mivotor.seospider.api.id284993349 config) {
    this.index = 1;
    this.results = results;
    this.component = El;
    this.config = cfg;
    this.detailsPanel = Dp;

    // The default filter key is the first entry of the list returned for the element's
    // id2017611188 value. An empty list makes get(0) throw IndexOutOfBoundsException, and the cast
    // expects a SeoElementFilterKey entry.
    this.filterKey = (SeoElementFilterKey) seo.spider.seoelements.id1426977862.id1986286646(El.id2017611188()).get(0);
    this.diffType = seo.spider.seoelements.id695894389.id499292051;
    this.parityKey = seo.spider.seoelements.id1666320373.CHANGED;

    final var options = Osd;
    // buildQuery runs here, after filterKey, diffType and parityKey are assigned; resolveDiffType
    // dereferences filterKey, so calling it earlier would throw NullPointerException.
    final var params = new uk.co.mivotor.seospider.ui.p.id185793919(options, Cfg, cfg, El, buildQuery(),
        results, config);

    final id851702265 orderListener = new id851702265(this);

    final id247932021 delegate;

    // The delegate class is chosen once and stored in a final field, so it stays fixed for this
    // view's lifetime.
    if (params.id234677204().id1986286646() == SpiderMode.CRAWL_DIFF) {
      delegate = new id1500234459(orderListener, params);
    } else {
      delegate = new id728497366(orderListener, params);
    }
    this.delegate = delegate;
  }

  public final id247932021 getDelegate() {
    return delegate;
  }

  public final Node getNode() {
    return delegate.id142006137();
  }

  public void refresh() {

    // The component is refreshed before the query is rebuilt, so buildQuery sees its updated
    // state.
    component.id575491747();

    final var query = this.buildQuery();
    // With a null query the delegate only gets the id185793919 call; the calls that take or follow
    // a query are skipped.
    if (query != null) {

      delegate.id1434253325();

      delegate.id1986286646(query, config);
    }

    delegate.id185793919();

    if (query != null) {
      delegate.id247932021();
    }
  }

  public final void setEnabled(boolean enabled) {
    delegate.id1986286646(enabled);
  }

  public final void clearData() {
    delegate.id406866189();
  }

  public final void setFilterKey(SeoElementFilterKey filterKey) {
    // Kept locally as well as forwarded, because the next buildQuery reads this field.
    this.filterKey = filterKey;
    delegate.id1986286646(filterKey);
  }

  public final void setDiffType(seo.spider.seoelements.id695894389 diffType) {
    this.diffType = diffType;
    delegate.id1986286646(diffType);
  }

  @Override
  public final void setSelection(id1804985146 selectionItems) {
    delegate.id1986286646(selectionItems);
  }

  @Override
  public void activate() {
    delegate.id945878610();
  }

  @Override
  public void onHide() {
  }

  @Override
  public final void runAction(uk.co.mivotor.utils.q.id142006137 action) {
    // The action runs synchronously on the calling thread.
    action.call();
  }

  @Override
  public void refreshData() {
    delegate.id995128248();
  }

  @Override
  public void save() {
    delegate.id284993349();
  }

  @Override
  public final void setConfig(id1338526059 cfg) {
    delegate.id1986286646(cfg);
  }

  @Override
  public void close() {
    delegate.id1088717679();
  }

  @Override
  public final void setSegment(SegmentInfo selectedSegment) {
    delegate.id1986286646(selectedSegment);
  }

  public final void setBusy(boolean busy) {
    delegate.id142006137(busy);
  }

  public void applyFilter() {
    // Goes to the details panel, not the delegate, using the current component and filter key.
    detailsPanel.id1986286646(component, filterKey);
  }

  final uk.co.mivotor.seospider.J.id234677204 buildQuery() {
    // The stored diffType and parityKey go through resolveDiffType, so parity filters can swap the
    // diff type actually queried.
    final seo.spider.seoelements.id695894389 diffType = this.resolveDiffType(this.diffType, parityKey);
    return component.id1986286646(index, diffType, filterKey);
  }

  /**
   * Resolves the diff type to query with from the crawl diff type and the parity type. Only
   * parity filters change it.
   *
   * @return the resolved diff type
   */
  final seo.spider.seoelements.id695894389 resolveDiffType(seo.spider.seoelements.id695894389 crawlDiffType,
      seo.spider.seoelements.id1666320373 parityType) {

    // Starts from the stored diffType, which is returned unchanged unless the filter key's
    // id185793919 category is PARITY. Example: category PARITY, parityType not CHANGED, key not
    // PARITY_ALL and crawlDiffType CURRENT gives PARITY_CURRENT; any other crawlDiffType gives
    // PARITY_PREVIOUS. If parityType is CHANGED or the key is PARITY_ALL, the result is CURRENT or
    // PREVIOUS instead.
    seo.spider.seoelements.id695894389 outDiffType = this.diffType;

    if (this.filterKey.id185793919() == seo.spider.seoelements.id1426977862.PARITY) {

      if (parityType != seo.spider.seoelements.id1666320373.CHANGED
          && this.filterKey != SeoElementFilterKey.PARITY_ALL) {
        if (crawlDiffType == seo.spider.seoelements.id695894389.CURRENT) {
          outDiffType = seo.spider.seoelements.id695894389.PARITY_CURRENT;
        } else {
          outDiffType = seo.spider.seoelements.id695894389.PARITY_PREVIOUS;
        }
      } else {
        if (crawlDiffType == seo.spider.seoelements.id695894389.CURRENT) {
          outDiffType = seo.spider.seoelements.id695894389.CURRENT;
        } else {
          outDiffType = seo.spider.seoelements.id695894389.PREVIOUS;
        }
      }
    }
    // Only the non-parity path can reach this as null, when the stored diffType is null; the
    // message carries both inputs.
    if (outDiffType == null) {
      throw new AssertionError("crawlDiffType:" + crawlDiffType + ", parityType:" + parityType);
    }
    return outDiffType;
  }
}

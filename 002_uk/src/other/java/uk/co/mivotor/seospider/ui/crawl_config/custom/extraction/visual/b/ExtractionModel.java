/*
 * Holds the state objects for visual extraction together with a session built from the spider and
 * extraction configs. It turns sample results into expression choices. Each result is rewritten by
 * a helper, suffixed with the current attribute and stored. One of them is then written into the
 * session's properties as the expression. syncSelection instead copies an expression held by the
 * fetch state. fetchSource downloads a page with jsoup, using the session's user agent and
 * headers, and stores its HTML only when it differs from the last stored value.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.id1193039905;
import seo.spider.extraction.CustomExtractionInfo;

public class ExtractionModel {

  private static final Logger LOG = LogManager.getLogger(ExtractionModel.class);

  private final id185793919 session;

  private final id1986286646 htmlState = new id1986286646();
  private final id406866189 sampleState = new id406866189();
  private final id1702790497 results = new id1702790497();
  private final id234677204 fetchState = new id234677204();

  public ExtractionModel(final id1193039905 spiderConfig,
                         final SpiderCustomExtractionConfig extractionConfig,
                         final Integer selectedIndex) {
    // Field initialisers have already run, so the state objects exist when the session receives
    // this model.
    this.session = new id185793919(this, spiderConfig, extractionConfig, selectedIndex);
  }

  // Convenience passthrough.
  public final ExtractionInfoProperties getProperties() {
    return session.id234677204();
  }

  public final id185793919 getSession() {
    return session;
  }

  public final id1986286646 getHtmlState() {
    return htmlState;
  }

  public final id406866189 getSampleState() {
    return sampleState;
  }

  public final id1702790497 getResults() {
    return results;
  }

  public final id234677204 getFetchState() {
    return fetchState;
  }

  //<editor-fold desc="Selection handling">
  public final void syncSelection() {
    // Returns early while either sample-state flag is set, leaving the expression as it is.
    if (sampleState.id185793919() || sampleState.id()) {
      return;
    }

    // The extraction type picks which of the two fetch-state expressions becomes the current
    // expression.
    if (session.id234677204().isXpath()) {
      session.id234677204().setExpression(fetchState.id1986286646());
    } else {
      session.id234677204().setExpression(fetchState.id142006137());
    }
  }

  public final void applyResult(Integer index) {
    applyResult(results.id142006137(), index);
  }

  public final void applyResults(List<String> results) {
    // Automatically select the first result.
    applyResult(results, 0);
  }

  private void applyResult(List<String> results, Integer index) {
    final String attribute = session.id234677204().getAttribute();
    // For example, attribute href gives the suffix /@href, so result //a is stored as the helper's
    // form of //a followed by /@href; an empty attribute adds nothing.
    final String attributeSuffix = attribute.isEmpty() ? "" : "/@" + attribute;

    final List<String> correctedResults = new ArrayList<>();
    results.forEach(r -> correctedResults.add(
        uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id185793919.id1986286646(r)
            + attributeSuffix));
    this.results.id1986286646(correctedResults);

    // Select the result at the given index.
    selectResult(index);
  }

  public final void selectResult(Integer index) {
    // Only update expression for a valid index when there are results.
    final List<String> results = session.id234677204().isXpath() ? this.results.id185793919() : this.results.id406866189();

    // The expression is left alone while the sample-state flag is set. Clearing works because
    // property listeners are not notified when the new value equals the old.
    if (index != -1 && !results.isEmpty() && !sampleState.id185793919()) {
      // Clear first so a change is always fired.
      session.id234677204().setExpression("");
      // Update to match selected sample's expression.
      session.id234677204().setExpression(results.get(index));
    }
  }
  //</editor-fold>

  public final void fetchSource(String url) {
    try {
      // outerHtml re-serialises jsoup's parsed document, so the comparison below is against that
      // output, not the raw response.
      String source = connect(url).get().outerHtml();
      if (!source.equals(htmlState.id499292051())) { // Only update when the source has changed.
        htmlState.id185793919(source);
      } else {
        htmlState.id185793919().id142006137(false);
      }
    } catch (IOException | IllegalArgumentException e) {
      // Covers network failures and jsoup's rejection of a malformed URL. The error flag is set
      // and the stored source is reset to "", so the next successful fetch of a non-empty page
      // counts as a change.
      LOG.error("Failed to fetch source HTML for URL: {}", url, e);
      htmlState.id185793919().id1986286646(true);
      htmlState.id185793919("");
    }
  }

  /**
   * Copies the info's expression into the fetch state before the results call, so a later
   * syncSelection can read it.
   */
  public final void setInfo(CustomExtractionInfo info) {
    this.fetchState.id185793919(info.id406866189());
    this.results.id();
  }

  /**
   * Each call builds a new connection without running it; fetchSource runs it with get().
   */
  public final Connection connect(final String url) {
    return Jsoup.connect(url)
        .userAgent(session.id1986286646())
        .headers(session.id142006137());
  }

}

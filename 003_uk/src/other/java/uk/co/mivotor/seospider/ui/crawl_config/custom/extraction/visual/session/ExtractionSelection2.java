/*
 * Holds which custom extraction rule is selected and exposes the crawl settings the preview needs:
 * user agent, headers, response timeout and theme. selectNext, selectPrevious and removeExtraction
 * all go through selectIndex. selectIndex wraps the chosen rule in a fresh ExtractionRuleModel,
 * asks the owner to load it, and only then updates the selectedIndex property. selectNext and
 * selectPrevious wrap around the rule list and skip rules that ExtractionUtils.isValidExtraction
 * rejects.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionUtils;
import uk.co.mivotor.utils.ui.theme.Theme;

public final class ExtractionSelection2 {

  private final ExtractionController owner;
  private final SpiderConfig settings;
  private final SpiderConfigPersistableState crawlState;
  private final SpiderCustomExtractionConfig extractionConfig;

  private final SimpleIntegerProperty selectedIndex;

  private ExtractionRuleModel selectedInfo;

  public ExtractionSelection2(final ExtractionController owner,
      final SpiderConfig settings,
      final SpiderConfigPersistableState crawlState,
      final SpiderCustomExtractionConfig extractionConfig,
      final Integer selectedIndex) {
    this.owner = owner;
    this.settings = settings;
    this.crawlState = crawlState;
    this.extractionConfig = extractionConfig;
    this.selectedIndex = new SimpleIntegerProperty(selectedIndex);
    // The initial rule is only wrapped here; owner.load is not called for it. A null selectedIndex
    // would fail on unboxing in the line above.
    selectedInfo = new ExtractionRuleModel(extractionConfig.getExtraction(selectedIndex));
  }

  public String getUserAgent() {
    SpiderUserAgentConfig uaConfig = crawlState.getUserAgentConfig();
    return uaConfig.getUserAgent();
  }

  public Map<String, String> getHeaders() {
    final var cloneConfig = crawlState.getCustomHttpHeadersConfig();
    final var headersMap = new HashMap<String, String>();
    // Headers are copied into a HashMap, so a repeated name keeps only the last value and the
    // original order is not kept.
    cloneConfig.getHeaders().forEach(header -> headersMap.put(header.getName(), header.getValue()));
    return headersMap;
  }

  public long getTimeout() {
    return crawlState.getCrawlConfig().getResponseTimeout();
  }

  public Theme getTheme() {
    return settings.getAppearance().getThemeConfig().getTheme();
  }

  public SimpleIntegerProperty selectedIndexProperty() {
    return selectedIndex;
  }

  public ExtractionRuleModel getSelectedInfo() {
    return selectedInfo;
  }

  private void setSelectedIndex(final int selectedIndex) {
    this.selectedIndex.set(selectedIndex);
  }

  public void removeExtraction() {
    extractionConfig.removeSelected();
    // After removal, selection always moves to the last remaining rule, not to a neighbour of the
    // removed one.
    selectIndex(extractionConfig.getCount() - 1);
  }

  public void selectNext() {
    final var index = selectedIndex.get();
    final var size = extractionConfig.getCount();
    var nextIndex = index + 1;
    // Checks index + 1 onward and wraps round, so with size 4 and index 3 it tries 0, 1, 2 and
    // then 3. If no rule passes, nextIndex stays index + 1.
    for (var i = 0; i < size; i++) {
      var otherIndex = (nextIndex + i) % size;
      if (ExtractionUtils.isValidExtraction(extractionConfig.getExtraction(otherIndex))) {
        nextIndex = otherIndex;
        break;
      }
    }
    selectIndex(nextIndex);
  }

  public void selectPrevious() {
    final var index = selectedIndex.get();
    final var size = extractionConfig.getCount();
    var previousIndex = index - 1;
    for (var i = 0; i < size; i++) {
      // Adding size keeps the modulus non-negative: with size 4 and index 0, previousIndex is -1
      // and the loop tries 3, 2, 1, then 0.
      var otherIndex = (previousIndex - i + size) % size;
      if (ExtractionUtils.isValidExtraction(extractionConfig.getExtraction(otherIndex))) {
        previousIndex = otherIndex;
        break;
      }
    }
    selectIndex(previousIndex);
  }

  /**
   * The info is replaced before the index is set, so listeners on selectedIndex already see the
   * new rule from getSelectedInfo.
   */
  private void selectIndex(final int index) {
    setSelectedInfo(extractionConfig.getExtraction(index));
    setSelectedIndex(index);
  }

  private void setSelectedInfo(final CustomExtractionInfo extractionInfo) {
    selectedInfo = new ExtractionRuleModel(extractionInfo);
    owner.load(extractionInfo);
  }

}

/*
 * Holds the live crawl settings state next to the shared system-level settings and a registry of
 * per-mode entries, and exposes each feature section through final accessors. version() and the
 * section accessors read the object returned by the abstract crawlLevelConfig(), which a subclass
 * supplies, while state() returns the field that setState replaces. setState and setMode raise a
 * JavaFX integer property so listeners can react to changes. Switching modes hands the live state
 * to the outgoing and incoming registry entries, then records the new mode in both the UI settings
 * and the state.
 */
package seo.spider.config;

import java.util.HashSet;
import java.util.Set;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id489604646;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public abstract class BaseSpiderConfig implements SpiderConfig {
  /**
   * Replaced wholesale by setState, which dereferences its argument before assigning it, so the
   * field is never set to null.
   */
  private SpiderConfigPersistableState state;
  private final SystemLevelConfig systemConfig;
  private final ConfigRegistry modeConfigs;
  /**
   * Starts at 0 and only ever goes up by one per recorded change, so listeners should react to a
   * change rather than to any particular value.
   */
  private final IntegerProperty changeCounter = new SimpleIntegerProperty();

  protected BaseSpiderConfig(final SystemLevelConfig systemConfig) {
    final boolean fullVersionEnabled = systemConfig.isFullVersionEnabled();
    this.state = new SpiderConfigPersistableState(fullVersionEnabled);
    this.systemConfig = systemConfig;
    // The storage directory from the system settings feeds every registry entry, and the same
    // full-version flag goes to both the state and the registry.
    this.modeConfigs = new ConfigRegistry(systemConfig.storage().id185793919(), fullVersionEnabled);
    // Seeds the state's mode from the mode the UI settings hold, so the two agree from the start;
    // setMode keeps them in step afterwards.
    this.state.id1986286646(systemConfig.uiConfig().id1702790497());
  }

  @Override
  public final IntegerProperty changeCounter() {
      return this.changeCounter;
  }

  @Override
  public final SpiderConfigPersistableState state() {
    return this.state;
  }

  @Override
  public void setState(final SpiderConfigPersistableState state) {
    // these sections are carried over from the current state into the new one
    state.id575491747().id1986286646(state().id575491747());
    state.id1193039905().id1986286646(state().id1193039905());

    // Uses equals on the old object before it is replaced; an equal state is still stored, but the
    // counter stays where it is.
    final boolean changed = !this.state.equals(state);

    this.state = state;
    if (changed) {
      incrementChangeCounter();
    }
  }

  @Override
  public final SystemLevelConfig systemConfig() {
    return this.systemConfig;
  }

  @Override
  public final ConfigRegistry modeConfigs() {
    return this.modeConfigs;
  }

  @Override
  public final SpiderConfigLocation configStorage() {
    return this.systemConfig.storage();
  }

  @Override
  public final SpiderMode mode() {
    return state().id1500234459();
  }

  @Override
  public final void setMode(final SpiderMode mode) {
    final id489604646 uiConfig = this.systemConfig.uiConfig();
    // The outgoing mode comes from the UI settings, not from state(), so it is whatever mode the
    // UI settings last recorded.
    final SpiderMode currentMode = uiConfig.id1702790497();

    // find returns null for a mode with no registry entry, and then that side of the hand-over is
    // skipped.
    final ModeConfig currentModeConfig = modeConfigs.find(currentMode);
    if (currentModeConfig != null) {
      // The outgoing entry receives the live state before the incoming entry's applyState runs on
      // the same object; swapping the two steps could hand the outgoing entry a state the incoming
      // entry has already acted on.
      currentModeConfig.setState(state);
    }

    final ModeConfig newModeConfig = modeConfigs.find(mode);
    if (newModeConfig != null) {
      newModeConfig.applyState(state);
    }

    // Both the UI settings and the state record the new mode, so the next setMode reads it back as
    // the outgoing mode.
    uiConfig.id1986286646(mode);
    this.state.id1986286646(mode);

    // Raised on every call, even when mode equals the mode already in force.
    incrementChangeCounter();
  }

  @Override
  public final SoftwareVersion version() {
    // Reads crawlLevelConfig(), not state(); the two are the same object only if a subclass makes
    // them so.
    return crawlLevelConfig().id1986286646();
  }

  @Override
  public final SpiderCrawlConfig crawlConfig() {
    return crawlLevelConfig().id142006137();
  }

  @Override
  public final SpiderConfigExcludeManager excludeManager() {
    return crawlLevelConfig().id185793919();
  }

  @Override
  public final SpiderInternalURLConfig internalUrlConfig() {
    return crawlLevelConfig().id406866189();
  }

  @Override
  public final SpiderUserAgentConfig userAgentConfig() {
    return crawlLevelConfig().id();
  }

  @Override
  public final LanguageToolConfig languageToolConfig() {
    return crawlLevelConfig().id575491747();
  }

  @Override
  public final DuplicateConfig duplicateConfig() {
    return crawlLevelConfig().id1432038781();
  }

  @Override
  public final ContentConfig contentConfig() {
    return crawlLevelConfig().id1193039905();
  }

  @Override
  public final SpiderCustomSearchConfig customSearchConfig() {
    return crawlLevelConfig().id1575041401();
  }

  @Override
  public final SpiderCustomExtractionConfig customExtractionConfig() {
    return crawlLevelConfig().id499292051();
  }

  @Override
  public final SpiderCustomJavaScriptConfig customJavaScriptConfig() {
    return crawlLevelConfig().id990626564();
  }

  @Override
  public final SpiderCustomLinkPositionConfig customLinkPositionConfig() {
    return crawlLevelConfig().id117210739();
  }

  @Override
  public final SpiderGAConfig gaConfig() {
    return crawlLevelConfig().id1491090013();
  }

  @Override
  public final SpiderGA4Config ga4Config() {
    return crawlLevelConfig().id1702790497();
  }

  @Override
  public final SpiderGSCConfig gscConfig() {
    return crawlLevelConfig().id896187477();
  }

  @Override
  public final SpiderGSCUrlInspectionConfig gscUrlInspectionConfig() {
    return crawlLevelConfig().id945878610();
  }

  @Override
  public final CustomRobotsConfig customRobotsConfig() {
    return crawlLevelConfig().id2017611188();
  }

  @Override
  public final SpiderMajesticConfig majesticConfig() {
    return crawlLevelConfig().id995128248();
  }

  @Override
  public final SpiderAhrefsConfig ahrefsConfig() {
    return crawlLevelConfig().id284993349();
  }

  @Override
  public final SpiderMozConfig mozConfig() {
    return crawlLevelConfig().id1088717679();
  }

  @Override
  public final SpiderPageSpeedConfig pageSpeedConfig() {
    return crawlLevelConfig().id1801461608();
  }

  @Override
  public final SpiderOpenAiConfig openAiConfig() {
    return crawlLevelConfig().id346525037();
  }

  @Override
  public final SpiderOllamaConfig ollamaConfig() {
    return crawlLevelConfig().id695894389();
  }

  @Override
  public final SpiderGeminiConfig geminiConfig() {
    return crawlLevelConfig().id1152718549();
  }

  @Override
  public final SpiderAnthropicConfig anthropicConfig() {
    return crawlLevelConfig().id2019801722();
  }

  @Override
  public final SiteMapConfig siteMapConfig() {
    return crawlLevelConfig().id1042291041();
  }

  @Override
  public final SiteMapConfig secondarySiteMapConfig() {
    return crawlLevelConfig().id2070281971();
  }

  @Override
  public final SpiderStructuredDataConfig structuredDataConfig() {
    return crawlLevelConfig().id1248119542();
  }

  @Override
  public final CustomHttpHeadersConfig customHttpHeadersConfig() {
    return crawlLevelConfig().id762949364();
  }

  @Override
  public final Set<String> mergedValues(final String configName) {
    final Set<String> ignoreWords = this.systemConfig.ignoreWordsConfig().id142006137(configName);
    final Set<String> userWords = crawlLevelConfig().id575491747().id().id142006137(configName);

    // Builds a fresh set from the system-wide ignore words for configName and the crawl-level
    // words under the same name, so {"a","b"} and {"b","c"} give {"a","b","c"}; neither source may
    // be null, because addAll(null) throws, and changing the result leaves both sources alone.
    final Set<String> result = new HashSet<>();
    result.addAll(ignoreWords);
    result.addAll(userWords);

    return result;
  }

  @Override
  public final CrawlAnalysisConfig crawlAnalysisConfig() {
    return crawlLevelConfig().id1575318163();
  }

  @Override
  public final SpiderPerformanceConfig performanceConfig() {
    return crawlLevelConfig().id234677204();
  }

  @Override
  public final SpiderURLReWritingConfig urlReWritingConfig() {
    return crawlLevelConfig().id1434253325();
  }

  @Override
  public final LinksFilterConfig linksFilterConfig() {
    return crawlLevelConfig().id617849390();
  }

  @Override
  public final SpiderSegmentsConfig segmentsConfig() {
    return crawlLevelConfig().id572566409();
  }

  @Override
  public String toString() {
    // Uses the platform line separator, so the two parts are split by a newline or a carriage
    // return plus newline depending on the system.
    final String lineSep = System.getProperty("line.separator");
    return "SpiderConfig [mCrawlLevelConfig=" + state() + lineSep + "mSystemLevelConfig=" + this.systemConfig + "]";
  }

  /**
   * Supplies the object that version() and the section accessors read.
   */
  protected abstract SpiderConfigPersistableState crawlLevelConfig();

  private void incrementChangeCounter() {
    // After Integer.MAX_VALUE increments the value wraps to Integer.MIN_VALUE.
    this.changeCounter.set(this.changeCounter.get() + 1);
  }
}

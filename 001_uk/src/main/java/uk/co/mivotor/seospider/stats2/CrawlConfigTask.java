/*
 * Builds the "spider_crawl_config" analytics event from a SpiderConfig. populate turns each
 * setting into a named yes/no flag: crawl, structured data, language, duplicate, embeddings,
 * segment, include and exclude, custom search, extraction and JavaScript, plus each connected API
 * service. The config is kept at construction but only read when populate runs, so the flags
 * reflect its state at that moment. The crawler mode becomes one flag per mode, and a total is
 * appended after all the flags.
 */
package uk.co.mivotor.seospider.stats2;

import java.util.Arrays;

import seo.spider.config.CrawlerMode;
import seo.spider.config.EmbeddingsConfig;
import seo.spider.config.RobotsTxtMode;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderStructuredDataConfig;
import uk.co.mivotor.utils.analytics.AnalyticsDataEvent;
import uk.co.mivotor.utils.T.ProjectProperties;

public final class CrawlConfigTask extends AnalyticsDataEvent {
   private final SpiderConfig config;

   CrawlConfigTask(SpiderConfig config) {
      // The last super argument comes from the exclude config's full-version setting, read once
      // here and not again when populate runs.
      super("spider_crawl_config", 1, ProjectProperties.getInstance().getNameWithSlash(), config.getExcludeConfig().isFullVersionEnabled());
      this.config = config;
   }

   @Override
   protected final void populate() {
      this.addFlag(this.config.getCrawlConfig().getInspectAccessibility(), "accessibility");
      this.addFlag(this.config.getCrawlConfig().getCrawlHreflang(), "crawl_hreflang");
      this.addFlag(this.config.getCrawlConfig().getCrawlSitemaps(), "crawl_sitemaps");
      SpiderStructuredDataConfig sdConfig = this.config.getStructuredDataConfig();
      this.addFlag(sdConfig.isExtractJsonLd(), "json_ld");
      this.addFlag(sdConfig.isExtractMicrodata(), "micro_data");
      this.addFlag(sdConfig.isExtractRdfa(), "rdfa");
      this.addFlag(sdConfig.isSchemaDotOrgValidation(), "schema_validation");
      this.addFlag(sdConfig.isGoogleValidation(), "google_rich_text_validation");
      this.addFlag(sdConfig.isCaseSensitiveValidation(), "sd_case_sensitive");
      CrawlerMode mode = this.config.getCrawlConfig().getCrawlerMode();
      // One flag per CrawlerMode value, true only for the configured one; for RENDER this gives
      // crawler_mode_text false, crawler_mode_ajax false and crawler_mode_js true. The switch has
      // no default, so a new CrawlerMode constant needs its own case here.
      Arrays.stream(CrawlerMode.values()).forEach((m) -> {
         boolean flag = m == mode;
         this.addFlag(flag, "crawler_mode_" + switch (m) {
            case STANDARD -> "text";
            case AJAX -> "ajax";
            case RENDER -> "js";
         });
      });
      this.addFlag(this.config.getLanguageToolConfig().isSpellCheckEnabled(), "spell_check");
      this.addFlag(this.config.getLanguageToolConfig().isGrammarCheckEnabled(), "grammar_check");
      this.addFlag(this.config.getDuplicateConfig().isNearDuplicateChecking(), "near_duplicates");
      EmbeddingsConfig embeddingsConfig = this.config.getPersistableState().getEmbeddingsConfig();
      this.addFlag(embeddingsConfig.getCosineSimilarityEnabled(), "semantic_similarity");
      this.addFlag(embeddingsConfig.getLowRelevanceEnabled(), "low_relevance");
      this.addFlag(this.config.getSegmentsConfig().hasSegments(), "use_segment");
      // Any robots.txt mode other than RESPECT counts as ignoring robots.
      this.addFlag(this.config.getCrawlConfig().getRobotsTxtMode() != RobotsTxtMode.RESPECT, "ignore_robots");
      // The user agent counts as changed unless it starts with the project name plus slash, the
      // same value passed to the superclass constructor.
      this.addFlag(!this.config.getUserAgentConfig().getUserAgent().startsWith(ProjectProperties.getInstance().getNameWithSlash()), "non_default_user_agent");
      // Include and exclude settings count as used when their raw text holds anything other than
      // whitespace.
      this.addFlag(!this.config.getInternalUrlConfig().getRawInternalString().isBlank(), "use_includes");
      this.addFlag(!this.config.getExcludeManager().getRawExcludeListString().isBlank(), "use_excludes");
      // Custom search, extraction and JavaScript are each flagged when at least one entry of that
      // kind exists.
      this.addFlag(this.config.getCustomSearchConfig().getSearchCount() > 0, "custom_search");
      this.addFlag(this.config.getCustomExtractionConfig().getFilterCount() > 0, "custom_extraction");
      this.addFlag(this.config.getCustomJavaScriptConfig().getSnippetCount() > 0, "custom_js");
      this.addFlag(this.config.getGA4Config().isEnabled(), "ga4");
      this.addFlag(this.config.getGSCConfig().isEnabled(), "gsc");
      this.addFlag(this.config.getPageSpeedConfig().isEnabled(), "psi");
      this.addFlag(this.config.getMajesticConfig().isEnabled(), "majestic");
      this.addFlag(this.config.getAhrefsConfig().isEnabled(), "ahrefs");
      this.addFlag(this.config.getMozConfig().isEnabled(), "moz");
      this.addFlag(this.config.getOpenAiConfig().isEnabled(), "open_ai");
      this.addFlag(this.config.getGeminiConfig().isEnabled(), "gemini");
      this.addFlag(this.config.getOllamaConfig().isEnabled(), "olama");
      this.addFlag(this.config.getAnthropicConfig().isEnabled(), "anthropic");
      this.addTotal();
   }
}

/*
 * Holds every section of the spider's configuration in one object that can be copied, compared,
 * printed, written to JSON through Jackson and stored with Java serialization. The boolean
 * constructor builds a fresh default for each section, and the copy constructor builds each
 * section anew from another state through that section's own copy constructor. On Java
 * serialization the current software version is stamped on write. On read, the stored version is
 * checked first, then each section is fetched by field name with a default as fallback, and two
 * older fields are turned into their newer forms. Both constructors, readObject, equals, hashCode
 * and toString each walk the same list of sections, so a new section has to be added to each of
 * them or it will be dropped on copy or read, or ignored by comparison.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;

import jakarta.validation.Valid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.config.json.ConfigMappers;
import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;
import seo.spider.config.json.schema_validators.ValidAiPromptTargets;
import seo.spider.config.json.schema_validators.ValidCustomJavaScriptConfig;
import seo.spider.net.HttpHeader;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

@ValidAiPromptTargets
@ValidCustomJavaScriptConfig
public class SpiderConfigPersistableState implements Serializable {
   /**
    * Kept fixed at 1 so the stream's class identity does not change as sections are added or
    * removed; compatibility between layouts comes from readObject fetching each field by name with
    * a fallback.
    */
   private static final long serialVersionUID = 1L;
   /**
    * Version of the running software, set once in the static block; writeObject stamps it onto
    * each stored state and readObject compares a stored version against it.
    */
   private static final SoftwareVersion CONFIG_VERSION;
   private static String spiderModeKey;
   private static String crawlConfigKey;
   private static String excludeManagerKey;
   private static String linkPathExcludeManagerKey;
   private static String internalUrlConfigKey;
   private static String customRobotsConfigKey;
   private static String sitemapConfigKey;
   private static String imagesSitemapConfigKey;
   private static String ga4ConfigKey;
   private static String gscConfigKey;
   private static String pageSpeedConfigKey;
   private static String majesticConfigKey;
   private static String ahrefsConfigKey;
   private static String mozConfigKey;
   private static String openAiConfigKey;
   private static String geminiConfigKey;
   private static String ollamaConfigKey;
   private static String anthropicConfigKey;
   /**
    * With READ_ONLY access Jackson writes configVersion out but does not copy a configVersion
    * value from JSON into this field. The field is also left out of equals and hashCode, so two
    * states that differ only in version compare equal.
    */
   @JsonProperty(
      value = "configVersion",
      access = JsonProperty.Access.READ_ONLY
   )
   @Persistence(
      mode = PersistenceMode.FIXED
   )
   private SoftwareVersion mConfigVersion;
   /**
    * Only this section receives the createDefault flag in the boolean constructor; every other
    * section is built the same way whatever the flag.
    */
   @JsonProperty("crawlConfig")
   @Valid
   private SpiderCrawlConfig mCrawlConfig;
   /**
    * Field names such as mExcludeManger and mInteralURLConfig are the names written by
    * defaultWriteObject and looked up as exact strings in readObject. Renaming a field changes
    * what is written, while the lookup string stays the same, so stored configs would silently
    * fall back to defaults.
    */
   @JsonProperty("excludeManager")
   @Valid
   private SpiderConfigExcludeManager mExcludeManger;
   @JsonProperty("linkPathExcludeManager")
   @Valid
   private SpiderConfigLinkPathExcludeManager mLinkPathExcludeManger;
   @JsonProperty("internalUrlConfig")
   @Valid
   private SpiderInternalURLConfig mInteralURLConfig;
   @JsonProperty("userAgentConfig")
   private SpiderUserAgentConfig mUserAgentConfig;
   @JsonProperty("performanceConfig")
   @Valid
   private SpiderPerformanceConfig mPerformanceConfig;
   @JsonProperty("urlRewritingConfig")
   @Valid
   private SpiderURLReWritingConfig mUrlReWritingConfig;
   @JsonProperty("filterWatermarkConfig")
   @Valid
   private SpiderFilterWatermarkConfig mFilterWaterMarksConfig;
   @JsonProperty("customExtractionConfig")
   @Valid
   private SpiderCustomExtractionConfig mCustomExtractionConfig;
   private SpiderGAConfig mGAConfig;
   @JsonProperty("ga4Config")
   private SpiderGA4Config mGA4Config;
   @JsonProperty("gscConfig")
   private SpiderGSCConfig mGSCConfig;
   @JsonProperty("customRobotsConfig")
   @Valid
   private CustomRobotsConfig mCustomRobotsConfig;
   @JsonProperty("majesticConfig")
   private SpiderMajesticConfig mMajesticConfig;
   @JsonProperty("ahrefsConfig")
   private SpiderAhrefsConfig mAhrefsConfig;
   @JsonProperty("mozConfig")
   private SpiderMozConfig mSpiderMozConfig;
   @JsonProperty("customHttpHeadersConfig")
   @Valid
   private CustomHttpHeadersConfig mCustomHttpHeadersConfig;
   /**
    * The two sitemap fields share the SiteMapConfig type, but the boolean constructor starts them
    * from different factories, create and createImagesConfig.
    */
   @JsonProperty("sitemapConfig")
   private SiteMapConfig mSitemapConfig;
   @JsonProperty("imagesSitemapConfig")
   private SiteMapConfig mImagesSitemapConfig;
   @JsonProperty("crawlAnalysisConfig")
   private CrawlAnalysisConfig mCrawlAnalysisConfig;
   @JsonProperty("issueOverridesConfig")
   private IssueOverridesConfig mIssueOverridesConfig;
   @JsonProperty("embeddingsConfig")
   @Valid
   private EmbeddingsConfig mEmbeddingsConfig;
   @JsonProperty("spiderStructuredDataConfig")
   private SpiderStructuredDataConfig mSpiderStructuredDataConfig;
   @JsonProperty("pageSpeedConfig")
   private SpiderPageSpeedConfig mSpiderPageSpeedConfig;
   /**
    * An enum value, so the copy constructor shares it rather than rebuilding it; new default
    * states start in SPIDER mode.
    */
   @JsonProperty("spiderMode")
   @Persistence(
      mode = PersistenceMode.UNPUBLISHED
   )
   private SpiderMode mSpiderMode;
   @JsonProperty("languageToolConfig")
   private LanguageToolConfig mLanguageToolConfig;
   @JsonProperty("duplicateConfig")
   @Valid
   private DuplicateConfig mDuplicateConfig;
   @JsonProperty("contentConfig")
   @Valid
   private ContentConfig mContentConfig;
   @JsonProperty("customLinkPositionsConfig")
   @Valid
   private SpiderCustomLinkPositionConfig mCustomPositionsConfig;
   @JsonProperty("customSearchConfig")
   @Valid
   private SpiderCustomSearchConfig mCustomSearchConfig;
   /**
    * Besides the spider mode, this is the only field with a public setter, and that setter stores
    * the given object itself.
    */
   @JsonProperty("crawlDiffConfig")
   @Valid
   @Persistence(
      mode = PersistenceMode.UNPUBLISHED
   )
   private SpiderCrawlDiffConfig mCrawlDiffConfig;
   @JsonProperty("gSCUrlInspectionConfig")
   private SpiderGSCUrlInspectionConfig mGSCUrlInspectionConfig;
   @JsonProperty("urlPathLimitsConfig")
   @Valid
   private SpiderUrlPathLimitsConfig mUrlPathLimitsConfig;
   @JsonProperty("linksFilterConfig")
   private LinksFilterConfig mLinksFilterConfig;
   @JsonProperty("segmentsConfig")
   @Valid
   private SpiderSegmentsConfig mSegmentsConfig;
   @JsonProperty("customJavaScriptConfig")
   @Valid
   private SpiderCustomJavaScriptConfig mCustomJavaScriptConfig;
   @JsonProperty("openAiConfig")
   @Valid
   private SpiderOpenAiConfig mOpenAiConfig;
   @JsonProperty("ollamaConfig")
   @Valid
   private SpiderOllamaConfig mOllamaConfig;
   @JsonProperty("geminiConfig")
   @Valid
   private SpiderGeminiConfig mGeminiConfig;
   @JsonProperty("anthropicConfig")
   @Valid
   private SpiderAnthropicConfig mAnthropicConfig;

   /**
    * Leaves every field null, the version included. Nothing in this class fills them afterwards,
    * so whoever uses this constructor must supply each section before the getters return anything.
    */
   public SpiderConfigPersistableState() {
   }

   /**
    * Builds a complete default state: the version is set to the running software version, and a
    * new instance is made of each section.
    */
   public SpiderConfigPersistableState(boolean createDefault) {
      this.mConfigVersion = CONFIG_VERSION;
      this.mCrawlConfig = new SpiderCrawlConfig(createDefault);
      this.mExcludeManger = new SpiderConfigExcludeManager();
      this.mLinkPathExcludeManger = new SpiderConfigLinkPathExcludeManager();
      this.mInteralURLConfig = new SpiderInternalURLConfig();
      this.mUserAgentConfig = new SpiderUserAgentConfig();
      this.mPerformanceConfig = new SpiderPerformanceConfig();
      this.mUrlReWritingConfig = new SpiderURLReWritingConfig();
      this.mFilterWaterMarksConfig = new SpiderFilterWatermarkConfig();
      this.mCustomExtractionConfig = new SpiderCustomExtractionConfig();
      this.mGAConfig = new SpiderGAConfig();
      this.mGA4Config = new SpiderGA4Config();
      this.mGSCConfig = new SpiderGSCConfig();
      this.mCustomRobotsConfig = new CustomRobotsConfig();
      this.mMajesticConfig = new SpiderMajesticConfig();
      this.mAhrefsConfig = new SpiderAhrefsConfig();
      this.mSpiderMozConfig = new SpiderMozConfig();
      this.mCustomHttpHeadersConfig = new CustomHttpHeadersConfig();
      // The sitemap sections come from static factories rather than constructors, and the images
      // one from its own factory, so the two defaults need not match.
      this.mSitemapConfig = SiteMapConfig.create();
      this.mImagesSitemapConfig = SiteMapConfig.createImagesConfig();
      this.mCrawlAnalysisConfig = new CrawlAnalysisConfig();
      this.mIssueOverridesConfig = new IssueOverridesConfig();
      this.mEmbeddingsConfig = new EmbeddingsConfig();
      this.mSpiderStructuredDataConfig = new SpiderStructuredDataConfig();
      this.mSpiderPageSpeedConfig = new SpiderPageSpeedConfig();
      // SPIDER is the starting mode for every default state, and the mode readObject falls back to
      // when a stream has none.
      this.mSpiderMode = SpiderMode.SPIDER;
      this.mLanguageToolConfig = new LanguageToolConfig();
      this.mDuplicateConfig = new DuplicateConfig();
      this.mContentConfig = new ContentConfig();
      this.mCustomPositionsConfig = new SpiderCustomLinkPositionConfig();
      this.mCustomSearchConfig = new SpiderCustomSearchConfig();
      this.mCrawlDiffConfig = new SpiderCrawlDiffConfig();
      this.mGSCUrlInspectionConfig = new SpiderGSCUrlInspectionConfig();
      this.mUrlPathLimitsConfig = new SpiderUrlPathLimitsConfig();
      this.mLinksFilterConfig = new LinksFilterConfig();
      this.mSegmentsConfig = new SpiderSegmentsConfig();
      this.mCustomJavaScriptConfig = new SpiderCustomJavaScriptConfig();
      this.mOpenAiConfig = new SpiderOpenAiConfig();
      this.mOllamaConfig = new SpiderOllamaConfig();
      this.mGeminiConfig = new SpiderGeminiConfig();
      this.mAnthropicConfig = new SpiderAnthropicConfig();
   }

   /**
    * Builds each section anew from other's section instead of sharing the reference. other must
    * not be null; a null other fails with NullPointerException at the first field access.
    */
   public SpiderConfigPersistableState(SpiderConfigPersistableState other) {
      // The version is not copied from other; a copy always carries the running version, even if
      // other was read from an older stream.
      this.mConfigVersion = CONFIG_VERSION;
      this.mCrawlConfig = new SpiderCrawlConfig(other.mCrawlConfig);
      this.mExcludeManger = new SpiderConfigExcludeManager(other.mExcludeManger);
      this.mLinkPathExcludeManger = new SpiderConfigLinkPathExcludeManager(other.mLinkPathExcludeManger);
      this.mInteralURLConfig = new SpiderInternalURLConfig(other.mInteralURLConfig);
      this.mUserAgentConfig = new SpiderUserAgentConfig(other.mUserAgentConfig);
      this.mPerformanceConfig = new SpiderPerformanceConfig(other.mPerformanceConfig);
      this.mUrlReWritingConfig = new SpiderURLReWritingConfig(other.mUrlReWritingConfig);
      this.mFilterWaterMarksConfig = new SpiderFilterWatermarkConfig(other.mFilterWaterMarksConfig);
      this.mCustomExtractionConfig = new SpiderCustomExtractionConfig(other.mCustomExtractionConfig);
      this.mGAConfig = new SpiderGAConfig(other.mGAConfig);
      this.mGA4Config = new SpiderGA4Config(other.mGA4Config);
      this.mGSCConfig = new SpiderGSCConfig(other.mGSCConfig);
      this.mCustomRobotsConfig = new CustomRobotsConfig(other.mCustomRobotsConfig);
      this.mMajesticConfig = new SpiderMajesticConfig(other.mMajesticConfig);
      this.mAhrefsConfig = new SpiderAhrefsConfig(other.mAhrefsConfig);
      this.mSpiderMozConfig = new SpiderMozConfig(other.mSpiderMozConfig);
      this.mCustomHttpHeadersConfig = new CustomHttpHeadersConfig(other.mCustomHttpHeadersConfig);
      this.mSitemapConfig = new SiteMapConfig(other.mSitemapConfig);
      this.mImagesSitemapConfig = new SiteMapConfig(other.mImagesSitemapConfig);
      this.mCrawlAnalysisConfig = new CrawlAnalysisConfig(other.mCrawlAnalysisConfig);
      this.mIssueOverridesConfig = new IssueOverridesConfig(other.mIssueOverridesConfig);
      this.mEmbeddingsConfig = new EmbeddingsConfig(other.mEmbeddingsConfig);
      this.mSpiderStructuredDataConfig = new SpiderStructuredDataConfig(other.mSpiderStructuredDataConfig);
      this.mSpiderPageSpeedConfig = new SpiderPageSpeedConfig(other.mSpiderPageSpeedConfig);
      // Only the spider mode is shared by reference, which is harmless because enum values are
      // immutable singletons.
      this.mSpiderMode = other.mSpiderMode;
      this.mLanguageToolConfig = new LanguageToolConfig(other.mLanguageToolConfig);
      this.mDuplicateConfig = new DuplicateConfig(other.mDuplicateConfig);
      this.mContentConfig = new ContentConfig(other.mContentConfig);
      this.mCustomPositionsConfig = new SpiderCustomLinkPositionConfig(other.mCustomPositionsConfig);
      this.mCustomSearchConfig = new SpiderCustomSearchConfig(other.mCustomSearchConfig);
      this.mCrawlDiffConfig = new SpiderCrawlDiffConfig(other.mCrawlDiffConfig);
      this.mGSCUrlInspectionConfig = new SpiderGSCUrlInspectionConfig(other.mGSCUrlInspectionConfig);
      this.mUrlPathLimitsConfig = new SpiderUrlPathLimitsConfig(other.mUrlPathLimitsConfig);
      this.mLinksFilterConfig = new LinksFilterConfig(other.mLinksFilterConfig);
      this.mSegmentsConfig = new SpiderSegmentsConfig(other.mSegmentsConfig);
      this.mCustomJavaScriptConfig = new SpiderCustomJavaScriptConfig(other.mCustomJavaScriptConfig);
      this.mOpenAiConfig = new SpiderOpenAiConfig(other.mOpenAiConfig);
      this.mOllamaConfig = new SpiderOllamaConfig(other.mOllamaConfig);
      this.mGeminiConfig = new SpiderGeminiConfig(other.mGeminiConfig);
      this.mAnthropicConfig = new SpiderAnthropicConfig(other.mAnthropicConfig);
   }

   /**
    * Null for a state made with the no-arg constructor, or read from a stream that stored no
    * version.
    */
   public final SoftwareVersion getConfigVersion() {
      return this.mConfigVersion;
   }

   /**
    * Getters hand back the live section objects, not copies, so changes made through them alter
    * this state and what its equals and hashCode return.
    */
   public final SpiderCrawlConfig getCrawlConfig() {
      return this.mCrawlConfig;
   }

   public final SpiderConfigExcludeManager getExcludeManager() {
      return this.mExcludeManger;
   }

   public final SpiderConfigLinkPathExcludeManager getLinkPathExcludeManager() {
      return this.mLinkPathExcludeManger;
   }

   public final SpiderInternalURLConfig getInternalUrlConfig() {
      return this.mInteralURLConfig;
   }

   public final SpiderUserAgentConfig getUserAgentConfig() {
      return this.mUserAgentConfig;
   }

   public final SpiderPerformanceConfig getPerformanceConfig() {
      return this.mPerformanceConfig;
   }

   public final SpiderURLReWritingConfig getUrlRewritingConfig() {
      return this.mUrlReWritingConfig;
   }

   public final SpiderFilterWatermarkConfig getFilterWatermarkConfig() {
      return this.mFilterWaterMarksConfig;
   }

   public final SpiderCustomExtractionConfig getCustomExtractionConfig() {
      return this.mCustomExtractionConfig;
   }

   public final SpiderGAConfig getGAConfig() {
      return this.mGAConfig;
   }

   public final SpiderGA4Config getGA4Config() {
      return this.mGA4Config;
   }

   public final SpiderGSCConfig getGSCConfig() {
      return this.mGSCConfig;
   }

   public final SpiderGSCUrlInspectionConfig getGSCUrlInspectionConfig() {
      return this.mGSCUrlInspectionConfig;
   }

   public final CustomRobotsConfig getCustomRobotsConfig() {
      return this.mCustomRobotsConfig;
   }

   public final SpiderMajesticConfig getMajesticConfig() {
      return this.mMajesticConfig;
   }

   public final SpiderAhrefsConfig getAhrefsConfig() {
      return this.mAhrefsConfig;
   }

   public final SpiderMozConfig getMozConfig() {
      return this.mSpiderMozConfig;
   }

   public final CustomHttpHeadersConfig getCustomHttpHeadersConfig() {
      return this.mCustomHttpHeadersConfig;
   }

   public final SiteMapConfig getSitemapConfig() {
      return this.mSitemapConfig;
   }

   public final SiteMapConfig getImagesSitemapConfig() {
      return this.mImagesSitemapConfig;
   }

   public final CrawlAnalysisConfig getCrawlAnalysisConfig() {
      return this.mCrawlAnalysisConfig;
   }

   public final IssueOverridesConfig getIssueOverridesConfig() {
      return this.mIssueOverridesConfig;
   }

   public final EmbeddingsConfig getEmbeddingsConfig() {
      return this.mEmbeddingsConfig;
   }

   public final SpiderStructuredDataConfig getSpiderStructuredDataConfig() {
      return this.mSpiderStructuredDataConfig;
   }

   public final SpiderPageSpeedConfig getPageSpeedConfig() {
      return this.mSpiderPageSpeedConfig;
   }

   /**
    * Accepts any value, including null; EqualsBuilder and HashCodeBuilder both treat a null mode
    * as an ordinary value.
    */
   public final void setSpiderMode(SpiderMode spiderMode) {
      this.mSpiderMode = spiderMode;
   }

   public final SpiderMode getSpiderMode() {
      return this.mSpiderMode;
   }

   public final LanguageToolConfig getLanguageToolConfig() {
      return this.mLanguageToolConfig;
   }

   public final DuplicateConfig getDuplicateConfig() {
      return this.mDuplicateConfig;
   }

   public final ContentConfig getContentConfig() {
      return this.mContentConfig;
   }

   public final SpiderCustomLinkPositionConfig getCustomPositionsConfig() {
      return this.mCustomPositionsConfig;
   }

   public final SpiderCustomSearchConfig getCustomSearchConfig() {
      return this.mCustomSearchConfig;
   }

   public final SpiderCustomJavaScriptConfig getCustomJavaScriptConfig() {
      return this.mCustomJavaScriptConfig;
   }

   public final SpiderCrawlDiffConfig getCrawlDiffConfig() {
      return this.mCrawlDiffConfig;
   }

   /**
    * Stores the passed object as is, so later changes made by the caller show through this state.
    */
   public final void setCrawlDiffConfig(SpiderCrawlDiffConfig spiderCrawlDiffConfig) {
      this.mCrawlDiffConfig = spiderCrawlDiffConfig;
   }

   public final SpiderUrlPathLimitsConfig getUrlPathLimitsConfig() {
      return this.mUrlPathLimitsConfig;
   }

   public final LinksFilterConfig getLinksFilterConfig() {
      return this.mLinksFilterConfig;
   }

   public final SpiderSegmentsConfig getSegmentsConfig() {
      return this.mSegmentsConfig;
   }

   public final SpiderOpenAiConfig getOpenAiConfig() {
      return this.mOpenAiConfig;
   }

   public final SpiderOllamaConfig getOllamaConfig() {
      return this.mOllamaConfig;
   }

   public final SpiderGeminiConfig getGeminiConfig() {
      return this.mGeminiConfig;
   }

   public final SpiderAnthropicConfig getAnthropicConfig() {
      return this.mAnthropicConfig;
   }

   // JSON form of this config, Base64 encoded; "null" if it can't be serialised
   private String encodeConfigToBase64() {
      // Starts as the text "null", so toString still prints a value when Jackson cannot serialise
      // the state.
      String encoded = "null";

      try {
         // Serialises this whole object with the shared default mapper, so the result follows the
         // @JsonProperty names and that mapper's settings. For example, JSON text of "{}" gives
         // the two UTF-8 bytes 0x7B 0x7D, which encode to "e30=".
         byte[] bytes = ConfigMappers.getDefaultMapper().writeValueAsString(this).getBytes(StandardCharsets.UTF_8);
         // The basic Base64 encoder adds no line breaks, so the whole config sits inside one pair
         // of brackets in toString.
         encoded = Base64.getEncoder().encodeToString(bytes);
      } catch (JsonProcessingException e) {
      }

      // Either the Base64 text or "null", never null itself, so string concatenation in toString
      // never sees a null reference here.
      return encoded;
   }

   @Override
   public boolean equals(Object obj) {
      // The same reference is equal at once, with no section compared.
      if (this == obj) {
         return true;
      } else if (obj != null && this.getClass() == obj.getClass()) {
         // The cast is safe only because the check above requires the exact same runtime class; an
         // instance of a subclass is never equal to a base instance, even with identical sections.
         SpiderConfigPersistableState other = (SpiderConfigPersistableState)obj;
         // Compares each section with its own equals in turn; EqualsBuilder counts two nulls as
         // equal, and a null against a non-null as different. The version field is not compared.
         return (new EqualsBuilder()).append(this.mCrawlConfig, other.mCrawlConfig).append(this.mExcludeManger, other.mExcludeManger).append(this.mLinkPathExcludeManger, other.mLinkPathExcludeManger).append(this.mInteralURLConfig, other.mInteralURLConfig).append(this.mUserAgentConfig, other.mUserAgentConfig).append(this.mPerformanceConfig, other.mPerformanceConfig).append(this.mUrlReWritingConfig, other.mUrlReWritingConfig).append(this.mFilterWaterMarksConfig, other.mFilterWaterMarksConfig).append(this.mCustomExtractionConfig, other.mCustomExtractionConfig).append(this.mGAConfig, other.mGAConfig).append(this.mGA4Config, other.mGA4Config).append(this.mGSCConfig, other.mGSCConfig).append(this.mCustomRobotsConfig, other.mCustomRobotsConfig).append(this.mMajesticConfig, other.mMajesticConfig).append(this.mAhrefsConfig, other.mAhrefsConfig).append(this.mSpiderMozConfig, other.mSpiderMozConfig).append(this.mCustomHttpHeadersConfig, other.mCustomHttpHeadersConfig).append(this.mSitemapConfig, other.mSitemapConfig).append(this.mImagesSitemapConfig, other.mImagesSitemapConfig).append(this.mCrawlAnalysisConfig, other.mCrawlAnalysisConfig).append(this.mIssueOverridesConfig, other.mIssueOverridesConfig).append(this.mEmbeddingsConfig, other.mEmbeddingsConfig).append(this.mSpiderStructuredDataConfig, other.mSpiderStructuredDataConfig).append(this.mSpiderPageSpeedConfig, other.mSpiderPageSpeedConfig).append(this.mSpiderMode, other.mSpiderMode).append(this.mLanguageToolConfig, other.mLanguageToolConfig).append(this.mDuplicateConfig, other.mDuplicateConfig).append(this.mContentConfig, other.mContentConfig).append(this.mCustomPositionsConfig, other.mCustomPositionsConfig).append(this.mCustomSearchConfig, other.mCustomSearchConfig).append(this.mCrawlDiffConfig, other.mCrawlDiffConfig).append(this.mGSCUrlInspectionConfig, other.mGSCUrlInspectionConfig).append(this.mUrlPathLimitsConfig, other.mUrlPathLimitsConfig).append(this.mLinksFilterConfig, other.mLinksFilterConfig).append(this.mSegmentsConfig, other.mSegmentsConfig).append(this.mCustomJavaScriptConfig, other.mCustomJavaScriptConfig).append(this.mOpenAiConfig, other.mOpenAiConfig).append(this.mOllamaConfig, other.mOllamaConfig).append(this.mGeminiConfig, other.mGeminiConfig).append(this.mAnthropicConfig, other.mAnthropicConfig).isEquals();
      } else {
         // Reached for a null argument or an object of another class.
         return false;
      }
   }

   @Override
   public int hashCode() {
      // 17 and 37 are the starting total and the multiplier: each append computes total = total *
      // 37 + field hash. With a single section hashing to 5, the result is 17 * 37 + 5 = 634. A
      // null field multiplies the total without adding anything, and mGAConfig and the version are
      // not included.
      return (new HashCodeBuilder(17, 37)).append(this.mCrawlConfig).append(this.mExcludeManger).append(this.mLinkPathExcludeManger).append(this.mInteralURLConfig).append(this.mUserAgentConfig).append(this.mPerformanceConfig).append(this.mUrlReWritingConfig).append(this.mFilterWaterMarksConfig).append(this.mCustomExtractionConfig).append(this.mGA4Config).append(this.mGSCConfig).append(this.mCustomRobotsConfig).append(this.mMajesticConfig).append(this.mAhrefsConfig).append(this.mSpiderMozConfig).append(this.mCustomHttpHeadersConfig).append(this.mSitemapConfig).append(this.mImagesSitemapConfig).append(this.mCrawlAnalysisConfig).append(this.mIssueOverridesConfig).append(this.mEmbeddingsConfig).append(this.mSpiderStructuredDataConfig).append(this.mSpiderPageSpeedConfig).append(this.mSpiderMode).append(this.mLanguageToolConfig).append(this.mDuplicateConfig).append(this.mContentConfig).append(this.mCustomPositionsConfig).append(this.mCustomSearchConfig).append(this.mCrawlDiffConfig).append(this.mGSCUrlInspectionConfig).append(this.mUrlPathLimitsConfig).append(this.mLinksFilterConfig).append(this.mSegmentsConfig).append(this.mCustomJavaScriptConfig).append(this.mOpenAiConfig).append(this.mOllamaConfig).append(this.mGeminiConfig).append(this.mAnthropicConfig).toHashCode();
   }

   @Override
   public String toString() {
      // The separator comes from the system property, so the output breaks lines the way the host
      // platform does.
      String LINE_SEPERATOR = System.getProperty("line.separator");
      // Begins with the Base64 JSON of the whole state, then the version and each section's own
      // toString on separate lines; each call therefore runs a full Jackson serialisation.
      return "SpiderConfigPersistableState [" + LINE_SEPERATOR + "configfile=" + "[" + this.encodeConfigToBase64() + "]" + LINE_SEPERATOR + "mConfigVersion=" + this.mConfigVersion + LINE_SEPERATOR + "CrawlConfig=" + this.mCrawlConfig + LINE_SEPERATOR + "mExcludeManger=" + this.mExcludeManger + LINE_SEPERATOR + "mLinkPathExcludeManger=" + this.mLinkPathExcludeManger + LINE_SEPERATOR + "mInternalURLConfig= " + this.mInteralURLConfig + LINE_SEPERATOR + "mUserAgentConfig=" + this.mUserAgentConfig + LINE_SEPERATOR + "mPerformanceConfig= " + this.mPerformanceConfig + LINE_SEPERATOR + "mUrlReWritingConfig= " + this.mUrlReWritingConfig + LINE_SEPERATOR + "mFilterWaterMarksConfig= " + this.mFilterWaterMarksConfig + LINE_SEPERATOR + "mCustomExtractionConfig= " + this.mCustomExtractionConfig + LINE_SEPERATOR + "mGAConfig= " + this.mGAConfig + LINE_SEPERATOR + "mGA4Config= " + this.mGA4Config + LINE_SEPERATOR + "mGSCConfig= " + this.mGSCConfig + LINE_SEPERATOR + "mCustomRobotsConfig=" + this.mCustomRobotsConfig + LINE_SEPERATOR + "mMajesticConfig=" + this.mMajesticConfig + LINE_SEPERATOR + "mAhrefsConfig=" + this.mAhrefsConfig + LINE_SEPERATOR + "mSpiderMozConfig=" + this.mSpiderMozConfig + LINE_SEPERATOR + "mCustomHttpHeadersConfig=" + this.mCustomHttpHeadersConfig + LINE_SEPERATOR + "mSitemapConfig=" + this.mSitemapConfig + LINE_SEPERATOR + "mImagesSitemapConfig=" + this.mImagesSitemapConfig + LINE_SEPERATOR + "mCrawlAnalysisConfig=" + this.mCrawlAnalysisConfig + LINE_SEPERATOR + "mIssueOverridesConfig=" + this.mIssueOverridesConfig + LINE_SEPERATOR + "mEmbeddingsConfig=" + this.mEmbeddingsConfig + LINE_SEPERATOR + "mSpiderStructuredDataConfig=" + this.mSpiderStructuredDataConfig + LINE_SEPERATOR + "mSpiderPageSpeedConfig=" + this.mSpiderPageSpeedConfig + LINE_SEPERATOR + "mSpiderMode=" + this.mSpiderMode + LINE_SEPERATOR + "mLanguageToolConfig=" + this.mLanguageToolConfig + LINE_SEPERATOR + "mDuplicateConfig=" + this.mDuplicateConfig + LINE_SEPERATOR + "mContentConfig=" + this.mContentConfig + LINE_SEPERATOR + "mCustomPositionsConfig=" + this.mCustomPositionsConfig + LINE_SEPERATOR + "mCustomSearchConfig=" + this.mCustomSearchConfig + LINE_SEPERATOR + "mCrawlDiffConfig=" + this.mCrawlDiffConfig + LINE_SEPERATOR + "mGSCUrlInspectionConfig=" + this.mGSCUrlInspectionConfig + LINE_SEPERATOR + "mUrlPathLimitsConfig=" + this.mUrlPathLimitsConfig + LINE_SEPERATOR + "mLinksFilterConfig=" + this.mLinksFilterConfig + LINE_SEPERATOR + "mSegmentsConfig=" + this.mSegmentsConfig + LINE_SEPERATOR + "mCustomJavaScriptConfig=" + this.mCustomJavaScriptConfig + LINE_SEPERATOR + "mOpenAiConfig=" + this.mOpenAiConfig + LINE_SEPERATOR + "mOllamaConfig=" + this.mOllamaConfig + LINE_SEPERATOR + "mGeminiConfig=" + this.mGeminiConfig + LINE_SEPERATOR + "mAnthropicConfig=" + this.mAnthropicConfig + LINE_SEPERATOR + "]";
   }

   /**
    * Custom hook called by Java serialization instead of the default write of this object.
    */
   private void writeObject(ObjectOutputStream os) throws IOException {
      // Overwrites the version on this very object before writing, so the stream always records
      // the running version and the in-memory state is updated as a side effect.
      this.mConfigVersion = CONFIG_VERSION;
      // Writes every non-static, non-transient field under its field name, which is what the name
      // lookups in readObject depend on.
      os.defaultWriteObject();
   }

   /**
    * Custom hook called by Java serialization when reading. Fields are read by name instead of
    * through defaultReadObject, so streams that lack newer sections or still carry removed ones
    * can be loaded.
    */
   private void readObject(ObjectInputStream is) throws NewerConfigVersionException {
      // Every value below is fetched from this reader by field name, with a fallback passed in.
      ObjectFieldReader reader = new ObjectFieldReader(is);
      // The null fallback keeps streams without a stored version readable; in that case the check
      // below is skipped and the field stays null.
      this.mConfigVersion = (SoftwareVersion)reader.getObject("mConfigVersion", null);
      if (this.mConfigVersion != null) {
         // Runs before any section is read, so a stream that fails the check leaves no sections
         // assigned.
         ConfigVersionCheck.checkVersion(this.mConfigVersion, CONFIG_VERSION);
      }

      // fields missing from the stream fall back to the defaults
      SpiderConfigPersistableState state = new SpiderConfigPersistableState(false);
      // The fallback objects come from a separate default state built with createDefault false, so
      // a section missing from the stream gets a fresh instance that no other state shares.
      this.mCrawlConfig = (SpiderCrawlConfig)reader.getObject("mCrawlConfig", state.mCrawlConfig);
      this.mExcludeManger = (SpiderConfigExcludeManager)reader.getObject("mExcludeManger", state.mExcludeManger);
      this.mLinkPathExcludeManger = (SpiderConfigLinkPathExcludeManager)reader.getObject("mLinkPathExcludeManger", state.mLinkPathExcludeManger);
      this.mInteralURLConfig = (SpiderInternalURLConfig)reader.getObject("mInteralURLConfig", state.mInteralURLConfig);
      this.mUserAgentConfig = (SpiderUserAgentConfig)reader.getObject("mUserAgentConfig", state.mUserAgentConfig);
      this.mPerformanceConfig = (SpiderPerformanceConfig)reader.getObject("mPerformanceConfig", state.mPerformanceConfig);
      this.mUrlReWritingConfig = (SpiderURLReWritingConfig)reader.getObject("mUrlReWritingConfig", state.mUrlReWritingConfig);
      this.mFilterWaterMarksConfig = (SpiderFilterWatermarkConfig)reader.getObject("mFilterWaterMarksConfig", state.mFilterWaterMarksConfig);
      this.mCustomExtractionConfig = (SpiderCustomExtractionConfig)reader.getObject("mCustomExtractionConfig", state.mCustomExtractionConfig);
      this.mGAConfig = (SpiderGAConfig)reader.getObject("mGAConfig", state.mGAConfig);
      this.mGA4Config = (SpiderGA4Config)reader.getObject("mGA4Config", state.mGA4Config);
      this.mGSCConfig = (SpiderGSCConfig)reader.getObject("mGSCConfig", state.mGSCConfig);
      this.mCustomRobotsConfig = (CustomRobotsConfig)reader.getObject("mCustomRobotsConfig", state.mCustomRobotsConfig);
      this.mMajesticConfig = (SpiderMajesticConfig)reader.getObject("mMajesticConfig", state.mMajesticConfig);
      this.mAhrefsConfig = (SpiderAhrefsConfig)reader.getObject("mAhrefsConfig", state.mAhrefsConfig);
      // an older Mozscape config is converted to the Moz config
      SpiderMozscapeConfig mozscapeConfig = (SpiderMozscapeConfig)reader.getObject("mSpiderMozscapeConfig", null);
      // When the old mSpiderMozscapeConfig entry is present it alone decides the Moz section, and
      // any mSpiderMozConfig entry in the same stream is not read.
      if (mozscapeConfig != null) {
         this.mSpiderMozConfig = new SpiderMozConfig(mozscapeConfig);
      } else {
         this.mSpiderMozConfig = (SpiderMozConfig)reader.getObject("mSpiderMozConfig", state.mSpiderMozConfig);
      }

      // This must run before the Accept-Language conversion below, which appends to the headers
      // assigned here.
      this.mCustomHttpHeadersConfig = (CustomHttpHeadersConfig)reader.getObject("mCustomHttpHeadersConfig", state.mCustomHttpHeadersConfig);
      // an older Accept-Language setting becomes a custom HTTP header
      AcceptLanguageHeaderConfig acceptLanguageHeaderConfig = (AcceptLanguageHeaderConfig)reader.getObject("mAcceptLanguageHeaderConfig", null);
      // Only an enabled old setting is carried over. For example, an enabled value of "en-GB" adds
      // an Accept-Language header with value en-GB to the headers already read or defaulted.
      if (acceptLanguageHeaderConfig != null && acceptLanguageHeaderConfig.isEnabled()) {
         this.mCustomHttpHeadersConfig.getHttpHeaders().add(new HttpHeader("Accept-Language", acceptLanguageHeaderConfig.getAcceptLanguageHeaderValue()));
      }

      // From here on, each section is read the same way, by its name with the default-state
      // section as fallback.
      this.mSitemapConfig = (SiteMapConfig)reader.getObject("mSitemapConfig", state.mSitemapConfig);
      this.mImagesSitemapConfig = (SiteMapConfig)reader.getObject("mImagesSitemapConfig", state.mImagesSitemapConfig);
      this.mCrawlAnalysisConfig = (CrawlAnalysisConfig)reader.getObject("mCrawlAnalysisConfig", state.mCrawlAnalysisConfig);
      this.mEmbeddingsConfig = (EmbeddingsConfig)reader.getObject("mEmbeddingsConfig", state.mEmbeddingsConfig);
      this.mIssueOverridesConfig = (IssueOverridesConfig)reader.getObject("mIssueOverridesConfig", state.mIssueOverridesConfig);
      this.mSpiderStructuredDataConfig = (SpiderStructuredDataConfig)reader.getObject("mSpiderStructuredDataConfig", state.mSpiderStructuredDataConfig);
      this.mSpiderPageSpeedConfig = (SpiderPageSpeedConfig)reader.getObject("mSpiderPageSpeedConfig", state.mSpiderPageSpeedConfig);
      // A stream without a mode falls back to the default state's SPIDER.
      this.mSpiderMode = (SpiderMode)reader.getObject("mSpiderMode", state.mSpiderMode);
      this.mLanguageToolConfig = (LanguageToolConfig)reader.getObject("mLanguageToolConfig", state.mLanguageToolConfig);
      this.mDuplicateConfig = (DuplicateConfig)reader.getObject("mDuplicateConfig", state.mDuplicateConfig);
      this.mContentConfig = (ContentConfig)reader.getObject("mContentConfig", state.mContentConfig);
      this.mCustomPositionsConfig = (SpiderCustomLinkPositionConfig)reader.getObject("mCustomPositionsConfig", state.mCustomPositionsConfig);
      this.mCustomSearchConfig = (SpiderCustomSearchConfig)reader.getObject("mCustomSearchConfig", state.mCustomSearchConfig);
      // Read like the others, even though the setter elsewhere can replace this section later.
      this.mCrawlDiffConfig = (SpiderCrawlDiffConfig)reader.getObject("mCrawlDiffConfig", state.mCrawlDiffConfig);
      this.mGSCUrlInspectionConfig = (SpiderGSCUrlInspectionConfig)reader.getObject("mGSCUrlInspectionConfig", state.mGSCUrlInspectionConfig);
      this.mUrlPathLimitsConfig = (SpiderUrlPathLimitsConfig)reader.getObject("mUrlPathLimitsConfig", state.mUrlPathLimitsConfig);
      this.mLinksFilterConfig = (LinksFilterConfig)reader.getObject("mLinksFilterConfig", state.mLinksFilterConfig);
      this.mSegmentsConfig = (SpiderSegmentsConfig)reader.getObject("mSegmentsConfig", state.mSegmentsConfig);
      this.mCustomJavaScriptConfig = (SpiderCustomJavaScriptConfig)reader.getObject("mCustomJavaScriptConfig", state.mCustomJavaScriptConfig);
      this.mOpenAiConfig = (SpiderOpenAiConfig)reader.getObject("mOpenAiConfig", state.mOpenAiConfig);
      this.mOllamaConfig = (SpiderOllamaConfig)reader.getObject("mOllamaConfig", state.mOllamaConfig);
      this.mGeminiConfig = (SpiderGeminiConfig)reader.getObject("mGeminiConfig", state.mGeminiConfig);
      this.mAnthropicConfig = (SpiderAnthropicConfig)reader.getObject("mAnthropicConfig", state.mAnthropicConfig);
      // Falls back to 0 when mVersion is absent, so only a stream whose entry the reader gives as
      // null reaches the reset below.
      Integer version = (Integer)reader.getObject("mVersion", 0);
      if (version == null) {
         // Runs after the language tool section has been read, so the reset acts on the loaded
         // section rather than on a default.
         this.mLanguageToolConfig.resetDisabledGrammarRules();
      }

   }

   static {
      // Read once at class initialisation, so all instances in one JVM compare and stamp against
      // the same version.
      CONFIG_VERSION = CurrentVersion.current();
      // The key strings are set here rather than at their declarations, so they hold their values
      // once the class has been initialised.
      spiderModeKey = "spiderMode";
      crawlConfigKey = "crawlConfig";
      excludeManagerKey = "excludeManager";
      linkPathExcludeManagerKey = "linkPathExcludeManager";
      internalUrlConfigKey = "internalUrlConfig";
      customRobotsConfigKey = "customRobotsConfig";
      sitemapConfigKey = "sitemapConfig";
      imagesSitemapConfigKey = "imagesSitemapConfig";
      ga4ConfigKey = "ga4Config";
      gscConfigKey = "gscConfig";
      pageSpeedConfigKey = "pageSpeedConfig";
      majesticConfigKey = "majesticConfig";
      ahrefsConfigKey = "ahrefsConfig";
      mozConfigKey = "mozConfig";
      openAiConfigKey = "openAiConfig";
      geminiConfigKey = "geminiConfig";
      ollamaConfigKey = "ollamaConfig";
      anthropicConfigKey = "anthropicConfig";
   }
}

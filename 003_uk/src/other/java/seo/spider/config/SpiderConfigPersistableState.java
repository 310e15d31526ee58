/*
 * Holds the whole set of spider settings as one serializable object: one sub-config per area, plus
 * the spider mode and the version that last stamped it. A state is built with defaults, or as a
 * copy of another state, and callers reach each part through getters that return the live objects.
 * Java serialization is customized both ways: writing stamps the running version, and reading
 * fetches every field by name with a default fallback, rejects streams from a newer build and
 * moves several retired settings into their current homes. Equality, hashing and the text dump
 * walk the same field list, so a new field needs a line in each of them, in both constructors and
 * in readObject.
 */
package seo.spider.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SearchDataType;
import seo.spider.config.custom.search.SearchMode;
import seo.spider.config.custom.search.SearchScope;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.net.HttpHeader;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.config.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.fields.ObjectFieldReader;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Java deserialization of this class runs neither constructor nor the field initializers, so every
 * field gets its value only from readObject. A field that readObject does not assign stays null
 * after loading.
 */
public class SpiderConfigPersistableState implements Serializable {
    /**
     * Kept fixed so that streams written by any build of this class pass the class check. Changes
     * to the field set are absorbed by the by-name reads in readObject, not by changing this
     * number.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Resolved once when the class loads. It stamps state in writeObject and is the ceiling that
     * readObject checks stored versions against.
     */
    private static final SoftwareVersion CURRENT_VERSION = CurrentVersion.getCurrentVersion();
    /**
     * Both constructors leave this at the running version through the initializer, and the copy
     * constructor does not take it from its source. It is also absent from equals and hashCode, so
     * it records only which build created, wrote or loaded the state, never the settings
     * themselves.
     */
    private SoftwareVersion mConfigVersion = CURRENT_VERSION;
    private SpiderCrawlConfig mCrawlConfig;
    /**
     * The serialized form uses this spelling, and readObject looks the field up by the same
     * string. Renaming it would leave such streams without a match, so the field would load from
     * the default state.
     */
    private SpiderConfigExcludeManager mExcludeManger;
    /**
     * As with the exclude manager, this spelling is the lookup key in readObject. The toString
     * label spells it differently.
     */
    private SpiderInternalURLConfig mInteralURLConfig;
    private SpiderUserAgentConfig mUserAgentConfig;
    private SpiderPerformanceConfig mPerformanceConfig;
    private SpiderURLReWritingConfig mUrlReWritingConfig;
    private SpiderFilterWatermarkConfig mFilterWaterMarksConfig;
    private SpiderCustomExtractionConfig mCustomExtractionConfig;
    private SpiderGAConfig mGAConfig;
    private SpiderGA4Config mGA4Config;
    private SpiderGSCConfig mGSCConfig;
    private CustomRobotsConfig mCustomRobotsConfig;
    private SpiderMajesticConfig mMajesticConfig;
    private SpiderAhrefsConfig mAhrefsConfig;
    private SpiderMozConfig mSpiderMozConfig;
    private CustomHttpHeadersConfig mCustomHttpHeadersConfig;
    /**
     * The two sitemap settings share one type. They differ only in the factory default each starts
     * from and in which getter returns them.
     */
    private SiteMapConfig mSitemapConfig;
    private SiteMapConfig mImagesSitemapConfig;
    private CrawlAnalysisConfig mCrawlAnalysisConfig;
    private EmbeddingsConfig mEmbeddingsConfig;
    private SpiderStructuredDataConfig mSpiderStructuredDataConfig;
    private SpiderPageSpeedConfig mSpiderPageSpeedConfig;
    /**
     * A plain enum value rather than a config object, so the copy constructor shares it instead of
     * building a new one.
     */
    private SpiderMode mSpiderMode;
    private LanguageToolConfig mLanguageToolConfig;
    private DuplicateConfig mDuplicateConfig;
    private ContentConfig mContentConfig;
    private SpiderCustomLinkPositionConfig mCustomPositionsConfig;
    private SpiderCustomSearchConfig mCustomSearchConfig;
    private SpiderCrawlDiffConfig mCrawlDiffConfig;
    private SpiderGSCUrlInspectionConfig mGSCUrlInspectionConfig;
    private SpiderUrlPathLimitsConfig mUrlPathLimitsConfig;
    private LinksFilterConfig mLinksFilterConfig;
    private SpiderSegmentsConfig mSegmentsConfig;
    private SpiderCustomJavaScriptConfig mCustomJavaScriptConfig;
    private SpiderOpenAiConfig mOpenAiConfig;
    private SpiderOllamaConfig mOllamaConfig;
    private SpiderGeminiConfig mGeminiConfig;
    private SpiderAnthropicConfig mAnthropicConfig;

    /**
     * Builds a state with defaults for every part. isUserMode reaches only the crawl config.
     * readObject builds one of these with false to supply fallback values, so the fallback crawl
     * config is always the non-user-mode one.
     */
    public SpiderConfigPersistableState(boolean isUserMode) {
        mCrawlConfig = new SpiderCrawlConfig(isUserMode);
        mExcludeManger = new SpiderConfigExcludeManager();
        mInteralURLConfig = new SpiderInternalURLConfig();
        mUserAgentConfig = new SpiderUserAgentConfig();
        mPerformanceConfig = new SpiderPerformanceConfig();
        mUrlReWritingConfig = new SpiderURLReWritingConfig();
        mFilterWaterMarksConfig = new SpiderFilterWatermarkConfig();
        mCustomExtractionConfig = new SpiderCustomExtractionConfig();
        mGAConfig = new SpiderGAConfig();
        mGA4Config = new SpiderGA4Config();
        mGSCConfig = new SpiderGSCConfig();
        mCustomRobotsConfig = new CustomRobotsConfig();
        mMajesticConfig = new SpiderMajesticConfig();
        mAhrefsConfig = new SpiderAhrefsConfig();
        mSpiderMozConfig = new SpiderMozConfig();
        mCustomHttpHeadersConfig = new CustomHttpHeadersConfig();
        // Factory defaults rather than constructors, so the normal sitemap and the images sitemap
        // start from different settings.
        mSitemapConfig = SiteMapConfig.createDefault();
        mImagesSitemapConfig = SiteMapConfig.createDefaultImages();
        mCrawlAnalysisConfig = new CrawlAnalysisConfig();
        mEmbeddingsConfig = new EmbeddingsConfig();
        mSpiderStructuredDataConfig = new SpiderStructuredDataConfig();
        mSpiderPageSpeedConfig = new SpiderPageSpeedConfig();
        // New states start in plain spider mode.
        mSpiderMode = SpiderMode.SPIDER;
        mLanguageToolConfig = new LanguageToolConfig();
        mDuplicateConfig = new DuplicateConfig();
        mContentConfig = new ContentConfig();
        mCustomPositionsConfig = new SpiderCustomLinkPositionConfig();
        mCustomSearchConfig = new SpiderCustomSearchConfig();
        mCrawlDiffConfig = new SpiderCrawlDiffConfig();
        mGSCUrlInspectionConfig = new SpiderGSCUrlInspectionConfig();
        mUrlPathLimitsConfig = new SpiderUrlPathLimitsConfig();
        mLinksFilterConfig = new LinksFilterConfig();
        mSegmentsConfig = new SpiderSegmentsConfig();
        mCustomJavaScriptConfig = new SpiderCustomJavaScriptConfig();
        mOpenAiConfig = new SpiderOpenAiConfig();
        mOllamaConfig = new SpiderOllamaConfig();
        mGeminiConfig = new SpiderGeminiConfig();
        mAnthropicConfig = new SpiderAnthropicConfig();
    }

    /**
     * Every sub-config is rebuilt through its own copy constructor, so the copy and toClone never
     * share those top-level objects. The mode enum is shared as is. A null toClone throws
     * NullPointerException on the first line.
     */
    public SpiderConfigPersistableState(SpiderConfigPersistableState toClone) {
        mCrawlConfig = new SpiderCrawlConfig(toClone.mCrawlConfig);
        mExcludeManger = new SpiderConfigExcludeManager(toClone.mExcludeManger);
        mInteralURLConfig = new SpiderInternalURLConfig(toClone.mInteralURLConfig);
        mUserAgentConfig = new SpiderUserAgentConfig(toClone.mUserAgentConfig);
        mPerformanceConfig = new SpiderPerformanceConfig(toClone.mPerformanceConfig);
        mUrlReWritingConfig = new SpiderURLReWritingConfig(toClone.mUrlReWritingConfig);
        mFilterWaterMarksConfig = new SpiderFilterWatermarkConfig(toClone.mFilterWaterMarksConfig);
        mCustomExtractionConfig = new SpiderCustomExtractionConfig(toClone.mCustomExtractionConfig);
        mGAConfig = new SpiderGAConfig(toClone.mGAConfig);
        mGA4Config = new SpiderGA4Config(toClone.mGA4Config);
        mGSCConfig = new SpiderGSCConfig(toClone.mGSCConfig);
        mCustomRobotsConfig = new CustomRobotsConfig(toClone.mCustomRobotsConfig);
        mMajesticConfig = new SpiderMajesticConfig(toClone.mMajesticConfig);
        mAhrefsConfig = new SpiderAhrefsConfig(toClone.mAhrefsConfig);
        mSpiderMozConfig = new SpiderMozConfig(toClone.mSpiderMozConfig);
        mCustomHttpHeadersConfig = new CustomHttpHeadersConfig(toClone.mCustomHttpHeadersConfig);
        mSitemapConfig = new SiteMapConfig(toClone.mSitemapConfig);
        mImagesSitemapConfig = new SiteMapConfig(toClone.mImagesSitemapConfig);
        mCrawlAnalysisConfig = new CrawlAnalysisConfig(toClone.mCrawlAnalysisConfig);
        mEmbeddingsConfig = new EmbeddingsConfig(toClone.mEmbeddingsConfig);
        mSpiderStructuredDataConfig = new SpiderStructuredDataConfig(toClone.mSpiderStructuredDataConfig);
        mSpiderPageSpeedConfig = new SpiderPageSpeedConfig(toClone.mSpiderPageSpeedConfig);
        mSpiderMode = toClone.mSpiderMode;
        mLanguageToolConfig = new LanguageToolConfig(toClone.mLanguageToolConfig);
        mDuplicateConfig = new DuplicateConfig(toClone.mDuplicateConfig);
        mContentConfig = new ContentConfig(toClone.mContentConfig);
        mCustomPositionsConfig = new SpiderCustomLinkPositionConfig(toClone.mCustomPositionsConfig);
        mCustomSearchConfig = new SpiderCustomSearchConfig(toClone.mCustomSearchConfig);
        mCrawlDiffConfig = new SpiderCrawlDiffConfig(toClone.mCrawlDiffConfig);
        mGSCUrlInspectionConfig = new SpiderGSCUrlInspectionConfig(toClone.mGSCUrlInspectionConfig);
        mUrlPathLimitsConfig = new SpiderUrlPathLimitsConfig(toClone.mUrlPathLimitsConfig);
        mLinksFilterConfig = new LinksFilterConfig(toClone.mLinksFilterConfig);
        mSegmentsConfig = new SpiderSegmentsConfig(toClone.mSegmentsConfig);
        mCustomJavaScriptConfig = new SpiderCustomJavaScriptConfig(toClone.mCustomJavaScriptConfig);
        mOpenAiConfig = new SpiderOpenAiConfig(toClone.mOpenAiConfig);
        mOllamaConfig = new SpiderOllamaConfig(toClone.mOllamaConfig);
        mGeminiConfig = new SpiderGeminiConfig(toClone.mGeminiConfig);
        mAnthropicConfig = new SpiderAnthropicConfig(toClone.mAnthropicConfig);
    }

    /**
     * Returns the version that last stamped this state. After loading this is the stored value,
     * which is null if the stream had none; after any write it is the running version.
     */
    public final SoftwareVersion getConfigVersion() {
        return mConfigVersion;
    }

    /**
     * Getters return the live sub-config, not a copy, so a caller that changes the returned object
     * changes this state directly, and with it equals, hashCode and the next serialized form.
     */
    public final SpiderCrawlConfig getCrawlConfig() {
        return mCrawlConfig;
    }

    public final SpiderConfigExcludeManager getExcludeManager() {
        return mExcludeManger;
    }

    public final SpiderInternalURLConfig getInternalURLConfig() {
        return mInteralURLConfig;
    }

    public final SpiderUserAgentConfig getUserAgentConfig() {
        return mUserAgentConfig;
    }

    public final SpiderPerformanceConfig getPerformanceConfig() {
        return mPerformanceConfig;
    }

    public final SpiderURLReWritingConfig getUrlReWritingConfig() {
        return mUrlReWritingConfig;
    }

    public final SpiderFilterWatermarkConfig getFilterWaterMarksConfig() {
        return mFilterWaterMarksConfig;
    }

    public final SpiderCustomExtractionConfig getCustomExtractionConfig() {
        return mCustomExtractionConfig;
    }

    public final SpiderGAConfig getGAConfig() {
        return mGAConfig;
    }

    public final SpiderGA4Config getGA4Config() {
        return mGA4Config;
    }

    public final SpiderGSCConfig getGSCConfig() {
        return mGSCConfig;
    }

    public final SpiderGSCUrlInspectionConfig getGSCUrlInspectionConfig() {
        return mGSCUrlInspectionConfig;
    }

    public final CustomRobotsConfig getCustomRobotsConfig() {
        return mCustomRobotsConfig;
    }

    public final SpiderMajesticConfig getMajesticConfig() {
        return mMajesticConfig;
    }

    public final SpiderAhrefsConfig getAhrefsConfig() {
        return mAhrefsConfig;
    }

    public final SpiderMozConfig getSpiderMozConfig() {
        return mSpiderMozConfig;
    }

    public final CustomHttpHeadersConfig getCustomHttpHeadersConfig() {
        return mCustomHttpHeadersConfig;
    }

    public final SiteMapConfig getSitemapConfig() {
        return mSitemapConfig;
    }

    public final SiteMapConfig getImagesSitemapConfig() {
        return mImagesSitemapConfig;
    }

    public final CrawlAnalysisConfig getCrawlAnalysisConfig() {
        return mCrawlAnalysisConfig;
    }

    public final EmbeddingsConfig getEmbeddingsConfig() {
        return mEmbeddingsConfig;
    }

    public final SpiderStructuredDataConfig getSpiderStructuredDataConfig() {
        return mSpiderStructuredDataConfig;
    }

    public final SpiderPageSpeedConfig getSpiderPageSpeedConfig() {
        return mSpiderPageSpeedConfig;
    }

    /**
     * There is no null check, so a null mode is stored as is. It then prints as null and compares
     * null-safely through EqualsBuilder.
     */
    public final void setSpiderMode(SpiderMode spiderMode) {
        mSpiderMode = spiderMode;
    }

    public final SpiderMode getSpiderMode() {
        return mSpiderMode;
    }

    public final LanguageToolConfig getLanguageToolConfig() {
        return mLanguageToolConfig;
    }

    public final DuplicateConfig getDuplicateConfig() {
        return mDuplicateConfig;
    }

    public final ContentConfig getContentConfig() {
        return mContentConfig;
    }

    public final SpiderCustomLinkPositionConfig getCustomPositionsConfig() {
        return mCustomPositionsConfig;
    }

    public final SpiderCustomSearchConfig getCustomSearchConfig() {
        return mCustomSearchConfig;
    }

    public final SpiderCustomJavaScriptConfig getCustomJavaScriptConfig() {
        return mCustomJavaScriptConfig;
    }

    public final SpiderCrawlDiffConfig getCrawlDiffConfig() {
        return mCrawlDiffConfig;
    }

    public final SpiderUrlPathLimitsConfig getUrlPathLimitsConfig() {
        return mUrlPathLimitsConfig;
    }

    public final LinksFilterConfig getLinksFilterConfig() {
        return mLinksFilterConfig;
    }

    public final SpiderSegmentsConfig getSegmentsConfig() {
        return mSegmentsConfig;
    }

    public final SpiderOpenAiConfig getOpenAiConfig() {
        return mOpenAiConfig;
    }

    public final SpiderOllamaConfig getOllamaConfig() {
        return mOllamaConfig;
    }

    public final SpiderGeminiConfig getGeminiConfig() {
        return mGeminiConfig;
    }

    public final SpiderAnthropicConfig getAnthropicConfig() {
        return mAnthropicConfig;
    }

    /**
     * Writes this whole object into memory with Java serialization and returns the bytes as
     * standard Base64 text. The write passes through writeObject below, which sets mConfigVersion
     * as a side effect. On any IOException, including NotSerializableException from a part that
     * cannot be serialized, the catch keeps the initial four-letter text null rather than
     * throwing.
     */
    private String serializeToBase64() {
        String base64 = "null";
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(this);
            // ObjectOutputStream buffers block data internally. Without this flush, toByteArray
            // could miss the tail of the stream, and the Base64 text would not decode back into a
            // whole object.
            oos.flush();
            byte[] byteArray = bos.toByteArray();
            base64 = Base64.getEncoder().encodeToString(byteArray);
        } catch (IOException ex) {
        }

        return base64;
    }

    /**
     * Each sub-config and the mode are compared with their own equals, null-safely through
     * EqualsBuilder. mConfigVersion is not compared, so a loaded state and a fresh one with the
     * same settings are equal even when stamped by different builds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact-class test means an instance of a subclass never equals an instance of this
        // class, which keeps the comparison symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SpiderConfigPersistableState that = (SpiderConfigPersistableState)o;
        // The order of appends matches hashCode below. A field added to one of the two lists must
        // be added to the other, or equal states could hash differently.
        return new EqualsBuilder().
            append(mCrawlConfig, that.mCrawlConfig).
            append(mExcludeManger, that.mExcludeManger).
            append(mInteralURLConfig, that.mInteralURLConfig).
            append(mUserAgentConfig, that.mUserAgentConfig).
            append(mPerformanceConfig, that.mPerformanceConfig).
            append(mUrlReWritingConfig, that.mUrlReWritingConfig).
            append(mFilterWaterMarksConfig, that.mFilterWaterMarksConfig).
            append(mCustomExtractionConfig, that.mCustomExtractionConfig).
            append(mGAConfig, that.mGAConfig).
            append(mGA4Config, that.mGA4Config).
            append(mGSCConfig, that.mGSCConfig).
            append(mCustomRobotsConfig, that.mCustomRobotsConfig).
            append(mMajesticConfig, that.mMajesticConfig).
            append(mAhrefsConfig, that.mAhrefsConfig).
            append(mSpiderMozConfig, that.mSpiderMozConfig).
            append(mCustomHttpHeadersConfig, that.mCustomHttpHeadersConfig).
            append(mSitemapConfig, that.mSitemapConfig).
            append(mImagesSitemapConfig, that.mImagesSitemapConfig).
            append(mCrawlAnalysisConfig, that.mCrawlAnalysisConfig).
            append(mEmbeddingsConfig, that.mEmbeddingsConfig).
            append(mSpiderStructuredDataConfig, that.mSpiderStructuredDataConfig).
            append(mSpiderPageSpeedConfig, that.mSpiderPageSpeedConfig).
            append(mSpiderMode, that.mSpiderMode).
            append(mLanguageToolConfig, that.mLanguageToolConfig).
            append(mDuplicateConfig, that.mDuplicateConfig).
            append(mContentConfig, that.mContentConfig).
            append(mCustomPositionsConfig, that.mCustomPositionsConfig).
            append(mCustomSearchConfig, that.mCustomSearchConfig).
            append(mCrawlDiffConfig, that.mCrawlDiffConfig).
            append(mGSCUrlInspectionConfig, that.mGSCUrlInspectionConfig).
            append(mUrlPathLimitsConfig, that.mUrlPathLimitsConfig).
            append(mLinksFilterConfig, that.mLinksFilterConfig).
            append(mSegmentsConfig, that.mSegmentsConfig).
            append(mCustomJavaScriptConfig, that.mCustomJavaScriptConfig).
            append(mOpenAiConfig, that.mOpenAiConfig).
            append(mOllamaConfig, that.mOllamaConfig).
            append(mGeminiConfig, that.mGeminiConfig).
            append(mAnthropicConfig, that.mAnthropicConfig).isEquals();
    }

    /**
     * Hashes exactly the fields that equals compares, so equal states give equal hashes, and the
     * version is ignored here too. 17 and 37 are the seed and multiplier; HashCodeBuilder rejects
     * even values with IllegalArgumentException.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
            append(mCrawlConfig).
            append(mExcludeManger).
            append(mInteralURLConfig).
            append(mUserAgentConfig).
            append(mPerformanceConfig).
            append(mUrlReWritingConfig).
            append(mFilterWaterMarksConfig).
            append(mCustomExtractionConfig).
            append(mGAConfig).
            append(mGA4Config).
            append(mGSCConfig).
            append(mCustomRobotsConfig).
            append(mMajesticConfig).
            append(mAhrefsConfig).
            append(mSpiderMozConfig).
            append(mCustomHttpHeadersConfig).
            append(mSitemapConfig).
            append(mImagesSitemapConfig).
            append(mCrawlAnalysisConfig).
            append(mEmbeddingsConfig).
            append(mSpiderStructuredDataConfig).
            append(mSpiderPageSpeedConfig).
            append(mSpiderMode).
            append(mLanguageToolConfig).
            append(mDuplicateConfig).
            append(mContentConfig).
            append(mCustomPositionsConfig).
            append(mCustomSearchConfig).
            append(mCrawlDiffConfig).
            append(mGSCUrlInspectionConfig).
            append(mUrlPathLimitsConfig).
            append(mLinksFilterConfig).
            append(mSegmentsConfig).
            append(mCustomJavaScriptConfig).
            append(mOpenAiConfig).
            append(mOllamaConfig).
            append(mGeminiConfig).
            append(mAnthropicConfig).
            toHashCode();
    }

    /**
     * Builds a multi-line dump led by the Base64 serialized form, then one labelled line per field
     * using each part's own toString. Because serializeToBase64 runs first and calls writeObject,
     * the mConfigVersion printed next is already the running version whenever serialization got
     * that far. So calling toString changes this object's version field.
     */
    @Override
    public String toString() {
        // The platform line separator makes the text differ between operating systems. A line
        // break inside a sub-config's own text also splits its line.
        String newLine = System.getProperty("line.separator");
        StringBuilder result = new StringBuilder();
        // Labels are not uniform: some have a space after the equals sign, one says CrawlConfig
        // without the m, and one says mInternalURLConfig for the field mInteralURLConfig. Text
        // parsed back from this dump has to allow for that.
        result.
            append("SpiderConfigPersistableState").
            append(" [").
            append(newLine).
            append("configfile=").
            append("[").
            append(serializeToBase64()).
            append("]").
            append(newLine).
            append("mConfigVersion=").
            append(mConfigVersion).
            append(newLine).
            append("CrawlConfig=").
            append(mCrawlConfig).
            append(newLine).
            append("mExcludeManger=").
            append(mExcludeManger).
            append(newLine).
            append("mInternalURLConfig= ").
            append(mInteralURLConfig).
            append(newLine).
            append("mUserAgentConfig=").
            append(mUserAgentConfig).
            append(newLine).
            append("mPerformanceConfig= ").
            append(mPerformanceConfig).
            append(newLine).
            append("mUrlReWritingConfig= ").
            append(mUrlReWritingConfig).
            append(newLine).
            append("mFilterWaterMarksConfig= ").
            append(mFilterWaterMarksConfig).
            append(newLine).
            append("mCustomExtractionConfig= ").
            append(mCustomExtractionConfig).
            append(newLine).
            append("mGAConfig= ").
            append(mGAConfig).
            append(newLine).
            append("mGA4Config= ").
            append(mGA4Config).
            append(newLine).
            append("mGSCConfig= ").
            append(mGSCConfig).
            append(newLine).
            append("mCustomRobotsConfig=").
            append(mCustomRobotsConfig).
            append(newLine).
            append("mMajesticConfig=").
            append(mMajesticConfig).
            append(newLine).
            append("mAhrefsConfig=").
            append(mAhrefsConfig).
            append(newLine).
            append("mSpiderMozConfig=").
            append(mSpiderMozConfig).
            append(newLine).
            append("mCustomHttpHeadersConfig=").
            append(mCustomHttpHeadersConfig).
            append(newLine).
            append("mSitemapConfig=").
            append(mSitemapConfig).
            append(newLine).
            append("mImagesSitemapConfig=").
            append(mImagesSitemapConfig).
            append(newLine).
            append("mCrawlAnalysisConfig=").
            append(mCrawlAnalysisConfig).
            append(newLine).
            append("mEmbeddingsConfig=").
            append(mEmbeddingsConfig).
            append(newLine).
            append("mSpiderStructuredDataConfig=").
            append(mSpiderStructuredDataConfig).
            append(newLine).
            append("mSpiderPageSpeedConfig=").
            append(mSpiderPageSpeedConfig).
            append(newLine).
            append("mSpiderMode=").
            append(mSpiderMode).
            append(newLine).
            append("mLanguageToolConfig=").
            append(mLanguageToolConfig).
            append(newLine).
            append("mDuplicateConfig=").
            append(mDuplicateConfig).
            append(newLine).
            append("mContentConfig=").
            append(mContentConfig).
            append(newLine).
            append("mCustomPositionsConfig=").
            append(mCustomPositionsConfig).
            append(newLine).
            append("mCustomSearchConfig=").
            append(mCustomSearchConfig).
            append(newLine).
            append("mCrawlDiffConfig=").
            append(mCrawlDiffConfig).
            append(newLine).
            append("mGSCUrlInspectionConfig=").
            append(mGSCUrlInspectionConfig).
            append(newLine).
            append("mUrlPathLimitsConfig=").
            append(mUrlPathLimitsConfig).
            append(newLine).
            append("mLinksFilterConfig=").
            append(mLinksFilterConfig).
            append(newLine).
            append("mSegmentsConfig=").
            append(mSegmentsConfig).
            append(newLine).
            append("mCustomJavaScriptConfig=").
            append(mCustomJavaScriptConfig).
            append(newLine).
            append("mOpenAiConfig=").
            append(mOpenAiConfig).
            append(newLine).
            append("mOllamaConfig=").
            append(mOllamaConfig).
            append(newLine).
            append("mGeminiConfig=").
            append(mGeminiConfig).
            append(newLine).
            append("mAnthropicConfig=").
            append(mAnthropicConfig).
            append(newLine).
            append("]");
        return result.toString();
    }

    /**
     * Stamps the running version just before the default field dump, so every written stream
     * records the build that wrote it. The same assignment also changes this live object, even
     * when the write was started only by toString.
     */
    private void writeObject(final ObjectOutputStream oos) throws IOException {
        mConfigVersion = CURRENT_VERSION;
        oos.defaultWriteObject();
    }

    /**
     * Restores fields one by one through ObjectFieldReader instead of defaultReadObject. Each read
     * names its field and passes a fallback, which for most fields is the matching object of a
     * freshly built default state. Migration steps are placed after the fields they modify.
     */
    private void readObject(final ObjectInputStream oos) throws IOException, ClassNotFoundException, NewerConfigVersionException {
        ObjectFieldReader reader = new ObjectFieldReader(oos);
        // This state exists only to supply fallbacks. Objects taken from it become this state's
        // own, and nothing else keeps a reference to it once the method ends.
        SpiderConfigPersistableState defState = new SpiderConfigPersistableState(false);
        // Its fallback is null rather than a default, so a stream without a version is told apart
        // from one stamped with a version.
        mConfigVersion = (SoftwareVersion) reader.readObject("mConfigVersion", null);
        // Checked before any other field is read. A stream stamped by a newer build than the
        // running one stops the whole load with NewerConfigVersionException. A null version skips
        // the check and stays null in the field until the next write.
        if (mConfigVersion != null && CURRENT_VERSION.isOlderThan(mConfigVersion)) {
            throw new NewerConfigVersionException(mConfigVersion, CURRENT_VERSION);
        }
        // Each line casts the value found under the name to the field type. A value of another
        // type under that name throws ClassCastException and ends the load.
        mCrawlConfig = (SpiderCrawlConfig) reader.readObject("mCrawlConfig", defState.mCrawlConfig);
        mExcludeManger = (SpiderConfigExcludeManager) reader.readObject("mExcludeManger", defState.mExcludeManger);
        mInteralURLConfig = (SpiderInternalURLConfig) reader.readObject("mInteralURLConfig", defState.mInteralURLConfig);
        mUserAgentConfig = (SpiderUserAgentConfig) reader.readObject("mUserAgentConfig", defState.mUserAgentConfig);
        mPerformanceConfig = (SpiderPerformanceConfig) reader.readObject("mPerformanceConfig", defState.mPerformanceConfig);
        mUrlReWritingConfig = (SpiderURLReWritingConfig) reader.readObject("mUrlReWritingConfig", defState.mUrlReWritingConfig);
        mFilterWaterMarksConfig = (SpiderFilterWatermarkConfig) reader.readObject("mFilterWaterMarksConfig", defState.mFilterWaterMarksConfig);
        mCustomExtractionConfig = (SpiderCustomExtractionConfig) reader.readObject("mCustomExtractionConfig", defState.mCustomExtractionConfig);
        mGAConfig = (SpiderGAConfig) reader.readObject("mGAConfig", defState.mGAConfig);
        mGA4Config = (SpiderGA4Config) reader.readObject("mGA4Config", defState.mGA4Config);
        mGSCConfig = (SpiderGSCConfig) reader.readObject("mGSCConfig", defState.mGSCConfig);
        mCustomRobotsConfig = (CustomRobotsConfig) reader.readObject("mCustomRobotsConfig", defState.mCustomRobotsConfig);
        mMajesticConfig = (SpiderMajesticConfig) reader.readObject("mMajesticConfig", defState.mMajesticConfig);
        mAhrefsConfig = (SpiderAhrefsConfig) reader.readObject("mAhrefsConfig", defState.mAhrefsConfig);
        // Reads the retired Mozscape entry with a null fallback, so its absence can be detected.
        SpiderMozscapeConfig oldMozscapeConfig = (SpiderMozscapeConfig) reader.readObject("mSpiderMozscapeConfig", null);
        // When the old entry is present, it is converted into the current Moz config, and the
        // mSpiderMozConfig entry is not read at all. Only when the old entry is null is the
        // current entry read, with the default as fallback.
        mSpiderMozConfig = oldMozscapeConfig != null ? new SpiderMozConfig(oldMozscapeConfig) : (SpiderMozConfig) reader.readObject("mSpiderMozConfig", defState.mSpiderMozConfig);
        mCustomHttpHeadersConfig = (CustomHttpHeadersConfig) reader.readObject("mCustomHttpHeadersConfig", defState.mCustomHttpHeadersConfig);
        // Migrate an old enabled Accept-Language config to custom headers.
        @SuppressWarnings("DeprecatedIsStillUsed")
        @Deprecated
        AcceptLanguageHeaderConfig oldLanguageConfig = (AcceptLanguageHeaderConfig) reader.readObject("mAcceptLanguageHeaderConfig", null);
        // Must follow the assignment of mCustomHttpHeadersConfig above; before it, the field is
        // still null during deserialization. A disabled old config is dropped. No duplicate check
        // is made, so a stream that already lists an Accept-Language custom header ends up with
        // two.
        if (oldLanguageConfig != null && oldLanguageConfig.isEnabled()) {
            mCustomHttpHeadersConfig.getHttpHeaders().add(new HttpHeader("Accept-Language", oldLanguageConfig.getAcceptLanguageHeaderValue()));
        }
        // From here on the reads are plain by-name lookups with default fallbacks, until the
        // custom search migration below.
        mSitemapConfig = (SiteMapConfig) reader.readObject("mSitemapConfig", defState.mSitemapConfig);
        mImagesSitemapConfig = (SiteMapConfig) reader.readObject("mImagesSitemapConfig", defState.mImagesSitemapConfig);
        mCrawlAnalysisConfig = (CrawlAnalysisConfig) reader.readObject("mCrawlAnalysisConfig", defState.mCrawlAnalysisConfig);
        mSpiderStructuredDataConfig = (SpiderStructuredDataConfig) reader.readObject("mSpiderStructuredDataConfig", defState.mSpiderStructuredDataConfig);
        mSpiderPageSpeedConfig = (SpiderPageSpeedConfig) reader.readObject("mSpiderPageSpeedConfig", defState.mSpiderPageSpeedConfig);
        // Enum values deserialize to the running enum constants, so mode comparisons by identity
        // keep working after a load.
        mSpiderMode = (SpiderMode) reader.readObject("mSpiderMode", defState.mSpiderMode);
        mLanguageToolConfig = (LanguageToolConfig) reader.readObject("mLanguageToolConfig", defState.mLanguageToolConfig);
        mDuplicateConfig = (DuplicateConfig) reader.readObject("mDuplicateConfig", defState.mDuplicateConfig);
        mContentConfig = (ContentConfig) reader.readObject("mContentConfig", defState.mContentConfig);
        mCustomPositionsConfig = (SpiderCustomLinkPositionConfig) reader.readObject("mCustomPositionsConfig", defState.mCustomPositionsConfig);
        mCustomSearchConfig = (SpiderCustomSearchConfig) reader.readObject("mCustomSearchConfig", defState.mCustomSearchConfig);
        // Migrate an old enabled custom config to custom search.
        @SuppressWarnings("DeprecatedIsStillUsed")
        @Deprecated
        SpiderCustomConfig oldCustomConfig = (SpiderCustomConfig) reader.readObject("mCustomConfig", null);
        // Must follow the assignment of mCustomSearchConfig, which it extends. A disabled old
        // config is dropped. Each old filter becomes one search that addSearch appends. CONTAINS
        // maps to CONTAINS, and every other mode maps to DOES_NOT_CONTAIN. The query is kept and
        // treated as a regex over the HTML.
        if (oldCustomConfig != null && oldCustomConfig.isEnabled()) {
            for (int i = 0; i < oldCustomConfig.size(); i++) {
                SpiderCustomFilter oldFilter = oldCustomConfig.get(i);
                mCustomSearchConfig.addSearch();
                CustomSearchInfo searchInfo = mCustomSearchConfig.get(i);
                searchInfo.setMode(oldFilter.getMode() == SpiderCustomFilter.CustomSearchMode.CONTAINS ? SearchMode.CONTAINS : SearchMode.DOES_NOT_CONTAIN);
                searchInfo.setDataType(SearchDataType.REGEX);
                searchInfo.setQuery(oldFilter.getQuery());
                searchInfo.setScope(SearchScope.HTML);
                // The name joins the localized name of the mode just set with the quoted query.
                // For example, a CONTAINS filter with query abc is named with the localized
                // CONTAINS text, a space, then 'abc' in single quotes.
                searchInfo.setName(String.format("%s '%s'", searchInfo.getMode().getLocalizedName(), searchInfo.getQuery()));
            }
        }
        mCrawlDiffConfig = (SpiderCrawlDiffConfig) reader.readObject("mCrawlDiffConfig", defState.mCrawlDiffConfig);
        // The retired mVersion entry is read only as a signal. Only a null result calls reset on
        // the language tool config read above; a stored number, or the fallback 0, leaves it as
        // read. This must stay after the mLanguageToolConfig assignment, since it modifies that
        // object.
        Integer oldVersion = (Integer) reader.readObject("mVersion", 0);
        if (oldVersion == null) {
            mLanguageToolConfig.reset();
        }
        // Later-added configs follow the same pattern. A stream that lacks any of them gets the
        // default object built in defState.
        mGSCUrlInspectionConfig = (SpiderGSCUrlInspectionConfig) reader.readObject("mGSCUrlInspectionConfig", defState.mGSCUrlInspectionConfig);
        mUrlPathLimitsConfig = (SpiderUrlPathLimitsConfig) reader.readObject("mUrlPathLimitsConfig", defState.mUrlPathLimitsConfig);
        mLinksFilterConfig = (LinksFilterConfig) reader.readObject("mLinksFilterConfig", defState.mLinksFilterConfig);
        mSegmentsConfig = (SpiderSegmentsConfig) reader.readObject("mSegmentsConfig", defState.mSegmentsConfig);
        mCustomJavaScriptConfig = (SpiderCustomJavaScriptConfig) reader.readObject("mCustomJavaScriptConfig", defState.mCustomJavaScriptConfig);
        // The four AI provider configs are independent of one another, and each falls back to its
        // own default object.
        mOpenAiConfig = (SpiderOpenAiConfig) reader.readObject("mOpenAiConfig", defState.mOpenAiConfig);
        mOllamaConfig = (SpiderOllamaConfig) reader.readObject("mOllamaConfig", defState.mOllamaConfig);
        mGeminiConfig = (SpiderGeminiConfig) reader.readObject("mGeminiConfig", defState.mGeminiConfig);
        mAnthropicConfig = (SpiderAnthropicConfig) reader.readObject("mAnthropicConfig", defState.mAnthropicConfig);
        // Read last although declared earlier. Any field added to the class needs a line of this
        // form here, or deserialized states keep it null.
        mEmbeddingsConfig = (EmbeddingsConfig) reader.readObject("mEmbeddingsConfig", defState.mEmbeddingsConfig);
    }

}

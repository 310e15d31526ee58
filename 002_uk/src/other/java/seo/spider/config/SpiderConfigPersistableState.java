/*
 * Gathers every crawler sub-configuration into one serializable object and controls how it is
 * saved and restored with Java serialization. Fresh states come from the boolean constructor and
 * copies from the copy constructor; both fill all 38 component fields. Writing stamps the current
 * config version into the stream. Reading checks the stored version first, then restores each
 * component by its field name, pairs each one with the matching component of a freshly built
 * default state, and moves a few older saved fields into their newer replacements. equals,
 * hashCode, toString and readObject each walk the same components, so a new field has to be added
 * to both constructors and all four of those methods.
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

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Components are plain fields that the getters hand out by reference, so callers change this state
 * by editing the returned objects; the mode is the only field with a setter.
 */
public class SpiderConfigPersistableState implements Serializable
{
    /**
     * Fixed stream identifier: changing it makes every stream written with 1L fail to load with
     * InvalidClassException, while format changes are absorbed by the name-based reads in
     * readObject.
     */
    private static final long serialVersionUID = 1L;

    // current version
    private static final SoftwareVersion DEFAULT_CONFIG_VERSION = uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646();

    // configuration version infos
    private SoftwareVersion mConfigVersion = DEFAULT_CONFIG_VERSION;

    // individual configs
    private SpiderCrawlConfig mCrawlConfig;
    /**
     * Field names are part of the saved format because readObject looks each one up by its exact
     * string, so renaming any field, this one included, means the string in readObject and the
     * values in existing saves no longer match.
     */
    private SpiderConfigExcludeManager mExcludeManger;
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
     * This and the next field share a type but are built by two different static factories on
     * SiteMapConfig, so swapping those calls would swap their starting values.
     */
    private SiteMapConfig mSitemapConfig;
    private SiteMapConfig mImagesSitemapConfig;
    private CrawlAnalysisConfig mCrawlAnalysisConfig;
    private EmbeddingsConfig mEmbeddingsConfig;
    private SpiderStructuredDataConfig mSpiderStructuredDataConfig;
    private SpiderPageSpeedConfig mSpiderPageSpeedConfig;
    /**
     * Enum value, SPIDER in a default state; it is shared rather than copied by the copy
     * constructor.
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
     * Builds a default state in which only the crawl config receives forInterface; readObject
     * calls this with false to get its defaults, and mConfigVersion keeps the current version from
     * its field initializer.
     */
    public SpiderConfigPersistableState(boolean forInterface)
    {
        mCrawlConfig = new SpiderCrawlConfig(forInterface);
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
        // Two distinct factories give the page sitemap and image sitemap configs their own
        // starting values.
        mSitemapConfig = SiteMapConfig.id1986286646();
        mImagesSitemapConfig = SiteMapConfig.id142006137();
        mCrawlAnalysisConfig = new CrawlAnalysisConfig();
        mEmbeddingsConfig = new EmbeddingsConfig();
        mSpiderStructuredDataConfig = new SpiderStructuredDataConfig();
        mSpiderPageSpeedConfig = new SpiderPageSpeedConfig();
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
     * Creates a new config objects from another instance, using
     * the copy constructor of each config, instead of cloning it.
     *
     * @param o The object to copy
     */
    public SpiderConfigPersistableState(SpiderConfigPersistableState o)
    {
        // crawl config
        mCrawlConfig = new SpiderCrawlConfig(o.mCrawlConfig);
        // o must not be null, since reading o's fields on the line above would throw
        // NullPointerException; mConfigVersion is not copied, so the new state holds the current
        // version from the field initializer, whatever o held.
        mExcludeManger = new SpiderConfigExcludeManager(o.mExcludeManger);
        mInteralURLConfig = new SpiderInternalURLConfig(o.mInteralURLConfig);
        mUserAgentConfig = new SpiderUserAgentConfig(o.mUserAgentConfig);
        mPerformanceConfig = new SpiderPerformanceConfig(o.mPerformanceConfig);
        mUrlReWritingConfig = new SpiderURLReWritingConfig(o.mUrlReWritingConfig);
        mFilterWaterMarksConfig = new SpiderFilterWatermarkConfig(o.mFilterWaterMarksConfig);
        mCustomExtractionConfig = new SpiderCustomExtractionConfig(o.mCustomExtractionConfig);
        mGAConfig = new SpiderGAConfig(o.mGAConfig);
        mGA4Config = new SpiderGA4Config(o.mGA4Config);
        mGSCConfig = new SpiderGSCConfig(o.mGSCConfig);
        mCustomRobotsConfig = new CustomRobotsConfig(o.mCustomRobotsConfig);
        mMajesticConfig = new SpiderMajesticConfig(o.mMajesticConfig);
        mAhrefsConfig = new SpiderAhrefsConfig(o.mAhrefsConfig);
        mSpiderMozConfig = new SpiderMozConfig(o.mSpiderMozConfig);
        mCustomHttpHeadersConfig = new CustomHttpHeadersConfig(o.mCustomHttpHeadersConfig);
        mSitemapConfig = new SiteMapConfig(o.mSitemapConfig);
        mImagesSitemapConfig = new SiteMapConfig(o.mImagesSitemapConfig);
        mCrawlAnalysisConfig = new CrawlAnalysisConfig(o.mCrawlAnalysisConfig);
        mEmbeddingsConfig = new EmbeddingsConfig(o.mEmbeddingsConfig);
        mSpiderStructuredDataConfig = new SpiderStructuredDataConfig(o.mSpiderStructuredDataConfig);
        mSpiderPageSpeedConfig = new SpiderPageSpeedConfig(o.mSpiderPageSpeedConfig);
        // The mode is an enum constant, so sharing the reference is enough; every other field gets
        // a new object from its own type's copy constructor.
        mSpiderMode = o.mSpiderMode;
        mLanguageToolConfig = new LanguageToolConfig(o.mLanguageToolConfig);
        mDuplicateConfig = new DuplicateConfig(o.mDuplicateConfig);
        mContentConfig = new ContentConfig(o.mContentConfig);
        mCustomPositionsConfig = new SpiderCustomLinkPositionConfig(o.mCustomPositionsConfig);
        mCustomSearchConfig = new SpiderCustomSearchConfig(o.mCustomSearchConfig);
        mCrawlDiffConfig = new SpiderCrawlDiffConfig(o.mCrawlDiffConfig);
        mGSCUrlInspectionConfig = new SpiderGSCUrlInspectionConfig(o.mGSCUrlInspectionConfig);
        mUrlPathLimitsConfig = new SpiderUrlPathLimitsConfig(o.mUrlPathLimitsConfig);
        mLinksFilterConfig = new LinksFilterConfig(o.mLinksFilterConfig);
        mSegmentsConfig = new SpiderSegmentsConfig(o.mSegmentsConfig);
        mCustomJavaScriptConfig = new SpiderCustomJavaScriptConfig(o.mCustomJavaScriptConfig);
        mOpenAiConfig = new SpiderOpenAiConfig(o.mOpenAiConfig);
        mOllamaConfig = new SpiderOllamaConfig(o.mOllamaConfig);
        mGeminiConfig = new SpiderGeminiConfig(o.mGeminiConfig);
        mAnthropicConfig = new SpiderAnthropicConfig(o.mAnthropicConfig);
    }

    /**
     * Returns the version read from the stream for a loaded state and the current version for a
     * new or copied one; after this instance is serialized it is the current version again,
     * because writeObject overwrites it.
     */
    public final SoftwareVersion getConfigVersion()
    {
        return mConfigVersion;
    }

    /**
     * Like the other getters, returns the live component, so edits made by the caller change this
     * state and the results of its equals and hashCode.
     */
    public final SpiderCrawlConfig getCrawlConfig()
    {
        return mCrawlConfig;
    }

    public final SpiderConfigExcludeManager getExcludeManger()
    {
        return mExcludeManger;
    }

    public final SpiderInternalURLConfig getInteralURLConfig()
    {
        return mInteralURLConfig;
    }

    public final SpiderUserAgentConfig getUserAgentConfig()
    {
        return mUserAgentConfig;
    }

    public final SpiderPerformanceConfig getPerformanceConfig()
    {
        return mPerformanceConfig;
    }

    public final SpiderURLReWritingConfig getUrlReWritingConfig()
    {
        return mUrlReWritingConfig;
    }

    public final SpiderFilterWatermarkConfig getFilterWaterMarksConfig()
    {
        return mFilterWaterMarksConfig;
    }

    public final SpiderCustomExtractionConfig getCustomExtractionConfig()
    {
        return mCustomExtractionConfig;
    }

    public final SpiderGAConfig getGAConfig()
    {
        return mGAConfig;
    }

    public final SpiderGA4Config getGA4Config()
    {
        return mGA4Config;
    }

    public final SpiderGSCConfig getGSCConfig()
    {
        return mGSCConfig;
    }

    public final SpiderGSCUrlInspectionConfig getGSCUrlInspectionConfig()
    {
        return mGSCUrlInspectionConfig;
    }

    public final CustomRobotsConfig getCustomRobotsConfig()
    {
        return mCustomRobotsConfig;
    }

    public final SpiderMajesticConfig getMajesticConfig()
    {
        return mMajesticConfig;
    }

    public final SpiderAhrefsConfig getAhrefsConfig()
    {
        return mAhrefsConfig;
    }

    public final SpiderMozConfig getSpiderMozConfig()
    {
        return mSpiderMozConfig;
    }

    public final CustomHttpHeadersConfig getCustomHttpHeadersConfig()
    {
        return mCustomHttpHeadersConfig;
    }

    /**
     * Returns the config built by the first sitemap factory; the next getter returns the one built
     * by the second.
     */
    public final SiteMapConfig getSitemapConfig()
    {
        return mSitemapConfig;
    }

    public final SiteMapConfig getImagesSitemapConfig()
    {
        return mImagesSitemapConfig;
    }

    public final CrawlAnalysisConfig getCrawlAnalysisConfig()
    {
        return mCrawlAnalysisConfig;
    }

    public final EmbeddingsConfig getEmbeddingsConfig()
    {
        return mEmbeddingsConfig;
    }

    public final SpiderStructuredDataConfig getSpiderStructuredDataConfig()
    {
        return mSpiderStructuredDataConfig;
    }

    public final SpiderPageSpeedConfig getSpiderPageSpeedConfig()
    {
        return mSpiderPageSpeedConfig;
    }

    /**
     * No null check: a null mode is stored as is, compared as null by equals and printed as "null"
     * by toString.
     */
    public final void setSpiderMode(SpiderMode mode)
    {
        mSpiderMode = mode;
    }

    public final SpiderMode getSpiderMode()
    {
        return mSpiderMode;
    }

    public final LanguageToolConfig getLanguageToolConfig()
    {
        return mLanguageToolConfig;
    }

    public final DuplicateConfig getDuplicateConfig()
    {
        return mDuplicateConfig;
    }

    public final ContentConfig getContentConfig()
    {
        return mContentConfig;
    }

    public final SpiderCustomLinkPositionConfig getCustomPositionsConfig()
    {
        return mCustomPositionsConfig;
    }

    public final SpiderCustomSearchConfig getCustomSearchConfig()
    {
        return mCustomSearchConfig;
    }

    public final SpiderCustomJavaScriptConfig getCustomJavaScriptConfig()
    {
        return mCustomJavaScriptConfig;
    }

    public final SpiderCrawlDiffConfig getCrawlDiffConfig()
    {
        return mCrawlDiffConfig;
    }

    public final SpiderUrlPathLimitsConfig getUrlPathLimitsConfig()
    {
        return mUrlPathLimitsConfig;
    }

    public final LinksFilterConfig getLinksFilterConfig()
    {
        return mLinksFilterConfig;
    }

    public final SpiderSegmentsConfig getSegmentsConfig()
    {
        return mSegmentsConfig;
    }

    public final SpiderOpenAiConfig getOpenAiConfig()
    {
        return mOpenAiConfig;
    }

    public final SpiderOllamaConfig getOllamaConfig()
    {
        return mOllamaConfig;
    }

    public final SpiderGeminiConfig getGeminiConfig()
    {
        return mGeminiConfig;
    }

    public final SpiderAnthropicConfig getAnthropicConfig()
    {
        return mAnthropicConfig;
    }

    /**
     * Serializes the whole state through the same path as a save, so writeObject runs and resets
     * mConfigVersion on this instance; the bytes are then encoded with the basic Base64 alphabet
     * at four characters per three bytes, so a 300-byte stream gives 400 characters.
     */
    private String toBase64String()
    {
        // Returned unchanged when serialization throws, so callers receive the four-character text
        // "null" instead of an exception.
        String configfileBase64 = "null";

        try  (ByteArrayOutputStream bos = new ByteArrayOutputStream();
              ObjectOutputStream out = new ObjectOutputStream(bos))
        {
            // A component that is not serializable surfaces here as NotSerializableException,
            // which is an IOException and so ends in the catch below.
            out.writeObject(this);
            // ObjectOutputStream buffers block data internally, and this flush puts the final
            // bytes into bos before toByteArray copies them.
            out.flush();

            final byte[] configfile = bos.toByteArray();

            configfileBase64 = Base64.getEncoder().encodeToString(configfile);
        }
        catch (IOException e)
        {
        }
        return configfileBase64;
    }

    /**
     * Compares all 38 component fields but not mConfigVersion, so a loaded state and a fresh one
     * with identical components are equal even when their versions differ.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // getClass rather than instanceof means an instance of a subclass never equals an instance
        // of this class, which keeps the relation symmetric.
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        SpiderConfigPersistableState o = (SpiderConfigPersistableState) obj;
        // EqualsBuilder stops comparing after the first unequal pair and treats two nulls as
        // equal; every other pair is compared with the component's own equals.
        return new EqualsBuilder().append(mCrawlConfig, o.mCrawlConfig).append(mExcludeManger, o.mExcludeManger).append(
                mInteralURLConfig, o.mInteralURLConfig).append(mUserAgentConfig, o.mUserAgentConfig).append(mPerformanceConfig,
                                                                                                            o.mPerformanceConfig).append(
                mUrlReWritingConfig, o.mUrlReWritingConfig).append(mFilterWaterMarksConfig, o.mFilterWaterMarksConfig).append(
                mCustomExtractionConfig, o.mCustomExtractionConfig).append(mGAConfig, o.mGAConfig).append(mGA4Config, o.mGA4Config).append(
                mGSCConfig, o.mGSCConfig).append(mCustomRobotsConfig, o.mCustomRobotsConfig).append(mMajesticConfig, o.mMajesticConfig)
                      .append(mAhrefsConfig, o.mAhrefsConfig).append(mSpiderMozConfig, o.mSpiderMozConfig).append(
                        mCustomHttpHeadersConfig, o.mCustomHttpHeadersConfig).append(mSitemapConfig, o.mSitemapConfig).append(mImagesSitemapConfig, o.mImagesSitemapConfig).append(mCrawlAnalysisConfig, o.mCrawlAnalysisConfig)
                      .append(mEmbeddingsConfig, o.mEmbeddingsConfig).append(mSpiderStructuredDataConfig, o.mSpiderStructuredDataConfig).append(mSpiderPageSpeedConfig, o.mSpiderPageSpeedConfig).append(mSpiderMode, o.mSpiderMode).
                        append(mLanguageToolConfig, o.mLanguageToolConfig).append(mDuplicateConfig, o.mDuplicateConfig).append(mContentConfig, o.mContentConfig)
                      .append(mCustomPositionsConfig, o.mCustomPositionsConfig).append(mCustomSearchConfig, o.mCustomSearchConfig).append(mCrawlDiffConfig, o.mCrawlDiffConfig)
                      .append(mGSCUrlInspectionConfig, o.mGSCUrlInspectionConfig).append(mUrlPathLimitsConfig, o.mUrlPathLimitsConfig).append(mLinksFilterConfig, o.mLinksFilterConfig)
                      .append(mSegmentsConfig, o.mSegmentsConfig).append(mCustomJavaScriptConfig, o.mCustomJavaScriptConfig)
                      .append(mOpenAiConfig, o.mOpenAiConfig).append(mOllamaConfig, o.mOllamaConfig).append(mGeminiConfig, o.mGeminiConfig).append(mAnthropicConfig, o.mAnthropicConfig).isEquals();
    }

    /**
     * Hashes exactly the fields equals compares, so equal states always produce the same hash, and
     * any field added to one method must be added to the other.
     */
    @Override
    public int hashCode()
    {
        // HashCodeBuilder needs odd non-zero seeds; starting at 17, each append computes total *
        // 37 + the value's hash, with null adding 0, so two parts hashing to 5 and null give (17 *
        // 37 + 5) * 37 + 0 = 23458, and larger totals wrap with int overflow.
        return new HashCodeBuilder(17, 37).append(mCrawlConfig).append(mExcludeManger).append(mInteralURLConfig).append(
                mUserAgentConfig).append(mPerformanceConfig).append(mUrlReWritingConfig).append(mFilterWaterMarksConfig).append(
                mCustomExtractionConfig).append(mGAConfig).append(mGA4Config).append(mGSCConfig).append(mCustomRobotsConfig).append(
                mMajesticConfig).append(mAhrefsConfig).append(mSpiderMozConfig).append(mCustomHttpHeadersConfig).append(
                mSitemapConfig).append(mImagesSitemapConfig).append(mCrawlAnalysisConfig).append(mEmbeddingsConfig).append(mSpiderStructuredDataConfig).append(mSpiderPageSpeedConfig).append(mSpiderMode)
                                       .append(mLanguageToolConfig).append(mDuplicateConfig).append(mContentConfig).append(mCustomPositionsConfig).append(mCustomSearchConfig).append(mCrawlDiffConfig)
                                       .append(mGSCUrlInspectionConfig).append(mUrlPathLimitsConfig).append(mLinksFilterConfig).append(mSegmentsConfig).append(mCustomJavaScriptConfig)
                                       .append(mOpenAiConfig).append(mOllamaConfig).append(mGeminiConfig).append(mAnthropicConfig).toHashCode();
    }

    /**
     * Builds a multi-line dump with one labelled line per component, headed by the Base64 form of
     * the serialized state.
     */
    @Override
    public String toString()
    {
        // Lines end with the running platform's separator, so the dump's line endings differ
        // between systems.
        final String LINE_SEPERATOR = System.getProperty("line.separator");
        StringBuffer logDump = new StringBuffer();

        logDump.append("SpiderConfigPersistableState [").append(LINE_SEPERATOR);
        // Runs before the version line below, and once serialization reaches writeObject it resets
        // mConfigVersion, so the printed version is the current one and calling toString changes
        // this instance's version.
        logDump.append("configfile=[").append(toBase64String()).append("]").append(LINE_SEPERATOR);
        logDump.append("mConfigVersion=").append(mConfigVersion).append(LINE_SEPERATOR);
        logDump.append("CrawlConfig=").append(mCrawlConfig).append(LINE_SEPERATOR);
        logDump.append("mExcludeManger=").append(mExcludeManger).append(LINE_SEPERATOR);
        logDump.append("mInternalURLConfig= ").append(mInteralURLConfig).append(LINE_SEPERATOR);
        logDump.append("mUserAgentConfig=").append(mUserAgentConfig).append(LINE_SEPERATOR);
        logDump.append("mPerformanceConfig= ").append(mPerformanceConfig).append(LINE_SEPERATOR);
        logDump.append("mUrlReWritingConfig= ").append(mUrlReWritingConfig).append(LINE_SEPERATOR);
        logDump.append("mFilterWaterMarksConfig= ").append(mFilterWaterMarksConfig).append(LINE_SEPERATOR);
        logDump.append("mCustomExtractionConfig= ").append(mCustomExtractionConfig).append(LINE_SEPERATOR);
        logDump.append("mGAConfig= ").append(mGAConfig).append(LINE_SEPERATOR);
        logDump.append("mGA4Config= ").append(mGA4Config).append(LINE_SEPERATOR);
        logDump.append("mGSCConfig= ").append(mGSCConfig).append(LINE_SEPERATOR);
        logDump.append("mCustomRobotsConfig=").append(mCustomRobotsConfig).append(LINE_SEPERATOR);
        logDump.append("mMajesticConfig=").append(mMajesticConfig).append(LINE_SEPERATOR);
        logDump.append("mAhrefsConfig=").append(mAhrefsConfig).append(LINE_SEPERATOR);
        logDump.append("mSpiderMozConfig=").append(mSpiderMozConfig).append(LINE_SEPERATOR);
        logDump.append("mCustomHttpHeadersConfig=").append(mCustomHttpHeadersConfig).append(LINE_SEPERATOR);
        logDump.append("mSitemapConfig=").append(mSitemapConfig).append(LINE_SEPERATOR);
        logDump.append("mImagesSitemapConfig=").append(mImagesSitemapConfig).append(LINE_SEPERATOR);
        logDump.append("mCrawlAnalysisConfig=").append(mCrawlAnalysisConfig).append(LINE_SEPERATOR);
        logDump.append("mEmbeddingsConfig=").append(mEmbeddingsConfig).append(LINE_SEPERATOR);
        logDump.append("mSpiderStructuredDataConfig=").append(mSpiderStructuredDataConfig).append(LINE_SEPERATOR);
        logDump.append("mSpiderPageSpeedConfig=").append(mSpiderPageSpeedConfig).append(LINE_SEPERATOR);
        logDump.append("mSpiderMode=").append(mSpiderMode).append(LINE_SEPERATOR);
        logDump.append("mLanguageToolConfig=").append(mLanguageToolConfig).append(LINE_SEPERATOR);
        logDump.append("mDuplicateConfig=").append(mDuplicateConfig).append(LINE_SEPERATOR);
        logDump.append("mContentConfig=").append(mContentConfig).append(LINE_SEPERATOR);
        logDump.append("mCustomPositionsConfig=").append(mCustomPositionsConfig).append(LINE_SEPERATOR);
        logDump.append("mCustomSearchConfig=").append(mCustomSearchConfig).append(LINE_SEPERATOR);
        logDump.append("mCrawlDiffConfig=").append(mCrawlDiffConfig).append(LINE_SEPERATOR);
        logDump.append("mGSCUrlInspectionConfig=").append(mGSCUrlInspectionConfig).append(LINE_SEPERATOR);
        logDump.append("mUrlPathLimitsConfig=").append(mUrlPathLimitsConfig).append(LINE_SEPERATOR);
        logDump.append("mLinksFilterConfig=").append(mLinksFilterConfig).append(LINE_SEPERATOR);
        logDump.append("mSegmentsConfig=").append(mSegmentsConfig).append(LINE_SEPERATOR);
        logDump.append("mCustomJavaScriptConfig=").append(mCustomJavaScriptConfig).append(LINE_SEPERATOR);
        logDump.append("mOpenAiConfig=").append(mOpenAiConfig).append(LINE_SEPERATOR);
        logDump.append("mOllamaConfig=").append(mOllamaConfig).append(LINE_SEPERATOR);
        logDump.append("mGeminiConfig=").append(mGeminiConfig).append(LINE_SEPERATOR);
        logDump.append("mAnthropicConfig=").append(mAnthropicConfig).append(LINE_SEPERATOR);
        logDump.append("]");
        return logDump.toString();
    }

    /**
     * Stamps the current version before the field write, so every saved stream carries the version
     * of the code that wrote it, including states that were loaded from an older save.
     */
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        mConfigVersion = DEFAULT_CONFIG_VERSION;

        // defaultWriteObject writes each non-static, non-transient field under its own name;
        // readObject reads them back by those names.
        s.defaultWriteObject();
    }

    /**
     * Replaces default field reading: the version check runs first and can throw before any
     * component is assigned; then each component is read by its field name, paired with the
     * matching component of a default state, and older saved fields are migrated into their
     * replacements.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException,
            uk.co.mivotor.seospider.f.b.id1986286646
    {
        // Every read below goes through this helper built over the stream, and the string passed
        // to each lookup has to equal the field name used when the stream was written.
        uk.co.mivotor.utils.N.id142006137 fields = new uk.co.mivotor.utils.N.id142006137(s);

        // A complete default state, built with forInterface false, is created on every read,
        // whatever the stream holds.
        SpiderConfigPersistableState defaultConfigs = new SpiderConfigPersistableState(false);
        // Paired with null rather than a default; when this yields null, the check below is
        // skipped and mConfigVersion stays null on the loaded state.
        mConfigVersion = (SoftwareVersion) fields.id1986286646("mConfigVersion", null);

        // check against the current config version
        if (mConfigVersion != null
                && DEFAULT_CONFIG_VERSION.id406866189(mConfigVersion))
        {
            // Reading ends here and reports the stored and current versions, so no component of a
            // rejected save is applied.
            throw new uk.co.mivotor.seospider.f.b.id1986286646(mConfigVersion, DEFAULT_CONFIG_VERSION);
        }

        // From here on each component is paired with its default-state counterpart; the cast must
        // match the type of the value returned, otherwise ClassCastException ends the read.
        mCrawlConfig = (SpiderCrawlConfig) fields.id1986286646("mCrawlConfig", defaultConfigs.mCrawlConfig);

        mExcludeManger = (SpiderConfigExcludeManager) fields.id1986286646("mExcludeManger", defaultConfigs.mExcludeManger);

        mInteralURLConfig = (SpiderInternalURLConfig) fields.id1986286646("mInteralURLConfig", defaultConfigs.mInteralURLConfig);

        mUserAgentConfig = (SpiderUserAgentConfig) fields.id1986286646("mUserAgentConfig", defaultConfigs.mUserAgentConfig);

        mPerformanceConfig = (SpiderPerformanceConfig) fields.id1986286646("mPerformanceConfig", defaultConfigs.mPerformanceConfig);

        mUrlReWritingConfig = (SpiderURLReWritingConfig) fields.id1986286646("mUrlReWritingConfig", defaultConfigs.mUrlReWritingConfig);

        mFilterWaterMarksConfig = (SpiderFilterWatermarkConfig) fields.id1986286646("mFilterWaterMarksConfig",
                                                                                    defaultConfigs.mFilterWaterMarksConfig);

        mCustomExtractionConfig = (SpiderCustomExtractionConfig) fields.id1986286646("mCustomExtractionConfig",
                                                                                     defaultConfigs.mCustomExtractionConfig);

        mGAConfig = (SpiderGAConfig) fields.id1986286646("mGAConfig", defaultConfigs.mGAConfig);

        mGA4Config = (SpiderGA4Config) fields.id1986286646("mGA4Config", defaultConfigs.mGA4Config);

        mGSCConfig = (SpiderGSCConfig) fields.id1986286646("mGSCConfig", defaultConfigs.mGSCConfig);

        mCustomRobotsConfig = (CustomRobotsConfig) fields.id1986286646("mCustomRobotsConfig", defaultConfigs.mCustomRobotsConfig);

        mMajesticConfig = (SpiderMajesticConfig) fields.id1986286646("mMajesticConfig", defaultConfigs.mMajesticConfig);

        mAhrefsConfig = (SpiderAhrefsConfig) fields.id1986286646("mAhrefsConfig", defaultConfigs.mAhrefsConfig);

        /** NOTE: in case we have a previous config save (Mozscape config) we need to load it */
        SpiderMozscapeConfig deprecatedMozscapeConfig = (SpiderMozscapeConfig) fields.id1986286646("mSpiderMozscapeConfig", null);
        // A save holding the older mSpiderMozscapeConfig field is converted through
        // SpiderMozConfig's constructor, and mSpiderMozConfig is then not read at all, so the old
        // field wins when a stream holds both.
        if (null != deprecatedMozscapeConfig)
        {
            mSpiderMozConfig = new SpiderMozConfig(deprecatedMozscapeConfig);
        }
        else
        {
            mSpiderMozConfig = (SpiderMozConfig) fields.id1986286646("mSpiderMozConfig", defaultConfigs.mSpiderMozConfig);
        }

        mCustomHttpHeadersConfig = (CustomHttpHeadersConfig) fields.id1986286646("mCustomHttpHeadersConfig",
                                                                                 defaultConfigs.mCustomHttpHeadersConfig);

        /** NOTE: migration for AcceptLanguageHeaderConfig */
        AcceptLanguageHeaderConfig langConfig = (AcceptLanguageHeaderConfig) fields.id1986286646("mAcceptLanguageHeaderConfig",
                                                                                                  null);
        // The header is added only when the old config is present and its boolean call returns
        // true, and this step must follow the assignment above, because the header goes into
        // whichever headers config was just restored, whether saved or default.
        if (null != langConfig && langConfig.id142006137())
        {
            mCustomHttpHeadersConfig.id1986286646()
                                    .add(new HttpHeader("Accept-Language", langConfig.id1986286646()));
        }

        // Each sitemap config is read under its own name and paired with the default built by its
        // own factory.
        mSitemapConfig = (SiteMapConfig) fields.id1986286646("mSitemapConfig", defaultConfigs.mSitemapConfig);
        mImagesSitemapConfig = (SiteMapConfig) fields.id1986286646("mImagesSitemapConfig", defaultConfigs.mImagesSitemapConfig);

        mCrawlAnalysisConfig = (CrawlAnalysisConfig) fields.id1986286646("mCrawlAnalysisConfig", defaultConfigs.mCrawlAnalysisConfig);

        mSpiderStructuredDataConfig = (SpiderStructuredDataConfig) fields.id1986286646("mSpiderStructuredDataConfig",
                                                                                       defaultConfigs.mSpiderStructuredDataConfig);

        mSpiderPageSpeedConfig = (SpiderPageSpeedConfig) fields.id1986286646("mSpiderPageSpeedConfig",
                                                                             defaultConfigs.mSpiderPageSpeedConfig);

        // Mode is restored as the saved constant, with SPIDER as the default state's value.
        mSpiderMode = (SpiderMode) fields.id1986286646("mSpiderMode", defaultConfigs.mSpiderMode);

        mLanguageToolConfig = (LanguageToolConfig) fields.id1986286646("mLanguageToolConfig", defaultConfigs.mLanguageToolConfig);

        mDuplicateConfig = (DuplicateConfig) fields.id1986286646("mDuplicateConfig", defaultConfigs.mDuplicateConfig);

        mContentConfig = (ContentConfig) fields.id1986286646("mContentConfig", defaultConfigs.mContentConfig);

        mCustomPositionsConfig = (SpiderCustomLinkPositionConfig) fields.id1986286646("mCustomPositionsConfig",
                                                                                      defaultConfigs.mCustomPositionsConfig);

        mCustomSearchConfig = (SpiderCustomSearchConfig) fields.id1986286646("mCustomSearchConfig", defaultConfigs.mCustomSearchConfig);

        /** NOTE: in case we have a previous Custom Filter config save (Custom Search Config) we need to migrate it */
        SpiderCustomConfig oldCustomSearchConfig = (SpiderCustomConfig) fields.id1986286646("mCustomConfig", null);
        // Runs after mCustomSearchConfig is assigned, so migrated entries go into the restored
        // config; nothing happens when the old field is null or its boolean call returns false.
        if (null != oldCustomSearchConfig && oldCustomSearchConfig.id1986286646())
        {
            CustomSearchInfo info;
            SpiderCustomFilter filter;
            // Old filter i is mapped onto new search entry i: the loop count comes from the old
            // config, and the no-argument call on the new config runs just before the entry at
            // index i is fetched.
            for (int i = 0; i < oldCustomSearchConfig.id142006137(); i++)
            {
                filter = oldCustomSearchConfig.id1986286646(i);
                mCustomSearchConfig.id1986286646();
                info = mCustomSearchConfig.id1986286646(i);
                // The old mode CONTAINS maps to SearchMode.CONTAINS, and every other old mode maps
                // to DOES_NOT_CONTAIN.
                info.id1986286646(filter.id1986286646() == SpiderCustomFilter$CustomSearchMode.CONTAINS ? SearchMode
                        .CONTAINS : SearchMode.DOES_NOT_CONTAIN);
                // Every migrated entry is set to the REGEX data type and the HTML scope, whatever
                // the old filter held; its text comes from the old filter on the next line.
                info.id1986286646(SearchDataType.REGEX);
                info.id142006137(filter.id142006137());
                info.id1986286646(SearchScope.HTML);
                // The label is built from two values read back off the entry after the setters
                // above have run, the second wrapped in single quotes, so values A and b give the
                // label A 'b'.
                info.id1986286646(String.format("%s '%s'", info.id185793919().id1986286646(), info.id()));
            }
        }

        mCrawlDiffConfig = (SpiderCrawlDiffConfig) fields.id1986286646("mCrawlDiffConfig", defaultConfigs.mCrawlDiffConfig);

        // Paired with 0 rather than null; only a null result triggers the extra language tool call
        // below.
        Integer version = (Integer) fields.id1986286646("mVersion", 0);
        if (null == version)
        {
            mLanguageToolConfig.id247932021();
        }

        mGSCUrlInspectionConfig = (SpiderGSCUrlInspectionConfig) fields.id1986286646("mGSCUrlInspectionConfig",
                                                                                     defaultConfigs.mGSCUrlInspectionConfig);

        // The remaining components are read the same way, and these reads do not follow the order
        // of the field declarations, for example mEmbeddingsConfig is read last.
        mUrlPathLimitsConfig = (SpiderUrlPathLimitsConfig) fields.id1986286646("mUrlPathLimitsConfig", defaultConfigs.mUrlPathLimitsConfig);
        mLinksFilterConfig = (LinksFilterConfig) fields.id1986286646("mLinksFilterConfig", defaultConfigs.mLinksFilterConfig);
        mSegmentsConfig = (SpiderSegmentsConfig) fields.id1986286646("mSegmentsConfig", defaultConfigs.mSegmentsConfig);
        mCustomJavaScriptConfig = (SpiderCustomJavaScriptConfig) fields.id1986286646("mCustomJavaScriptConfig",
                                                                                     defaultConfigs.mCustomJavaScriptConfig);
        mOpenAiConfig = (SpiderOpenAiConfig) fields.id1986286646("mOpenAiConfig", defaultConfigs.mOpenAiConfig);
        mOllamaConfig = (SpiderOllamaConfig) fields.id1986286646("mOllamaConfig", defaultConfigs.mOllamaConfig);
        mGeminiConfig = (SpiderGeminiConfig) fields.id1986286646("mGeminiConfig", defaultConfigs.mGeminiConfig);
        mAnthropicConfig = (SpiderAnthropicConfig) fields.id1986286646("mAnthropicConfig", defaultConfigs.mAnthropicConfig);
        // Last read; this component must still be assigned here, otherwise a loaded state keeps
        // null in a field that every constructor fills.
        mEmbeddingsConfig = (EmbeddingsConfig) fields.id1986286646("mEmbeddingsConfig",
                                                                   defaultConfigs.mEmbeddingsConfig);
    }
}

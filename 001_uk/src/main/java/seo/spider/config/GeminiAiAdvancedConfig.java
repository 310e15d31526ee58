/*
 * Holds the Gemini request settings: a system prompt, four server URLs, per-minute request caps
 * for chat, speech, image generation and embeddings, a connection timeout, and nested page-content
 * and missing-content settings. The state is kept in a versioned binary file in the store's
 * directory. load builds an instance from that file and falls back to a freshly saved default on
 * any read error, save writes the file, and reloadFrom re-reads it into the same instance. writeTo
 * always emits version 6. readFrom accepts versions 2 to 6 by chaining per-version readers, each
 * of which fills only the fields its version carried.
 */
package seo.spider.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.net.HttpHeader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Local configuration for Gemini AI.
 */
public class GeminiAiAdvancedConfig
{
    private static final Logger LOG = LogManager.getLogger(GeminiAiAdvancedConfig.class);
    /**
     * writeTo writes this number first. readFrom accepts only 2 to 6, so raising it needs a
     * matching case and reader, and the field order in writeTo must equal what the newest reader
     * consumes.
     */
    private static final int VERSION = 6;
    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");
    private static final String CONFIG_FILE_NAME = "gemini_advanced_config";

    /**
     * These are the initial values of the instance fields below. readFrom also reapplies the
     * embeddings cap default of 20 for files older than version 5.
     */
    private static String DEFAULT_SERVER_URL = "https://generativelanguage.googleapis.com/v1beta/models/";
    private static int DEFAULT_CHAT_MAX_REQUESTS_PER_MINUTE = 10;
    private static int DEFAULT_TTS_MAX_REQUESTS_PER_MINUTE = 3;
    private static int DEFAULT_IMAGE_GENERATION_MAX_REQUESTS_PER_MINUTE = 10;
    private static int DEFAULT_EMBEDDINGS_MAX_REQUESTS_PER_MINUTE = 20;
    private static String DEFAULT_SYSTEM_PROMPT = "";
    private static int DEFAULT_CONNECTION_TIMEOUT_SECS = 120;
    private static String DEFAULT_IMAGE_GENERATION_SERVER_URL = "https://generativelanguage.googleapis.com/v1beta/models/";
    private static String DEFAULT_TEXT_TO_SPEECH_SERVER_URL = "https://generativelanguage.googleapis.com/v1beta/models/";
    private static String DEFAULT_EMBEDDINGS_SERVER_URL = "https://generativelanguage.googleapis.com/v1beta/models/";

    /**
     * Each field starts at its default, so when load reads an older file version, any field that
     * version does not carry keeps its default.
     */
    private String mSystemPrompt = DEFAULT_SYSTEM_PROMPT;
    private String mServerUrl = DEFAULT_SERVER_URL;
    private String mImageGenerationServerUrl = DEFAULT_IMAGE_GENERATION_SERVER_URL;
    private String mTextToSpeechServerUrl = DEFAULT_TEXT_TO_SPEECH_SERVER_URL;
    private String mEmbeddingsServerUrl = DEFAULT_EMBEDDINGS_SERVER_URL;
    private PageContentLimitsConfig mPageContentLimitsConfig = new PageContentLimitsConfig();
    private MissingContentConfig mMissingContentConfig = new MissingContentConfig();
    private int mChatMaxRequestsPerMinute = DEFAULT_CHAT_MAX_REQUESTS_PER_MINUTE;
    private int mTtsMaxRequestsPerMinute = DEFAULT_TTS_MAX_REQUESTS_PER_MINUTE;
    private int mImageGenerationMaxRequestsPerMinute = DEFAULT_IMAGE_GENERATION_MAX_REQUESTS_PER_MINUTE;
    private int mEmbeddingsMaxRequestsPerMinute = DEFAULT_EMBEDDINGS_MAX_REQUESTS_PER_MINUTE;
    private int mConnectionTimeoutSecs = DEFAULT_CONNECTION_TIMEOUT_SECS;

    public void setSystemPrompt(final String systemPrompt)
    {
        mSystemPrompt = systemPrompt;
    }

    public String getSystemPrompt()
    {
        return mSystemPrompt;
    }

    //----------------------------------------------------------------------------------------------------
    // Server URLs
    //----------------------------------------------------------------------------------------------------
    public String getServerUrl()
    {
        return mServerUrl;
    }

    public String getImageGenerationServerUrl()
    {
        return mImageGenerationServerUrl;
    }

    public void setServerUrl(final String serverUrl)
    {
        // normalise to exactly one trailing slash
        mServerUrl = TRAILING_SLASHES.matcher(serverUrl).replaceAll("") + "/";
    }

    /**
     * Uses the same normalisation as setServerUrl, so an empty string becomes "/".
     */
    public void setImageGenerationServerUrl(final String imageGenerationServerUrl)
    {
        // normalise to exactly one trailing slash
        mImageGenerationServerUrl = TRAILING_SLASHES.matcher(imageGenerationServerUrl).replaceAll("") + "/";
    }

    //----------------------------------------------------------------------------------------------------
    // Page Content Configuration
    //----------------------------------------------------------------------------------------------------
    public final PageContentLimitsConfig getPageContentLimitsConfig()
    {
        // Returns the live nested object, not a copy, so a caller's changes are included in the
        // next save.
        return mPageContentLimitsConfig;
    }

    //----------------------------------------------------------------------------------------------------
    // Missing content detection configuration
    //----------------------------------------------------------------------------------------------------
    public final MissingContentConfig getMissingContentConfig()
    {
        // readVersion6 sets this field to whatever MissingContentConfig.readFrom returns, so a
        // reference taken before a reload may no longer be the one this config saves.
        return mMissingContentConfig;
    }

    //----------------------------------------------------------------------------------------------------
    // Text To Speech Server URL
    //----------------------------------------------------------------------------------------------------
    public String getTextToSpeechServerUrl()
    {
        return mTextToSpeechServerUrl;
    }

    public void setTextToSpeechServerUrl(final String textToSpeechServerUrl)
    {
        mTextToSpeechServerUrl = textToSpeechServerUrl;
    }

    //----------------------------------------------------------------------------------------------------
    // Embeddings Server URL
    //----------------------------------------------------------------------------------------------------
    public String getEmbeddingsServerUrl()
    {
        return mEmbeddingsServerUrl;
    }

    public void setEmbeddingsServerUrl(final String embeddingsServerUrl)
    {
        mEmbeddingsServerUrl = embeddingsServerUrl;
    }

    //----------------------------------------------------------------------------------------------------
    // Max requests per minute
    //----------------------------------------------------------------------------------------------------
    public int getChatMaxRequestsPerMinute()
    {
        return mChatMaxRequestsPerMinute;
    }

    public void setChatMaxRequestsPerMinute(final int chatMaxRequestsPerMinute)
    {
        mChatMaxRequestsPerMinute = chatMaxRequestsPerMinute;
    }

    public int getTtsMaxRequestsPerMinute()
    {
        return mTtsMaxRequestsPerMinute;
    }

    public void setTtsMaxRequestsPerMinute(final int ttsMaxRequestsPerMinute)
    {
        mTtsMaxRequestsPerMinute = ttsMaxRequestsPerMinute;
    }

    public int getImageGenerationMaxRequestsPerMinute()
    {
        return mImageGenerationMaxRequestsPerMinute;
    }

    public void setImageGenerationMaxRequestsPerMinute(final int imageGenerationMaxRequestsPerMinute)
    {
        mImageGenerationMaxRequestsPerMinute = imageGenerationMaxRequestsPerMinute;
    }

    public int getEmbeddingsMaxRequestsPerMinute()
    {
        return mEmbeddingsMaxRequestsPerMinute;
    }

    public void setEmbeddingsMaxRequestsPerMinute(final int embeddingsMaxRequestsPerMinute)
    {
        mEmbeddingsMaxRequestsPerMinute = embeddingsMaxRequestsPerMinute;
    }

    //----------------------------------------------------------------------------------------------------
    // Connection timeout
    //----------------------------------------------------------------------------------------------------
    public void setConnectionTimeoutSecs(final int connectionTimeoutSecs)
    {
        mConnectionTimeoutSecs = connectionTimeoutSecs;
    }

    public int getConnectionTimeoutSecs()
    {
        return mConnectionTimeoutSecs;
    }

    //----------------------------------------------------------------------------------------------------
    // Serialisation
    //----------------------------------------------------------------------------------------------------
    public static GeminiAiAdvancedConfig load(final ConfigStore store)
    {
        // The same directory is used both for the read and, if the read fails, for writing the
        // default.
        final Path configurationDirectory = store.getDirectory();

        GeminiAiAdvancedConfig config = new GeminiAiAdvancedConfig();

        // A missing file raises FileNotFoundException, which is an IOException, so a first run
        // takes the fallback path and creates the file.
        try (final FileInputStream fileInputStream = new FileInputStream(resolveConfigFile(configurationDirectory).toFile());
            final ObjectInputStream ois = new ObjectInputStream(fileInputStream))
        {
            // Fields are set as they are read, so a failure midway leaves this instance partly
            // overwritten.
            config.readFrom(ois);
        }
        catch (final IOException e)
        {
            LOG.warn("Problem loading GeminiAiAdvancedConfig: {}, saving a default", e.getLocalizedMessage());
            // A fresh instance replaces the partly read one, so every field is back at its default
            // before it is saved over the unreadable file.
            config = new GeminiAiAdvancedConfig();
            config.save(configurationDirectory);
        }

        return config;
    }

    public final void save(final Path configurationDirectory)
    {
        // Opening the FileOutputStream truncates any existing file. Write failures are logged and
        // not rethrown.
        try (final FileOutputStream fileOutputStream = new FileOutputStream(resolveConfigFile(configurationDirectory).toFile());
            final ObjectOutputStream oos = new ObjectOutputStream(fileOutputStream))
        {
            writeTo(oos);
        }
        catch (final IOException e)
        {
            LOG.warn(e, e);
        }
    }

    public final void reloadFrom(final Path configurationDirectory)
    {
        // Reads into this instance itself. Unlike load, a failure resets nothing and saves
        // nothing, and fields read before the error keep their new values.
        try (final FileInputStream fileInputStream = new FileInputStream(resolveConfigFile(configurationDirectory).toFile());
            final ObjectInputStream ois = new ObjectInputStream(fileInputStream))
        {
            readFrom(ois);
        }
        catch (final IOException e)
        {
            LOG.error("Problem loading GeminiAiAdvancedConfig", e);
        }
    }

    @Override
    public String toString()
    {
        // Lists every field, including the full system prompt text.
        return new PrefixedToStringBuilder("GeminiAiAdvancedConfig", this)
            .append("mSystemPrompt", mSystemPrompt)
            .append("mServerUrl", mServerUrl)
            .append("mImageGenerationServerUrl", mImageGenerationServerUrl)
            .append("mPageContentLimitsConfig", mPageContentLimitsConfig)
            .append("mTextToSpeechServerUrl", mTextToSpeechServerUrl)
            .append("mEmbeddingsServerUrl", mEmbeddingsServerUrl)
            .append("mChatMaxRequestsPerMinute", mChatMaxRequestsPerMinute)
            .append("mTtsMaxRequestsPerMinute", mTtsMaxRequestsPerMinute)
            .append("mImageGenerationMaxRequestsPerMinute", mImageGenerationMaxRequestsPerMinute)
            .append("mEmbeddingsMaxRequestsPerMinute", mEmbeddingsMaxRequestsPerMinute)
            .append("mConnectionTimeoutSecs", mConnectionTimeoutSecs)
            .append("mMissingContentConfig", mMissingContentConfig)
            .toString();
    }

    /**
     * Builds the "X-goog-api-key" request header, whose value is the key that
     * GeminiProvider.getSavedApiKey returns for the given store.
     */
    public static HttpHeader createApiKeyHeader(final ConfigStore config)
    {
        return new HttpHeader("X-goog-api-key", uk.co.mivotor.seospider.api.gemini.GeminiProvider.getSavedApiKey(config));
    }

    /**
     * load, save and reloadFrom all resolve the path here, so the reader and the writer use the
     * same file.
     */
    private static Path resolveConfigFile(final Path configurationDirectory)
    {
        return configurationDirectory.resolve(CONFIG_FILE_NAME);
    }

    private void writeTo(final ObjectOutputStream oos) throws IOException
    {
        // The version comes first so readFrom can choose a reader before it consumes any other
        // field.
        oos.writeInt(VERSION);
        oos.writeUTF(mSystemPrompt);
        // The prompt and timeout sit ahead of the URLs because readVersion5 reads them before it
        // hands off to readVersion4.
        oos.writeInt(mConnectionTimeoutSecs);
        oos.writeUTF(mServerUrl);
        oos.writeUTF(mImageGenerationServerUrl);
        // The nested object writes its own section, and PageContentLimitsConfig.readFrom must
        // consume exactly that section for the fields after it to line up.
        mPageContentLimitsConfig.writeTo(oos);
        oos.writeUTF(mTextToSpeechServerUrl);
        oos.writeUTF(mEmbeddingsServerUrl);
        // rate limiter configuration
        oos.writeInt(mChatMaxRequestsPerMinute);
        oos.writeInt(mTtsMaxRequestsPerMinute);
        oos.writeInt(mImageGenerationMaxRequestsPerMinute);
        oos.writeInt(mEmbeddingsMaxRequestsPerMinute);
        // The last section is present only in version 6 files and is consumed by readVersion6.
        mMissingContentConfig.writeTo(oos);
    }

    private void readFrom(final ObjectInputStream ois) throws IOException
    {
        final int version = ois.readInt();
        // Each case reads the whole layout of its version. For example, version 4 runs
        // readVersion3 for the URLs and page limits, then reads the four request caps.
        switch (version)
        {
            case 2:
                readVersion2(ois);
                break;
            case 3:
                readVersion3(ois);
                break;
            case 4:
                readVersion4(ois);
                break;
            case 5:
                readVersion5(ois);
                break;
            case 6:
                readVersion6(ois);
                break;
            // Version 1 and any unknown number end here. The IOException sends load to its default
            // fallback and makes reloadFrom only log the error.
            default:
                throw new IOException("Wrong version number " + version);
        }

        // For files before version 5, the embeddings cap is set to its default of 20 after the
        // version reader has run.
        if (version < 5)
        {
            mEmbeddingsMaxRequestsPerMinute = DEFAULT_EMBEDDINGS_MAX_REQUESTS_PER_MINUTE;
        }
    }

    /**
     * The version 6 layout is the version 5 layout followed by the missing-content section.
     */
    private void readVersion6(final ObjectInputStream ois) throws IOException
    {
        readVersion5(ois);
        mMissingContentConfig = MissingContentConfig.readFrom(ois);
    }

    /**
     * Version 5 puts the prompt and timeout in front of the version 4 layout, so these two reads
     * must come before the call.
     */
    private void readVersion5(final ObjectInputStream ois) throws IOException
    {
        mSystemPrompt = ois.readUTF();
        mConnectionTimeoutSecs = ois.readInt();
        readVersion4(ois);
    }

    /**
     * The version 4 layout is the version 3 layout followed by the four request caps in chat,
     * speech, image and embeddings order, matching writeTo.
     */
    private void readVersion4(final ObjectInputStream ois) throws IOException
    {
        readVersion3(ois);
        mChatMaxRequestsPerMinute = ois.readInt();
        mTtsMaxRequestsPerMinute = ois.readInt();
        mImageGenerationMaxRequestsPerMinute = ois.readInt();
        mEmbeddingsMaxRequestsPerMinute = ois.readInt();
    }

    /**
     * Version 3 adds the speech and embeddings URLs after the version 2 fields.
     */
    private void readVersion3(final ObjectInputStream ois) throws IOException
    {
        // URLs read from the file are stored without the trailing-slash normalisation that the
        // setters apply.
        mServerUrl = ois.readUTF();
        mImageGenerationServerUrl = ois.readUTF();
        mPageContentLimitsConfig = PageContentLimitsConfig.readFrom(ois);
        mTextToSpeechServerUrl = ois.readUTF();
        mEmbeddingsServerUrl = ois.readUTF();
    }

    /**
     * This is the oldest layout: two URLs and the page-content limits. Every other field keeps its
     * existing value.
     */
    private void readVersion2(final ObjectInputStream ois) throws IOException
    {
        mServerUrl = ois.readUTF();
        mImageGenerationServerUrl = ois.readUTF();
        mPageContentLimitsConfig = PageContentLimitsConfig.readFrom(ois);
    }
}

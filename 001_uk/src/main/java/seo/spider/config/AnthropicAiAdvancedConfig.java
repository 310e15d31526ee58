/*
 * Keeps the advanced settings for an Anthropic AI client (server URL, token limit, API version,
 * system prompt, timeout, page-content limits and missing-content settings) and persists them to
 * one file in the config store's directory. load builds an instance from that file, or writes and
 * returns defaults when reading fails. save and reload write or re-read the same file in place.
 * The file starts with a version number, and readFrom accepts versions 2 to 5. Each newer reader
 * delegates to an older one and reads its own added fields, so writeTo's field order must keep
 * matching readVersion5.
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

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class AnthropicAiAdvancedConfig {

    private static final Logger LOG = LogManager.getLogger(AnthropicAiAdvancedConfig.class);

    /**
     * First int in the file and the value readFrom switches on; any change to writeTo's field
     * order needs a new number and a matching reader.
     */
    private static final int CURRENT_VERSION = 5;

    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");

    private static final String FILE_NAME = "anthropic_advanced_config";

    private static String DEFAULT_SERVER_URL = "https://api.anthropic.com";

    private static long DEFAULT_MAX_TOKENS = 1024;

    private static String DEFAULT_API_VERSION = "2023-06-01";

    private static String DEFAULT_SYSTEM_PROMPT = "";

    private static int DEFAULT_TIMEOUT_SECS = 120;

    private String mSystemPrompt = DEFAULT_SYSTEM_PROMPT;

    private String mServerUrl = DEFAULT_SERVER_URL;

    private long mMaxTokens = DEFAULT_MAX_TOKENS;

    private String mApiVersion = DEFAULT_API_VERSION;

    private PageContentLimitsConfig mPageContentLimitsConfig = new PageContentLimitsConfig();

    /** Shared AI content-generation settings (missing-content toggle + replacement text). */
    private MissingContentConfig mMissingContentConfig = new MissingContentConfig();

    private int mConnectionTimeoutSecs = DEFAULT_TIMEOUT_SECS;

    public AnthropicAiAdvancedConfig() {

    }

    public void setSystemPrompt(final String prompt) {
        mSystemPrompt = prompt;
    }

    public String getSystemPrompt() {
        return mSystemPrompt;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(final String serverUrl) {
        this.mServerUrl = TRAILING_SLASHES.matcher(serverUrl).replaceAll("");
    }

    public final long getMaxTokens() {
        return mMaxTokens;
    }

    public final void setMaxTokens(final long maxTokens) {
        this.mMaxTokens = maxTokens;
    }

    public final String getApiVersion() {
        return mApiVersion;
    }

    public final void setApiVersion(final String apiVersion) {
        this.mApiVersion = apiVersion;
    }

    public final PageContentLimitsConfig getPageContentLimits() {
        return mPageContentLimitsConfig;
    }

    /** Shared AI content-generation settings (missing-content toggle + replacement text). */
    public final MissingContentConfig getMissingContentConfig() {
        return mMissingContentConfig;
    }

    public void setConnectionTimeoutSecs(int connectionTimeoutSecs) {
        this.mConnectionTimeoutSecs = connectionTimeoutSecs;
    }

    public int getConnectionTimeoutSecs() {
        return mConnectionTimeoutSecs;
    }

    /**
     * Any IOException, such as a missing file or an unknown version, discards the partly filled
     * instance. It then writes a default file over the old one and returns that default, so a
     * non-null config is always returned.
     */
    public static AnthropicAiAdvancedConfig load(ConfigStore configStore) {
        Path dir = configStore.getDirectory();
        final var input = new AnthropicAiAdvancedConfig();
        try (var fileIn = new FileInputStream(resolveFile(dir).toFile());
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            input.readFrom(in);
        } catch (IOException e) {
            LOG.warn("Problem loading AnthropicAiAdvancedConfig: {}, saving a default", e.getLocalizedMessage());
            final var config = new AnthropicAiAdvancedConfig();
            config.save(dir);
            return config;
        }
        return input;
    }

    /**
     * FileOutputStream truncates the file on open, so a write that fails midway leaves a short
     * file that the next load replaces with defaults; errors are only logged.
     */
    public final void save(Path dir) {
        try (var out = new FileOutputStream(resolveFile(dir).toFile());
             ObjectOutputStream objOut = new ObjectOutputStream(out)) {
            this.writeTo(objOut);
        } catch (IOException e) {
            LOG.warn(e, e);
        }
    }

    /**
     * Reads into this object in place and, unlike load, writes nothing on failure; fields read
     * before an error keep their new values while the rest keep their current ones.
     */
    public final void reload(Path dir) {
        try (var in = new FileInputStream(resolveFile(dir).toFile());
             ObjectInputStream objIn = new ObjectInputStream(in)) {
            this.readFrom(objIn);
        } catch (IOException e) {
            LOG.error("Problem loading AnthropicAiAdvancedConfig", e);
        }
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("AnthropicAiAdvancedConfig", this)
                .append("mSystemPrompt", mSystemPrompt)
                .append("mServerUrl", mServerUrl)
                .append("mMaxTokens", mMaxTokens)
                .append("mApiVersion", mApiVersion)
                .append("mPageContentLimitsConfig", mPageContentLimitsConfig)
                .append("mConnectionTimeoutSecs", mConnectionTimeoutSecs)
                .append("mMissingContentConfig", mMissingContentConfig)
                .toString();
    }

    /**
     * Version-5 layout read back by readVersion5: prompt, timeout, max tokens, API version, page
     * limits, missing-content settings, then server URL last. writeUTF throws
     * UTFDataFormatException for a string over 65535 encoded bytes, and save catches and logs it.
     */
    private void writeTo(ObjectOutputStream objOut) throws IOException {
        objOut.writeInt(CURRENT_VERSION);
        objOut.writeUTF(mSystemPrompt);
        objOut.writeInt(mConnectionTimeoutSecs);
        objOut.writeLong(mMaxTokens);
        objOut.writeUTF(mApiVersion);
        mPageContentLimitsConfig.writeTo(objOut);
        mMissingContentConfig.writeTo(objOut);
        objOut.writeUTF(mServerUrl);
    }

    /**
     * Versions outside 2 to 5 throw; load answers by saving defaults and reload by logging.
     */
    private void readFrom(ObjectInputStream objIn) throws IOException {
        final int version = objIn.readInt();
        switch (version) {
            case 2:
                readVersion2(objIn);
                break;
            case 3:
                readVersion3(objIn);
                break;
            case 4:
                readVersion4(objIn);
                break;
            case 5:
                readVersion5(objIn);
                break;
            default:
                throw new IOException("Wrong version number " + version);
        }
    }

    /**
     * Oldest layout: max tokens, API version and page limits only. Fields it does not read keep
     * the values already in this object, which are the defaults when load calls it.
     */
    private void readVersion2(ObjectInputStream objIn) throws IOException {
        mMaxTokens = objIn.readLong();
        mApiVersion = objIn.readUTF();
        mPageContentLimitsConfig = PageContentLimitsConfig.readFrom(objIn);
    }

    /**
     * Version 3 puts prompt and timeout ahead of the version 2 fields, so they are read before
     * delegating.
     */
    private void readVersion3(ObjectInputStream objIn) throws IOException {
        mSystemPrompt = objIn.readUTF();
        mConnectionTimeoutSecs = objIn.readInt();
        readVersion2(objIn);
    }

    private void readVersion4(final ObjectInputStream objIn) throws IOException {
        readVersion3(objIn);
        mMissingContentConfig = MissingContentConfig.readFrom(objIn);
    }

    /**
     * Version 5 appends the server URL, assigned directly so the read skips setServerUrl's slash
     * stripping.
     */
    private void readVersion5(final ObjectInputStream objIn) throws IOException {
        readVersion4(objIn);
        mServerUrl = objIn.readUTF();
    }

    private static Path resolveFile(final Path configDir) {
        return configDir.resolve(FILE_NAME);
    }
}

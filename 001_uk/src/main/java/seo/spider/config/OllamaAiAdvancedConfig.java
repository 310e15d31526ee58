/*
 * Keeps the advanced settings for an Ollama server (base URL, completions and embeddings paths,
 * system prompt, timeout, page-content limits and missing-content settings) and persists them to
 * one file in the config store's directory. load returns an instance read from that file, or
 * writes and returns defaults when reading fails. save and reload write or re-read the same file
 * in place. The file begins with a version number, and readFrom accepts 2 to 5. Readers from
 * version 4 up read their own fields and delegate to an older reader, so writeTo's order must keep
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

public class OllamaAiAdvancedConfig {

    private static final Logger LOG = LogManager.getLogger(OllamaAiAdvancedConfig.class);

    private static String DEFAULT_SERVER_URL = "http://localhost:11434";

    private static String DEFAULT_COMPLETIONS_PATH = "/api/generate";

    private static String DEFAULT_EMBEDDINGS_PATH = "/api/embeddings";

    private static String DEFAULT_SYSTEM_PROMPT = "";

    private static int DEFAULT_TIMEOUT_SECS = 120;

    /**
     * First int in the file and the value readFrom switches on; a new field order needs a new
     * number and reader.
     */
    private static final int CURRENT_VERSION = 5;

    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");

    private static final String FILE_NAME = "ollama_advanced_config";

    private String mSystemPrompt = DEFAULT_SYSTEM_PROMPT;

    private String mServerUrl = DEFAULT_SERVER_URL;

    private PageContentLimitsConfig mPageContentLimitsConfig = new PageContentLimitsConfig();

    /** Shared AI content-generation settings (missing-content toggle + replacement text). */
    private MissingContentConfig mMissingContentConfig = new MissingContentConfig();

    private String mCompletionsModelPath = DEFAULT_COMPLETIONS_PATH;

    private String mEmbeddingsModelPath = DEFAULT_EMBEDDINGS_PATH;

    private int mConnectionTimeoutSecs = DEFAULT_TIMEOUT_SECS;

    public OllamaAiAdvancedConfig() {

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

    public String getCompletionsModelPath() {
        return mCompletionsModelPath;
    }

    public void setCompletionsModelPath(final String completionsModelPath) {
        this.mCompletionsModelPath = completionsModelPath;
    }

    public String getEmbeddingsModelPath() {
        return mEmbeddingsModelPath;
    }

    public void setEmbeddingsModelPath(final String embeddingsModelPath) {
        this.mEmbeddingsModelPath = embeddingsModelPath;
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
     * Any IOException, such as a missing file or an unknown version, drops the partly read
     * instance. It then writes a default file over the old one and returns that default, so a
     * non-null config is always returned.
     */
    public static OllamaAiAdvancedConfig load(ConfigStore configStore) {
        Path dir = configStore.getDirectory();
        final var input = new OllamaAiAdvancedConfig();
        try (var fileIn = new FileInputStream(resolveFile(dir).toFile());
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            input.readFrom(in);
        } catch (IOException e) {
            LOG.warn("Problem loading OllamaAiAdvancedConfig: {}, saving a default", e.getLocalizedMessage());
            final var config = new OllamaAiAdvancedConfig();
            config.save(dir);
            return config;
        }
        return input;
    }

    /**
     * FileOutputStream truncates the file first, so a write that fails midway leaves a short file
     * that the next load replaces with defaults; errors are only logged.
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
     * Reads into this object in place and writes nothing on failure; fields read before an error
     * keep their new values.
     */
    public final void reload(Path dir) {
        try (var in = new FileInputStream(resolveFile(dir).toFile());
             ObjectInputStream objIn = new ObjectInputStream(in)) {
            this.readFrom(objIn);
        } catch (IOException e) {
            LOG.error("Problem loading OllamaAiAdvancedConfig", e);
        }
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("OllamaAiAdvancedConfig", this)
                .append("mSystemPrompt", mSystemPrompt)
                .append("mServerUrl", mServerUrl)
                .append("mCompletionsModelPath", mCompletionsModelPath)
                .append("mEmbeddingsModelPath", mEmbeddingsModelPath)
                .append("mPageContentLimitsConfig", mPageContentLimitsConfig)
                .append("mConnectionTimeoutSecs", mConnectionTimeoutSecs)
                .append("mMissingContentConfig", mMissingContentConfig)
                .toString();
    }

    private static Path resolveFile(final Path configDir) {
        return configDir.resolve(FILE_NAME);
    }

    /**
     * Version-5 layout that readVersion5 expects: prompt, timeout, URL, the two paths, page
     * limits, then missing-content settings. writeUTF throws UTFDataFormatException for a string
     * over 65535 encoded bytes, and save catches it.
     */
    private void writeTo(ObjectOutputStream objOut) throws IOException {
        objOut.writeInt(CURRENT_VERSION);
        objOut.writeUTF(mSystemPrompt);
        objOut.writeInt(mConnectionTimeoutSecs);
        objOut.writeUTF(mServerUrl);
        objOut.writeUTF(mCompletionsModelPath);
        objOut.writeUTF(mEmbeddingsModelPath);
        mPageContentLimitsConfig.writeTo(objOut);
        mMissingContentConfig.writeTo(objOut);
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
     * Version 2 held only the URL and page limits. Both paths are reset to defaults so that a
     * reload does not keep earlier values. Prompt, timeout and missing-content settings keep their
     * current values.
     */
    private void readVersion2(ObjectInputStream objIn) throws IOException {
        mServerUrl = objIn.readUTF();
        mCompletionsModelPath = DEFAULT_COMPLETIONS_PATH;
        mEmbeddingsModelPath = DEFAULT_EMBEDDINGS_PATH;
        mPageContentLimitsConfig = PageContentLimitsConfig.readFrom(objIn);
    }

    /**
     * Version 3 places the two paths between the URL and page limits; prompt, timeout and
     * missing-content settings are left untouched.
     */
    private void readVersion3(ObjectInputStream objIn) throws IOException {
        mServerUrl = objIn.readUTF();
        mCompletionsModelPath = objIn.readUTF();
        mEmbeddingsModelPath = objIn.readUTF();
        mPageContentLimitsConfig = PageContentLimitsConfig.readFrom(objIn);
    }

    /**
     * The missing-content settings are read after all version 4 fields, matching their last place
     * in writeTo.
     */
    private void readVersion5(ObjectInputStream objIn) throws IOException {
        readVersion4(objIn);
        // Shared content-generation settings added in v5.
        mMissingContentConfig = MissingContentConfig.readFrom(objIn);
    }

    /**
     * Version 4 puts prompt and timeout before the version 3 fields, so these two reads must come
     * before the call to readVersion3.
     */
    private void readVersion4(ObjectInputStream objIn) throws IOException {
        mSystemPrompt = objIn.readUTF();
        mConnectionTimeoutSecs = objIn.readInt();

        // version 4 content was identical to version 3 other than the added fields above
        // this saves on code duplication
        readVersion3(objIn);
    }

}

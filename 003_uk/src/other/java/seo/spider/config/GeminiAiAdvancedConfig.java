/*
 * Keeps the advanced settings for Gemini API calls: server URLs for chat, image generation, text
 * to speech and embeddings, per-endpoint requests-per-minute limits, page content limits, a system
 * prompt and a connection timeout. Instances start from the class defaults. loadFromStore reads a
 * versioned binary file from the app data directory and saves defaults if that fails, save writes
 * every field, and reload reads the file into an existing instance. Reading dispatches on the
 * stored version, and each layout is read by a chain of methods that follows the field order
 * writeState uses.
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
import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class GeminiAiAdvancedConfig {

    private static final Logger logger = LogManager.getLogger(GeminiAiAdvancedConfig.class);

    private static final int fileVersion = 5;
    /**
     * Matches the run of slashes at the end of a URL.
     */
    private static final Pattern trailingSlashPattern = Pattern.compile("/+$");
    private static final String fileName = "gemini_advanced_config";

    /**
     * These defaults apply to a fresh instance; when a file from an older version lacks a field,
     * that field keeps its default after loadFromStore.
     */
    private static String defaultChatUrl = "https://generativelanguage.googleapis.com/v1beta/models/";
    private static int defaultChatRequestsPerMinute = 10;
    private static int defaultTtsRequestsPerMinute = 3;
    private static int defaultImageRequestsPerMinute = 10;
    private static int defaultEmbeddingsRequestsPerMinute = 20;
    private static String defaultSystemPrompt = "";
    private static int defaultConnectionTimeoutSecs = 120;
    private static String defaultImageUrl = "https://generativelanguage.googleapis.com/v1beta/models/";
    private static String defaultTtsUrl = "https://generativelanguage.googleapis.com/v1beta/models/";
    private static String defaultEmbeddingsUrl = "https://generativelanguage.googleapis.com/v1beta/models/";

    private String systemPrompt = defaultSystemPrompt;

    private String serverUrl = defaultChatUrl;

    private String imageGenerationServerUrl = defaultImageUrl;

    private String textToSpeechServerUrl = defaultTtsUrl;

    private String embeddingsServerUrl = defaultEmbeddingsUrl;

    private AiPageContentLimitsConfig pageContentLimits = new AiPageContentLimitsConfig();

    private int chatMaxRequestsPerMinute = defaultChatRequestsPerMinute;

    private int ttsMaxRequestsPerMinute = defaultTtsRequestsPerMinute;

    private int imageGenerationMaxRequestsPerMinute = defaultImageRequestsPerMinute;

    private int embeddingsMaxRequestsPerMinute = defaultEmbeddingsRequestsPerMinute;

    private int connectionTimeoutSecs = defaultConnectionTimeoutSecs;

    public String getServerUrl() {
        return serverUrl;
    }

    public String getImageGenerationServerUrl() {
        return imageGenerationServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        // Strips every trailing slash and appends one, so base/models, base/models/ and
        // base/models// all become base/models/, and an empty string becomes a single slash. A
        // null argument throws NullPointerException in the matcher.
        this.serverUrl = trailingSlashPattern.matcher(serverUrl).replaceAll("") + "/";
    }

    public void setImageGenerationServerUrl(String imageServerUrl) {
        // Normalised the same way as in setServerUrl, so it ends in exactly one slash.
        this.imageGenerationServerUrl = trailingSlashPattern.matcher(imageServerUrl).replaceAll("") + "/";
    }

    public String getTextToSpeechServerUrl() {
        return textToSpeechServerUrl;
    }

    public void setTextToSpeechServerUrl(String serverUrl) {
        // Stored exactly as given; unlike the chat and image setters, this setter applies no slash
        // normalisation.
        textToSpeechServerUrl = serverUrl;
    }

    public String getEmbeddingsServerUrl() {
        return embeddingsServerUrl;
    }

    public void setEmbeddingsServerUrl(String serverUrl) {
        embeddingsServerUrl = serverUrl;
    }

    /**
     * Returns the live object, so changes made through it are saved with this config. A reference
     * taken before a reload is no longer the one that gets saved, because reading replaces it.
     */
    public final AiPageContentLimitsConfig getPageContentLimits() {
        return pageContentLimits;
    }

    public int getChatMaxRequestsPerMinute() {
        return chatMaxRequestsPerMinute;
    }

    public void setChatMaxRequestsPerMinute(int chatMaxRequestsPerMinute) {
        this.chatMaxRequestsPerMinute = chatMaxRequestsPerMinute;
    }

    public int getTtsMaxRequestsPerMinute() {
        return ttsMaxRequestsPerMinute;
    }

    public void setTtsMaxRequestsPerMinute(int ttsMaxRequestsPerMinute) {
        this.ttsMaxRequestsPerMinute = ttsMaxRequestsPerMinute;
    }

    public int getImageGenerationMaxRequestsPerMinute() {
        return imageGenerationMaxRequestsPerMinute;
    }

    public void setImageGenerationMaxRequestsPerMinute(int imageGenerationMaxRequestsPerMinute) {
        this.imageGenerationMaxRequestsPerMinute = imageGenerationMaxRequestsPerMinute;
    }

    public int getEmbeddingsMaxRequestsPerMinute() {
        return embeddingsMaxRequestsPerMinute;
    }

    public void setEmbeddingsMaxRequestsPerMinute(int requestsPerMinute) {
        this.embeddingsMaxRequestsPerMinute = requestsPerMinute;
    }

    /**
     * Loads the config from the data store, saving a default one if it can't be read
     *
     * @param dataStore the store whose directory holds the GeminiAiAdvancedConfig file
     * @return the {@link GeminiAiAdvancedConfig} loaded from disk
     */
    public static GeminiAiAdvancedConfig loadFromStore(AppDataLocation dataStore) {
        var dir = dataStore.getDirectory();
        var config = new GeminiAiAdvancedConfig();
        // A missing file throws FileNotFoundException and an unknown version throws the
        // IOException from readState; the catch below handles both by saving defaults.
        try (var fis = new FileInputStream(resolveConfigFile(dir).toFile());
             var ois = new ObjectInputStream(fis))
        {
            config.readState(ois);
        } catch (IOException e) {
            logger.warn("Problem loading GeminiAiAdvancedConfig: {}, saving a default",
                    e.getLocalizedMessage());
            // readState may have set some fields before it failed, so a new instance is used;
            // saving it gives the next load a readable version 5 file.
            config = new GeminiAiAdvancedConfig();
            config.save(dir);
        }
        return config;
    }

    /**
     * Saves the GeminiAiAdvancedConfig.
     *
     * @param dir the path where to save the GeminiAiAdvancedConfig
     */
    public final void save(Path dir) {
        // Failures are only logged. One example is writeUTF rejecting a string longer than 65535
        // encoded bytes, such as a very long system prompt. The file may then be left truncated.
        try (var fos = new FileOutputStream(resolveConfigFile(dir).toFile());
             var oos = new ObjectOutputStream(fos))
        {
            writeState(oos);
        } catch (IOException ex) {
            logger.warn(ex, ex);
        }
    }

    /**
     * Reloads the GeminiAiAdvancedConfig from the data store
     *  @param dir the {@link Path} to the GeminiAiAdvancedConfig directory inside the data dir
     *
     */
    public final void reload(Path dir) {
        // Unlike loadFromStore, a failure here writes no default: fields read before the failure
        // keep their new values, and the rest keep their current ones.
        try (var fis = new FileInputStream(resolveConfigFile(dir).toFile());
             var ois = new ObjectInputStream(fis))
        {
            readState(ois);
        } catch (IOException e) {
            logger.error("Problem loading GeminiAiAdvancedConfig", e);
        }
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("GeminiAiAdvancedConfig", this)
                .appendField("mSystemPrompt", systemPrompt)
                .appendField("mServerUrl", serverUrl)
                .appendField("mImageGenerationServerUrl", imageGenerationServerUrl)
                .appendField("mPageContentLimitsConfig", pageContentLimits)
                .appendField("mTextToSpeechServerUrl", textToSpeechServerUrl)
                .appendField("mEmbeddingsServerUrl", embeddingsServerUrl)
                .appendInt("mChatMaxRequestsPerMinute", chatMaxRequestsPerMinute)
                .appendInt("mTtsMaxRequestsPerMinute", ttsMaxRequestsPerMinute)
                .appendInt("mImageGenerationMaxRequestsPerMinute", imageGenerationMaxRequestsPerMinute)
                .appendInt("mEmbeddingsMaxRequestsPerMinute", embeddingsMaxRequestsPerMinute)
                .appendInt("mConnectionTimeoutSecs", connectionTimeoutSecs)
                .toString();
    }

    /**
     * Builds a header carrying the API key that GeminiProvider returns for the given store; the
     * lookup runs on every call.
     */
    public static HttpHeader createApiKeyHeader(AppDataLocation dataStore) {
        return new HttpHeader("X-goog-api-key", GeminiProvider.getApiKey(dataStore));
    }

    private static Path resolveConfigFile(Path dir) {
        return dir.resolve(fileName);
    }

    /**
     * This order is the version 5 layout that readVersion5 and the methods it chains to expect, so
     * a new field needs a fileVersion bump and a reader for the new layout.
     */
    private void writeState(ObjectOutputStream oos) throws IOException {
        oos.writeInt(fileVersion);
        oos.writeUTF(systemPrompt);
        oos.writeInt(connectionTimeoutSecs);
        oos.writeUTF(serverUrl);
        oos.writeUTF(imageGenerationServerUrl);
        pageContentLimits.write(oos);
        oos.writeUTF(textToSpeechServerUrl);
        oos.writeUTF(embeddingsServerUrl);
        oos.writeInt(chatMaxRequestsPerMinute);
        oos.writeInt(ttsMaxRequestsPerMinute);
        oos.writeInt(imageGenerationMaxRequestsPerMinute);
        oos.writeInt(embeddingsMaxRequestsPerMinute);
    }

    private void readState(ObjectInputStream ois) throws IOException {
        var version = ois.readInt();
        // For example, a version 4 file goes to readVersion4, which calls readVersion3 for the
        // URLs and limits and then reads the four rate limits. Version 1, any version above 5 and
        // negative values all throw, and loadFromStore turns that into a fresh default file.
        switch (version) {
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
            default:
                throw new IOException("Wrong version number " + version);
        }

        // Files older than version 5 get the default embeddings rate limit
        if (version < 5) {
            embeddingsMaxRequestsPerMinute = defaultEmbeddingsRequestsPerMinute;
        }
    }

    /**
     * Reads the two leading fields that only version 5 has, then the version 4 layout that follows
     * them.
     */
    private void readVersion5(ObjectInputStream ois) throws IOException {
        systemPrompt = ois.readUTF();
        connectionTimeoutSecs = ois.readInt();
        readVersion4(ois);
    }

    /**
     * The version 4 layout is the version 3 fields followed by the chat, TTS, image and embeddings
     * limits, in that order.
     */
    private void readVersion4(ObjectInputStream ois) throws IOException {
        readVersion3(ois);
        chatMaxRequestsPerMinute = ois.readInt();
        ttsMaxRequestsPerMinute = ois.readInt();
        imageGenerationMaxRequestsPerMinute = ois.readInt();
        embeddingsMaxRequestsPerMinute = ois.readInt();
    }

    /**
     * Version 3 adds the TTS and embeddings URLs to the version 2 fields; these URLs are read as
     * stored, without the setters' slash normalisation.
     */
    private void readVersion3(ObjectInputStream ois) throws IOException {
        serverUrl = ois.readUTF();
        imageGenerationServerUrl = ois.readUTF();
        pageContentLimits = AiPageContentLimitsConfig.read(ois);
        textToSpeechServerUrl = ois.readUTF();
        embeddingsServerUrl = ois.readUTF();
    }

    /**
     * Version 2 holds only the chat and image URLs and the page content limits, so every other
     * field keeps its current value.
     */
    private void readVersion2(ObjectInputStream ois) throws IOException {
        serverUrl = ois.readUTF();
        imageGenerationServerUrl = ois.readUTF();
        pageContentLimits = AiPageContentLimitsConfig.read(ois);
    }
}

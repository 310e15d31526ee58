/*
 * Holds a server address, endpoint paths, a per-minute request limit, extra HTTP headers and page
 * content limits, and persists them as one binary file named openai_advanced_config in the storage
 * directory. writeTo and readFrom define the file layout: a version number, then the fields in a
 * fixed order that both sides must share. The static load builds a fresh instance and, when the
 * file is missing or unreadable, falls back to defaults and writes them out. The instance load
 * instead overwrites this object in place and only logs on failure.
 */
package seo.spider.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.net.HttpHeader;

public final class OpenAiAdvancedConfig {

    private static final Logger LOG = LogManager.getLogger(OpenAiAdvancedConfig.class);
    /**
     * Written first by writeTo and checked by readFrom; changing it without adding a matching case
     * there makes every saved file unreadable and sends the static load into its default fallback.
     */
    private static final int VERSION = 3;
    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");

    private static String defaultServerUrl = "https://api.openai.com";
    private static String defaultListModelsUrl = "/v1/models";
    private static String defaultCompletionsModelUrl = "/v1/chat/completions";
    private static String defaultEmbeddingsModelUrl = "/v1/embeddings";
    private static String defaultModerationModelUrl = "/v1/moderations";
    private static String defaultImageGenerationsModelUrl = "/v1/images/generations";
    private static String defaultTextToSpeechModelUrl = "/v1/audio/speech";
    private static int defaultMaxRequestsPerMinute = 60;
    private static final String FILE_NAME = "openai_advanced_config";

    /**
     * The defaults give the server address with no trailing slash and every path with a leading
     * slash.
     */
    private String serverUrl = defaultServerUrl;
    private String listModelsUrl = defaultListModelsUrl;
    private String completionsModelUrl = defaultCompletionsModelUrl;
    private String embeddingsModelUrl = defaultEmbeddingsModelUrl;
    private String moderationModelUrl = defaultModerationModelUrl;
    private String imageGenerationsModelUrl = defaultImageGenerationsModelUrl;
    private String textToSpeechModelUrl = defaultTextToSpeechModelUrl;
    private int maxRequestsPerMinute = defaultMaxRequestsPerMinute;

    /**
     * Starts as an immutable empty list that getHttpHeaders returns as is, so adding to it throws
     * UnsupportedOperationException; replace the list through setHttpHeaders instead.
     */
    private List<HttpHeader> httpHeaders = Collections.emptyList();

    private id406866189 pageContentLimitsConfig = new id406866189();

    public String getServerUrl() {
        return this.serverUrl;
    }

    /**
     * A value ending in "//" loses both slashes while slashes earlier in the string are kept; a
     * null argument throws from matcher.
     */
    public void setServerUrl(final String serverUrl) {
        // remove one or more trailing '/'
        this.serverUrl = TRAILING_SLASHES.matcher(serverUrl).replaceAll("");
    }

    public String getListModelsUrl() {
        return this.listModelsUrl;
    }

    public void setListModelsUrl(final String listModelsUrl) {
        this.listModelsUrl = listModelsUrl;
    }

    public String getCompletionsModelUrl() {
        return this.completionsModelUrl;
    }

    public void setCompletionsModelUrl(final String completionsModelUrl) {
        this.completionsModelUrl = completionsModelUrl;
    }

    public String getEmbeddingsModelUrl() {
        return this.embeddingsModelUrl;
    }

    public void setEmbeddingsModelUrl(final String embeddingsModelUrl) {
        this.embeddingsModelUrl = embeddingsModelUrl;
    }

    public String getModerationModelUrl() {
        return this.moderationModelUrl;
    }

    public void setModerationModelUrl(final String moderationModelUrl) {
        this.moderationModelUrl = moderationModelUrl;
    }

    public String getImageGenerationsModelUrl() {
        return this.imageGenerationsModelUrl;
    }

    public void setImageGenerationsModelUrl(final String imageGenerationsModelUrl) {
        this.imageGenerationsModelUrl = imageGenerationsModelUrl;
    }

    public String getTextToSpeechModelUrl() {
        return this.textToSpeechModelUrl;
    }

    public int getMaxRequestsPerMinute() {
        return this.maxRequestsPerMinute;
    }

    public void setMaxRequestsPerMinute(final int maxRequestsPerMinute) {
        this.maxRequestsPerMinute = maxRequestsPerMinute;
    }

    public List<HttpHeader> getHttpHeaders() {
        return this.httpHeaders;
    }

    public void setHttpHeaders(final List<HttpHeader> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    public void clearHttpHeaders() {
        // Goes back to the shared immutable empty list, the same value a new instance starts with.
        this.httpHeaders = Collections.emptyList();
    }

    public static HttpHeader authorizationHeader(final SpiderConfigLocation location) {
        // The header value is the word Bearer, a space, and whatever id1986286646 returns for the
        // given location.
        return new HttpHeader("Authorization", "Bearer " + uk.co.mivotor.seospider.api.openai.id284993349.id1986286646(location));
    }

    public id406866189 getPageContentLimitsConfig() {
        return this.pageContentLimitsConfig;
    }

    public static OpenAiAdvancedConfig load(final SpiderConfigLocation storage) {
        final Path dir = storage.id185793919();
        // On IOException or ClassNotFoundException, which includes a missing file or a version
        // other than 3, the partly read instance is dropped and a fresh default one is written to
        // disk, so the next start finds a readable file.
        OpenAiAdvancedConfig config = new OpenAiAdvancedConfig();

        try (
            FileInputStream fis = new FileInputStream(fileFor(dir).toFile());
            ObjectInputStream ois = new ObjectInputStream(fis);
            ) {

            config.readFrom(ois);
        } catch (IOException | ClassNotFoundException e) {
            LOG.warn("Problem loading OpenAiAdvancedConfig: {}, saving a default", e.getLocalizedMessage());
            config = new OpenAiAdvancedConfig();
            // save logs its own failures, so a failed rewrite still returns the defaults.
            config.save(dir);
        }

        return config;
    }

    public void save(final Path dir) {
        // Opening the output stream truncates the existing file, so a write that fails partway
        // leaves only what was written before the failure; errors are logged, not thrown.
        try (
            FileOutputStream fos = new FileOutputStream(fileFor(dir).toFile());
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            ) {

            writeTo(oos);
        } catch (IOException e) {
            LOG.warn(e, e);
        }
    }

    public void load(final Path dir) {
        // Reads into this instance; on failure the fields already read keep their new values, the
        // rest keep their old ones, and nothing is written back.
        try (
            FileInputStream fis = new FileInputStream(fileFor(dir).toFile());
            ObjectInputStream ois = new ObjectInputStream(fis);
            ) {

            readFrom(ois);
        } catch (IOException | ClassNotFoundException e) {
            LOG.error("Problem loading OpenAiAdvancedConfig", e);
        }
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("OpenAiAdvancedConfig", this)
                .id1986286646("mServerUrl", this.serverUrl)
                .id1986286646("mListModelsUrl", this.listModelsUrl)
                .id1986286646("mCompletionsModelUrl", this.completionsModelUrl)
                .id1986286646("mEmbeddingsModelUrl", this.embeddingsModelUrl)
                .id1986286646("mModerationModelUrl", this.moderationModelUrl)
                .id1986286646("mImageGenerationsModelUrl", this.imageGenerationsModelUrl)
                .id1986286646("mTextToSpeechModelUrl", this.textToSpeechModelUrl)
                .id1986286646("mMaxRequestsPerMinute", this.maxRequestsPerMinute)
                .id1986286646("mHttpHeaders", this.httpHeaders)
                .id1986286646("mPageContentLimitsConfig", this.pageContentLimitsConfig)
                .toString();
    }

    private static Path fileFor(final Path dir) {
        // Every load and save resolves the same fixed file name under the given directory.
        return dir.resolve(FILE_NAME);
    }

    private void writeTo(final ObjectOutputStream oos) throws IOException {
        // The stream carries no field names, so this order must match readFields exactly.
        oos.writeInt(VERSION);

        // writeUTF throws on a null string and on any string whose modified UTF-8 form exceeds
        // 65535 bytes; either aborts the save.
        oos.writeUTF(this.serverUrl);
        oos.writeUTF(this.listModelsUrl);
        oos.writeUTF(this.completionsModelUrl);
        oos.writeUTF(this.embeddingsModelUrl);
        oos.writeUTF(this.moderationModelUrl);
        oos.writeUTF(this.imageGenerationsModelUrl);
        oos.writeUTF(this.textToSpeechModelUrl);

        oos.writeInt(this.maxRequestsPerMinute);

        // Headers go through a helper in uk.co.mivotor.utils.N and are read back at this same
        // position in readFields.
        uk.co.mivotor.utils.N.id406866189.id1986286646(this.httpHeaders, oos, uk.co.mivotor.utils.N.id499292051.id247932021());

        this.pageContentLimitsConfig.id1986286646(oos);
    }

    private void readFrom(final ObjectInputStream ois) throws IOException, ClassNotFoundException {
        final int version = ois.readInt();
        // Only version 3 is readable; any other number raises an IOException before any field
        // changes.
        switch (version) {
            case 3:
                readFields(ois);
                break;
            default:
                throw new IOException("Wrong version number " + version);
        }
    }

    private void readFields(final ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Reads in the order writeTo wrote: seven strings, the rate limit, the headers, then the
        // page content limits.
        this.serverUrl = ois.readUTF();
        this.listModelsUrl = ois.readUTF();
        this.completionsModelUrl = ois.readUTF();
        this.embeddingsModelUrl = ois.readUTF();
        this.moderationModelUrl = ois.readUTF();
        this.imageGenerationsModelUrl = ois.readUTF();
        this.textToSpeechModelUrl = ois.readUTF();

        this.maxRequestsPerMinute = ois.readInt();

        this.httpHeaders = uk.co.mivotor.utils.N.id406866189.id1986286646(ois, uk.co.mivotor.utils.N.id499292051.id1434253325());

        this.pageContentLimitsConfig = id406866189.id1986286646(ois);
    }
}

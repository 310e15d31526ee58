/*
 * Holds the advanced settings for the OpenAI integration: server URL and endpoint paths, system
 * prompt, rate limit, timeout, extra HTTP headers and nested page-content and missing-content
 * settings, each starting from the static defaults. load and reloadFrom read a file named
 * openai_advanced_config in the given directory, and save writes it, all with plain object
 * streams. The stream begins with a version int. writeFields always writes version 6, while
 * readFields still accepts versions 3 to 6; each reader calls the one for the previous version and
 * then reads the fields its own version added.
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
import uk.co.mivotor.seospider.api.openai.OpenAiIntegration;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class OpenAiAdvancedConfig {
	
    private static final Logger LOG = LogManager.getLogger(OpenAiAdvancedConfig.class);

    /**
     * Written first by writeFields; a change to the stream layout needs a new number and a
     * matching readVersionN case in readFields.
     */
    private static final int STREAM_VERSION = 6;

    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");

    /**
     * The endpoint defaults are paths beginning with "/", kept apart from the server URL, which
     * has no trailing slash.
     */
    private static String DEFAULT_SERVER_URL = "https://api.openai.com";
    private static String DEFAULT_LIST_MODELS_URL = "/v1/models";
    private static String DEFAULT_COMPLETIONS_URL = "/v1/chat/completions";
    private static String DEFAULT_EMBEDDINGS_URL = "/v1/embeddings";
    private static String DEFAULT_MODERATIONS_URL = "/v1/moderations";
    private static String DEFAULT_IMAGE_GENERATIONS_URL = "/v1/images/generations";
    private static String DEFAULT_TEXT_TO_SPEECH_URL = "/v1/audio/speech";
    private static int DEFAULT_MAX_REQUESTS_PER_MINUTE = 60;
    private static String DEFAULT_PROMPT = "";
    private static int DEFAULT_CONNECTION_TIMEOUT_SECS = 120;

    private static final String CONFIG_FILE_NAME = "openai_advanced_config";

    private String systemPrompt = DEFAULT_PROMPT;
    private String serverUrl = DEFAULT_SERVER_URL;
    private String listModelsUrl = DEFAULT_LIST_MODELS_URL;
    private String completionsModelUrl = DEFAULT_COMPLETIONS_URL;
    private String embeddingsModelUrl = DEFAULT_EMBEDDINGS_URL;
    private String moderationModelUrl = DEFAULT_MODERATIONS_URL;
    private String imageGenerationsModelUrl = DEFAULT_IMAGE_GENERATIONS_URL;
    private String textToSpeechModelUrl = DEFAULT_TEXT_TO_SPEECH_URL;
    private int maxRequestsPerMinute = DEFAULT_MAX_REQUESTS_PER_MINUTE;

    /**
     * Starts as an immutable empty list, and clearHttpHeaders restores that; setHttpHeaders stores
     * the caller's list itself.
     */
    private List<HttpHeader> httpHeaders = Collections.emptyList();

	private PageContentLimitsConfig pageContentLimitsConfig = new PageContentLimitsConfig();

	private int connectionTimeoutSecs = DEFAULT_CONNECTION_TIMEOUT_SECS;

    private boolean useAutoRpm = true;

	private MissingContentConfig missingContentConfig = new MissingContentConfig();

    public void setSystemPrompt(String prompt) {
        this.systemPrompt = prompt;
    }

    public String getSystemPrompt() {
        return systemPrompt;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String url) {
        this.serverUrl = TRAILING_SLASHES.matcher(url).replaceAll("");
    }

    public String getListModelsUrl() {
        return listModelsUrl;
    }

    public void setListModelsUrl(String listModelsUrl) {
        this.listModelsUrl = listModelsUrl;
    }

    public String getCompletionsModelUrl() {
        return completionsModelUrl;
    }

    public void setCompletionsModelUrl(String completionsModelUrl) {
        this.completionsModelUrl = completionsModelUrl;
    }

    public String getEmbeddingsModelUrl() {
        return embeddingsModelUrl;
    }

    public void setEmbeddingsModelUrl(String embeddingsModelUrl) {
        this.embeddingsModelUrl = embeddingsModelUrl;
    }

    public String getModerationModelUrl() {
        return moderationModelUrl;
    }

    public void setModerationModelUrl(String moderationModelUrl) {
        this.moderationModelUrl = moderationModelUrl;
    }

    public String getImageGenerationsModelUrl() {
        return imageGenerationsModelUrl;
    }

    public void setImageGenerationsModelUrl(String imageGenerationsModelUrl) {
        this.imageGenerationsModelUrl = imageGenerationsModelUrl;
    }

    public String getTextToSpeechModelUrl() {
        return textToSpeechModelUrl;
    }

    public List<HttpHeader> getHttpHeaders() {
        return httpHeaders;
    }

    public void setHttpHeaders(List<HttpHeader> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    public void clearHttpHeaders() {
        this.httpHeaders = Collections.emptyList();
    }

    public int getMaxRequestsPerMinute() {
        return maxRequestsPerMinute;
    }

    public void setMaxRequestsPerMinute(int maxRequestsPerMinute) {
        this.maxRequestsPerMinute = maxRequestsPerMinute;
    }

	public static HttpHeader buildAuthHeader(ConfigStore settings) {
		// Static, so it uses no instance's httpHeaders; the value is "Bearer " followed by
		// whatever key OpenAiIntegration returns for these settings.
		return new HttpHeader("Authorization", "Bearer " + OpenAiIntegration.getApiKey(settings));
	}

	public PageContentLimitsConfig getPageContentLimitsConfig() {
        return pageContentLimitsConfig;
    }

	public MissingContentConfig getMissingContentConfig() {
		return missingContentConfig;
	}

	public void setConnectionTimeoutSecs(final int connectionTimeoutSecs) {
		this.connectionTimeoutSecs = connectionTimeoutSecs;
	}

	public int getConnectionTimeoutSecs() {
		return connectionTimeoutSecs;
	}

    public void setUseAutoRpm(final boolean useAutoRpm) {
        this.useAutoRpm = useAutoRpm;
    }

    public boolean isUseAutoRpm() {
        return useAutoRpm;
    }

	public static OpenAiAdvancedConfig load(ConfigStore settings) {
		final Path configDir = settings.getDirectory();
		OpenAiAdvancedConfig config = new OpenAiAdvancedConfig();
		// A missing file throws FileNotFoundException, which is an IOException, so it takes the
		// same recovery path as a corrupt file or an unknown version.
		try (final FileInputStream fis = new FileInputStream(resolveConfigFile(configDir).toFile());
             final ObjectInputStream ois = new ObjectInputStream(fis)) {
            config.readFields(ois);
		} catch (IOException | ClassNotFoundException e) {
            LOG.warn("Problem loading OpenAiAdvancedConfig: {}, saving a default", e.getLocalizedMessage());
			// A fresh instance replaces the one readFields may have partly filled before failing,
			// and saving it overwrites the bad or missing file with defaults; save logs instead of
			// throwing, so load always returns a config.
			config = new OpenAiAdvancedConfig();
			config.save(configDir);
		}
		return config;
	}

    public void save(Path configDir) {
        try (
            final FileOutputStream fos = new FileOutputStream(resolveConfigFile(configDir).toFile());
            final ObjectOutputStream oos = new ObjectOutputStream(fos)
        ) {
            writeFields(oos);
        } catch (IOException e) {
            // Write failures are only logged; because FileOutputStream truncates on open, a
            // failure mid-write leaves a partly written file.
            LOG.warn(e,e);
        }
    }

	public void reloadFrom(Path configDir) {
		// Unlike load, a failure here keeps this instance and writes nothing back; fields assigned
		// before the failure keep their new values and the rest keep their old ones.
		try (final FileInputStream fis = new FileInputStream(resolveConfigFile(configDir).toFile());
             final ObjectInputStream ois = new ObjectInputStream(fis)) {
            readFields(ois);
        } catch (IOException | ClassNotFoundException e) {
            LOG.error("Problem loading OpenAiAdvancedConfig", e);
        }
    }

	@Override
    public String toString() {
        return new PrefixedToStringBuilder("OpenAiAdvancedConfig", this)
                .append("mSystemPrompt", systemPrompt)
                .append("mServerUrl", serverUrl)
                .append("mListModelsUrl", listModelsUrl)
                .append("mCompletionsModelUrl", completionsModelUrl)
                .append("mEmbeddingsModelUrl", embeddingsModelUrl)
                .append("mModerationModelUrl", moderationModelUrl)
                .append("mImageGenerationsModelUrl", imageGenerationsModelUrl)
                .append("mTextToSpeechModelUrl", textToSpeechModelUrl)
                .append("mMaxRequestsPerMinute", maxRequestsPerMinute)
                .append("mHttpHeaders", httpHeaders)
				.append("mPageContentLimitsConfig", pageContentLimitsConfig)
				.append("mConnectionTimeoutSecs", connectionTimeoutSecs)
                .append("mUseAutoRpm", useAutoRpm)
				.append("mMissingContentConfig", missingContentConfig)
                .toString();
    }
	private static Path resolveConfigFile(Path configDir) {
		return configDir.resolve(CONFIG_FILE_NAME);
	}

	private void writeFields(ObjectOutputStream oos) throws IOException {
		// The field order here must match readVersion6 exactly: prompt and timeout, the seven
		// URLs, rate limit, headers, page limits, useAutoRpm, then the missing-content settings.
		// writeUTF throws for a null string or for one longer than 65535 encoded bytes.
		oos.writeInt(STREAM_VERSION);

        oos.writeUTF(systemPrompt);

        oos.writeInt(connectionTimeoutSecs);
        oos.writeUTF(serverUrl);
        oos.writeUTF(listModelsUrl);
        oos.writeUTF(completionsModelUrl);
        oos.writeUTF(embeddingsModelUrl);
        oos.writeUTF(moderationModelUrl);
        oos.writeUTF(imageGenerationsModelUrl);
        oos.writeUTF(textToSpeechModelUrl);
        oos.writeInt(maxRequestsPerMinute);
        ListSerialiser.writeList(httpHeaders, oos, Serialisers.objectSerialiser());
		pageContentLimitsConfig.writeTo(oos);
        oos.writeBoolean(useAutoRpm);
		missingContentConfig.writeTo(oos);
    }

	private void readFields(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		final int version = ois.readInt();
		// Any version below 3 or above 6 raises IOException, which load answers by resetting to
		// defaults.
		switch (version) {
			case 3 -> readVersion3(ois);
			case 4 -> readVersion4(ois);
			case 5 -> readVersion5(ois);
			case 6 -> readVersion6(ois);
			default -> throw new IOException("Unhandled version number " + version);
		}
	}

	/**
	 * Version 3 holds no prompt, timeout, useAutoRpm or missing-content fields, so those keep the
	 * values this instance already had, which are the defaults on a new instance.
	 */
	private void readVersion3(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		serverUrl = ois.readUTF();
        listModelsUrl = ois.readUTF();
        completionsModelUrl = ois.readUTF();
        embeddingsModelUrl = ois.readUTF();
        moderationModelUrl = ois.readUTF();
        imageGenerationsModelUrl = ois.readUTF();
        textToSpeechModelUrl = ois.readUTF();
        maxRequestsPerMinute = ois.readInt();
        httpHeaders = ListSerialiser.readList(ois, Serialisers.objectUnserialiser());
		pageContentLimitsConfig = PageContentLimitsConfig.readFrom(ois);
	}

    private void readVersion4(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Version 4 put the prompt and timeout before the version-3 fields, which is why they are
        // read first here.
        systemPrompt = ois.readUTF();
        connectionTimeoutSecs = ois.readInt();
        readVersion3(ois);
    }

    private void readVersion5(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        readVersion4(ois);
        // Version 5 appended useAutoRpm after everything version 4 wrote.
        useAutoRpm = ois.readBoolean();
    }

	private void readVersion6(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		readVersion5(ois);
		// Version 6 appended the missing-content settings last.
		missingContentConfig = MissingContentConfig.readFrom(ois);
	}
}

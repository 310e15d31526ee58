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

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Holds the advanced configuration for ollama ai
 */
public class OllamaAiAdvancedConfig
{
    private static final Logger logger = LogManager.getLogger(OllamaAiAdvancedConfig.class);

    /**
     * default server url
     */
    private static String defaultServerUrl = "http://localhost:11434";

    /**
     * default completions model api path
     */
    private static String defaultCompletionsPath = "/api/generate";

    /**
     * default embeddings model api path
     */
    private static String defaultEmbeddingsPath = "/api/embeddings";

    /**
     * Version number
     */
    private static final int CURRENT_VERSION = 3;

    /**
     * Remove one or more trailing slashes
     */
    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");

    /**
     * the name of the file to hold this config data
     */
    private static final String CONFIG_FILE_NAME = "ollama_advanced_config";

    /**
     * The server url
     */
    private String mServerUrl = defaultServerUrl;

    /**
     * The page content limits config
     */
    private AiPageContentLimitsConfig mPageContentLimitsConfig = new AiPageContentLimitsConfig();

    /**
     * The completions model endpoint
     */
    private String mCompletionsModelPath = defaultCompletionsPath;

    /**
     * The embeddings model endpoint
     */
    private String mEmbeddingsModelPath = defaultEmbeddingsPath;

    /**
     * Getter
     *
     * @return the server url
     */
    public String getServerUrl()
    {
        return mServerUrl;
    }

    /**
     * Setter
     *
     * @param serverUrl the server url
     */
    public void setServerUrl(final String serverUrl)
    {
        mServerUrl = TRAILING_SLASHES.matcher(serverUrl).replaceAll("");
    }

    /**
     * Getter
     *
     * @return the completions model api path
     */
    public String getCompletionsModelPath()
    {
        return mCompletionsModelPath;
    }

    /**
     * Setter
     *
     * @param completionsModelPath the completions model api path
     */
    public void setCompletionsModelPath(final String completionsModelPath)
    {
        // The path is stored exactly as given, with no slash normalisation.
        mCompletionsModelPath = completionsModelPath;
    }

    /**
     * Getter
     *
     * @return the embeddings model api path
     */
    public String getEmbeddingsModelPath()
    {
        return mEmbeddingsModelPath;
    }

    /**
     * Setter
     *
     * @param embeddingsModelPath the embeddings model api path
     */
    public void setEmbeddingsModelPath(final String embeddingsModelPath)
    {
        mEmbeddingsModelPath = embeddingsModelPath;
    }

    /**
     * Getter
     *
     * @return the page content limits config
     */
    public final AiPageContentLimitsConfig getPageContentLimitsConfig()
    {
        return mPageContentLimitsConfig;
    }

    /**
     * Read the OllamaAiAdvancedConfig from disk
     *
     * @param dirs the app data location
     *
     * @return the loaded config
     */
    public static OllamaAiAdvancedConfig loadFromLocation(AppDataLocation dirs)
    {
        final Path location = dirs.getPath();
        // A fresh instance is used on failure because readFields may already have overwritten some
        // fields before throwing. Saving it gives the next load a readable file.
        OllamaAiAdvancedConfig toReturn = new OllamaAiAdvancedConfig();
        try (FileInputStream fis = new FileInputStream(configFilePath(location).toFile());
             ObjectInputStream ois = new ObjectInputStream(fis))
        {
            toReturn.readFields(ois);
        }
        catch (IOException e)
        {
            logger.warn("Problem loading OllamaAiAdvancedConfig: {}, saving a default", e.getLocalizedMessage());
            toReturn = new OllamaAiAdvancedConfig();
            toReturn.save(location);
        }
        return toReturn;
    }

    /**
     * Write this config to disk
     *
     * @param configDirectory the directory to save in
     */
    public final void save(final Path configDirectory)
    {
        // Creates the file or overwrites any existing one.
        try (FileOutputStream fos = new FileOutputStream(configFilePath(configDirectory).toFile());
             ObjectOutputStream oos = new ObjectOutputStream(fos))
        {
            writeFields(oos);
        }
        catch (IOException e)
        {
            // Save failures are only logged, and the caller cannot tell that nothing was written.
            logger.warn(e, e);
        }
    }

    /**
     * Reloads the config from disk
     *
     * @param configDirectory the directory to load from
     */
    public final void reload(final Path configDirectory)
    {
        try (FileInputStream fis = new FileInputStream(configFilePath(configDirectory).toFile());
             ObjectInputStream ois = new ObjectInputStream(fis))
        {
            readFields(ois);
        }
        catch (IOException e)
        {
            // On failure, the fields assigned before the error keep their new values and the rest
            // keep their old ones.
            logger.error("Problem loading OllamaAiAdvancedConfig", e);
        }
    }

    @Override
    public String toString()
    {
        return new StyledToStringBuilder("OllamaAiAdvancedConfig", this)
                .appendField("mServerUrl", mServerUrl)
                .appendField("mCompletionsModelPath", mCompletionsModelPath)
                .appendField("mEmbeddingsModelPath", mEmbeddingsModelPath)
                .appendField("mPageContentLimitsConfig", mPageContentLimitsConfig)
                .toString();
    }

    /**
     * The name of this config file
     *
     * @param location the configuration directory
     *
     * @return the full path name (name + preferences dir)
     */
    private static Path configFilePath(final Path location)
    {
        return location.resolve(CONFIG_FILE_NAME);
    }

    /**
     * The write order must match readVersion3. A format change needs a new CURRENT_VERSION and a
     * matching case in readFields.
     */
    private void writeFields(final ObjectOutputStream oos) throws IOException
    {
        oos.writeInt(CURRENT_VERSION);
        oos.writeUTF(mServerUrl);
        oos.writeUTF(mCompletionsModelPath);
        oos.writeUTF(mEmbeddingsModelPath);
        mPageContentLimitsConfig.writeTo(oos);
    }

    private void readFields(ObjectInputStream ois) throws IOException
    {
        final int version = ois.readInt();
        // Only versions 2 and 3 are accepted. Any other value throws, which loadFromLocation turns
        // into a saved default config.
        switch (version)
        {
            case 2 -> readVersion2(ois);
            case 3 -> readVersion3(ois);
            default -> throw new IOException("Wrong version number " + version);
        }
    }

    private void readVersion2(final ObjectInputStream ois) throws IOException
    {
        mServerUrl = ois.readUTF();
        // Version 2 streams carry no paths, so both paths take the defaults.
        mCompletionsModelPath = defaultCompletionsPath;
        mEmbeddingsModelPath = defaultEmbeddingsPath;
        mPageContentLimitsConfig = AiPageContentLimitsConfig.readFrom(ois);
    }

    private void readVersion3(final ObjectInputStream ois) throws IOException
    {
        mServerUrl = ois.readUTF();
        mCompletionsModelPath = ois.readUTF();
        mEmbeddingsModelPath = ois.readUTF();
        mPageContentLimitsConfig = AiPageContentLimitsConfig.readFrom(ois);
    }
}

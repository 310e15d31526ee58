/*
 * Holds the Gemini endpoint URLs and the page content limits, and stores them in a file named
 * gemini_advanced_config inside a given directory. writeTo sends out a version number, the main
 * and image server URLs and then the limits block. readFrom reads them back and accepts only the
 * matching version. The static load builds a fresh instance and, if reading fails for any I/O
 * reason, writes a default file so the next start finds one. loadFrom instead refreshes an
 * existing instance in place.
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

import uk.co.mivotor.utils.R.id406866189;

/**
 * Gemini API advanced configuration.
 */
public class GeminiAiAdvancedConfig
{
    /** store a logger instance. */
    private static final Logger LOGGER = LogManager.getLogger(GeminiAiAdvancedConfig.class);
    /**
     * This is written first in each file and readFrom rejects any other number, so changing it
     * makes existing files fall back to defaults through load.
     */
    private static final int VERSION = 2;
    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");
    private static final String FILE_NAME = "gemini_advanced_config";

    private static String defaultServerUrl = "https://generativelanguage.googleapis.com/v1/models/";
    private static String defaultBetaServerUrl = "https://generativelanguage.googleapis.com/v1beta/models/";
    private static String defaultImageServerUrl = "https://generativelanguage.googleapis.com/v1beta/models/";
    private String serverUrl = defaultServerUrl;
    private String imageServerUrl = defaultImageServerUrl;
    private String betaServerUrl = defaultBetaServerUrl;

    private AiPageContentLimitsConfig pageContentLimitsConfig = new AiPageContentLimitsConfig();

    /**
     * Get server URL
     * @return server URL
     */
    public String getServerUrl()
    {
        return serverUrl;
    }

    /**
     * Get image generation server URL
     * @return image generation server URL
     */
    public String getImageServerUrl()
    {
        return imageServerUrl;
    }

    /**
     * Set server url.
     * @param url the url
     */
    public void setServerUrl(final String url)
    {
        // Trailing slashes are collapsed to exactly one, so "a/b" and "a/b//" both become "a/b/";
        // an empty input becomes "/".
        serverUrl = TRAILING_SLASHES.matcher(url).replaceAll("") + "/";
    }

    /**
     * Set image generation server url.
     * @param url the URL
     */
    public void setImageServerUrl(final String url)
    {
        imageServerUrl = TRAILING_SLASHES.matcher(url).replaceAll("") + "/";
    }

    /**
     * Gets the server url to be used for beta gemini requests.
     *
     * @return beta server url.
     */
    public String getBetaServerUrl()
    {
        return betaServerUrl;
    }

    /**
     * Sets the server url to be used for beta gemini requests.
     *
     * @param betaServerUrl beta server url.
     */
    public void setBetaServerUrl(final String betaServerUrl)
    {
        // Unlike the other two setters, this stores the value exactly as given, with no slash
        // normalising.
        this.betaServerUrl = betaServerUrl;
    }

    /**
     * Get page content limits config
     * @return AiPageContentLimitsConfig
     */
    public final AiPageContentLimitsConfig getPageContentLimitsConfig()
    {
        return pageContentLimitsConfig;
    }

    /**
     * Load GeminiAiAdvancedConfig from config file.
     * @param config config file
     * @return config instance
     */
    public static GeminiAiAdvancedConfig load(final id117210739 config)
    {
        // The path from id185793919() is treated as a directory, and resolveFile appends the file
        // name to it.
        final Path configPath = config.id185793919();
        GeminiAiAdvancedConfig geminiAiAdvancedConfig = new GeminiAiAdvancedConfig();
        try (FileInputStream fileIn = new FileInputStream(resolveFile(configPath).toFile());
                ObjectInputStream in = new ObjectInputStream(fileIn))
        {
            geminiAiAdvancedConfig.readFrom(in);
        }
        catch (final IOException e)
        {
            LOGGER.warn("Problem loading GeminiAiAdvancedConfig: {}, saving a default", e.getLocalizedMessage());
            // A fresh instance replaces the partly read one, because readFields may already have
            // overwritten some fields before the failure. Failures include a wrong version, a
            // missing file or a truncated stream.
            geminiAiAdvancedConfig = new GeminiAiAdvancedConfig();
            geminiAiAdvancedConfig.save(configPath);
        }
        return geminiAiAdvancedConfig;
    }

    public final void save(final Path configPath)
    {
        try (FileOutputStream fileOut = new FileOutputStream(resolveFile(configPath).toFile());
                ObjectOutputStream out = new ObjectOutputStream(fileOut))
        {
            writeTo(out);
        }
        catch (final IOException e)
        {
            // Failures are only logged, so callers cannot tell whether the file was written.
            LOGGER.warn(e, e);
        }
    }

    /**
     * Loads GeminiAiAdvancedConfig from file.
     * @param configPath directory path
     */
    public final void loadFrom(final Path configPath)
    {
        try (FileInputStream fileIn = new FileInputStream(resolveFile(configPath).toFile());
                ObjectInputStream in = new ObjectInputStream(fileIn))
        {
            readFrom(in);
        }
        catch (final IOException e)
        {
            // On failure this instance keeps whatever values it had, including any fields
            // readFields set before the error.
            LOGGER.error("Problem loading GeminiAiAdvancedConfig", e);
        }
    }

    @Override
    public String toString()
    {
        return new id406866189("GeminiAiAdvancedConfig", this)
                .id1986286646("mServerUrl", serverUrl)
                .id1986286646("mImageGenerationServerUrl", imageServerUrl)
                .id1986286646("mPageContentLimitsConfig", pageContentLimitsConfig)
                .toString();
    }

    private static Path resolveFile(final Path dirPath)
    {
        return dirPath.resolve(FILE_NAME);
    }

    private void writeTo(final ObjectOutputStream out) throws IOException
    {
        out.writeInt(VERSION);
        out.writeUTF(serverUrl);
        out.writeUTF(imageServerUrl);
        pageContentLimitsConfig.writeTo(out);
    }

    private void readFrom(final ObjectInputStream in) throws IOException
    {
        // For example, a file starting with 1 fails with "Wrong version number 1" and leaves every
        // field untouched.
        final int version = in.readInt();
        if (version == VERSION)
        {
            readFields(in);
            return;
        }
        throw new IOException("Wrong version number " + version);
    }

    private void readFields(final ObjectInputStream in) throws IOException
    {
        // Fields are read in the same order writeTo writes them: server URL, image URL, then the
        // limits block.
        serverUrl = in.readUTF();
        imageServerUrl = in.readUTF();
        pageContentLimitsConfig = AiPageContentLimitsConfig.readFrom(in);
    }
}

package seo.spider.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Configuration which controls various different advanced ways in which the Anthropic AI integration can function.
 * 
 */
public class AnthropicAiAdvancedConfig
{

  /** Logger */
  private static final Logger logger = LogManager.getLogger(AnthropicAiAdvancedConfig.class);
  
  /** The number of the current version. */
  private static final int VERSION = 2;
  
  /** The file name used when the advanced config is loaded or saved */
  private static final String FILE_NAME = "anthropic_advanced_config";
  
  /** Default values */
  private static long defaultMaxTokens = 1024L;
  /**
   * This value is only the default. It is saved with the config and can be changed through
   * setApiVersion.
   */
  private static String defaultApiVersion = "2023-06-01";
  
  /** Max tokens to return from Anthropic API */
  private long maxTokens = defaultMaxTokens;
  
  /** Anthropic API version */
  private String apiVersion = defaultApiVersion;
  
  /** Page content limits */
  private id406866189 pageContentLimitsConfig;

  public AnthropicAiAdvancedConfig()
  {
    maxTokens = defaultMaxTokens;
    apiVersion = defaultApiVersion;
    pageContentLimitsConfig = new id406866189();
  }

  public final long getMaxTokens()
  {
    return maxTokens;
  }

  public final void setMaxTokens(long maxTokens)
  {
    this.maxTokens = maxTokens;
  }

  public final String getApiVersion()
  {
    return apiVersion;
  }

  public final void setApiVersion(String apiVersion)
  {
    this.apiVersion = apiVersion;
  }
  
  public final id406866189 getPageContentLimitsConfig()
  {
    return this.pageContentLimitsConfig;
  }
  
  /**
   * Load the AnthropicAiAdvancedConfig, saving a default one if it can't be read.
   * 
   * @param settingsStorage The path for the settings
   * 
   * @return the AnthropicAiAdvancedConfig
   */
  public static AnthropicAiAdvancedConfig load(id117210739 settingsStorage)
  {
    Path savePath = settingsStorage.id185793919();
    
    AnthropicAiAdvancedConfig anthropicAiAdvancedConfig = new AnthropicAiAdvancedConfig();
    
    try (
        FileInputStream fileIn = new FileInputStream(resolveFile(savePath).toFile());
        ObjectInputStream in = new ObjectInputStream(fileIn))
    {
      // Any read failure, including a version mismatch from readFrom, lands in the catch block and
      // replaces the file with defaults.
      anthropicAiAdvancedConfig.readFrom(in);
    }
    catch (IOException ex)
    {
      logger.warn("Problem loading AnthropicAiAdvancedConfig: {}, saving a default", ex.getLocalizedMessage());
      
      // Starts again from a fresh instance, because readFrom may have changed some fields before
      // it failed.
      anthropicAiAdvancedConfig = new AnthropicAiAdvancedConfig();
      anthropicAiAdvancedConfig.save(savePath);
    }
    
    return anthropicAiAdvancedConfig;
  }
  
  /**
   * Save the AnthropicAiAdvancedConfig to the provided config folder.
   * 
   * @param batchFolderPath The folder to save into
   */
  public final void save(Path batchFolderPath)
  {
    try (
        FileOutputStream fileOut = new FileOutputStream(resolveFile(batchFolderPath).toFile());
        ObjectOutputStream out = new ObjectOutputStream(fileOut))
    {
      writeTo(out);
    }
    catch (IOException ex)
    {
      // Save failures are logged and swallowed, so the caller cannot tell whether the file was
      // written.
      logger.warn(ex, ex);
    }
  }
  
  /**
   * Load the AnthropicAiAdvancedConfig from the provided folder path into the AnthropicAiAdvancedConfig.
   * 
   * @param batchFolderPath Configuration folder
   */
  public final void loadInto(Path batchFolderPath)
  {
    try (
        FileInputStream fileInput = new FileInputStream(resolveFile(batchFolderPath).toFile());
        ObjectInputStream objectInput = new ObjectInputStream(fileInput))
    {
      readFrom(objectInput);
    }
    catch (IOException ex ) 
    {
      // On failure this instance may be left partly updated, because fields are assigned as they
      // are read.
      logger.error("Problem loading AnthropicAiAdvancedConfig", ex);
    }
  }
  
  /* 
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    // @formatter:off
    return new uk.co.mivotor.utils.R.id406866189("AnthropicAiAdvancedConfig", this).
        id1986286646("mMaxTokens", maxTokens).
        id1986286646("mApiVersion", apiVersion).
        id1986286646("mPageContentLimitsConfig", pageContentLimitsConfig).
        toString();
    // @formatter:on
  }
  
  /**
   * Inner method of the serialisation process.
   * 
   * @param out The output to write to
   * 
   * @throws IOException IOException.
   */
  private void writeTo(ObjectOutputStream out) throws IOException
  {
    // The version is written first and readFrom checks it. The write order below must match the
    // read order in readBody exactly.
    out.writeInt(VERSION);
    out.writeLong(maxTokens);
    out.writeUTF(apiVersion);
    pageContentLimitsConfig.id1986286646(out);
  }
  
  /**
   * Load the AnthropicAiAdvancedConfig from an input stream into the AnthropicAiAdvancedConfig.
   * 
   * @param in The input stream.
   * 
   * @throws IOException IOException.
   */
  private void readFrom(ObjectInputStream in) throws IOException
  {
    int version = in.readInt();
    
    // Only the current version is accepted. Files from any other version fail to load, and load
    // then overwrites them with defaults.
    if (version == VERSION)
    {
      readBody(in);
    }
    else
    {
      throw new IOException("Wrong version number " + version); 
    }
  }
  
  private void readBody(ObjectInputStream in) throws IOException
  {
    maxTokens = in.readLong();
    apiVersion = in.readUTF();
    pageContentLimitsConfig = id406866189.id1986286646(in);
  }
  
  /** Helper method to accept a path and resolve the full path to the serialised configuration.
   * 
   * @param directory The directory where the configuration file is kept
   * 
   * @return Resolved configuration file
   */
  private static Path resolveFile(Path directory)
  {
    return directory.resolve(FILE_NAME);
  }
  
}

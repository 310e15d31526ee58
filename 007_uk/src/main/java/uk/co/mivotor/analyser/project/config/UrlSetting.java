package uk.co.mivotor.analyser.project.config;

/**
 * Read and write access to a URL held as a string.
 */
public interface UrlSetting {
  public void setUrl(final String urlString);

  public String getUrl();
}

package seo.spider.config;

import java.util.function.Predicate;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * WebSiteArchiveMode.
 * 
 * Enumerates the types of web archiving that can be done during rendering and how they are processed when the request is dealt with.
 * 
 */
public enum WebSiteArchiveMode
{
  /**
   * NONE never reports an archive and stores nothing.
   */
  NONE("configuration.spider.rendering.website_archive_mode.none", "configuration.spider.rendering.website_archive_mode.none.tooltip", 
  (resource) -> { return false; }, 
  (resource, request, body) -> { }), 
  
  /**
   * For WARC, -1 is the value that means no archive was recorded for the resource.
   */
  WARC("configuration.spider.rendering.website_archive_mode.warc", "configuration.spider.rendering.website_archive_mode.warc.tooltip", 
  (resource) -> { return resource.id1339189948() != -1L; },
  (resource, request, body) -> { resource.id1986286646().id1248119542().id1986286646(resource, request, body); }),
  
  /**
   * For STORE_FILES, an archive exists whenever the stored value is non-blank. The request data is
   * not passed to this storer.
   */
  STORE_FILES("configuration.spider.rendering.website_archive_mode.store_files", "configuration.spider.rendering.website_archive_mode.store_files.tooltip",
  (resource) -> { return !resource.id1053286618().isBlank(); },
  (resource, request, body) -> { resource.id1986286646().id1310657467().id1986286646(resource, body); });

  /** Access the string according to the users language */
  private final String mLocalisedName;
  
  /** Access the tool tip string according to the users language */
  private final String mToolTip;
  
  /** Test to see which kind of archive was made for this resource. */
  private final Predicate<id995128248> mHasArchivedResource;
  
  /** Stores the archive in different ways */
  private final id1102471842             mArchiveStorer;
  
  /**
   * Constructor.
   * 
   * @param localisedName The name used to access the localised resource
   * @param localisedToolTip The tooltip used to access the localised resource
   * @param hasArchivedResource The resource test method
   * @param storeArchivedResource The storer method
   */
  WebSiteArchiveMode(String localisedName, String localisedToolTip, Predicate<id995128248> hasArchivedResource, 
      id1102471842 storeArchivedResource)
  {
    // Localised names are resolved once, when the enum class loads, not per call.
    mLocalisedName = uk.co.mivotor.seospider.w.id1986286646.id1986286646(localisedName);
    mToolTip = uk.co.mivotor.seospider.w.id1986286646.id1986286646(localisedToolTip);
    mHasArchivedResource = hasArchivedResource;
    mArchiveStorer = storeArchivedResource;
  }
  
  /**
   * Returns the string according to the users language
   * 
   * @return String
   */
  public final String getLocalisedName()
  {
    return mLocalisedName;
  }
  
  /**
   * Returns the tool tip string according to the users language
   * 
   * @return String
   */
  public final String getToolTip()
  {
    return mToolTip;
  }
  /**
   * Archives the response information from a main page request.
   * 
   * @param requestResource The original request resource representing this main url
   * @param requestData The original request data
   * @param responseBody The body that was downloaded for this URL
   */
  public static void storeArchivedResource(id1226632114 requestResource, RequestPaused requestData, 
      byte[] responseBody)
  {
    // The mode comes from the resource's own configuration, not from any instance this method is
    // called on.
    WebSiteArchiveMode webSiteArchiveMode = requestResource.id1986286646().id1432038781().id142006137().id733702327();
    
    webSiteArchiveMode.mArchiveStorer.store(requestResource, requestData, responseBody);
  }
  
  /**
   * Has any sort of archive of data been downloaded for this resource?
   * 
   * @param resource The resource in question
   * 
   * @return Whether any archive exists
   */
  public static boolean hasArchivedResource(id995128248 resource)
  {
    WebSiteArchiveMode webSiteArchiveMode = resource.id1986286646().id1432038781().id142006137().id733702327();
    
    return webSiteArchiveMode.mHasArchivedResource.test(resource);
  }
}

/*
 * Keeps MSAL's token cache in a cache.json file under the product directory. The state is read
 * once when the aspect is created, loaded into MSAL before each cache access, and written back to
 * disk after each access.
 */
package uk.co.mivotor.seospider.auth;

import com.microsoft.aad.msal4j.ITokenCacheAccessAspect;
import com.microsoft.aad.msal4j.ITokenCacheAccessContext;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.AppDirs;

public class TokenCacheAspect implements ITokenCacheAccessAspect {
  private static final Logger logger = LogManager.getLogger(TokenCacheAspect.class);
  private static final File CACHE_FILE;

  static {
    AppDirs dirs = AppDirs.getInstance();
    CACHE_FILE = new File(dirs.getProductDir().resolve("microsoft") + File.separator + "cache.json");
  }

  private String cachedState = readCacheFile();

  private static String readCacheFile() {
    String string = "";
    try {
      return SFFileUtils.readFileToString(CACHE_FILE);
    } catch (IOException e) {
      // A missing or unreadable file is logged and yields an empty string.
      logger.warn("Failed to read from Microsoft Auth cache", e);
    }
    return string;
  }

  @Override
  public void beforeCacheAccess(ITokenCacheAccessContext iTokenCacheAccessContext) {
    // Deserializes the in-memory copy, not the file, so disk is read only once per instance.
    iTokenCacheAccessContext.tokenCache().deserialize(cachedState);
  }

  @Override
  public void afterCacheAccess(ITokenCacheAccessContext iTokenCacheAccessContext) {
    String state = iTokenCacheAccessContext.tokenCache().serialize();
    try {
      SFFileUtils.writeStringToFile(CACHE_FILE, state);
      // Updated only after a successful write, so a failed write leaves the previous state to be
      // loaded next time.
      cachedState = state;
    } catch (IOException e) {
      logger.warn("Failed to write to Microsoft Auth cache", e);
    }
  }
}

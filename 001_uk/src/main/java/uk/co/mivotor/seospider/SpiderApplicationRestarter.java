package uk.co.mivotor.seospider;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

import uk.co.mivotor.utils.utils.AppRestarter;

/**
 * Restarts the program. On Windows it restarts through the command-line executable found beside
 * the running jar.
 */
public class SpiderApplicationRestarter extends AppRestarter {

  private static final String CLI_EXE_NAME = "MivoTorSEOSpiderCli.exe";
  private static final String APP_DIR_NAME = "screamingfrogseospider";

  public SpiderApplicationRestarter() {
    super(APP_DIR_NAME);
  }

  @Override
  protected final String getWindowsExecutable() {
    // For a jar at /C:/x%20y/app.jar the result is /C:/x y/ followed by CLI_EXE_NAME. A path with
    // no slash gives the name alone.
    var url = SpiderApplicationRestarter.class.getProtectionDomain().getCodeSource().getLocation();
    String jarPath = url.getPath();

    // Keeps everything up to and including the last slash, so the executable is looked up beside
    // the jar.
    String jarDir = StringUtils.substring(jarPath, 0, Strings.CS.lastIndexOf(jarPath, "/") + 1);

    // The location URL path is percent-encoded, so spaces in the directory appear as %20 until
    // decoded.
    return URLDecoder.decode(jarDir, StandardCharsets.UTF_8) + CLI_EXE_NAME;
  }
}

/*
 * Reports licence use to a remote HTTP endpoint in the background. send does nothing unless a
 * release build is running outside GUI tests. Otherwise it queues one task on a single named
 * thread, so reports run one at a time in submission order and never block the caller. Each task
 * posts a form with the machine id, the licence username, key and validity, OS details and the
 * locale, and any failure is logged rather than thrown.
 */
package uk.co.mivotor.utils.licencing;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.identifier.MachineId;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.SystemInfo;

public class LicenceMonitor {

  private static final Logger LOGGER = LogManager.getLogger(LicenceMonitor.class);
  private final ExecutorService mExecutor;
  private final SystemInfo mSystemInfo;

  public LicenceMonitor(final SystemInfo systemInfo) {
    // With a single worker thread, a slow request delays the reports queued behind it instead of
    // running alongside them.
    mExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("LicenceMonitor"));
    mSystemInfo = systemInfo;
  }

  public void send(final Licence licence, LicenceInfo inf) {

    if (mSystemInfo.runningAReleaseBuild() && !GuiTests.areRunning()) {
      mExecutor.execute(() -> {
        // A new client is built for each report and closed by try-with-resources when the task
        // ends.
        try (final CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
          final HttpPost httpPost = new HttpPost("https://licensing.vendor.example/");
          httpPost.setHeader("User-Agent", mSystemInfo.getHttpUserAgentString());

          final List<NameValuePair> urlParameters = new ArrayList<>();
          // The machine id is obtained from machine-id.txt in the product directory.
          urlParameters.add(new BasicNameValuePair("machine_id", MachineId.getMachineId(mSystemInfo.getProductDir().resolve("machine-id.txt").toFile())));
          urlParameters.add(new BasicNameValuePair("licence_username", inf.getUsername()));
          urlParameters.add(new BasicNameValuePair("licence_key", inf.getLicenceKey()));
          urlParameters.add(new BasicNameValuePair("licence_valid", Boolean.toString(licence.isValidAndActive())));
          urlParameters.add(new BasicNameValuePair("os_name", System.getProperty("os.name")));
          urlParameters.add(new BasicNameValuePair("os_version", System.getProperty("os.version")));
          urlParameters.add(new BasicNameValuePair("os_arch", System.getProperty("os.arch")));
          urlParameters.add(new BasicNameValuePair("locale", Objects.toString(Locale.getDefault())));
          // True when the command-line arguments contain user.language.
          urlParameters.add(new BasicNameValuePair("language_manually_set", Boolean.toString(SystemInfo.getCommandLineArgs().contains("user.language"))));
          httpPost.setEntity(new UrlEncodedFormEntity(urlParameters));

          final HttpResponse response = httpClient.execute(httpPost);
          // Only status 200 logs the response body; any other status logs the status line as a
          // warning.
          if (response.getStatusLine().getStatusCode() == 200) {
            LOGGER.debug("Licence usage reported, response: " + EntityUtils.toString(response.getEntity()));
          } else {
            LOGGER.warn("Failed to report license usage, non 200OK response received. " + response.getStatusLine());
          }
        } catch (Exception e) {
          // Catching Exception stops network, encoding and machine-id failures from escaping the
          // worker thread.
          LOGGER.warn("Failed to report licence usage " + e, e);
        }
      });
    }
  }
}

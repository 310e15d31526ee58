/*
 * Reports licence usage to a licensing web service on a single background thread, only in release
 * builds and only when GUI tests are not running. Each report posts a form with a machine ID, the
 * licence username and key, whether the licence is active, and the OS name, version and
 * architecture. The machine ID is a random UUID kept in machine-id.txt under the data directory,
 * created on the first report that finds no readable one. Failures are logged and never reach the
 * caller.
 */
package uk.co.mivotor.utils.licencing;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.SystemInfo;

public class LicenceMonitor {

   private static final Logger logger = LogManager.getLogger(LicenceMonitor.class);

   /**
    * Reports run one at a time on this single named thread, in the order send submits them.
    */
   private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("LicenceMonitor"));

   private final SystemInfo systemInfo;

   public LicenceMonitor(SystemInfo systemInfo) {
      this.systemInfo = systemInfo;
   }

   /**
    * Returns at once; the post and the machine ID file work happen later on the executor thread,
    * so the caller never sees their errors.
    */
   public void send(Licence licence, LicenceInfo licenceInfo) {
      //For non-release builds or if running tests, report nothing.
      if (systemInfo.runningAReleaseBuild() && !GuiTests.areRunning()) {
         executor.execute(() -> {
            // A new client is built for each report and closed by try-with-resources when the
            // report ends.
            try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
               final HttpPost httpPost = new HttpPost("https://licensing.example/");
               httpPost.setHeader("User-Agent", systemInfo.getHttpUserAgentString());
               List<NameValuePair> nameValuePairs = new ArrayList<>();
               // machineId runs on the worker thread, so the ID file is read or created only
               // there.
               nameValuePairs.add(new BasicNameValuePair("machine_id", machineId()));
               nameValuePairs.add(new BasicNameValuePair("licence_username", licenceInfo.getUsername()));
               nameValuePairs.add(new BasicNameValuePair("licence_key", licenceInfo.getLicenceKey()));
               nameValuePairs.add(new BasicNameValuePair("licence_valid", Boolean.toString(licence.isValidAndActive())));
               nameValuePairs.add(new BasicNameValuePair("os_name", System.getProperty("os.name")));
               nameValuePairs.add(new BasicNameValuePair("os_version", System.getProperty("os.version")));
               nameValuePairs.add(new BasicNameValuePair("os_arch", System.getProperty("os.arch")));
               httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
               HttpResponse response = httpClient.execute(httpPost);
               StatusLine statusLine = response.getStatusLine();
               // Only a 200 response counts as success, and only then is the response body read
               // into the debug log; any other status logs the status line.
               if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                  logger.debug("Licence usage reported, response: " + EntityUtils.toString(response.getEntity()));
               } else {
                  logger.warn("Failed to report license usage, non 200OK response received. " + statusLine);
               }
            } catch (Exception e) {
               logger.warn("Failed to report licence usage " + e, e);
            }
         });
      }
   }

   private String machineId() {
      File file = new File(systemInfo.getDataDir() + File.separator + "machine-id.txt");
      String machineId = readMachineId(file);
      // Null covers a missing file, an empty file, and a first line that cannot be read or is not
      // a valid UUID; in each case a new UUID is generated.
      if (machineId == null) {
         logger.debug(() -> "Creating machine ID");
         // FileWriter overwrites any old contents. If the file cannot be opened, machineId stays
         // null and an empty ID is sent; if only the write fails, the new UUID is sent without
         // being saved.
         try (FileWriter machineIdFile = new FileWriter(file)) {
            machineId = UUID.randomUUID().toString();
            machineIdFile.write(machineId);
         } catch (IOException e) {
            logger.warn("Failed to open " + file.getName() + " for writing. " + e, e);
         }
      }
      // Sends an empty string instead of null when no ID could be read or created.
      return machineId == null ? "" : machineId;
   }

   private static String readMachineId(File file) {
      String machineId = null;
      if (file.exists()) {
         try {
            // Read with the platform default charset; only the first line is used.
            List<String> lines = FileUtils.readLines(file, Charset.defaultCharset());
            if (!lines.isEmpty()) {
               // Parse and re-format so only a well-formed UUID is used
               machineId = UUID.fromString(lines.get(0)).toString();
            }
         } catch (IOException | IllegalArgumentException e) {
            logger.warn("Failed to read machineID from " + file.getName() + ", " + e, e);
         }
      }
      return machineId;
   }

}

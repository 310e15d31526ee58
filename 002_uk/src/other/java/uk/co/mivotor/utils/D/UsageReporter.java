/*
 * Sends a usage report as an HTTP form post on a background thread. The report describes the
 * machine, the licence and the host system. report checks a config value and a static flag, then
 * queues one task on a single-thread executor and returns at once. The task opens its own client,
 * posts the form and logs the outcome. Any exception inside the task is logged rather than passed
 * back to the caller.
 */
package uk.co.mivotor.utils.D;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1193039905;
import uk.co.mivotor.utils.utils.id1777820263;

public class UsageReporter {
    private static final Logger LOG = LogManager.getLogger(UsageReporter.class);

    private static final String ENDPOINT = uk.co.mivotor.utils.i.id1986286646.id142006137("");

    /**
     * One worker thread, so queued reports go out one at a time in the order report was called.
     * The thread factory receives a string from the same helper used for the other constants.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646(uk.co.mivotor.utils.i.id1986286646.id142006137("")));

    private final id1777820263 config;

    public UsageReporter(id1777820263 config) {
        this.config = config;
    }

    /**
     * Does nothing when config.id995128248() is false or when id1193039905.id1986286646() is true.
     */
    public final void report(final id185793919 status, final LicenceInfo licenceInfo) {
        if (!this.config.id995128248() || id1193039905.id1986286646()) {
            return;
        }
        executor.execute(() -> {
            // A fresh client per report, built from config.id2070281971() and closed by
            // try-with-resources once the response has been handled.
            try (CloseableHttpClient client = uk.co.mivotor.utils.c.id185793919.id1986286646(config.id2070281971())) {

                HttpPost post = new HttpPost(ENDPOINT);
                post.setHeader("User-Agent", this.config.id945878610());

                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("machine_id", id1248119542.id1986286646()));
                pairs.add(new BasicNameValuePair(uk.co.mivotor.utils.i.id1986286646.id142006137(""), licenceInfo.getUsername()));
                pairs.add(new BasicNameValuePair(uk.co.mivotor.utils.i.id1986286646.id142006137(""), licenceInfo.getKey()));
                pairs.add(new BasicNameValuePair(uk.co.mivotor.utils.i.id1986286646.id142006137(""), Boolean.toString(status.id406866189())));
                pairs.add(new BasicNameValuePair("os_name", System.getProperty("os.name")));
                pairs.add(new BasicNameValuePair("os_version", System.getProperty("os.version")));
                pairs.add(new BasicNameValuePair("os_arch", System.getProperty("os.arch")));
                pairs.add(new BasicNameValuePair("locale", Objects.toString(Locale.getDefault())));
                // Sends "true" only when the collection returned by id234677204() contains the key
                // user.language.
                pairs.add(new BasicNameValuePair("language_manually_set", Boolean.toString(id1777820263.id234677204().contains("user.language"))));

                post.setEntity(new UrlEncodedFormEntity(pairs));

                HttpResponse response = client.execute(post);
                StatusLine statusLine = response.getStatusLine();
                // Only status 200 reads the body and logs it at debug level. Any other status logs
                // the status line as a warning and leaves the body unread.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    LOG.debug(uk.co.mivotor.utils.i.id1986286646.id142006137("") + EntityUtils.toString(response.getEntity()));
                } else {
                    LOG.warn(uk.co.mivotor.utils.i.id1986286646.id142006137("") + statusLine);
                }

            } catch (Exception e) {
                LOG.warn(uk.co.mivotor.utils.i.id1986286646.id142006137("") + e, e);
            }
        });
    }

}

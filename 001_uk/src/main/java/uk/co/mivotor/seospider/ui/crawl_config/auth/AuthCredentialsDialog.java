package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import com.google.gson.Gson;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlConfigData;
import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.util.serial.NamedValue;
import uk.co.mivotor.util.serial.SerialisedValue;
import uk.co.mivotor.utils.ap.cookie.HttpCookie;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.browser.EmbeddedBrowserSession;

/**
 * Lets the user log in to a site in an embedded browser, then takes what the login left behind:
 * the cookies set while the browser was open and the site's local and session storage. While the
 * dialog is open it holds the cookie handler, which close gives back.
 */
final class AuthCredentialsDialog implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(AuthCredentialsDialog.class);

    /** The storage entries as [key, value] pairs. */
    private final Window owner;
    private final String userAgent;
    private final EmbeddedBrowserSession views;
    /** Holds the browser's session during the login. */
    private final CookieManager session = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /** Every cookie the sites set during the login, the latest one per name, domain and path. */
    private final Map<String, HttpCookie> loginCookies = new LinkedHashMap<>();
    /**
     * Every call goes to session first, so the browser keeps sending its cookies. The Set-Cookie
     * headers are then recorded apart, so they can be handed back after the login.
     */
    private final CookieHandler cookies = new CookieHandler() {
        @Override
        public Map<String, List<String>> get(final URI uri, final Map<String, List<String>> requestHeaders) throws IOException {
            return session.get(uri, requestHeaders);
        }

        @Override
        public void put(final URI uri, final Map<String, List<String>> responseHeaders) throws IOException {
            session.put(uri, responseHeaders);
            responseHeaders.forEach((name, values) -> {
                // Header names are matched ignoring case; Set-Cookie2 headers are not recorded.
                if ("Set-Cookie".equalsIgnoreCase(name)) {
                    values.forEach(header -> record(uri, header));
                }
            });
        }
    };
    /**
     * May be null when no default handler was set; close puts back whatever it was.
     */
    private final CookieHandler previousHandler;
    private URI siteUri;

    AuthCredentialsDialog(final Window owner, final SpiderConfig config, final String userAgent) {
        this.owner = owner;
        this.userAgent = userAgent;
        this.views = new EmbeddedBrowserSession(config.getInternalUrlSettings().getLocation());
        // The embedded browser reads the default handler for every request, so the cookies of
        // this login are collected apart from any other browsing.
        this.previousHandler = CookieHandler.getDefault();
        // From here until close, any other code in the JVM that uses the default handler shares
        // this login's session.
        CookieHandler.setDefault(cookies);
    }

    /**
     * Accepts an absolute http or https URL with a host, and keeps it as the page the browser
     * opens; anything else is reported to the user.
     */
    Optional<URI> validateUrl(final String text) {
        try {
            // Surrounding spaces are dropped. A null text throws NullPointerException, which is
            // not caught here.
            final URI uri = new URI(text.trim());
            final String scheme = uri.getScheme();
            // Text with no scheme, an ftp URL, or an https URL with an empty host are all
            // rejected.
            if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                    && uri.getHost() != null) {
                // Set only here, so a later invalid URL leaves the last valid one in place for
                // buildCredentials.
                siteUri = uri;
                return Optional.of(uri);
            }
        } catch (final URISyntaxException e) {
            LOG.info("Invalid forms authentication URL {}", text, e);
        }
        AlertDialogs.showAndWait(owner, Messages.translate("configuration.auth.forms.popup.invalid_url.title"),
                Messages.translate("configuration.auth.forms.popup.invalid_url.message", text), ButtonType.OK);
        return Optional.empty();
    }

    /**
     * Opens the site checked by validateUrl in the embedded browser. OK takes the page's origin,
     * the cookies and the page's local and session storage; Cancel or closing the window takes
     * nothing.
     */
    Optional<CrawlConfigData> buildCredentials() {
        // Without a successful validateUrl, no browser is opened.
        if (siteUri == null) {
            return Optional.empty();
        }
        final HtmlView browser = views.createBrowser("forms-auth");
        browser.setUserAgent2(userAgent);
        browser.setPrefSize(1000, 700);
        browser.load2(siteUri.toString());

        final Optional<ButtonType> answer = new DialogBuilder<ButtonType>(owner,
                Messages.translate("configuration.auth.forms.title"), browser.getNode())
                .setMinSize(800, 600)
                .setButtons(ButtonType.OK, ButtonType.CANCEL)
                .build()
                .showAndWait();
        if (answer.isEmpty() || answer.get() != ButtonType.OK) {
            return Optional.empty();
        }

        final Object origin = browser.executeScript2("window.origin");
        // window.origin is the string "null" for opaque origins. In that case, or when the script
        // returns no text, the validated URL is used. The origin keeps only scheme, host and port,
        // not the login page's path.
        final URI site = origin instanceof String s && !s.isEmpty() && !"null".equals(s) ? URI.create(s) : siteUri;
        final List<HttpCookie> siteCookies;
        // put can run on another thread while this copies, so both sides lock the same map.
        // Expired cookies are left out.
        synchronized (loginCookies) {
            siteCookies = new ArrayList<>(loginCookies.values().stream().filter(c -> !c.isExpired()).toList());
        }
        final List<NamedValue> localStorage = readStorage(browser, "localStorage").entrySet().stream()
                .map(entry -> new NamedValue(entry.getKey(), entry.getValue()))
                .toList();
        final List<SerialisedValue> sessionStorage = readStorage(browser, "sessionStorage").entrySet().stream()
                .map(entry -> new SerialisedValue(entry.getKey(), entry.getValue()))
                .toList();
        return Optional.of(new CrawlConfigData(site, siteCookies, localStorage, sessionStorage));
    }

    /** A header whose name and value are rejected is left out. */
    private void record(final URI uri, final String header) {
        final HttpCookie cookie = HttpCookie.parse4(uri, header);
        if (cookie != null) {
            synchronized (loginCookies) {
                // The name;domain;path key makes a later cookie replace an earlier one with the
                // same triple, while the map keeps the position of the first.
                loginCookies.put(cookie.getName() + ';' + cookie.getDomain() + ';' + cookie.getPath(), cookie);
            }
        }
    }

    /** The entries of the page's storage of that name, in its order; none when it cannot be read. */
    private Map<String, String> readStorage(final HtmlView browser, final String storage) {
        // Each storage is read in its own try, so a failure in one still leaves the other
        // readable.
        try {
            // Object.entries takes only the storage's own keys, and the whole map comes back as
            // one JSON string.
            final Object json = browser.executeScript2("JSON.stringify(Object.fromEntries(Object.entries(window." + storage + ")))");
            if (json instanceof String s) {
                final Map<String, String> entries = new Gson().fromJson(s, new StringMapTypeToken(this).getType());
                return entries == null ? Map.of() : entries;
            }
        } catch (final RuntimeException e) {
            LOG.warn("Unable to read {} of the forms authentication page", storage, e);
        }
        return Map.of();
    }

    @Override
    public void close() {
        views.close();
        // Restored after the browser closes. Until close is called, the default handler stays this
        // dialog's.
        CookieHandler.setDefault(previousHandler);
    }
}

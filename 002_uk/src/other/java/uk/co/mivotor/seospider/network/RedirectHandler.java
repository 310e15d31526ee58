/*
 * Opens a URL and follows its 3xx redirects, keeping the last response read and whether it was
 * 2xx. The constructor runs the whole chain: for each connection it checks the URL against the
 * config, a set of seen URLs and the HSTS policy. It then lets processConnection read the status
 * and either open the redirect target or end the chain. The getters only report what the
 * constructor left.
 */
package uk.co.mivotor.seospider.network;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1193039905;
import seo.spider.spider.a.id1986286646;
import seo.spider.spider.a.id234677204;
import seo.spider.spider.id1042291041;
import seo.spider.spider.id617849390;

import uk.co.mivotor.seospider.data.id1248119542;
import uk.co.mivotor.utils.W.id185793919;
import uk.co.mivotor.utils.X.id142006137;

/**
 * Follows the redirects from the provided URL until the HTTP status code no longer represents a redirect and
 * provides the connection and response data of the final URL.
 */
public class RedirectHandler
{
    private static final Logger logger = LogManager.getLogger(RedirectHandler.class);

    private final String fileType;

    private final id1193039905 config;

    private final id1042291041 hstsPolicy;

    /**
     * Replaced whenever a redirect or HSTS rewrite opens a new connection, so after construction
     * it is the last one opened.
     */
    private HttpURLConnection connection;

    /**
     * Starts over an empty builder so getResult has a holder even when no response is read, for
     * example if the first URL is excluded.
     */
    private id1986286646 responseHolder;

    private boolean success;

    private boolean applyExclusions = true;

    /**
     * SneakyThrows lets checked exceptions, such as the URISyntaxException from new URI, escape
     * without being declared.
     */
    @SneakyThrows
    public RedirectHandler(final URL initialUrl, final String fileType, final id1193039905 config,
                           final id1042291041 hstsPolicy)
    {
        responseHolder = new id1986286646(new id234677204());
        this.fileType = fileType;
        this.config = config;
        this.hstsPolicy = hstsPolicy;
        connection = seo.spider.net.id234677204.id1986286646(initialUrl, config);
        
        boolean done = false;
        Set<String> urls = new HashSet<>();

        do
        {
            final String urlStr = connection.getURL().toString();

            final boolean isAllowed = !applyExclusions || config.id499292051().id185793919(urlStr);
            if (!isAllowed)
            {
                logger.info(fileType + " file excluded: " + urlStr);
                break;
            }
            
            // Set.add returns false for a URL already visited, so a chain from A to B and back to
            // A stops here instead of looping.
            if (!urls.add(urlStr))
            {
                // Circular redirect
                logger.info("Infinite loop detected");
                break;
            }

            // We rewrite https protocol if it needs to be in accordance with HSTS policy 
            if (hstsPolicy.id1986286646(urlStr))
            {
                logger.info(connection.getURL() + " redirected to https version due to HSTS policy");
                connection = seo.spider.net.id234677204.id1986286646(
                        new URI(id142006137.id406866189(urlStr)).toURL(), config);
                // In a do-while, continue jumps to the loop condition, so the rewritten URL is
                // checked again from the top without processConnection reading the original; the
                // original still counts toward the limit.
                continue;
            }

            done = !processConnection();
        } while (!done && urls.size() <= 5);

        // The loop stops once six distinct URLs are in the set, that is, the first URL plus five
        // redirects or rewrites; reaching exactly that size logs the limit.
        if (urls.size() == 6)
        {
            logger.info("Too many redirects");
        }
    }

    /**
     * Reads the response of the current connection and follows its redirect if there is one.
     *
     * @return true if a redirect was followed and the new connection has to be checked
     */
    @SneakyThrows
    private boolean processConnection()
    {
        final var initialUrl = connection.getURL();
        final int statusCode = connection.getResponseCode();
        // Integer division gives the status class, for example 301 / 100 = 3 and 204 / 100 = 2.
        final int statusCodeClass = statusCode / 100;
        final String responseMsg = connection.getResponseMessage();
        boolean followed = true;
                
        final id234677204 resultBuilder = new id234677204();
        resultBuilder.id1986286646(connection);
        // A new holder per response means getResult reflects the most recently read response, not
        // the first.
        responseHolder = new id1986286646(resultBuilder);

        hstsPolicy.id1986286646(initialUrl.toString(), (hstsUrl) -> { }, resultBuilder);
        // Success
        if (statusCodeClass == 2)
        {
            success = true;
            followed = false;
        }
        else if (statusCodeClass == 3)
        {
            // Follow redirect IF there's one
            final Optional<id1248119542> redirectTo =
                    responseHolder.id1986286646(new id185793919(initialUrl.toURI()), 
                            statusCodeClass, config, new id617849390());
            if (redirectTo.isPresent())
            {
                logger.debug(
                        () -> String.format("%s redirects to %s", initialUrl, redirectTo.get()));
                final URL possibleUrl = new URI(redirectTo.get().id1986286646()).toURL();
                connection = seo.spider.net.id234677204.id1986286646(possibleUrl, config);
            }
            else
            {
                logger.info(() -> String.format(
                        "%s tried to redirect, but Location header wasn't set", initialUrl));
                followed = false;
            }
        }
        else
        {
            // Any status outside 2xx and 3xx ends the chain with success left false.
            followed = false;
            logger.debug(() -> String.format("No %s file at '%s', got response code: %d %s", 
                    fileType, initialUrl, statusCode, responseMsg));
        }

        return followed;
    }

    public final boolean isSuccess()
    {
        return success;
    }

    public final String getResult()
    {
        return responseHolder.id142006137();
    }

    public final HttpURLConnection getConnection()
    {
        return connection;
    }
}

package uk.co.mivotor.utils.V.j.b;

import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OtherDomainsOnIpMenuItem extends ContextMenuItem
{
    private static final Logger logger = LogManager.getLogger(OtherDomainsOnIpMenuItem.class);

    public OtherDomainsOnIpMenuItem(final String url)
    {
        super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.otherdomainsonip"),
            event ->
            {
                uk.co.mivotor.utils.F.id234677204.id142006137("Show other Domains on IP Context Menu");
                uk.co.mivotor.utils.utils.id1088717679.id1986286646(otherDomainsUrl(url));
            }
        );
    }

    /**
     * Builds a Bing search URL for domains hosted on the given URL's IP address.
     *
     * @param url the URL whose host is resolved to an IP
     * @return the Bing search URL for domains hosted on the IP of this URL, or an empty string on failure
     */
    private static String otherDomainsUrl(final String url)
    {
        // Stays empty if the URL cannot be parsed or its host cannot be resolved, and that empty
        // string is what gets opened.
        String result = "";
        try
        {
            String host = new uk.co.mivotor.utils.W.id185793919(url).id284993349();
            // Resolves the host through DNS on the calling thread, so the menu action blocks until
            // lookup finishes or fails.
            InetAddress address = InetAddress.getByName(host);
            result = "https://www.bing.com/search?q=ip:" + address.getHostAddress();
        }
        catch (URISyntaxException e)
        {
            logger.info("Failed to launch Show Other Domains On IP, Invalid URL '%s'".formatted(url), e);
        }
        catch (UnknownHostException e)
        {
            logger.info("Failed to launch Show Other Domains On IP, DNS Resolution failed '%s'".formatted(url), e);
        }
        return result;
    }
}

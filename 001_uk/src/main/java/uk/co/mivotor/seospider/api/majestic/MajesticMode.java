package uk.co.mivotor.seospider.api.majestic;

import java.util.Collection;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import com.google.common.net.InternetDomainName;

import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.config.SpiderMajesticConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Each level adds a query prefix and rewrites the URL, e.g. DOMAIN gives "domain:" plus the domain
 * taken from the URL.
 */
public enum MajesticMode implements SizeUnit {
    /**
     * Localized names are looked up once when the enum is initialised, so a later change of
     * language does not update them.
     */
    EXACT_URL(Messages.translate("majestic.request_level.exact"), "URL (Exact URL)", "",
            UnaryOperator.identity()),
    EXACT_HTTP_HTTPS_URL(Messages.translate("majestic.request_level.http"), "URL (HTTP + HTTPS URL)", "http(s):",
            MajesticMode::httpHttpsFormat),
    SUBDOMAIN(Messages.translate("majestic.request_level.subdomain"), "Subdomain", "subdomain:",
            MajesticMode::subdomainFormat),
    DOMAIN(Messages.translate("majestic.request_level.domain"), "Domain", "domain:",
            MajesticMode::domainFormat);

    private final String localizedName;
    private final String displayName;
    private final String prefix;
    private final UnaryOperator<String> formatter;

    MajesticMode(final String localizedName,
                         final String displayName,
                         final String prefix,
                         final UnaryOperator<String> formatter) {
        this.localizedName = localizedName;
        this.displayName = displayName;
        this.prefix = prefix;
        this.formatter = formatter;
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    @Override
    public final String getDevName() {
        // Returns the fixed English name, unlike getLocalizedName.
        return displayName;
    }

    /**
     * The result is the prefix followed by the formatted URL; EXACT_URL has an empty prefix, so
     * the URL passes through unchanged.
     */
    public final String toItemKey(final String url) {
        // For a host of blog.example.co.uk, DOMAIN gives domain:example.co.uk.
        final StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(prefix);
        queryBuilder.append(toDomainKey(url));
        return queryBuilder.toString();
    }

    public final String toDomainKey(final String url) {
        return formatter.apply(url);
    }

    /**
     * Collected into a set, so duplicate selections give one level each, and ordering is not kept.
     */
    public static Collection<MajesticMode> enabledModes(final SpiderMajesticConfig config) {
        // Taken from each enabled item's scope.
        return config.getEnabledColumns().stream().map(MajesticMetricsItem::getScope).collect(Collectors.toSet());
    }

    private static String httpHttpsFormat(final String url) {
        return UrlUtils.toggleHttps(url);
    }

    /**
     * An unparseable URL yields an empty string, giving a bare "subdomain:" query.
     */
    private static String subdomainFormat(final String url) {
        // The authority is the part of the URL after the scheme and before the path.
        return UrlUtils.getAuthority(url).orElse("");
    }

    /**
     * An unknown domain gives an empty string instead of throwing.
     */
    private static String domainFormat(final String url) {
        // A host that fails validation, or one with no public suffix such as localhost, ends up as
        // an empty string. The result is then a bare "domain:" query.
        return UrlUtils.getHost(url).filter(InternetDomainName::isValid).map(InternetDomainName::from)
                .filter(InternetDomainName::isUnderPublicSuffix).map(host -> host.topPrivateDomain().toString()).orElse("");
    }
}

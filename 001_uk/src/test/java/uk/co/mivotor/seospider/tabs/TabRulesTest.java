/*
 * Checks the columns that tab checks declare. Each check's private rule setup is run by reflection
 * into a fresh builder, and the test inspects what that builder builds: a parity change column's
 * value function, and the filters made for a page.
 */
package uk.co.mivotor.seospider.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import seo.spider.config.ConfigStore;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.results.OutboundLinkCounts;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The columns that tabs declare for a page.
 */
class TabRulesTest
{
    /**
     * One context serves both tests: a crawl context whose lookup returns null for every type, the
     * CRAWL diff and the meta description filter key.
     */
    private static final CheckContext CONTEXT = new CheckContext(new CrawlContext(type -> null, null), DiffType.CRAWL,
            SeoElementFilterKey.META_DESCRIPTON_ALL);

    /**
     * configureRules is called by reflection for the CRAWL diff, and the builder is returned
     * unbuilt so each test builds it and reads fields or filters.
     */
    private static FieldDomainBuilder<AbstractLink, FieldDefinition<?>> rules(BaseCheck check) throws Exception
    {
        FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder = new FieldDomainBuilder<>("test");
        Method configureRules = BaseCheck.class.getDeclaredMethod("configureRules", FieldDomainBuilder.class, DiffType.class);
        configureRules.setAccessible(true);
        configureRules.invoke(check, builder, DiffType.CRAWL);
        return builder;
    }

    @Test
    @SuppressWarnings("unchecked")
    void externalOutlinksChangeIsComputedFromExternalOutlinkCounts() throws Exception
    {
        AmpResult page = new AmpResult("http://example.com/", null);
        // The expected 7 sits only in the second and fourth of these counts, so a value function
        // reading any 2 or 0 fails.
        page.setOutboundLinkCounts(new OutboundLinkCounts(2, 7, 2, 7, 0, 0));
        // Only the first ParityChange field is taken, and orElseThrow fails the test if the tab
        // declares none.
        ParityChange change = (ParityChange) rules(new ExternalOutlinksParityTab(CONTEXT)).build().getFields().stream()
                .filter(ParityChange.class::isInstance).findFirst().orElseThrow();
        // The private value function is read and applied to the page directly, without a table.
        Field valueFunction = ParityChange.class.getDeclaredField("valueFunction");
        valueFunction.setAccessible(true);

        assertEquals(7, ((Function<AbstractLink, Integer>) valueFunction.get(change)).apply(page));
    }

    @Test
    void metaDescriptionColumnsAreOneSetPerDescription() throws Exception
    {
        // A real session is needed here, built under an empty temporary home that the finally
        // block restores.
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("meta-home").toString());
        try {
            AppDirs dirs = AppDirs.getInstance();
            CrawlSession session = new CrawlSessionResults(dirs, new SystemLevelConfig(new ConfigStore(dirs),
                    new ProxyConfigFile(dirs), new LeaseStatus(""))).getSession(DiffType.CRAWL);
            AmpResult page = new AmpResult("http://example.com/", session);
            page.getPrimary().addMetaTag(new MetaTag("description", "A page"));
            // The robots tag must add no columns, so three filters remain for the one description.
            page.getPrimary().addMetaTag(new MetaTag("robots", "noindex"));

            // The description, its length and its pixel width.
            assertEquals(3, rules(new MetaDescriptionFilter(CONTEXT)).build().filtersFor(page).size());
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}

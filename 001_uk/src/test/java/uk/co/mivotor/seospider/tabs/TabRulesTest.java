package uk.co.mivotor.seospider.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.results.OutboundLinkCounts;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * The columns that tabs declare for a page.
 */
class TabRulesTest
{
    private static final CheckContext CONTEXT = new CheckContext(new CrawlContext(type -> null, null), DiffType.CRAWL,
            SeoElementFilterKey.META_DESCRIPTON_ALL);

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
        page.setOutboundLinkCounts(new OutboundLinkCounts(2, 7, 2, 7, 0, 0));
        ParityChange change = (ParityChange) rules(new ExternalOutlinksParityTab(CONTEXT)).build().getFields().stream()
                .filter(ParityChange.class::isInstance).findFirst().orElseThrow();
        Field valueFunction = ParityChange.class.getDeclaredField("valueFunction");
        valueFunction.setAccessible(true);

        assertEquals(7, ((Function<AbstractLink, Integer>) valueFunction.get(change)).apply(page));
    }
}

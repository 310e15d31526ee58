/*
 * Each static method takes a result set and returns an empty string when the integration or
 * setting a scale needs is on. Otherwise it returns a translated placeholder message, and an empty
 * string means no placeholder is shown. Settings are read through rs.id406866189(). gsc and
 * searchConsole run the same check and return the same message, and structuredData and
 * structuredDataAlt both delegate to hasStructuredData. empty ignores its argument.
 */
package uk.co.mivotor.ui.visualisations;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.columndata.MozMetricsItem;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.CrawlAnalysisConfig;
import seo.spider.config.SpiderAhrefsConfig;
import seo.spider.config.SpiderMozConfig;
import seo.spider.config.SpiderPageSpeedConfig;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.results.id1801461608;

/**
 * Contains functions used to check whether a column has relevant configuration enabled
 * If not, the placeholder text will be rendered instead
 */
final class PlaceholderText
{

    /**
     * Always returns an empty string whatever rs is, so no placeholder ever appears for this case.
     */
    static String empty(id1801461608 rs)
    {
        return "";
    }


    static String ga(final id1801461608 rs)
    {
        // A single flag decides. When it is false, the GA message is returned.
        if (rs.id406866189().id1042291041().id499292051())
        {
            return "";
        }
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.ga");
    }


    static String ga4(final id1801461608 rs)
    {
        if (rs.id406866189().id2070281971().id284993349())
        {
            return "";
        }
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.ga4");
    }


    static String gsc(final id1801461608 rs)
    {
        // Same check and same message as searchConsole.
        if (rs.id406866189().id1575318163().id247932021())
        {
            return "";
        }
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.gsc");
    }


    static String searchConsole(final id1801461608 rs)
    {
        if (rs.id406866189().id1575318163().id247932021())
        {
            return "";
        }
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.gsc");
    }


    static String ahrefs(final id1801461608 rs)
    {
        // Both conditions must hold: Ahrefs is enabled and at least one metric's id1986286646()
        // equals that of AHREFS_RANK_HTTP_AND_HTTPS. For example, if Ahrefs is enabled but that
        // metric is not chosen, the placeholder is returned.
        final SpiderAhrefsConfig spiderAhrefsConfig = rs.id406866189().id142006137().id284993349();
        if (spiderAhrefsConfig.id1986286646()
            && spiderAhrefsConfig.id142006137().stream()
                                 .anyMatch(ai -> ai.id1986286646().equals(AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS.id1986286646())))
        {
            return "";
        }
        // The message is filled with the metric's id142006137() and the EXACT_HTTP_AND_HTTPS
        // value.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.ahrefs",
            AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS.id142006137(),
            uk.co.mivotor.seospider.api.a.id247932021.EXACT_HTTP_AND_HTTPS.id185793919());
    }


    static String moz(final id1801461608 rs)
    {
        // Same pattern as the Ahrefs check, using PAGE_AUTHORITY. An empty metric list makes
        // anyMatch false, so the placeholder is returned.
        final SpiderMozConfig spiderMozConfig = rs.id406866189().id142006137().id1088717679();
        if (spiderMozConfig.id1986286646()
            && spiderMozConfig.id142006137().stream().anyMatch(mi -> mi.id1986286646().equals(MozMetricsItem.PAGE_AUTHORITY.id1986286646())))
        {
            return "";
        }
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.moz",
            MozMetricsItem.PAGE_AUTHORITY.id142006137(), uk.co.mivotor.seospider.api.e.id142006137.URL.id1986286646());
    }


    static String linkScore(final id1801461608 rs)
    {
        final CrawlAnalysisConfig crawlAnalysisConfig = rs.id406866189().id346525037();
        // anyMatch is worked out before rs.id499292051() is checked. It keeps only items whose
        // id406866189() equals id1986286646_2 and tests them against the analysis config. With no
        // matching items it is false.
        final boolean anyMatch = rs.id234677204().stream()
                                .filter(item -> item.id406866189().equals(uk.co.mivotor.seospider.y.id.id1986286646_2))
                                .anyMatch(crawlAnalysisConfig::id1986286646);

        // Both the result-set flag and a configured match are required. If either is false, the
        // placeholder is returned.
        if (rs.id499292051() && anyMatch) {
            return "";
        }

        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.link_score");
    }


    static String structuredData(final id1801461608 rs)
    {
        return hasStructuredData(rs);
    }


    static String structuredDataAlt(final id1801461608 rs)
    {
        return hasStructuredData(rs);
    }


    static String pageSpeed(final id1801461608 rs)
    {
        final SpiderPageSpeedConfig pageSpeedConfig = rs.id406866189().id142006137().id1801461608();
        // Requires page speed to be enabled and its metric set to contain PERFORMANCE_SCORE.
        if (pageSpeedConfig.id406866189()
            && pageSpeedConfig.id1986286646().contains(PageSpeedMetricsItem.PERFORMANCE_SCORE))
        {
            return "";
        }
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.page_speed",
            PageSpeedMetricsItem.PERFORMANCE_SCORE.id185793919(),
            uk.co.mivotor.seospider.api.pagespeed.id1986286646.LIGHTHOUSE_METRICS.id1986286646());
    }


    private static String hasStructuredData(final id1801461608 rs)
    {
        final SpiderStructuredDataConfig structuredDataConfig = rs.id406866189().id142006137().id1248119542();
        // Any one of the three flags is enough to hide the placeholder, unlike the checks above,
        // which require every condition.
        if (structuredDataConfig.id1986286646() || structuredDataConfig.id142006137()
                                                                      || structuredDataConfig.id185793919())
        {
            return "";
        }
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.placeholder.structured_data");
    }

}

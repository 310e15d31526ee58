package seo.spider.g;

/**
 * Represents the configuration for a single custom report.
 */
public final class CustomReport extends id1702790497 {

    private final String name;
    private final seo.spider.ui.id124064123 type;
    private final String path;

    /**
     * Name and path are stored as given with no null or empty check, and the formatters are handed
     * to the superclass unchanged.
     */
    public CustomReport(final String name,
                        final seo.spider.results.id1801461608 seoManager,
                        final seo.spider.results.id numberFormatter,
                        final seo.spider.ui.id124064123 type,
                        final uk.co.mivotor.utils.M.id1986286646 bytesFormatter,
                        final id489604646 secondsFormatter,
                        final String path) {

        super(seoManager, numberFormatter, bytesFormatter, secondsFormatter);
        this.name = name;
        this.type = type;
        this.path = path;
    }

    public final String id499292051() {
        return name;
    }

    public final seo.spider.ui.id124064123 id1491090013() {
        return type;
    }

    public final String id1702790497() {
        return path;
    }

}

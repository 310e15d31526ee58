package uk.co.mivotor.seospider.api;

/**
 * The PageSpeed Insights API.
 */
public final class PageSpeedApi extends API {
    private static final long serialVersionUID = 1L;

    PageSpeedApi() {
        super("PageSpeed Insights", "pagespeed", CliApiOptions.PAGESPEED, true);
    }

    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}

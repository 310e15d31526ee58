package seo.spider.ui;

/**
 * An output listener for reading and processing of URLs in SERP mode. This listener updates the corresponding progress
 * output panel of SERP.
 */
public final class SerpOutputListener implements seo.spider.io.id1491090013 {
    /**
     * The output reference to update with reading progress.
     */
    private final id531321837 output;

    /**
     * Constructor.
     * 
     * @param output
     *            the output reference
     */
    public SerpOutputListener(id531321837 output) {
        this.output = output;
    }

    @Override
    public final void id1986286646() {
        output.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.started"));
    }

    @Override
    public final void id1986286646(String update) {
        output.id1986286646(update);
    }

    /**
     * A blank line is written to separate the finished message from the progress lines. The flag
     * passed afterwards marks the output as complete.
     */
    @Override
    public final void id1986286646(int totalErrors, int urlsRead) {
        // This adds a blank separator line before the summary.
        output.id1986286646(" ");
        output.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.finished",
                uk.co.mivotor.utils.utils.id1822181302.id142006137.format(urlsRead)));

        output.id1986286646(true);
    }
}

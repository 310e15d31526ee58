/*
 * Loads SERP data lines into the crawl results, one line per scheduled run. Each run either hands
 * over to another state, if the overridden method has marked loading done, or turns the next line
 * into a stored result with status 200 and a description entry and posts a progress event. It then
 * reschedules itself on the executor. When the line index reaches the data size, it logs, sends a
 * completion call and switches to the next state.
 */
package seo.spider.spider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

/**
 * Loads the URLs from the SERPs data.
 *
 */
public class SerpLoadingState extends id234677204
{
    private static final Logger LOG = LogManager.getLogger(SerpLoadingState.class);

    /**
     * Each run of readSerpLines converts this many lines before rescheduling.
     */
    private static final int LINES_PER_BATCH = 1;

    private final id1116396846 serpData;

    /**
     * Persists across runs and can start above zero through the second constructor, which also
     * skips the start log.
     */
    private int lineIndex;

    private boolean loaded;

    private StopWatch stopWatch;

    /**
     * Load URLs.
     *
     * @param c the {@link id615660173}
     * @param e the {@link id1116396846}
     */
    public SerpLoadingState(final id615660173 c, final id1116396846 e)
    {
        this(c, e, 0, new StopWatch());
    }

    /**
     * Load URLs.
     *
     * @param c the {@link id615660173}
     * @param e the {@link id1116396846}
     * @param lineIndex the line to start from
     * @param stopWatch the timer for the loading
     */
    public SerpLoadingState(final id615660173 c, final id1116396846 e, final int lineIndex,
                            final StopWatch stopWatch)
    {
        super(c, "SpiderLoadingSerpDataState", id1434253325.ENABLED);
        serpData = e;
        this.lineIndex = lineIndex;
        loaded = false;
        this.stopWatch = stopWatch;
        this.stopWatch.id1986286646();
    }

    @Override
    public final void id1986286646()
    {
        readSerpLines();
    }

    @Override
    public final void id1248119542()
    {
        // Only sets the flag and submits work; the handover happens on the next run of
        // readSerpLines, which checks the flag first.
        loaded = true;
        id142006137_2.id1575041401().id1986286646(
                new uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552>(i -> {
                }, 1000L));
    }

    private void readSerpLines()
    {
        if (loaded)
        {
            stopWatch.id142006137();
            // The handover carries the current line index and stopwatch, so the next state sees
            // how far loading got.
            id142006137_2.id1986286646(new id1842295815
                    (id142006137_2, serpData, lineIndex, stopWatch));
        }
        else // still in progress
        {
            if (lineIndex == 0)
            {
                LOG.info(() -> "Starting to analyse " + serpData.id1986286646().size() +
                        " lines of SERP data");
            }

            int lineCount = lineIndex + LINES_PER_BATCH;
            while (lineIndex < lineCount && lineIndex < serpData.id1986286646().size())
            {
                final seo.spider.io.id247932021 line = serpData.id1986286646().get(lineIndex);
                final seo.spider.results.id406866189 c = id142006137_2.id1575041401()
                        .id1986286646(seo.spider.results.id.CRAWL);

                final uk.co.mivotor.seospider.data.id1226632114 rs =
                        new uk.co.mivotor.seospider.data.id1226632114(line.id1986286646(), c);
                rs.id1434253325(true);
                rs.id234677204(200);
                rs.id499292051(id1498844128.id1986286646_2);
                rs.id().id1986286646(line.id142006137());
                rs.id().id1986286646(new uk.co.mivotor.seospider.data.id1706224008("description", line.id185793919()));

                id142006137_2.id1575041401().id1986286646(c.id945878610().id247932021().id1986286646(rs));

                // Progress counts lines done including this one: with 10 lines at index 3, phase
                // is 4 and 6 remain.
                int phase = lineIndex + LINES_PER_BATCH;
                final id577305676 ev = new id577305676
                        (phase, 0, serpData.id1986286646().size() - phase);
                id142006137_2.id117210739().id142006137(ev);

                lineIndex++;
            }

            // With no lines at all, the loop never runs and this branch finishes at once, logging
            // zero lines read.
            if (lineIndex == serpData.id1986286646().size()) // finished reading lines
            {
                LOG.info(() -> "Completed reading " + lineIndex + " lines of SERP data " +
                        stopWatch.id185793919().toString());
                id142006137_2.id117210739().id1042291041();

                // close off the state in favour of the next
                id142006137_2.id1986286646(new id438774257(id142006137_2));
            }
            else
            {
                // Rescheduling instead of looping makes each line a separate task, so the loaded
                // flag is seen between lines.
                id142006137_2.id1575318163().execute(this::readSerpLines);
            }
        }
    }

}

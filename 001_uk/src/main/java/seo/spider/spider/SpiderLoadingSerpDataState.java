/*
 * Loads SERP data into the crawl results as synthetic internal pages, one line per executor task.
 * start processes the first batch, and readSerpBatch then re-submits itself until every line is
 * stored. At that point the dialogs are notified and the spider moves to SerpIdleState.
 * pauseLoadSerpData only sets a flag, which the next batch checks. That batch then hands the line
 * index and stopwatch to SerpDataPausedState, which can later resume loading through the
 * four-argument constructor.
 */
package seo.spider.spider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.SerpFileLine;
import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.time.StopWatch;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public class SpiderLoadingSerpDataState
		extends AbstractSpiderState2
{
	private static final Logger LOG = LogManager.getLogger(SpiderLoadingSerpDataState.class);

	/**
	 * The maximum batch size per cycle
	 */
	private static final int BATCH_SIZE = 1;

	private final SpiderSerpData serpData;

	/**
	 * Index of the next SERP line to store, which is also the number of lines already stored.
	 */
	private int nextLineIndex;

	/**
	 * Set only by a pause request; the next call to readSerpBatch checks it and stops.
	 */
	private boolean readComplete;

	private StopWatch stopWatch;

	/**
	 * Constructor
	 *
	 * @param spider  The spider context
	 * @param serpData - The serp data
	 */
	public SpiderLoadingSerpDataState(SpiderContext spider, SpiderSerpData serpData) {
		// A fresh load starts at the first line with a new stopwatch.
		this(spider, serpData, 0, new StopWatch());
	}

	/**
	 * Constructor with next line index
	 *
	 * @param spider  The spider context
	 * @param serpData - The serp data
	 * @param nextLineIndex - The next line index to load
	 * @param stopWatch - The stop watch
	 */
	public SpiderLoadingSerpDataState(
			SpiderContext spider,
			SpiderSerpData serpData,
			int nextLineIndex, StopWatch stopWatch) {
		super(spider, "SpiderLoadingSerpDataState", MemoryMonitoringMode.ENABLED);
		this.serpData = serpData;
		this.nextLineIndex = nextLineIndex;
		this.readComplete = false;
		this.stopWatch = stopWatch;
		// The stopwatch is started in every constructor, including a resume that passes in the
		// stopwatch stopped at pause.
		this.stopWatch.start();
	}

	@Override
	public final void start()
	{
		this.readSerpBatch();
	}

	@Override
	public final void pauseLoadSerpData()
	{
		// The batch already running is not interrupted, and the state change happens on the next
		// scheduled batch. Progress reports from the crawl results are also discarded from now on.
		this.readComplete = true;
		// replace the progress listener with a no-op one
		this.spider
				.getCrawlResults()
				.setProgressListener(new RateLimitedMessageForwarder<Progress>(r -> {}, 1000L));
	}

	/**
	 * Reads a batch of serp lines
	 *
	 */
	private void readSerpBatch()
	{
		if (this.readComplete)
		{
			this.stopWatch.stop();
			this.spider
					.changeState(new SerpDataPausedState(
							this.spider,
							this.serpData,
							this.nextLineIndex,
							this.stopWatch));
			return;
		}

		// Logged only for a load starting at line zero, not for one resumed part-way through.
		if (this.nextLineIndex == 0)
		{
			LOG.info(() -> "Starting to analyse " + this.serpData.getSerpFileLines().size() + " lines of SERP data");
		}

		// read at most BATCH_SIZE lines per cycle
		final int maxLines = this.nextLineIndex + BATCH_SIZE;
		// With BATCH_SIZE 1, index 3 gives maxLines 4, so one line is processed; the size check
		// stops the loop at the end of the list.
		while (this.nextLineIndex < maxLines && this.nextLineIndex < this.serpData.getSerpFileLines().size())
		{
			final SerpFileLine serpLine = this.serpData.getSerpFileLines().get(this.nextLineIndex);
			final CrawlSession crawl = this.spider.getCrawlResults().getSession(DiffType.CRAWL);

			// Each line becomes an internal HTML page with status 200, whose title is stored as
			// text and whose description is stored as target.
			final AmpResult ampResult = new AmpResult(serpLine.getUrl(), crawl);

			ampResult.setInternal(true);
			ampResult.setStatusCode(200);
			ampResult.setContentType(ResponseChecks.htmlContentType);
			ampResult.setText(serpLine.getTitle());
			ampResult.setTarget(serpLine.getDescription());

			this.spider.getCrawlResults().addLink(crawl.getStorage().getDataSource().load(ampResult));

			// progress
			final SpiderProgress progress = new SpiderProgress(
					this.nextLineIndex + 1,
					0,
					this.serpData.getSerpFileLines().size() - (this.nextLineIndex + 1));

			this.spider.getDialogs().onLoadSerpDataProgressUpdate(progress);

			this.nextLineIndex++;
		}

		// Equality means the last line was stored in this batch.
		if (this.nextLineIndex == this.serpData.getSerpFileLines().size())
		{
			LOG.info(() -> "Completed reading " + this.nextLineIndex + " lines of SERP data " + this.stopWatch.snapshot().toString());
			this.spider.getDialogs().onLoadSerpDataComplete();
			this.spider.changeState(new SerpIdleState(this.spider));
		}
		else
		{
			// Re-queuing instead of looping returns control to the executor between batches, which
			// lets a pause request take effect.
			this.spider.getSpiderExecutor().execute(this::readSerpBatch);
		}
	}
}

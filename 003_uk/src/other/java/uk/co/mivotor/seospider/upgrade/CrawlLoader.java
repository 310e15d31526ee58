package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderException;
import seo.spider.spider.SpiderLoadCrawlState;
import uk.co.mivotor.seospider.project.ProjectException;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.dbupgrade.CrawlFileOpener;
import uk.co.mivotor.seospider.dbupgrade.ProjectReader;

public final class CrawlLoader
{

	/**
	 * This is the external entry point to loading a crawl
	 *
	 * @param swCfgDir   software configuration directory
	 * @param stage      progress listener for stage (status messages etc)
	 * @param results    results manager
	 * @param file       crawl file to read
	 * @return project reader to read data from crawl, null on failure
	 */
	public static ProjectReader loadCrawl(final Path swCfgDir, final SpiderLoadCrawlState stage, final CrawlSessionResults results, final File file)
	{
		try
		{
			final ProjectReader tmp;

			if (file.isDirectory())
			{
				ProjectLocks.throwIfLocked(file.getAbsolutePath());
				tmp = CrawlFileOpener.open(file, swCfgDir, stage, results);
			}
			else
			{
				tmp = FileReaderFactory.readFile(stage, results, new FileInputStream(file));
			}

			return tmp;
		}
		catch (final SpiderException | ProjectException | IOException e)
		{
			stage.reportError(new ReadFailure(null, e));
			return null;
		}
	}
}

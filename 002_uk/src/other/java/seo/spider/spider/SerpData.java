package seo.spider.spider;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.io.SerpLine;

/**
 * A container to information required to parse a SERP file.
 */

public final class SerpData {

	/** The config. */
	private SpiderConfig spiderConfig;

	/** A list SERPFileLines read from a SERP file. */
	private List<SerpLine> serpFileLines;

	/**
	 * Constructor.
	 *
	 * @param aConfig the config associated with the data.
	 * @param aSerpFileLines the SERP file lines that make up the data object.
	 */
	public SerpData(SpiderConfig aConfig, List<SerpLine> aSerpFileLines) {

		this.spiderConfig = aConfig;
		this.serpFileLines = aSerpFileLines;

	}

	/**
	 * Gets the SERPFileLines from the `SERP` file.
	 *
	 * @return the List of SERPFileLines
	 */
	public final List<SerpLine> getSerpFileLines() {
		return serpFileLines;
	}

	/**
	 * Used to log details about the Object.
	 *
	 * @return a String containing meaningful logging information
	 */
	@Override
	public String toString() {

		// Throws if constructed with a null line list.
		return "SpiderSERPData [SERPFileLines size =" + serpFileLines.size() + ", spiderConfig="
				+ spiderConfig + "]";
	}
}

/*
 * Pairs a crawl configuration with the lines read from a SERP file, keeping both references as
 * passed and returning them from getters.
 */
package seo.spider.spider;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.io.SerpFileLine;

/**
 * Object to store SpiderConfig and SerpFileLines
 *
 */
public final class SpiderSerpData {
  private SpiderConfig spiderConfig;
  private List<SerpFileLine> serpFileLines;

	public SpiderSerpData(SpiderConfig spiderConfig, List<SerpFileLine> serpFileLines) {
		this.spiderConfig = spiderConfig;
		this.serpFileLines = serpFileLines;
	}

	public SpiderConfig getSpiderConfig() {
		return spiderConfig;
	}

	public List<SerpFileLine> getSerpFileLines() {
		return serpFileLines;
	}

	@Override
	public String toString() {
		// Prints only the line count; a null list, which the constructor accepts, throws
		// NullPointerException here.
		return "SpiderSERPData [SERPFileLines size =" + serpFileLines.size() + ", spiderConfig=" + spiderConfig + "]";
	}
}

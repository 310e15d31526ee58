package uk.co.mivotor.seospider.structured.data.c;

import java.util.List;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Provides uniform way for ranking results by its set of formats
 */
public final class ResultRanker {

	/**
	 * Returns the largest id142006137() value across all scorers, or 0 when jsonResults is empty.
	 */
	public static long rank(
			id995128248 entityRanks,
			List<uk.co.mivotor.seospider.structured.data.a.id185793919> jsonResults,
			List<seo.spider.ui.m.a.id185793919> resultList) {
		int depth = 0;
		long currentRank = 0;
		for (uk.co.mivotor.seospider.structured.data.a.id185793919 data : jsonResults) {
			// Each result gets a new scorer whose start is the depth left by the previous scorer,
			// so the depth runs on across results.
			uk.co.mivotor.seospider.structured.data.a.b.id142006137 scorer = new uk.co.mivotor.seospider.structured.data.a.b.id142006137(
					depth,
					depth + 1,
					entityRanks.id1193039905(),
					resultList);
			data.id1986286646(scorer);

			depth = scorer.id1986286646();
			currentRank = Math.max(currentRank, scorer.id142006137());
		}

		// The sort runs once, after every scorer has worked on resultList.
		resultList.sort(seo.spider.ui.m.a.id185793919::id1986286646);

		return currentRank;
	}

}

/*
 * Supplies a Double column holding a page's cosine similarity score, and shows it with six decimal
 * places.
 */
package seo.spider.columndata;

public final class SimilarityScoreColumn extends id406866189
{
	private static String description = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.cosine.similarity.score");

	public SimilarityScoreColumn()
	{
		super("Similarity Score",
				description,
				/*sizePixels*/
		70);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Double.class;
	}

	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		Object score = null;
		uk.co.mivotor.seospider.api.h.id1986286646 cosineRelevanceScore;
		// The score is looked up by the page item's own id945878610() value; when no score is
		// found, the cell value is null.
		if((cosineRelevanceScore = cachedPageItem.id1986286646().id2017611188().id945878610().id142006137(cachedPageItem.id945878610())) != null)
			score = cosineRelevanceScore.id1986286646(uk.co.mivotor.seospider.db.id1248119542.id185793919.id1986286646());
		return score;
	}
	
	@Override
	public final String id1986286646(Object value)
	{
		// The value must be a boxed Double for this cast to succeed; for example, 0.5 becomes
		// "0.500000".
		double d = (double) value;
		return String.format("%.6f", d);
	}
}

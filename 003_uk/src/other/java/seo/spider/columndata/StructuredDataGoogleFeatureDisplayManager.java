/*
 * Reveals extra structured data feature columns as rows with more types arrive, and restores them
 * from saved column state. The columns must already be registered in the name map; this class only
 * switches them visible and appends them to the visible list.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class StructuredDataGoogleFeatureDisplayManager extends AbstractPersistentColumn {

	public StructuredDataGoogleFeatureDisplayManager(CrawlContext results, String id, String _displayName) {
		super(results, "StructuredDataGoogleFeatureColumnDisplayManager", id, _displayName);
	}

	@Override
	public final void addColumns(AbstractLink row, Map<String, AbstractColumnData> all, List<AbstractColumnData> visible) {
		Optional<RawStructuredData> raw = row.getRawStructuredData();
		if (raw.isPresent()) {
			Set<?> googleFeatures = raw.get().getTypes();
			// One type needs no extra column; 5 types reveal columns 2 to 5, and 40 types stop at
			// 30.
			if (googleFeatures.size() > 1) {
				addGoogleFeatureColumns(all, visible, Math.min(googleFeatures.size(), 30));
			}
		}
	}

	@Override
	public final void writeExtraColumns(ObjectOutputStream os, Map<String, AbstractColumnData> columns) throws IOException {
		os.writeInt(ColumnCounter.countInstances(columns, GoogleFeatureColumnData.class));
	}

	@Override
	public final void readExtraColumns(ObjectInputStream stream, Map<String, AbstractColumnData> all, List<AbstractColumnData> visible, DiffType type) throws IOException {
		// The saved instance count is used as the highest index to reveal on reload.
		int googleFeatureMaxIndex = stream.readInt();
		addGoogleFeatureColumns(all, visible, googleFeatureMaxIndex);
	}

	private static void addGoogleFeatureColumns(Map<String, AbstractColumnData> all, List<AbstractColumnData> visible, int googleFeatureMaxIndex) {
		for (int googleFeatureIndex = 2; googleFeatureIndex <= googleFeatureMaxIndex; googleFeatureIndex++) {
			AbstractColumnData column = all.get(GoogleFeatureColumnData.featureName(googleFeatureIndex));
			// Already visible columns are skipped, so repeated rows never add the same column
			// twice to the visible list.
			if (!column.isVisible()) {
				column.setVisible(true);
				visible.add(column);
			}
		}
	}

}

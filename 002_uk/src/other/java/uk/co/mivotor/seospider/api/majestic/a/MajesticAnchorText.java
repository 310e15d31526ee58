/*
 * Anchor-text response: beside the inherited status fields it holds a DataTables object, and
 * getAnchorTexts returns the rows of the AnchorText table inside it.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

public class MajesticAnchorText extends AbstractMajesticApiResponse {

	@Inject
	@SerializedName("DataTables")
	private MajesticAnchorTextDataTables dataTables = new MajesticAnchorTextDataTables();

	/**
	 * @return anchor text metrics, never {@literal null}, may be empty.
	 */
	public final List<MajesticAnchorTextMetrics> getAnchorTexts() {
		// Each nested level is created by a field initializer, so when the JSON omits these keys
		// the result is an empty list.
		return dataTables.anchorTextTable.data;
	}

	@Override
	public String toString() {
		return "MajesticAnchorText [" + super.toString() + ", DataTables=" + dataTables + "]";
	}
}

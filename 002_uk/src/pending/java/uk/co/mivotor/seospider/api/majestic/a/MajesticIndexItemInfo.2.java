package uk.co.mivotor.seospider.api.majestic.a;

import uk.co.mivotor.seospider.api.majestic.anchors.AbstractMajesticResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

/**
 * Index item info response; the default tables give an empty list when the JSON has no data.
 */
public class MajesticIndexItemInfo extends AbstractMajesticResponse {

	@Inject
	@SerializedName("DataTables")
	private id896187477 dataTables = new id896187477();

	/**
	 * @return index items - never {@literal null}, may be empty.
	 */
	public final List<id945878610> getItems() {
		return dataTables.id1986286646.data;
	}

	@Override
	public String toString() {
		return "MajesticIndexItemInfo [" + super.toString() + ", DataTables=" + dataTables + "]";
	}
}

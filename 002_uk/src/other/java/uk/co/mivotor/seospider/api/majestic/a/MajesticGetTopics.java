/*
 * Topics response: getTopics returns the rows held in the Topics table of DataTables, and the
 * field initializer keeps that path non-null when DataTables is missing from the JSON.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

public class MajesticGetTopics extends AbstractMajesticApiResponse {

	@Inject
	@SerializedName("DataTables")
	private MajesticTopicsDataTables dataTables = new MajesticTopicsDataTables();

	/**
	 * @return Topics.
	 */
	public final List<MajesticTopicData> getTopics() {
		return dataTables.topics.id1986286646;
	}

	@Override
	public String toString() {
		return "MajesticGetTopics [" + super.toString() + ", DataTables=" + dataTables + "]";
	}

}

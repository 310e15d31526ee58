/*
 * Wraps the Topics object of a topics response, created up front so it stays non-null.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

final class MajesticTopicsDataTables {

	@SerializedName("Topics")
	id762949364 topics = new id762949364();

	@Override
	public final String toString() {
		return "DataTables [mTopics" + topics + "]";
	}
}

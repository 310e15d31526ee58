/*
 * Gson target for one Node reply line, mapping its status and result keys.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

class NodeResponse {
	@SerializedName("status")
	@Inject
	private id1552810295 status;

	@SerializedName("result")
	@Inject
	String result;
}

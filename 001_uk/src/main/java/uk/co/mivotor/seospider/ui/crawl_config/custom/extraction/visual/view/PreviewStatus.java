/*
 * Gson-mapped result count and timeout flag, read from the JSON keys numOfResults and timedOut.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import com.google.gson.annotations.SerializedName;

record PreviewStatus(
        @SerializedName("numOfResults") int amountOfResults,
        @SerializedName("timedOut") boolean timedOut
) {
}

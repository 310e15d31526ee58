package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

/// API status and result response.
record StatusResultResponse(@SerializedName("status") LoadStatus status, @SerializedName("result") String result) {
}

package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

/// API status response.
record StatusResponse(@SerializedName("status") LoadStatus status) {
}

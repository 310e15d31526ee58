/*
 * Holds one validator error code and its parameter strings; the constructor turns a null params
 * list into an empty one.
 */
package uk.co.mivotor.seospider.amp;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

record AmpError(@SerializedName("code") String code, @SerializedName("params") List<String> params) {

    AmpError {
        params = Objects.requireNonNullElse(params, List.of());
    }

}

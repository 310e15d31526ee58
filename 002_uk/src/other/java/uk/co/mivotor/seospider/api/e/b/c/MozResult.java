/*
 * Carries the JSON result member, typed by R, for subclasses to unwrap.
 */
package uk.co.mivotor.seospider.api.e.b.c;

import com.google.gson.annotations.SerializedName;

public abstract class MozResult<M, R> implements MozValue<M> {

    @SerializedName("result")
    public R result;
}

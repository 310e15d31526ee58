package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * The sub-items of a PageSpeed record.
 *
 */
public record SubItemList(@SerializedName("items") @MetricKey(key = "items") List<TransferItem> items) {

}

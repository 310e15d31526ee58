/*
 * Holds the row quota and plan name of a subscription response and exposes them through plain
 * getters.
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsSubscriptionInfo$Info {
    /**
     * The ints stay 0, and subscription stays null, when their keys are missing from the JSON.
     */
    private int rows_left;

    private int rows_limit;

    private String subscription;

    public int getRowsLeft() {
        return rows_left;
    }

    public int getRowsLimit() {
        return rows_limit;
    }

    public String getSubscription() {
        return subscription;
    }

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "Info [rows_left=" + rows_left + ", rows_limit=" + rows_limit + ", subscription=" + subscription + "]";
    }
    // CHECKSTYLE:ON
}

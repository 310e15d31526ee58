package uk.co.mivotor.seospider.dbupgrade;

import seo.spider.links.SiteUrls;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Why a read, save, diff or report run was cancelled; UNDEFINED while nothing cancelled it.
 */
public final class CancelReason {
    /**
     * The only reason for which isUserCancelled returns true.
     */
    public static final CancelReason USER_CANCELLED =
        new CancelReason("User cancelled", true, Messages.translate("cancellation.reason.user"));
    /**
     * Translated once, when the class loads; the static getters below translate on every call.
     */
    public static final CancelReason UNDEFINED =
        new CancelReason("Undefined", false, Messages.translate("cancellation.reason.undefined"));

    private final String message;
    private final boolean userCancelled;
    private final String messageKey;

    private CancelReason(final String message, final boolean userCancelled, final String messageKey) {
        this.message = message;
        this.userCancelled = userCancelled;
        this.messageKey = messageKey;
    }

    /**
     * Each call makes a new instance, so check results with isSuccess or isUserCancelled, not
     * equality.
     */
    public static CancelReason lowMemory(final String messageKey) {
        return new CancelReason("Low Memory", false, messageKey);
    }

    public static CancelReason highDiskUsage(final String messageKey) {
        return new CancelReason("High disk usage", false, messageKey);
    }

    public final boolean isUserCancelled() {
        return userCancelled;
    }

    /** @return whether the run ended without being cancelled */
    public final boolean isSuccess() {
        // Identity check: only the UNDEFINED constant counts, so any lowMemory or highDiskUsage
        // result is a failure.
        return this == UNDEFINED;
    }

    public final String getMessage() {
        return message;
    }

    public final String getMessageKey() {
        return messageKey;
    }

    public static String getLowMemoryReason() {
        return Messages.translate("cancellation.reason.memory", SiteUrls.getMemoryUrl());
    }

    public static String getHighDiskUsageReason() {
        return Messages.translate("cancellation.reason.disk");
    }
}

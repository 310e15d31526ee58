/*
 * Describes why a crawl or upgrade was cancelled, combining a fixed English label, a flag for user
 * cancellation and a message value. Instances come only from the private constructor, through the
 * two shared constants or the low-memory and high-disk factories. Of these, only USER_CANCELLED
 * has the flag set.
 */
package uk.co.mivotor.seospider.upgrade;

import uk.co.mivotor.seospider.i18n.Messages;
import seo.spider.links.SiteUrls;

public final class CancellationReason {
    /**
     * For the two constants the third argument is already the output of Messages.translate, while
     * the factories store whatever value the caller passes.
     */
    public static final CancellationReason USER_CANCELLED =
        new CancellationReason("User cancelled", true, Messages.translate("cancellation.reason.user"));
    public static final CancellationReason UNDEFINED =
        new CancellationReason("Undefined", false, Messages.translate("cancellation.reason.undefined"));

    private final String message;
    private final boolean userCancelled;
    private final String messageKey;

    private CancellationReason(final String message, final boolean userCancelled, final String messageKey) {
        this.message = message;
        this.userCancelled = userCancelled;
        this.messageKey = messageKey;
    }

    /**
     * Each call creates a new instance, so reasons should be compared by their fields, not by
     * identity.
     */
    public static CancellationReason lowMemory(final String messageKey) {
        return new CancellationReason("Low Memory", false, messageKey);
    }

    public static CancellationReason highDiskUsage(final String messageKey) {
        return new CancellationReason("High disk usage", false, messageKey);
    }

    public final boolean isUserCancelled() {
        return userCancelled;
    }

    public final String getMessage() {
        return message;
    }

    public final String getMessageKey() {
        return messageKey;
    }

    public static String getLowMemoryReason() {
        // The memory help URL from SiteUrls is passed as an argument to the translated message.
        return Messages.translate("cancellation.reason.memory", SiteUrls.getMemoryUrl());
    }

    public static String getHighDiskUsageReason() {
        return Messages.translate("cancellation.reason.disk");
    }
}

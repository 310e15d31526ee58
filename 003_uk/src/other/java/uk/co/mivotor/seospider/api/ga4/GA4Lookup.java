/*
 * Finds the entry tied to a saved config within GA4 admin summaries, returning the first element
 * in list order whose name equals the given name or whose display name equals the given display
 * name, so a match on either one is enough.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.ga4.admin.AdminAccountSummary;
import uk.co.mivotor.seospider.api.ga4.client.admin.AdminDataStream;
import uk.co.mivotor.seospider.api.ga4.admin.AdminPropertySummary;

public final class GA4Lookup {

    public static Optional<AdminAccountSummary> findAccount(List<AdminAccountSummary> pAccountSummaries, @Nullable String pName, @Nullable String pDisplayName) {
        return pAccountSummaries.stream().filter(pA -> {
            // A null pName or pDisplayName never equals anything here, so only the other side can
            // match; an element whose getName returns null throws NullPointerException.
            return pA.getName().equals(pName) || pA.getDisplayName().equals(pDisplayName);
        }).findFirst();
    }

    public static Optional<AdminPropertySummary> findProperty(List<AdminPropertySummary> pPropertySummaries, @Nullable String pName, @Nullable String pDisplayName) {
        return pPropertySummaries.stream().filter(pP -> {
            return pP.getName().equals(pName) || pP.getDisplayName().equals(pDisplayName);
        }).findFirst();
    }

    public static Optional<AdminDataStream> findDataStream(List<AdminDataStream> pDataStreams, @Nullable String pName, @Nullable String pDisplayName) {
        return pDataStreams.stream().filter(pP -> {
            return pP.getName().equals(pName) || pP.getDisplayName().equals(pDisplayName);
        }).findFirst();
    }
}

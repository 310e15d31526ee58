/*
 * Pairs a set of item type names with a separate total count; the constructor stores the given set
 * without copying, and the getter returns that same set.
 */
package uk.co.mivotor.seospider.structured.data.raw;

import java.util.Set;

final class ItemTypeSummary {

    private final Set<String> mItemTypes;
    private final int mTotalTypes;

    public ItemTypeSummary(Set<String> pItemTypes, int pTotalTypes) {
        mItemTypes = pItemTypes;
        mTotalTypes = pTotalTypes;
    }

    public final Set<String> getItemTypes() {
        return mItemTypes;
    }

    public final int getTotalTypes() {
        return mTotalTypes;
    }

}

package uk.co.mivotor.seospider.api.apiconnectors;

/**
 * Kind of api connect type.
 */
public enum ConnectType {
    /**
     * ASYNC carries a latch count of 2 and SYNC 0, as returned by getLatchCount.
     */
    ASYNC(2),
    SYNC(0);

    private final int mLatchCount;

    ConnectType(int latchCount) {
        mLatchCount = latchCount;
    }

    /**
     * @return the latch count for this connect type
     */
    public final int getLatchCount() {
        return mLatchCount;
    }
}

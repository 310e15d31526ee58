/*
 * Thread factory that names each new thread with the given prefix, a space and a count starting at
 * 1, so prefix Worker gives Worker 1, Worker 2 and so on.
 */
package uk.co.mivotor.utils.threading;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory
{
    private String mNamePrefix;
    private int mThreadCount;

    public NamedThreadFactory(String pNamePrefix)
    {
        mNamePrefix = pNamePrefix;
        mThreadCount = 0;
    }

    @Override
    public Thread newThread(Runnable r)
    {
        mThreadCount++;

        Thread lThread = new Thread(r);
        lThread.setName(mNamePrefix + " " + mThreadCount);

        return lThread;
    }
}

/*
 * Inflates a delegate stream with the given Inflater and, when the stream is closed, also ends a
 * separately passed Inflater.
 */
package seo.spider.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

final class ClosingInflaterInputStream extends InflaterInputStream
{
    private Inflater ownedInflater;

    ClosingInflaterInputStream (InputStream delegate, Inflater inflater, Inflater ownedInflater)
    {
        super (delegate, inflater);

        this.ownedInflater = ownedInflater;
    }

    /**
     * 关闭流后释放所持有的 Inflater
     */
    @Override
    public final void close() throws IOException
    {
        super.close();
        // Runs after super.close so the stream closes first; a caller-supplied Inflater is not
        // ended by the superclass, and once it is ended here it must not be reused.
        ownedInflater.end();
    }
}

/*
 * Archives fetched bodies as uncompressed WARC response records, each followed by a request
 * record, appended to one file. All writes run in submission order on one background thread, which
 * also owns offsetsByKey. load opens a reader on first use and reads a response body back from a
 * position. clear drops the offsets and closes both the writer and the reader.
 */
package uk.co.mivotor.seospider.archive;

import java.io.IOException;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.netpreserve.jwarc.HttpRequest;
import org.netpreserve.jwarc.HttpResponse;
import org.netpreserve.jwarc.MediaType;
import org.netpreserve.jwarc.WarcCompression;
import org.netpreserve.jwarc.WarcReader;
import org.netpreserve.jwarc.WarcRecord;
import org.netpreserve.jwarc.WarcRequest;
import org.netpreserve.jwarc.WarcResponse;
import org.netpreserve.jwarc.WarcWriter;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.threads.NamedThreadFactory;

/*
 * Writes response and request records to a WARC file. The offset of each response record is set
 * on the URL so its body can be read back later. A body is written only once per key; URLs with
 * a key already written get the offset of the existing record.
 */
public class WarcStore extends AbstractWarcStore {
    
    private final static Logger LOG = LogManager.getLogger(WarcStore.class);

    // records are written on a single background thread
    private final Executor writeExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("WarcStore"));

    /**
     * Maps an interned alt-text key to the writer position where its response record starts.
     */
    private final Map<String, Long> offsetsByKey = new HashMap<>();

    private WarcWriter warcWriter;
    /**
     * Opened lazily by the first load call.
     */
    private WarcReader warcReader;
    
    WarcStore(Path path) {
        super(path);
        try {
            // a leftover file with a .gz extension replaces the store file
            Path gzPath = this.path.resolveSibling(this.path.getFileName().toString() + ".gz");
            if (gzPath.toFile().exists()) {
                Files.move(gzPath, this.path, StandardCopyOption.REPLACE_EXISTING);
            }
            // CREATE and APPEND keep any existing records, so positions continue from the end of
            // the file; with no compression, positions are plain byte offsets.
            warcWriter = new WarcWriter(FileChannel.open(this.path, StandardOpenOption.WRITE, StandardOpenOption.CREATE, StandardOpenOption.APPEND), WarcCompression.NONE);
        } catch (IOException e) {
            // Rethrows the IOException unchecked, because the constructor does not declare it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void clear() {
        offsetsByKey.clear();
        try {
            // If closing the writer throws, the reader is not closed; the failure is only logged.
            if (warcWriter != null) {
                warcWriter.close();
            }
            if (warcReader != null) {
                warcReader.close();
            }
        } catch (IOException e) {
            LOG.error(() -> "close failed, " + e, e);
        }
    }

    @Override
    public final byte[] load(AbstractCacheableData data) {
        // Stays null when no record is found or anything fails, unlike the empty array from
        // NoOpStore.
        byte[] responseData = null;
        try {
            if (warcReader == null) {
                warcReader = new WarcReader(path);
            }
            // Seeks to the value from getRequestTime and reads the first record found there.
            warcReader.position(data.getRequestTime());
            Optional<WarcRecord> optResponse = warcReader.records().findFirst();
            if (optResponse.isPresent()) {
                // A non-response record throws ClassCastException, which the catch below logs, and
                // null is returned.
                WarcResponse warcResponse = (WarcResponse) optResponse.get();
                responseData = IOUtils.toByteArray(warcResponse.http().body().stream());                
            }
        } catch (Exception e) {
            LOG.error(() -> "getResponseData failed, " + e, e);
        }
        return responseData;
    }

    @Override
    public final void store(final MemorySpiderURL memoryUrl, final RequestPaused paused, final byte[] data) {
        // Returns before anything is written; the task runs later on the single write thread.
        writeExecutor.execute(() -> {
            byte[] body = data;
            RequestPaused warcPaused = paused;
            MemorySpiderURL warcUrl = memoryUrl;
            StringPool stringPool = warcUrl.getContext().getDatabase().getStringPool();
            // URLs with equal alt text share one key, and so share one archived record.
            String key = stringPool.intern(warcUrl.getAltText());
            if (offsetsByKey.get(key) == null) {
                try {
                    // The position is taken before the response is written, so the offset points
                    // at the start of the response record.
                    offsetsByKey.put(key, warcWriter.position());
                    warcUrl.setWarcOffset(warcWriter.position());
                    
                    String requestUri = warcUrl.getAltText();
                    HttpResponse.Builder responseBuilder = new HttpResponse.Builder(200, "OK")
                            .body(MediaType.HTTP_RESPONSE, body);
                    warcPaused.getResponseHeaders().stream().forEach(nv -> responseBuilder.addHeader(nv.getName(), nv.getValue()));
                    // Replaces any copied content-length with the real body size, for example
                    // "512" for a 512-byte body.
                    responseBuilder.setHeader("content-length", Integer.toString(body.length));
                    WarcResponse warcResponse = new WarcResponse.Builder(URI.create(requestUri))
                            .date(Instant.now())
                            .body(MediaType.HTTP_RESPONSE, responseBuilder.build())
                            .build();     
                    // parses the HTTP payload of the record
                    warcResponse.http();

                    HttpRequest.Builder requestBuilder = new HttpRequest.Builder("GET", URI.create(requestUri));
                    warcPaused.getRequest().getHeaders().entrySet().stream().forEach(nv -> requestBuilder.addHeader(nv.getKey(), nv.getValue().toString()));
                    // concurrentTo links the request record to the response record by its id.
                    WarcRequest warcRequest = new WarcRequest.Builder(URI.create(requestUri))
                            .date(Instant.now())
                            .concurrentTo(warcResponse.id())
                            .body(MediaType.HTTP_REQUEST, requestBuilder.build())
                            .build();     
                    // Parses the request payload, as was done for the response.
                    warcRequest.http();
                    
                    // The response is written first, so reading the first record at the stored
                    // offset returns the response.
                    warcWriter.write(warcResponse);
                    warcWriter.write(warcRequest);       
                } catch (IOException e) {
                    LOG.error(() -> "Failed to write WARC record, " + e, e);
                }
            } else {
                // A repeated key writes nothing and reuses the earlier offset.
                warcUrl.setWarcOffset(offsetsByKey.get(key));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes through without being declared;
        // this method never returns.
        throw (T) thrown;
    }

}

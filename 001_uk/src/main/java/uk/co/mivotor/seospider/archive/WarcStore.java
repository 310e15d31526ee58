/*
 * Keeps browser responses as records in one uncompressed WARC file and reads them back by byte
 * offset. Each store call queues a task on a single writer thread. That task writes a response
 * record and a linked request record the first time a normalised URL is seen, and otherwise reuses
 * that URL's earlier offset. loadResponse seeks a lazily opened reader to the link's stored
 * position, and close waits for queued writes before closing both.
 */
package uk.co.mivotor.seospider.archive;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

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

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Writes browser responses to WARC files.
 */
public class WarcStore extends ArchiveStore {
    private static final Logger logger = LogManager.getLogger(WarcStore.class);

    /**
     * Runs store tasks one at a time in submission order, so the map and the writer position are
     * only used by this thread until close.
     */
    private final Executor warcWriter = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("WarcStore"));

    /**
     * Normalised URL to the writer offset recorded for its first store.
     */
    private final Map<String, Long> alreadyWritten = new HashMap<>();
    private final WarcWriter writer;
    /**
     * Opened on the first load and shared by later loads.
     */
    private WarcReader reader;

    WarcStore(Path storageDir) throws IOException {
        super(storageDir);

        // See if there is a zipped WARC file
        Path zippedWarcPath = warcPath.resolveSibling(warcPath.getFileName().toString() + ".gz");
        // A leftover compressed archive is decompressed onto the end of the plain file, which is
        // then appended to without compression.
        if (zippedWarcPath.toFile().exists()) {
            // The decompressed bytes are appended after any plain content already present; an
            // IOException here propagates, so the compressed file is kept and the factory falls
            // back to the null store.
            try (InputStream in = new GZIPInputStream(Files.newInputStream(zippedWarcPath));
                    OutputStream out = Files.newOutputStream(warcPath, StandardOpenOption.CREATE,
                            StandardOpenOption.APPEND)) {
                IOUtils.copy(in, out);
            }
            Files.delete(zippedWarcPath);
        }

        // Later records are appended uncompressed after the existing content, including anything
        // decompressed above.
        writer = new WarcWriter(FileChannel.open(warcPath, StandardOpenOption.WRITE,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND), WarcCompression.NONE);
    }

    @Override
    public final void close() {
        ((ExecutorService) warcWriter).shutdown();
        // Waits for every queued store task before the writer is closed; an interrupt ends the
        // wait and restores the thread's flag.
        try {
            ((ExecutorService) warcWriter).awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Clearing the map drops the recorded offsets once queued writes have finished.
        alreadyWritten.clear();
        try {
            if (writer != null) {
                writer.close();
            }
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            logger.error(() -> "close failed, " + e, e);
        }
    }

    @Override
    public final byte[] loadResponse(AbstractLink resource) {
        // Stays null if no record is found or any step throws, unlike the empty array from the
        // null store.
        byte[] responseData = null;
        try {
            if (reader == null) {
                // Open in read mode to seek later
                reader = new WarcReader(warcPath);
            }
            reader.position(resource.getWarcPosition());
            final Optional<WarcRecord> warcRecord = reader.records().findFirst();
            if (warcRecord.isPresent()) {
                // A record of another type throws ClassCastException, which the catch logs before
                // null is returned.
                final WarcResponse response = (WarcResponse) warcRecord.get();
                responseData = IOUtils.toByteArray(response.http().body().stream());
            }
        } catch (Exception e) {
            logger.error(() -> "getResponseData failed, " + e, e);
        }
        return responseData;
    }

    @Override
    public final void store(AmpResult ampResult,
            RequestPausedEvent requestPausedEvent, byte[] responseData) {
        // The result's WARC position is set only when this task runs, not when store returns.
        warcWriter.execute(() -> {
            Normaliser normalisedContent = ampResult.getOwner().getStorage()
                    .getNormaliser();
            String requestUrl = normalisedContent.normalise(ampResult.getUrl());
            Long recordPosition = alreadyWritten.get(requestUrl);
            if (recordPosition == null) {
                try {
                    // Taken before writing, so it marks the start of the response record that
                    // loadResponse later seeks to.
                    alreadyWritten.put(requestUrl, writer.position());
                    ampResult.setWarcPosition(writer.position());

                    // Build the Warc response
                    URI targetURI = URI.create(ampResult.getUrl());
                    HttpResponse.Builder httpResponseBuilder = new HttpResponse.Builder(200, "OK")
                            .body(MediaType.HTTP_RESPONSE, responseData);
                    requestPausedEvent.getResponseHeaders().forEach(httpHeader ->
                            httpResponseBuilder.addHeader(httpHeader.getName(), httpHeader.getValue()));
                    // Set after the browser headers so it overrides any incoming value with the
                    // stored body size, for example "1024" for 1024 bytes.
                    httpResponseBuilder.setHeader("content-length", Integer.toString(responseData.length));
                    WarcResponse response = new WarcResponse.Builder(targetURI)
                            .date(Instant.now())
                            .body(MediaType.HTTP_RESPONSE, httpResponseBuilder.build())
                            .build();
                    response.http();

                    // Build the WArc request
                    HttpRequest.Builder httpRequestBuilder = new HttpRequest.Builder("GET",
                            URI.create(ampResult.getUrl()));
                    ObjectMapper mapper = new ObjectMapper();
                    Map<String, String> stringStringMap = mapper
                            .convertValue(requestPausedEvent.getRequest().getHeaders().getValue(),
                                    new StringMapTypeRef());
                    stringStringMap.forEach(httpRequestBuilder::addHeader);
                    WarcRequest request = new WarcRequest.Builder(URI.create(ampResult.getUrl()))
                            .date(Instant.now())
                            .concurrentTo(response.id())
                            .body(MediaType.HTTP_REQUEST, httpRequestBuilder.build())
                            .build();
                    request.http();

                    // Write the response then the request
                    writer.write(response);
                    // Writing the request second keeps the recorded offset on the response record.
                    writer.write(request);
                } catch (IOException e) {
                    logger.error(() -> "Failed to write WARC record, " + e, e);
                }
            } else {
                // Repeat URL: nothing is written and the result reuses the first record's offset.
                ampResult.setWarcPosition(recordPosition);
            }
        });
    }
}

/*
 * Coordinates a request and response between processes through two files in a crawl instance
 * directory, "sf_control_request" and "sf_control_response". A requester writes a request, first
 * deleting any old response, then polls every 100 ms for a response until a deadline. A response
 * that is found is deleted once read. If the deadline passes with no response, requestAndWait also
 * deletes the request. The responding side uses hasRequest or getRequest, then sendResponse.
 */
package uk.co.mivotor.seospider.project;

import com.google.common.util.concurrent.Uninterruptibles;

import java.time.Duration;
import java.time.Instant;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.ProcessUtils;
import uk.co.mivotor.utils.utils.SessionId;

public final class ControlChannel
{
   private static final Logger LOG = LogManager.getLogger(ControlChannel.class);
   public static final Duration DEFAULT_TIMEOUT = Duration.ofSeconds(30);
   private static final Duration POLL_INTERVAL = Duration.ofMillis(100);

   private ControlChannel()
   {
   }

   /**
    * Returns empty when no response arrives within the timeout, and in that case nothing is left
    * behind for a late responder to answer.
    */
   public static Optional<Outcome> requestAndWait(
      final String instanceDirName,
      final Phase phase,
      final boolean postCrawlTasks,
      final Duration timeout
   )
   {
      writeRequest(instanceDirName, phase, postCrawlTasks);
      final var outcome = awaitResponse(instanceDirName, timeout);
      if (outcome.isEmpty())
      {
         // No response arrived in time, so the unanswered request is removed.
         deleteRequest(instanceDirName);
      }
      return outcome;
   }

   /**
    * Sends a request without waiting for an answer, always with postCrawlTasks set to false.
    */
   public static void sendRequest(final String instanceDirName, final Phase phase)
   {
      writeRequest(instanceDirName, phase, false);
   }

   private static void writeRequest(
      final String instanceDirName,
      final Phase phase,
      final boolean postCrawlTasks
   )
   {
      // Removing any earlier response first stops awaitResponse from taking a stale answer as the
      // reply to this new request.
      deleteResponse(instanceDirName);
      final var request =
         new ControlRequest(
            phase,
            SessionId.getSessionId(),
            ProcessUtils.getProcessId(),
            Instant.now().getEpochSecond(),
            postCrawlTasks
         );
      CrawlControlFile.writeRequest(instanceDirName, request);
      LOG.info(
         "Wrote {} request for crawl {}{}",
         phase,
         instanceDirName,
         postCrawlTasks ? ", completing post crawl actions" : ""
      );
   }

   /**
    * Checks only that the request file exists, without parsing it, so a request that cannot be
    * read still counts.
    */
   public static boolean hasRequest(final String instanceDirName)
   {
      return FileUtils2.fileExists(FileUtils2.buildPath(instanceDirName, "sf_control_request"));
   }

   public static Optional<ControlRequest> getRequest(final String instanceDirName)
   {
      return CrawlControlFile.readRequest(instanceDirName);
   }

   public static void deleteRequest(final String instanceDirName)
   {
      FileUtils2.forceDelete(FileUtils2.buildPath(instanceDirName, "sf_control_request"));
   }

   public static void sendResponse(final String instanceDirName, final Outcome outcome)
   {
      CrawlControlFile.writeResponse(instanceDirName, outcome);
      LOG.info("Wrote {} response for crawl {}: {}", outcome.status(), instanceDirName, outcome.message());
   }

   public static Optional<Outcome> awaitResponse(final String instanceDirName, final Duration timeout)
   {
      final var deadline = Instant.now().plus(timeout);
      // Reading once before the loop means a zero or negative timeout still checks for a response
      // exactly once. With the 30 s default, the loop makes roughly 300 polls at 100 ms each.
      var response = CrawlControlFile.readResponse(instanceDirName);
      while (response.isEmpty() && Instant.now().isBefore(deadline))
      {
         // Guava completes the full sleep even when interrupted and then restores the thread's
         // interrupt flag, so an interrupt does not end the wait early.
         Uninterruptibles.sleepUninterruptibly(POLL_INTERVAL);
         response = CrawlControlFile.readResponse(instanceDirName);
      }
      if (response.isPresent())
      {
         // The response is consumed here so that a later wait cannot see it again.
         deleteResponse(instanceDirName);
      }
      return response;
   }

   /**
    * Removes both files and resets the channel for the directory.
    */
   public static void clearControl(final String instanceDirName)
   {
      deleteRequest(instanceDirName);
      deleteResponse(instanceDirName);
   }

   private static void deleteResponse(final String instanceDirName)
   {
      FileUtils2.forceDelete(FileUtils2.buildPath(instanceDirName, "sf_control_response"));
   }
}

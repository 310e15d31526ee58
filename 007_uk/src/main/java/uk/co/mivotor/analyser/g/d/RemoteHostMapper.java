/*
 * Copies the resolved host to the line unless it is empty or "-", otherwise falling back to the
 * raw remote host.
 */
package uk.co.mivotor.analyser.g.d;

final class RemoteHostMapper {

  static void map(final LogFileLineBuilder b, final LogFileLine l) {
    if (!b.resolvedHost.isEmpty() && !"-".equals(b.resolvedHost)) {
      l.remoteHost = b.resolvedHost;
    } else {
      l.remoteHost = b.remoteHost;
    }
  }
}

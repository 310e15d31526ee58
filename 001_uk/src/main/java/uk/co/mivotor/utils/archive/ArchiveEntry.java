/*
 * One zip entry: a slash-separated relative name, the file bytes (null for directories), and a
 * directory flag.
 */
package uk.co.mivotor.utils.archive;

import java.nio.ByteBuffer;

record ArchiveEntry(String name, ByteBuffer data, boolean directory) {}

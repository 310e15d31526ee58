/*
 * Epoch seconds: a multiplier of 1 makes the base class multiply the input by 1000.
 */
package uk.co.mivotor.analyser.g.b;

final class UnixEpochSecondsTimeStampFieldType extends UnixEpochTimeStampFieldType {
    UnixEpochSecondsTimeStampFieldType() {
        super("UnixEpochSecondsTimeStampFieldType", "fieldtype.unix_epoch_secs", 1);
    }
}

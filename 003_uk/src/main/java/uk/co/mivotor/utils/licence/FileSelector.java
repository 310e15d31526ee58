package uk.co.mivotor.utils.licence;

public interface FileSelector {
    void prepareLeaseFile();

    void prepareLicenceFile();

    void prepareSignatureFile();

    void prepareMachineFile();

    void prepareTimestampFile();

    void clearSource();
}

/*
 * Declares the operations of a Drive-backed store whose files hold GoogleServiceAccountConfig
 * content and are addressed by file ID within a root folder.
 */
package uk.co.mivotor.utils.googledrive;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.utils.google.service.GoogleServiceAccountConfig;

/**
 * Interface for a Google Drive implementation that will store file with content as {@link GoogleServiceAccountConfig} instances.
 *
 */
public interface GoogleDriveService {

    void disconnect();

    List<String> listFileIds();

    void removeFile(String fileId) throws IOException;

    <T extends GoogleServiceAccountConfig> Optional<T> findFile(String fileId);

    void save(GoogleServiceAccountConfig config);

    File getLocalFile(String fileId);

    void store(String accountName, GoogleServiceAccountConfig accountData);

    String getRootFolderId();

    /**
     * Takes a folder name, whereas getRootFolderId returns an ID.
     */
    void setRootFolder(String folderName);

    /**
     * Like removeFile, declares IOException, so callers must handle I/O failure.
     */
    void renameFile(String fileId, String newFileName) throws IOException;
}

package uk.co.mivotor.utils.b;

import uk.co.mivotor.utils.utils.id1442529552;

public interface DownloadListener {
    void onProgress(id1442529552 progress);
    void onComplete();
    void onError(String msg);
    void onCancel();
}

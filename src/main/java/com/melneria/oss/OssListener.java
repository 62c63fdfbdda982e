/*
 * Callbacks for an OSS upload: byte progress, success with the stored object key, and failure.
 */
package com.melneria.oss;

public interface OssListener {
    void pro(long currentSize);
    void onsuccess(String objectKey);
    void onserror();
}

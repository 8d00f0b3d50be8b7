/*
 * An immutable record of a loaded bundle, set once in the constructor: its id, schema version,
 * creation time, document count and byte total.
 */
package bundle;

import model.Version;

/**
 * What is known of a loaded bundle.
 */
public final class BundleMetadata {
    public final String bundleId;
    public final int schemaVersion;
    /**
     * The creation time is a Version, which wraps a Timestamp of seconds and nanoseconds.
     */
    public final Version createTime;
    public final int totalDocuments;
    public final long totalBytes;

    public BundleMetadata(String bundleId, int schemaVersion, Version createTime, int totalDocuments, long totalBytes) {
        this.bundleId = bundleId;
        this.schemaVersion = schemaVersion;
        this.createTime = createTime;
        this.totalDocuments = totalDocuments;
        this.totalBytes = totalBytes;
    }
}

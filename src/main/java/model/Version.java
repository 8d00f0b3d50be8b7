package model;

import time.Timestamp;

/**
 * A snapshot version: the time it was taken.
 */
public final class Version {
    public final Timestamp timestamp;

    public Version(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}

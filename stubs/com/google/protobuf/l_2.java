package com.google.protobuf;

/**
 * Stand-in for the app's obfuscated byte string, which no registry serves under this name.
 */
public final class l_2 {
    public final byte[] bytes;

    public l_2(byte[] bytes) {
        this.bytes = bytes;
    }
}

package model;

import collection.KeySet;

/**
 * Shared sets of document keys.
 */
public final class DocumentKeys {
    public static final KeySet EMPTY = new KeySet();
}

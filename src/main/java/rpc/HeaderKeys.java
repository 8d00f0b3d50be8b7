package rpc;

import java.util.BitSet;

/**
 * The characters allowed in a header name: digits, lowercase letters, '-', '_' and '.'.
 */
public final class HeaderKeys {
    public static final BitSet ALLOWED = new BitSet(128);

    static {
        ALLOWED.set('0', '9' + 1);
        ALLOWED.set('a', 'z' + 1);
        ALLOWED.set('-');
        ALLOWED.set('_');
        ALLOWED.set('.');
    }
}

package remote;

import java.util.Set;

/**
 * The lowercase names of the response headers that may be logged.
 */
public final class ForbiddenHeaders {
    public static final Set<String> NAMES = Set.of("date", "content-type", "server");
}

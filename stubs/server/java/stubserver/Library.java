package stubserver;

/**
 * Stub server methods: the older line's video library, details, favourites and history (issue 13).
 */
class Library {
    static void register(StubServer server) {
    }
}

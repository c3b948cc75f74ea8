package stubserver;

/**
 * Stub server methods: the older line's playlists (midan / piandan), their episodes and comments (issue 13).
 */
class Playlists {
    static void register(StubServer server) {
    }
}

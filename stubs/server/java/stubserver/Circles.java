package stubserver;

/**
 * Stub server methods: circles, actors and other people (issue 14).
 */
class Circles {
    static void register(StubServer server) {
    }
}

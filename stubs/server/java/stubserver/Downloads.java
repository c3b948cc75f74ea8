package stubserver;

/** Stub server methods: downloads (issue 11). */
class Downloads {
    static void register(StubServer server) {
    }
}

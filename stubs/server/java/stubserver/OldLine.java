package stubserver;

/**
 * Stub server methods: the older line's sign-up, phone binding and account methods (issue 12).
 */
class OldLine {
    static void register(StubServer server) {
    }
}

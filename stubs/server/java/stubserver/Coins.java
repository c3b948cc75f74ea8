package stubserver;

/**
 * Stub server methods: coins, orders, the daily claim and the TV message board (issue 15).
 */
class Coins {
    static void register(StubServer server) {
    }
}

/* The stand-in shop server's endpoints for the bask jobs. */
package shopserver;

final class BaskEndpoints {
	static void register(ShopServer s) {
	}

	private BaskEndpoints() {
	}
}

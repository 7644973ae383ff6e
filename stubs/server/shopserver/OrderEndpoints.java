/* The stand-in shop server's endpoints for the order jobs. */
package shopserver;

final class OrderEndpoints {
	static void register(ShopServer s) {
	}

	private OrderEndpoints() {
	}
}

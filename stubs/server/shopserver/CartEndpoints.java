/* The stand-in shop server's endpoints for the cart jobs. */
package shopserver;

final class CartEndpoints {
	static void register(ShopServer s) {
	}

	private CartEndpoints() {
	}
}

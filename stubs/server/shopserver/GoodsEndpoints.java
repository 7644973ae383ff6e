/* The stand-in shop server's endpoints for the goods jobs. */
package shopserver;

final class GoodsEndpoints {
	static void register(ShopServer s) {
	}

	private GoodsEndpoints() {
	}
}

/* The stand-in shop server's endpoints for the mall jobs. */
package shopserver;

final class MallEndpoints {
	static void register(ShopServer s) {
	}

	private MallEndpoints() {
	}
}

/* The stand-in shop server's endpoints for the start jobs. */
package shopserver;

final class StartEndpoints {
	static void register(ShopServer s) {
	}

	private StartEndpoints() {
	}
}

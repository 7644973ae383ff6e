/* The stand-in shop server's endpoints, one group a job area. */
package shopserver;

final class Endpoints {
	static void register(ShopServer s) {
	}

	private Endpoints() {
	}
}

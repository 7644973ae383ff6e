/* The stand-in shop server's endpoints for the address jobs. */
package shopserver;

final class AddressEndpoints {
	static void register(ShopServer s) {
	}

	private AddressEndpoints() {
	}
}

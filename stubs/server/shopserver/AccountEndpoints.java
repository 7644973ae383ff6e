/* The stand-in shop server's endpoints for the account jobs. */
package shopserver;

final class AccountEndpoints {
	static void register(ShopServer s) {
	}

	private AccountEndpoints() {
	}
}

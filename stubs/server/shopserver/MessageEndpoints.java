/* The stand-in shop server's endpoints for the message jobs. */
package shopserver;

final class MessageEndpoints {
	static void register(ShopServer s) {
	}

	private MessageEndpoints() {
	}
}

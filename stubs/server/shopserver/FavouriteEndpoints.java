/* The stand-in shop server's endpoints for the favourite jobs. */
package shopserver;

final class FavouriteEndpoints {
	static void register(ShopServer s) {
	}

	private FavouriteEndpoints() {
	}
}

/* The stand-in shop server's endpoints, one group a job area. */
package shopserver;

final class Endpoints {
	static void register(ShopServer s) {
		StartEndpoints.register(s);
		MallEndpoints.register(s);
		GoodsEndpoints.register(s);
		CartEndpoints.register(s);
		OrderEndpoints.register(s);
		AccountEndpoints.register(s);
		AddressEndpoints.register(s);
		FavouriteEndpoints.register(s);
		MessageEndpoints.register(s);
		BaskEndpoints.register(s);
	}

	private Endpoints() {
	}
}

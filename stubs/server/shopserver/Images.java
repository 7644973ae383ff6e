/* The stand-in shop server's images: every picture is one blank 1x1 PNG. */
package shopserver;

import java.util.Base64;

final class Images {
	static final byte[] BLANK_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

	private Images() {
	}
}

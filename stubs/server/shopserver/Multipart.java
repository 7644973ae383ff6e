/* Reads the text fields of a multipart/form-data body; file parts are kept as their size in bytes. */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Multipart {
	static void parse(byte[] raw, String contentType, Map<String, String> into) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String body = new String(raw, StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) continue;
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			boolean file = part.substring(0, head).contains("filename=");
			into.put(key, file ? String.valueOf(value.length()) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	private Multipart() {
	}
}

// Stand-in for the coin identification server (path `coin-identifier`), run on loopback by the
// tests and the start command; point the app at it with the system property
// `coin_identifier.base_url` = url(). It can't identify coins: it checks the request the app sends
// (Bearer token, package name, multipart `images` part) and answers in the streamed reply format
// the app parses, one JSON line {threadId,timestamp,message} per piece, describing the image it got.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class IdentifierServer {
  private final HttpServer http;

  /** Number of images received, for the tests. */
  public volatile int requests;

  public IdentifierServer() throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    http.createContext("/coin-identifier", this::identify);
    http.start();
  }

  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void stop() {
    http.stop(0);
  }

  private void identify(HttpExchange exchange) throws IOException {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    String pkg = exchange.getRequestHeaders().getFirst("X-Package-Name");
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    byte[] body = readAll(exchange.getRequestBody());
    if (!"POST".equals(exchange.getRequestMethod()) || auth == null || !auth.startsWith("Bearer ")
        || auth.length() <= 7 || pkg == null || pkg.isEmpty()) {
      send(exchange, 401, "{\"error\":\"unauthorized\"}");
      return;
    }
    byte[] image = type == null ? null : imagePart(body, type);
    if (image == null || image.length == 0) {
      send(exchange, 400, "{\"error\":\"no images part\"}");
      return;
    }
    requests++;
    String digest = sha256Hex(image).substring(0, 8);
    String kind = image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P' ? "PNG"
        : image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8 ? "JPEG" : "unknown";
    String json = "{\"coin_name\":\"Unidentified coin " + digest + "\",\"country\":\"Unknown\","
        + "\"value_nominal\":\"Unknown\",\"year_of_minting\":\"Unknown\",\"years_in_circulation\":\"Unknown\","
        + "\"variety\":\"" + kind + " image\",\"mint_mark\":\"None seen\",\"grade\":\"Not graded\","
        + "\"proof_status\":\"Unknown\",\"metal_type\":\"Unknown\",\"weight\":\"" + image.length + " bytes received\","
        + "\"diameter\":\"Unknown\",\"edge_type\":\"Unknown\",\"obverse_design\":\"Image " + digest + "\","
        + "\"reverse_design\":\"Unknown\",\"rarity\":\"Unknown\",\"mint_location\":\"Unknown\"}";
    String message = "Identification result: " + json + " (stand-in server)";
    String thread = UUID.randomUUID().toString();
    StringBuilder reply = new StringBuilder();
    for (int i = 0; i < message.length(); i += 64) {
      String piece = message.substring(i, Math.min(message.length(), i + 64));
      reply.append("{\"threadId\":\"").append(thread).append("\",\"timestamp\":\"")
          .append(System.currentTimeMillis()).append("\",\"message\":\"")
          .append(piece.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}\n");
    }
    send(exchange, 200, reply.toString());
  }

  // The bytes of the multipart part named "images", or null.
  private static byte[] imagePart(byte[] body, String contentType) {
    int b = contentType.indexOf("boundary=");
    if (b < 0) return null;
    byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
    List<Integer> marks = new ArrayList<>();
    for (int i = 0; i + boundary.length <= body.length; i++) {
      if (startsWith(body, i, boundary)) marks.add(i);
    }
    for (int m = 0; m + 1 < marks.size(); m++) {
      int start = marks.get(m) + boundary.length;
      int end = marks.get(m + 1) - 2;
      String part = new String(body, start, Math.max(0, end - start), StandardCharsets.ISO_8859_1);
      int headersEnd = part.indexOf("\r\n\r\n");
      if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"images\"")) {
        int from = start + headersEnd + 4;
        byte[] out = new byte[end - from];
        System.arraycopy(body, from, out, 0, out.length);
        return out;
      }
    }
    return null;
  }

  private static boolean startsWith(byte[] data, int at, byte[] prefix) {
    for (int j = 0; j < prefix.length; j++) {
      if (data[at + j] != prefix[j]) return false;
    }
    return true;
  }

  private static String sha256Hex(byte[] data) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte x : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", x));
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int code, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}

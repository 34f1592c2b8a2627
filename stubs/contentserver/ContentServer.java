/*
 * Stand-in for the content server of the coin expert and coin knowledge modules (config.ServerConfig
 * .baseUrl). Serves, on loopback, the data files under a folder: GET /<module>/contents_<lang>.json
 * returns that file; GET /<module>/images/<name> returns a plain one-colour PNG placeholder.
 * Run: java contentserver.ContentServer <port> <folder> (the folder is stubs/content).
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class ContentServer {
  private final HttpServer server;

  /** Starts serving [folder] on 127.0.0.1:[port]; port 0 takes a free port. */
  public ContentServer(int port, File folder) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> handle(exchange, folder));
    server.start();
  }

  /** The base URL the app's ServerConfig.baseUrl is set to, ending with "/". */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  private static void handle(HttpExchange exchange, File folder) throws IOException {
    String path = exchange.getRequestURI().getPath();
    File file = new File(folder, path);
    if (path.contains("..")) {
      send(exchange, 404, "text/plain", new byte[0]);
    } else if (path.contains("/images/")) {
      send(exchange, 200, "image/png", placeholder(path.hashCode()));
    } else if (file.isFile()) {
      send(exchange, 200, "application/json", Files.readAllBytes(file.toPath()));
    } else {
      send(exchange, 404, "text/plain", new byte[0]);
    }
  }

  private static byte[] placeholder(int seed) throws IOException {
    BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    Color color = new Color(0x80 | (seed & 0x7f), 0x80 | ((seed >> 8) & 0x7f), 0x80 | ((seed >> 16) & 0x7f));
    for (int y = 0; y < 64; y++) {
      for (int x = 0; x < 64; x++) {
        image.setRGB(x, y, color.getRGB());
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws IOException {
    ContentServer server = new ContentServer(Integer.parseInt(args[0]), new File(args[1]));
    System.out.println("Content stand-in at " + server.baseUrl());
  }
}

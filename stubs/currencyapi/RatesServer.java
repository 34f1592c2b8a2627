/*
 * Stand-in for the currency rates server (currencyapi.com v3 "convert" call), on loopback.
 * GET /v3/convert?value=&base_currency=&currencies=A,B converts for real from the rates table
 * below (units per US dollar) and answers {"meta":{"last_updated_at"},"data":{code:{code,value}}};
 * codes it has no rate for are left out; an unknown base or a bad value gets 422.
 */
package currencyapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RatesServer {

    /** Units of each currency per 1 USD, a fixed snapshot. */
    public static final Map<String, Double> RATES = new LinkedHashMap<>();
    static {
        String table = "USD 1 EUR 0.92 GBP 0.79 JPY 151.6 CHF 0.90 CAD 1.36 AUD 1.53 NZD 1.67 CNY 7.23 "
                + "INR 83.4 BRL 5.05 MXN 16.9 RUB 92.5 TRY 32.2 ZAR 18.7 SEK 10.6 NOK 10.8 DKK 6.88 "
                + "PLN 3.98 KRW 1347 SGD 1.35 HKD 7.83 AED 3.6725 EGP 47.3 "
                + "BTC 0.0000152 ETH 0.000286 LTC 0.0119 XAU 0.000428 XAG 0.0366";
        String[] parts = table.split(" ");
        for (int i = 0; i < parts.length; i += 2) {
            RATES.put(parts[i], Double.parseDouble(parts[i + 1]));
        }
    }

    private final HttpServer server;

    private RatesServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static RatesServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v3/convert", RatesServer::convert);
        server.start();
        return new RatesServer(server);
    }

    /** The base URL the app's setting takes, e.g. http://127.0.0.1:8089/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** value converted from base to target through the dollar rates, to 10 significant digits. */
    public static double convert(double value, String base, String target) {
        return new BigDecimal(value * RATES.get(target) / RATES.get(base)).round(new MathContext(10)).doubleValue();
    }

    private static void convert(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String base = query.getOrDefault("base_currency", "USD");
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        double value;
        try {
            value = Double.parseDouble(query.getOrDefault("value", ""));
        } catch (NumberFormatException e) {
            value = Double.NaN;
        }
        if (!RATES.containsKey(base) || Double.isNaN(value)) {
            status = 422;
            body.put("message", "The given data was invalid.");
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String code : query.getOrDefault("currencies", "").split(",")) {
                if (RATES.containsKey(code)) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("code", code);
                    entry.put("value", convert(value, base, code));
                    data.put(code, entry);
                }
            }
            body.put("meta", Map.of("last_updated_at", "2024-04-01T23:59:59Z"));
            body.put("data", data);
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on the port given (default 8089) until the process ends. */
    public static void main(String[] args) throws IOException {
        RatesServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Rates server at " + server.baseUrl());
    }
}

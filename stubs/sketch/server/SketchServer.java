/*
 * Stand-in for the sketch server, which cannot be had: answers POST /sketch/<token> (multipart
 * field "image", a JPEG) with an SVG line sketch of that image, one short stroke along each of its
 * strongest edges, drawn in a space of at most 500 px whose factor to the upload is sent as
 * X-Scale. A token (the device clock in ms) more than five minutes off gets status 213; an upload
 * it cannot read gets a plain-text error.
 */
package sketch.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.Arrays;

import javax.imageio.ImageIO;

import loopback.LoopbackHttps;

public class SketchServer {

    static final long CLOCK_TOLERANCE_MS = 5 * 60 * 1000;

    /** The server's own clock, which the tokens are checked against. */
    public static Clock clock = Clock.systemUTC();

    public static HttpsServer start(String host) throws Exception {
        HttpsServer server = LoopbackHttps.create(host);
        server.createContext("/sketch/", SketchServer::handle);
        server.start();
        return server;
    }

    public static void handle(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestURI().getPath().substring("/sketch/".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        long deviceClock;
        try {
            deviceClock = Long.parseLong(token);
        } catch (NumberFormatException e) {
            reply(exchange, 400, "text/plain", "bad token");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "text/plain", "POST an image");
        } else if (Math.abs(clock.millis() - deviceClock) > CLOCK_TOLERANCE_MS) {
            reply(exchange, 213, "text/plain", "device clock is off");
        } else {
            BufferedImage image = readImage(body, exchange.getRequestHeaders().getFirst("Content-Type"));
            if (image == null) reply(exchange, 400, "text/plain", "cannot read the image");
            else {
                float scale = Math.max(1f, Math.max(image.getWidth(), image.getHeight()) / 500f);
                exchange.getResponseHeaders().set("X-Scale", Float.toString(scale));
                reply(exchange, 200, "image/svg+xml", sketch(image, scale));
            }
        }
    }

    static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        LoopbackHttps.reply(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** The "image" part of a multipart/form-data body, decoded; null when there is none or it is no image. */
    static BufferedImage readImage(byte[] body, String contentType) throws IOException {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return null;
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(mark); start >= 0; start = text.indexOf(mark, start + 1)) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf("\r\n" + mark, start + 1);
            if (headersEnd < 0 || end < 0) break;
            if (text.substring(start, headersEnd).contains("name=\"image\""))
                return ImageIO.read(new ByteArrayInputStream(Arrays.copyOfRange(body, headersEnd + 4, end)));
        }
        return null;
    }

    /** Strokes along the edges whose gradient is in the strongest fifth, in the scaled-down space. */
    static String sketch(BufferedImage image, float scale) {
        int w = Math.max(1, Math.round(image.getWidth() / scale)), h = Math.max(1, Math.round(image.getHeight() / scale));
        float[][] gray = new float[h][w];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(Math.min(image.getWidth() - 1, (int) (x * scale)), Math.min(image.getHeight() - 1, (int) (y * scale)));
                gray[y][x] = 0.299f * ((rgb >> 16) & 255) + 0.587f * ((rgb >> 8) & 255) + 0.114f * (rgb & 255);
            }
        int step = Math.max(2, Math.max(w, h) / 120);
        int cols = w / step, rows = h / step;
        float[] gx = new float[cols * rows], gy = new float[cols * rows], mag = new float[cols * rows];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                int x = c * step + step / 2, y = r * step + step / 2, i = r * cols + c;
                gx[i] = gray[y][Math.min(w - 1, x + step / 2)] - gray[y][Math.max(0, x - step / 2)];
                gy[i] = gray[Math.min(h - 1, y + step / 2)][x] - gray[Math.max(0, y - step / 2)][x];
                mag[i] = (float) Math.hypot(gx[i], gy[i]);
            }
        float[] sorted = mag.clone();
        Arrays.sort(sorted);
        float threshold = Math.max(24f, sorted.length == 0 ? 0 : sorted[(int) (sorted.length * 0.8f)]);
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < mag.length; i++) {
            if (mag[i] < threshold) continue;
            float cx = (i % cols) * step + step / 2f, cy = (i / cols) * step + step / 2f;
            float dx = -gy[i] / mag[i] * step * 0.75f, dy = gx[i] / mag[i] * step * 0.75f;
            path.append(String.format(java.util.Locale.ROOT, "M%.1f %.1fL%.1f %.1f", cx - dx, cy - dy, cx + dx, cy + dy));
        }
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + image.getWidth() + "\" height=\"" + image.getHeight()
                + "\" viewBox=\"0 0 " + w + " " + h + "\"><path d=\"" + path + "\" fill=\"none\" stroke=\"#ffffff\""
                + " stroke-width=\"1\" stroke-linecap=\"round\"/></svg>";
    }
}

/*
 * Part of the stand-in backend (see StubServer): the files that video and image URLs point at, and
 * the object-storage calls the app's uploader makes to put a video there (path-style on the
 * signature's end_point: a plain PUT, or initiate / upload part / complete multipart).
 * The storage client looks its answer's headers up by their exact names (Content-Type, ETag),
 * which the JDK server rewrites (Content-type, Etag), so those calls get a plain HTTP/1.1
 * listener of their own (listen), named as the signature's end_point.
 * Images are plain solid-colour PNGs made on request (the colour follows the name, so items tell
 * apart); a video is a placeholder file, decoded by no player here.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

final class Media {

    private Media() {
    }

    static byte[] file(String name) throws IOException {
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        if (name.endsWith(".mp4") || name.endsWith(".mp3")) {
            return ("placeholder video " + name).getBytes("UTF-8");
        }
        return null;
    }

    static String contentType(String path) {
        return path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".png") || path.endsWith(".jpg") ? "image/png" : "application/octet-stream";
    }

    /** Answers the storage calls on a free port, one connection at a time, until the socket is closed. */
    static ServerSocket listen(Store store) throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    answer(store, client);
                } catch (IOException | RuntimeException e) {
                    // closed by stop(), or a call cut off
                }
            }
        }, "stub-storage");
        accept.setDaemon(true);
        accept.start();
        return socket;
    }

    private static void answer(Store store, Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String[] request = line(in).split(" ");
        int length = 0;
        for (String header; !(header = line(in)).isEmpty(); ) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        int read = 0;
        for (int n; read < length && (n = in.read(body, read, length - read)) > 0; ) {
            read += n;
        }
        URI uri = URI.create(request[1]);
        String name = uri.getRawPath().substring("/media/".length());
        byte[] xml = store(store, request[0], name, uri.getRawQuery(), body).getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\nETag: \"" + StubServer.md5(uri.getRawPath())
                + "\"\r\nx-oss-request-id: " + StubServer.md5(request[1]) + "\r\nContent-Length: " + xml.length
                + "\r\nConnection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(xml);
        out.flush();
        StubServer.log(request[0] + " " + request[1] + " (storage)");
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** One storage call on /media/NAME; what it stores is served from then on. Returns the XML answer. */
    static String store(Store store, String method, String name, String query, byte[] body) {
        query = query == null ? "" : query;
        String uploadId = value(query, "uploadId");
        synchronized (store) {
            // Every initiate for the same name gets the same UploadId, because the id comes from
            // the name alone; a real object store gives each initiated upload a new id.
            if (query.contains("uploads")) {
                return "<InitiateMultipartUploadResult><Bucket>media</Bucket><Key>" + name + "</Key><UploadId>"
                        + StubServer.md5(name) + "</UploadId></InitiateMultipartUploadResult>";
            }
            if (uploadId != null && value(query, "partNumber") != null) {
                store.uploads.put(name + "#" + value(query, "partNumber"), body);
                return "";
            }
            // The part list this stub returns is always empty and never truncated, whereas a real
            // object store lists each part already uploaded, with its number, size and ETag.
            if (uploadId != null && "GET".equals(method)) {
                return "<ListPartsResult><Bucket>media</Bucket><Key>" + name + "</Key><UploadId>" + uploadId
                        + "</UploadId><IsTruncated>false</IsTruncated></ListPartsResult>";
            }
            // Completing here joins every stored part of the name in part-number order and
            // discards the request body, whereas a real object store builds the object from
            // exactly the parts and ETags that the completion XML names.
            if (uploadId != null) {
                Map<Integer, byte[]> parts = new TreeMap<>();
                store.uploads.keySet().removeIf(key -> {
                    if (key.startsWith(name + "#")) {
                        parts.put(Integer.parseInt(key.substring(name.length() + 1)), store.uploads.get(key));
                        return true;
                    }
                    return false;
                });
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                parts.values().forEach(part -> whole.write(part, 0, part.length));
                body = whole.toByteArray();
            }
            store.uploads.put(name, body);
            StubServer.log("stored /media/" + name + " (" + body.length + " bytes)");
        }
        return uploadId == null ? "" : "<CompleteMultipartUploadResult><Bucket>media</Bucket><Key>" + name + "</Key><ETag>\""
                + StubServer.md5(name) + "\"</ETag></CompleteMultipartUploadResult>";
    }

    private static String value(String query, String key) {
        for (String pair : query.split("&")) {
            if (pair.equals(key) || pair.startsWith(key + "=")) {
                return pair.substring(Math.min(pair.length(), key.length() + 1));
            }
        }
        return null;
    }
}

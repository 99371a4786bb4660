/*
 * Part of the stand-in backend (see StubServer): the files that video and image URLs point at, and
 * the object-storage calls the app's uploader makes to put a video there (path-style on the
 * signature's end_point: a plain PUT, or initiate / upload part / complete multipart).
 * Images are plain solid-colour PNGs made on request (the colour follows the name, so items tell
 * apart); a video is a placeholder file, decoded by no player here.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

    /** One storage call on /media/NAME; what it stores is served from then on. Returns the XML answer. */
    static String store(Store store, String method, String name, String query, byte[] body) {
        query = query == null ? "" : query;
        String uploadId = value(query, "uploadId");
        synchronized (store) {
            if (query.contains("uploads")) {
                return "<InitiateMultipartUploadResult><Bucket>media</Bucket><Key>" + name + "</Key><UploadId>"
                        + StubServer.md5(name) + "</UploadId></InitiateMultipartUploadResult>";
            }
            if (uploadId != null && value(query, "partNumber") != null) {
                store.uploads.put(name + "#" + value(query, "partNumber"), body);
                return "";
            }
            if (uploadId != null && "GET".equals(method)) {
                return "<ListPartsResult><Bucket>media</Bucket><Key>" + name + "</Key><UploadId>" + uploadId
                        + "</UploadId><IsTruncated>false</IsTruncated></ListPartsResult>";
            }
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

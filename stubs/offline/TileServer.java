// Stand-in for the location SDK's offline tile server, which can't be had: it serves cell and
// Wi-Fi tiles in the format com.dradaza.OfflineLocator reads, built from the records its caller
// adds. POST /LoadOfflineData/getData with {"geohash","t","type"}: when the tile has records newer
// than "t", the answer carries the header "code: 260" and the gzip tile, else "code: 304".
// A plain socket server, since the JDK's HTTP server capitalises the "code" header.
// Start: java offline.TileServer <port> [cells file]; the app reaches it with -Ddradaza.offline.server=http://127.0.0.1:<port>
package offline;

import com.dradaza.GeoHash;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

public class TileServer {
    static final int SEED = 213891;

    private final ServerSocket socket;
    /** Records by tile ("type geohash"), sorted by their key bytes. */
    private final TreeMap<String, TreeMap<String, byte[]>> tiles = new TreeMap<String, TreeMap<String, byte[]>>();
    private final TreeMap<String, TreeSet<Integer>> indexes = new TreeMap<String, TreeSet<Integer>>();
    private final TreeMap<String, Long> versions = new TreeMap<String, Long>();
    /** The requests received, as JSON. */
    public final List<JSONObject> received = new ArrayList<JSONObject>();

    public TileServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "tile-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Serves until the process is stopped: java offline.TileServer port [cells file]. */
    public static void main(String[] args) throws Exception {
        TileServer server = new TileServer(Integer.parseInt(args[0]));
        // Each line of the cells file: mcc mnc lac cid lon lat accuracy.
        for (String line : args.length > 1 ? Files.readAllLines(Paths.get(args[1])) : new ArrayList<String>()) {
            String[] f = line.trim().split("\\s+");
            server.addCell(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                    Double.parseDouble(f[4]), Double.parseDouble(f[5]), Integer.parseInt(f[6]));
        }
        System.out.println("tile server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** A GSM cell of operator mcc/mnc seen at lon, lat with the accuracy in metres. */
    public synchronized void addCell(int mcc, int mnc, int lac, int cid, double lon, double lat, int accuracy) {
        String tile = mcc + "_" + mnc + " " + GeoHash.encode(lon, lat);
        add(tile, String.format("%05d%010d", lac, cid & 0xFFFFFFFFL), record(new int[]{lac >> 8, lac}, cid, lon, lat, accuracy));
        indexes.computeIfAbsent(tile, k -> new TreeSet<Integer>()).add(lac);
    }

    /** A Wi-Fi access point "aa:bb:cc:dd:ee:ff" seen at lon, lat. */
    public synchronized void addWifi(String mac, double lon, double lat, int accuracy) {
        String[] parts = mac.split(":");
        int[] bytes = new int[6];
        for (int n = 0; n < 6; n++) {
            bytes[n] = Integer.parseInt(parts[n], 16);
        }
        add("wifi " + GeoHash.encode(lon, lat), mac.toLowerCase(), record(bytes, null, lon, lat, accuracy));
    }

    private void add(String tile, String key, byte[] record) {
        tiles.computeIfAbsent(tile, k -> new TreeMap<String, byte[]>()).put(key, record);
        versions.put(tile, System.currentTimeMillis());
    }

    /** 16 bytes: the key (6), then longitude, latitude (coded ints) and the accuracy. */
    private static byte[] record(int[] keyBytes, Integer cid, double lon, double lat, int accuracy) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int b : keyBytes) {
                out.writeByte(b);
            }
            if (cid != null) {
                out.writeInt(cid);
            }
            out.writeInt(code((int) Math.round(lon * 1000000)));
            out.writeInt(code((int) Math.round(lat * 1000000)));
            out.writeShort(accuracy);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The stored form of a coordinate: less the seed, bytes reversed and each byte's nibbles swapped. */
    static int code(int degreesTimesMillion) {
        int value = degreesTimesMillion - SEED;
        int coded = 0;
        for (int j = 0; j < 4; j++) {
            int b = value >>> ((3 - j) * 8) & 0xFF;
            coded |= ((b << 4 & 0xF0) | (b >> 4 & 0x0F)) << (j * 8);
        }
        return coded;
    }

    synchronized byte[] tile(String type, String geohash) throws IOException {
        String name = type + " " + geohash;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(versions.get(name));
        if (!"wifi".equals(type)) {
            TreeSet<Integer> index = indexes.get(name);
            out.writeShort(index.size());
            for (int lac : index) {
                out.writeInt(lac);
            }
        }
        for (byte[] record : tiles.get(name).values()) {
            out.write(record);
        }
        return bytes.toByteArray();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(new BufferedInputStream(client.getInputStream()), client.getOutputStream());
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void answer(InputStream in, OutputStream out) throws IOException {
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        JSONObject request;
        String code = "304";
        byte[] tile = new byte[0];
        try {
            request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            synchronized (this) {
                received.add(request);
                String name = request.getString("type") + " " + request.getString("geohash");
                if (versions.containsKey(name) && versions.get(name) > Long.parseLong(request.optString("t", "0"))) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                        gzip.write(tile(request.getString("type"), request.getString("geohash")));
                    }
                    tile = zipped.toByteArray();
                    code = "260";
                }
            }
        } catch (Exception e) {
            code = "400";
        }
        String head = "HTTP/1.1 200 OK\r\ncode: " + code + "\r\nContent-Length: " + tile.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(tile);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}

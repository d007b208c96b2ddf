/*
 * A stand-in for a factory-fresh or primed universal access point (a device, not rebuilt here).
 * It holds one AP's state, announces itself to the phone over UDP every second, and answers the
 * two HTTP requests the app sends: reading the AP's parameters and setting its country and
 * regulatory domains.
 *
 * Start: java stubs/AccessPointStandIn.java [--option value]...
 * Options: --name --mac --pid --universal --domain24 --domain5 --country --user --password
 *          --address (its own address, 127.0.0.2) --phone (127.0.0.1) --http-port (80)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class AccessPointStandIn {

    private static final int PHONE_PORT = 50000;

    public String apName = "AP-Lab";
    public String macAddress = "00:11:22:33:44:55";
    public String pid = "AIR-AP1832I-UX-K9";
    public String isUniversalAP = "true";
    public String regDomain24 = "-UX";
    public String regDomain5 = "-UX";
    public String country = "UX";
    public String user = "Cisco";
    public String password = "Cisco";
    public String address = "127.0.0.2";
    public String phone = "127.0.0.1";
    public int httpPort = 80;

    public static void main(String[] args) throws Exception {
        AccessPointStandIn ap = new AccessPointStandIn();
        for (int i = 0; i + 1 < args.length; i += 2) {
            ap.set(args[i], args[i + 1]);
        }
        ap.startHttp();
        ap.startAnnouncing();
    }

    private void set(String option, String value) {
        switch (option) {
            case "--name": apName = value; break;
            case "--mac": macAddress = value; break;
            case "--pid": pid = value; break;
            case "--universal": isUniversalAP = value; break;
            case "--domain24": regDomain24 = value; break;
            case "--domain5": regDomain5 = value; break;
            case "--country": country = value; break;
            case "--user": user = value; break;
            case "--password": password = value; break;
            case "--address": address = value; break;
            case "--phone": phone = value; break;
            case "--http-port": httpPort = Integer.parseInt(value); break;
            default: throw new IllegalArgumentException("unknown option " + option);
        }
    }

    /** Serves the AP's pages on address:httpPort and returns the port it listens on. */
    public int startHttp() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("AP " + apName + " serving on " + address + ":" + server.getAddress().getPort());
        return server.getAddress().getPort();
    }

    /** Sends a datagram to the phone every second, from the AP's own address. */
    public Thread startAnnouncing() {
        Thread thread = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, 0))) {
                byte[] message = apName.getBytes(StandardCharsets.UTF_8);
                while (!Thread.currentThread().isInterrupted()) {
                    socket.send(new DatagramPacket(message, message.length, InetAddress.getByName(phone), PHONE_PORT));
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                System.out.println("AP announcing stopped");
            } catch (IOException e) {
                System.out.println("AP announcing failed: " + e);
            }
        });
        thread.start();
        return thread;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        System.out.println("AP request: " + method + " " + exchange.getRequestURI());
        int status = 404;
        String body = "";
        if (method.equals("GET") && path.equals("/get_universal_ap_reg_domain.xml")) {
            String expected = "Basic " + Base64.getEncoder().encodeToString(
                    (user + ":" + password).getBytes(StandardCharsets.UTF_8));
            if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 200;
                body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<parameters>"
                        + "<apName>" + apName + "</apName><macAddress>" + macAddress + "</macAddress>"
                        + "<pid>" + pid + "</pid><isUniversalAP>" + isUniversalAP + "</isUniversalAP>"
                        + "<regDomain24>" + regDomain24 + "</regDomain24><regDomain5>" + regDomain5 + "</regDomain5>"
                        + "<country>" + country + "</country></parameters>\n";
            } else {
                status = 401;
            }
        } else if (method.equals("POST") && path.equals("/set_universal_ap_reg_domain.shtml")) {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            country = query.get("location");
            regDomain24 = query.get("regDomain24");
            regDomain5 = query.get("regDomain5");
            status = 200;
            System.out.println("AP state: configMode " + query.get("configMode") + ", country " + country
                    + ", 2.4 GHz " + regDomain24 + ", 5 GHz " + regDomain5);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("AP answer: " + status);
    }
}

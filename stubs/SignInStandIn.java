/*
 * A stand-in for the vendor's sign-in server (a sign-in service, not rebuilt here). It holds one
 * account and answers the page LoginTask requests: the line "Authenticated and Authorized" when
 * the userid and password headers match the account, "Authentication Failure" when they do not.
 *
 * Start: java stubs/SignInStandIn.java PORT USER PASSWORD
 * The start command's test starts it itself on a free port and points login.url at it.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SignInStandIn {

    public static final String PATH = "/autho/apps/UniversalAPConnect/index.html";

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2]);
    }

    /** Serves the sign-in page on 127.0.0.1:port (0 for any free port) and returns the server. */
    public static HttpServer start(int port, String user, String password) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            boolean match = user.equals(exchange.getRequestHeaders().getFirst("userid"))
                    && password.equals(exchange.getRequestHeaders().getFirst("password"));
            String line = match ? "Authenticated and Authorized" : "Authentication Failure";
            System.out.println("Sign-in for " + exchange.getRequestHeaders().getFirst("userid") + ": " + line);
            byte[] body = ("<html><body>\n" + line + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Sign-in stand-in on 127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}

// Stand-in for the game's log server, which can't be had here: takes the device report posted at
// /ConchLog/l on 127.0.0.1, prints what it got and answers 200 with it.
// Run: java -cp target/classes conchlog.ConchLogServer [port, default 1028]
package conchlog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ConchLogServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ConchLog/l", exchange -> {
            String got = "ConchLog got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(got);
            byte[] answer = got.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 1028);
        System.out.println("ConchLog listening at http://127.0.0.1:" + server.getAddress().getPort() + "/ConchLog/l");
    }
}

/*
 * Stand-in for the documentation server, which is outside this project and cannot be had here.
 * It takes only what the library calls: POST /kerala/pushsteps on localhost, whose UTF-8 body is
 * handed to the project's own StepsReceiverService.parse (which prints the steps). It answers with
 * the byte count received, or with status 500 and the message when parse throws.
 * Start: java -cp <project class path> stubs/KeralaServer.java <port>
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import ru.mivivik.client.StepsReceiverService;

public class KeralaServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/kerala/pushsteps", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			int status = 200;
			String answer;
			try {
				new StepsReceiverService().parse(new String(body, StandardCharsets.UTF_8));
				System.out.println();
				answer = "received " + body.length + " bytes";
			} catch (Exception e) {
				status = 500;
				answer = e.toString();
			}
			byte[] out = (answer + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.out.println("Stand-in documentation server on http://localhost:" + port + "/kerala/pushsteps");
	}
}

package download;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the material server stand-in (python3 -m http.server over stubs/server on 127.0.0.1)
 * and points MaterialServer at it for the duration of a test.
 */
public class MaterialServerRule extends ExternalResource {

    private Process process;
    private int port;

    @Override
    protected void before() throws Throwable {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File root = new File(System.getProperty("user.dir"), "stubs/server");
        process = new ProcessBuilder("python3", "-m", "http.server", "--bind", "127.0.0.1",
                String.valueOf(port), "--directory", root.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        MaterialServer.setAddress("http://127.0.0.1:" + port + "/");
    }

    @Override
    protected void after() {
        MaterialServer.setAddress(null);
        process.destroy();
    }

    /** The stand-in's address for a path under stubs/server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }
}

/*
 * Serves a small browser front end for car control over HTTP on a given port, using the JDK's
 * built-in HttpServer. The constructor binds the port, registers one handler per path prefix and
 * starts serving; stop() shuts it down. A request for / is answered with a page that redirects the
 * browser to /cc/carIndex.html. The static-file handler streams that page, its stylesheet, image
 * and scripts from the classpath. /getCarList returns the car list of the shared
 * JPanelMainCarControl as JSON, /carDetails?car=N the entry of that one car.
 */
package zalbetia;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.json.simple.JSONObject;

public class DinamoCCwebserver {
    /**
     * The 80 is always replaced by the constructor argument.
     */
    private int portNumber = 80;
    JPanelMainCarControl carControl;
    
    HttpServer server;
    
    protected static Logger logger=Logger.getLogger("Webserver CarControl");
    
    public DinamoCCwebserver(int portNumber, JPanelMainCarControl carControl) {
        this.carControl=carControl;
        this.portNumber=portNumber;
        try {
            // Binds to the port on every local interface; a backlog of 0 leaves the queue length
            // to the system default.
            server = HttpServer.create(new InetSocketAddress(this.portNumber), 0);
            // Contexts match by longest path prefix, so this handler receives every request not
            // claimed by the three more specific paths below.
            server.createContext("/", new RootHandler());
            server.createContext("/getCarList", new getCarList(carControl));
            server.createContext("/carDetails", new carDetails(carControl));
            server.createContext("/cc", new staticFiles());
            server.setExecutor(null); // creates a default executor
            server.start();
            logger.info("webserver started");
        } catch (IOException ex) {
            // On failure the error is logged through java.util.logging rather than log4j, and
            // server is left null, so nothing is started and stop() has nothing to stop.
            java.util.logging.Logger.getLogger(DinamoCCwebserver.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Reports the host string of the socket address the server was bound to.
     */
    public String getAddress() {
        return server.getAddress().getHostString();
    }
    
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        // server is null when the constructor could not bind the port, and then nothing runs.
        if (server != null) server.stop(0);
        logger.info("webserver stopped");
    }
    
    static class RootHandler implements HttpHandler {
        JPanelMainCarControl carControl;
        protected static Logger logger=Logger.getLogger("webserver-RootHandler");
        @Override
        public void handle(HttpExchange t) throws IOException {
            URI uri = t.getRequestURI();
            // Only a path of exactly /, compared case-insensitively, gets the redirect page; any
            // other path gets an empty 404.
            if (uri.getPath().equalsIgnoreCase("/")){
                logger.debug("responding to / request");
                // A meta refresh with delay 0 sends the browser straight to the start page served
                // by the static-file handler under /cc.
                String response = "<!doctype html><html lang=\"en\"><head><meta http-equiv=\"refresh\" content=\"0; url=/cc/carIndex.html\" /></head></html>";
                // The string is plain ASCII, so its character count equals the number of bytes
                // written.
                t.sendResponseHeaders(200, response.length());
                OutputStream os = t.getResponseBody();
                os.write(response.getBytes());
                os.close();
            } else {
                t.sendResponseHeaders(404, -1);
                t.close();
            }
        }
    }
    static class getCarList implements HttpHandler {
        JPanelMainCarControl carControl;
        protected static Logger logger=Logger.getLogger("webserver-getCarList");
        public getCarList(JPanelMainCarControl carControl) {
            super();
            this.carControl=carControl;
        }
        @Override
        public void handle(HttpExchange t) throws IOException {
            logger.debug("responding to " +getClass().getName()+" request");
            // The list is built twice, once for the debug log and once for the response body.
            logger.debug(carControl.jsonGetCarList().toJSONString());
            // The length is the count of UTF-8 bytes, which differs from the character count
            // for names with non-ASCII letters.
            byte[] response = carControl.jsonGetCarList().toJSONString().getBytes(StandardCharsets.UTF_8);
            t.sendResponseHeaders(200, response.length);
            // Closing the body stream completes the exchange.
            try (OutputStream os = t.getResponseBody()) {
                os.write(response);
            }
        }
    }
    static class carDetails implements HttpHandler {
        JPanelMainCarControl carControl;
        protected static Logger logger=Logger.getLogger("webserver-carDetails");
        public carDetails(JPanelMainCarControl carControl) {
            super();
            this.carControl=carControl;
        }
        @Override
        public void handle(HttpExchange t) throws IOException {
            logger.debug("responding to " +getClass().getName()+" request");
            // The car is asked for as /carDetails?car=N; its entry is answered in the same
            // number-to-name form as /getCarList, and an unknown or missing number gets a 404.
            String car = String.valueOf(t.getRequestURI().getQuery()).replace("car=", "");
            JSONObject list = carControl.jsonGetCarList();
            JSONObject obj = new JSONObject();
            for (Object number : list.keySet()) {
                if (number.toString().equals(car)) obj.put(number, list.get(number));
            }
            if (obj.isEmpty()) obj.put("error", "unknown car " + car);
            byte[] response = obj.toJSONString().getBytes(StandardCharsets.UTF_8);
            t.sendResponseHeaders(obj.containsKey("error") ? 404 : 200, response.length);
            try (OutputStream os = t.getResponseBody()) {
                os.write(response);
            }
        }
    }
    static class staticFiles implements HttpHandler {
        protected static Logger logger=Logger.getLogger("webserver-staticFiles");
        public staticFiles() {
            super();
        }
        @Override
        public void handle(HttpExchange t)  {
           Headers h = t.getResponseHeaders();            
           try {
                URI uri = t.getRequestURI();
                logger.debug("Finding static file " +uri.toString());
                String fileName=uri.getPath().replace("/cc/", "");
                boolean fileFound=false;
                // The switch doubles as a whitelist: only these six names are served, each with
                // its own Content-Type, and any other name leaves fileFound false, so other
                // request paths never reach the class loader.
                switch (fileName) {
                    case "carcontrol.theme.min.css":
                        fileFound=true;
                        h.set("Content-Type", "text/css");
                        break;
                    case "truck_mcc.png":
                        fileFound=true;
                        h.set("Content-Type", "image/png");
                        break;
                    case "carIndex.html":
                        fileFound=true;
                        h.set("Content-Type", "text/html");
                        break;
                    case "jquery-1.11.1.min.js":
                        fileFound=true;
                        h.set("Content-Type", "application/javascript");
                        break;
                    case "jquery.mobile-1.4.5.min.js":
                        fileFound=true;
                        h.set("Content-Type", "application/javascript");
                        break;
                    case "jquery.mobile-1.4.5.min.map":
                        fileFound=true;
                        h.set("Content-Type", "application/javascript");
                        break;
                }
                if (fileFound) {
                    logger.debug("200 streaming file " +uri.toString());
                    // A length of 0 selects chunked transfer, because the resource size is not
                    // known before streaming.
                    t.sendResponseHeaders(200,0);
                    OutputStream os = t.getResponseBody();
                    Class cls = null;
                    try {
                        cls = Class.forName("zalbetia.DinamoCCwebserver");
                    } catch (ClassNotFoundException ex) {
                        logger.error(ex);
                    }
                    // The class loader is used only to find the file under zalbetia/web/ on the
                    // classpath.
                    ClassLoader cLoader = cls.getClassLoader();
                    InputStream is = cLoader.getResourceAsStream("zalbetia/web/"+fileName);
                    byte[] buffer=new byte[256];
                    int count;
                    // Copies the resource in 256-byte chunks until read returns -1 at end of
                    // stream.
                    // Both streams are closed also when the client leaves and a write fails.
                    try {
                        while ((count = is.read(buffer)) >= 0)
                            os.write(buffer, 0, count);
                    } finally {
                        is.close();
                        os.close();
                    }
                } else {
                    logger.debug("404 (File Not Found)");
                    String response = "404 (Not Found)\n";
                    // Unknown names get a 404 status with a short text body whose length is sent
                    // up front.
                    t.sendResponseHeaders(404, response.length());
                    OutputStream os = t.getResponseBody();
                    os.write(response.getBytes());
                    os.close();
                }
            } catch (IOException ex) {
              // An I/O failure while sending is logged and the handler returns.
              logger.error(ex);
          }
       }
    }
}

// Stand-in for the community's server-list web host: an HTTP server on loopback answering /serverlist.txt with the clusters registered in memory.
package com.netease.eplay.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves {"ClusterInfo":[{"GameArray":[ids],"GatewayInfo":[{"IP","Port"}],"ResServer":[{"IP","Port"}]}]}.
 */
public class ServerListServer {

    private final JSONArray clusters = new JSONArray();
    private HttpServer server;

    /** Registers a cluster: the games it serves and its gateway and resource server. */
    public synchronized void addCluster(int[] gameIds, String host, int gatewayPort, int resourcePort) throws JSONException {
        JSONArray games = new JSONArray();
        for (int id : gameIds) {
            games.put(id);
        }
        JSONObject cluster = new JSONObject();
        cluster.put("GameArray", games);
        cluster.put("GatewayInfo", new JSONArray().put(new JSONObject().put("IP", host).put("Port", gatewayPort)));
        cluster.put("ResServer", new JSONArray().put(new JSONObject().put("IP", host).put("Port", resourcePort)));
        clusters.put(cluster);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/serverlist.txt", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                synchronized (ServerListServer.this) {
                    try {
                        body = new JSONObject().put("ClusterInfo", clusters).toString().getBytes("UTF-8");
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}

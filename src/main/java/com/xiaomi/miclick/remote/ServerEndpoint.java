package com.xiaomi.miclick.remote;

import retrofit.Endpoint;

/**
 * The address a server of RemoteService is reached at: the system property "miclick.server" when it is set
 * (it points every server at a replacement on this machine, e.g. http://127.0.0.1:8080), else the server's own
 * SERVER address. Read on each request, so setting the property takes effect at once.
 */
class ServerEndpoint implements Endpoint {
    static final String PROPERTY = "miclick.server";

    private final String server;

    ServerEndpoint(String server) {
        this.server = server;
    }

    @Override
    public String getUrl() {
        return System.getProperty(PROPERTY, server);
    }

    @Override
    public String getName() {
        return server;
    }
}

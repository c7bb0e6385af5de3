// Stand-in for the community's hosts as a whole: starts the gateway, resource server and server list on the ports the app's settings name.
package com.netease.eplay.stub;

import android.content.Context;

import java.net.URI;

/**
 * The three stand-in servers, started together from the settings_eplay_* values.
 */
public class EplayStandIns {

    public final GatewayServer gateway;
    public final ResourceServer resources;
    public final ServerListServer serverList;

    private EplayStandIns(GatewayServer gateway, ResourceServer resources, ServerListServer serverList) {
        this.gateway = gateway;
        this.resources = resources;
        this.serverList = serverList;
    }

    private static String setting(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    private static int settingInt(Context context, String name) {
        return context.getResources().getInteger(context.getResources().getIdentifier(name, "integer", context.getPackageName()));
    }

    public static EplayStandIns start(Context context) throws Exception {
        int gameId = Integer.parseInt(setting(context, "settings_eplay_game_id"));
        GatewayServer gateway = new GatewayServer(gameId, setting(context, "settings_eplay_secret"));
        int gatewayPort = gateway.start(settingInt(context, "settings_eplay_gateway_port"));
        ResourceServer resources = new ResourceServer();
        int resourcePort = resources.start(settingInt(context, "settings_eplay_resource_port"));
        ServerListServer serverList = new ServerListServer();
        serverList.addCluster(new int[]{gameId}, setting(context, "settings_eplay_gateway_host"), gatewayPort, resourcePort);
        serverList.start(URI.create(setting(context, "settings_eplay_server_list_url")).getPort());
        return new EplayStandIns(gateway, resources, serverList);
    }

    public void stop() {
        gateway.stop();
        resources.stop();
        serverList.stop();
    }
}

/*
 * Client entry point. It registers the client town cache's packet receivers once, and empties that
 * cache on each disconnect so one server's town data is not shown on the next.
 */
package net.drarodor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.drarodor.network.ClientTownCache;

@Environment(EnvType.CLIENT)
public class TownsClientMod implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Register packet receivers
        ClientTownCache.register();

        // Clear cache when disconnecting from a server
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientTownCache.clear();
        });
    }
}

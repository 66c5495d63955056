/*
 * Client startup hook: when Fabric runs onInitializeClient, it gives ClientProxy a ScreenOpener
 * built around the object returned by class_310.method_1551(). It then registers the client packet
 * receivers through FabricNetworkHandler, logging a line after each step and a final success line.
 */
package alnoria.sharedpets.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;

import alnoria.sharedpets.common.client.ClientProxy;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.client.screen.ScreenOpener;
import alnoria.sharedpets.fabric.network.FabricNetworkHandler;

public class SharedPetsFabricClient implements ClientModInitializer {
    
    @Override
    public void onInitializeClient() {
        SharedPetsFabric.LOGGER.info("Shared Pets client initializing...");
        
        // Register screen opener
        ClientProxy.setScreenOpener(new ScreenOpener(class_310.method_1551()));
        SharedPetsFabric.LOGGER.info("Screen opener registered");
        
        // Register client packet receivers
        FabricNetworkHandler.registerClientReceivers();
        SharedPetsFabric.LOGGER.info("Client network packets registered");
        
        SharedPetsFabric.LOGGER.info("Shared Pets client initialized successfully!");
    }
}

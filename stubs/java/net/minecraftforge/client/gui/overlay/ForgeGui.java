// Stand-in for Forge's HUD, which hands itself to each overlay it renders.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}

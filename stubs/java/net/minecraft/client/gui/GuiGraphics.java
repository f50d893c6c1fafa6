// Stand-in for Minecraft's drawing context: the screen is standard output, one line a draw.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphics {

    /** Draws text centred on x. */
    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        // Prints x unchanged; Minecraft shifts it left by half the text width.
        System.out.printf("text %d,%d #%06x %s %s%n", x, y, colour, text.getFormatting(), text.getString());
    }

    /** Fills the rectangle from (x1, y1) to (x2, y2). */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        System.out.printf("fill %d,%d %d,%d #%08x%n", x1, y1, x2, y2, colour);
    }
}

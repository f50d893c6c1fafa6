// Stand-in for Minecraft's chat component: a string with one formatting.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface Component {

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    String getString();

    /**
     * Not in Minecraft's Component, whose formatting lives in its Style.
     */
    ChatFormatting getFormatting();
}

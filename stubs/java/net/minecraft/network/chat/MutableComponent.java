// Stand-in for Minecraft's mutable chat component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    /**
     * Text given no formatting reports WHITE here, whereas a Minecraft component with an empty
     * style has no colour of its own.
     */
    private ChatFormatting formatting = ChatFormatting.WHITE;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override public String getString() { return text; }
    @Override public ChatFormatting getFormatting() { return formatting; }
}

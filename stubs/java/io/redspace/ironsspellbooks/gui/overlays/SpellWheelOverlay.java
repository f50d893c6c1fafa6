// Stand-in for the spellbook mod's spell wheel: while its key is held, one sector a spell around
// the screen's centre, the hovered sector lit and the selected spell in yellow; releasing the key
// selects the hovered spell.
package io.redspace.ironsspellbooks.gui.overlays;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class SpellWheelOverlay {
    public static final SpellWheelOverlay instance = new SpellWheelOverlay();

    public boolean active;
    /** The slot the mouse points at, or -1; stands in for the mouse's angle. */
    public int hovered = -1;
    private SpellSelectionManager swsm;

    public void open() {
        active = true;
        hovered = -1;
        swsm = ClientMagicData.getSpellSelectionManager();
    }

    public void close() {
        if (swsm != null && hovered >= 0) swsm.makeSelection(hovered);
        active = false;
    }

    public void render(ForgeGui gui, GuiGraphics guiHelper, float partialTick, int screenWidth, int screenHeight) {
        if (!active || swsm == null) return;
        int cx = screenWidth / 2;
        int cy = screenHeight / 2;
        drawRadialBackgrounds(guiHelper, cx, cy);
        drawDividingLines(guiHelper, cx, cy);
        int count = swsm.getSpellCount();
        int selected = swsm.getSelectionIndex();
        for (int i = 0; i < count; i++) {
            SpellData spell = swsm.getSpellData(i);
            SpellSelectionManager.SelectionOption option = swsm.getSpellSlot(i);
            guiHelper.m_280653_(Minecraft.m_91087_().f_91062_,
                    Component.m_237113_(spell.getName() + " (slot " + option.slot + ")")
                            .m_130940_(i == selected ? ChatFormatting.YELLOW : ChatFormatting.WHITE),
                    x(cx, i + 0.5, count, 60), y(cy, i + 0.5, count, 60), 0xFFFFFF);
        }
    }

    private void drawRadialBackgrounds(GuiGraphics guiHelper, int cx, int cy) {
        int count = swsm.getSpellCount();
        for (int i = 0; i < count; i++) {
            int x = x(cx, i + 0.5, count, 60);
            int y = y(cy, i + 0.5, count, 60);
            guiHelper.m_280509_(x - 8, y - 8, x + 8, y + 8, i == hovered ? 0x80FFFFFF : 0x80000000);
        }
    }

    private void drawDividingLines(GuiGraphics guiHelper, int cx, int cy) {
        int count = swsm.getSpellCount();
        for (int i = 0; i < count; i++) {
            guiHelper.m_280509_(x(cx, i, count, 40), y(cy, i, count, 40), x(cx, i, count, 80), y(cy, i, count, 80), 0x40FFFFFF);
        }
    }

    private static int x(int cx, double slot, int count, int radius) {
        return cx + (int) Math.round(radius * Math.sin(2 * Math.PI * slot / count));
    }

    private static int y(int cy, double slot, int count, int radius) {
        return cy - (int) Math.round(radius * Math.cos(2 * Math.PI * slot / count));
    }
}

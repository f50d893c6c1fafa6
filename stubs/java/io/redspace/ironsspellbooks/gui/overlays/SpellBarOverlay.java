// Stand-in for the spellbook mod's spell bar: the player's spells along the bottom of the HUD,
// the selected one in yellow.
package io.redspace.ironsspellbooks.gui.overlays;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import io.redspace.ironsspellbooks.player.ClientRenderCache;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class SpellBarOverlay {
    public static final SpellBarOverlay instance = new SpellBarOverlay();

    static int lastSpellCount;

    public void render(ForgeGui gui, GuiGraphics guiHelper, float partialTick, int screenWidth, int screenHeight) {
        SpellSelectionManager ssm = ClientMagicData.getSpellSelectionManager();
        if (ssm == null) return;
        if (ssm.getSpellCount() != lastSpellCount) {
            ClientRenderCache.generateRelativeLocations(ssm, 30, 6);
            lastSpellCount = ssm.getSpellCount();
        }
        List<SpellSelectionManager.SelectionOption> spells = ssm.getAllSpells();
        int selected = ssm.getGlobalSelectionIndex();
        List<Vec2> locations = ClientRenderCache.relativeSpellBarSlotLocations;
        for (int i = 0; i < spells.size() && i < locations.size(); i++) {
            Vec2 at = locations.get(i);
            guiHelper.m_280653_(Minecraft.m_91087_().f_91062_,
                    Component.m_237113_(spells.get(i).spellData.getName())
                            .m_130940_(i == selected ? ChatFormatting.YELLOW : ChatFormatting.WHITE),
                    20 + (int) at.x, screenHeight - 20 + (int) at.y, 0xFFFFFF);
        }
    }
}

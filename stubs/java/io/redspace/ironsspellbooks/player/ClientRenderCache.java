// Stand-in for the spellbook mod's render cache: where the spell bar draws each spell.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec2;

public class ClientRenderCache {
    public static List<Vec2> relativeSpellBarSlotLocations = new ArrayList<>();

    /** One position a spell, in a row. */
    public static void generateRelativeLocations(SpellSelectionManager ssm, int iconSize, int spacing) {
        relativeSpellBarSlotLocations = new ArrayList<>();
        for (int i = 0; i < ssm.getSpellCount(); i++) {
            relativeSpellBarSlotLocations.add(new Vec2(i * (iconSize + spacing), 0));
        }
    }
}

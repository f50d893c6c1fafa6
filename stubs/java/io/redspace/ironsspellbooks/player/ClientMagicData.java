// Stand-in for the spellbook mod's client-side player data: the player's selection manager.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;

public class ClientMagicData {
    private static SpellSelectionManager spellSelectionManager;

    public static SpellSelectionManager getSpellSelectionManager() { return spellSelectionManager; }

    public static void setSpellSelectionManager(SpellSelectionManager manager) { spellSelectionManager = manager; }
}

// Stand-in for the spellbook mod's selection manager: the player's spells in order, and the
// index of the selected one.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.SpellData;
import java.util.ArrayList;
import java.util.List;

public class SpellSelectionManager {

    /** A spell in the list, with its slot (its index in the list). */
    public static class SelectionOption {
        public final SpellData spellData;
        public final int slot;

        public SelectionOption(SpellData spellData, int slot) {
            this.spellData = spellData;
            this.slot = slot;
        }
    }

    private final List<SelectionOption> options = new ArrayList<>();
    private int selectionIndex;

    public SpellSelectionManager(List<SpellData> spells) {
        for (SpellData spell : spells) options.add(new SelectionOption(spell, options.size()));
    }

    public int getSpellCount() { return options.size(); }
    public List<SelectionOption> getAllSpells() { return options; }
    public SelectionOption getSpellSlot(int index) { return options.get(index); }
    public SpellData getSpellData(int index) { return options.get(index).spellData; }
    public int getSelectionIndex() { return selectionIndex; }
    public int getGlobalSelectionIndex() { return selectionIndex; }

    public void makeSelection(int index) {
        if (index >= 0 && index < options.size()) selectionIndex = index;
    }
}

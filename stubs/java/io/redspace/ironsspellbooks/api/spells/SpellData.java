// Stand-in for the spellbook mod's spell: a name.
package io.redspace.ironsspellbooks.api.spells;

public class SpellData {
    private final String name;

    public SpellData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

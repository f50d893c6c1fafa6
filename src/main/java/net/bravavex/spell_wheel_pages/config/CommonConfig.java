/*
 * Builds the Forge config spec when the class loads, under a "general" section holding two values:
 * the spell limit per page, which PageManager reads, and a flag the spell-bar mixin checks before
 * paging the HUD bar. SPEC is built last, after both values are defined.
 */
package net.bravavex.spell_wheel_pages.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Configuration for Spell Wheel Pages mod.
 * Controls how many spells are displayed per page in the spell wheel.
 */
public class CommonConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue MAX_SPELLS_PER_PAGE;
    public static final ForgeConfigSpec.BooleanValue PAGINATE_SPELL_BAR;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("Spell Wheel Pages Configuration")
               .push("general");

        // Allowed range is 2 to 20, default 10. PageManager's fallback uses the same 10, so paging
        // behaves the same before the config loads.
        MAX_SPELLS_PER_PAGE = builder
                .comment(
                        "Maximum number of spells shown per page in the Spell Wheel.",
                        "When the player has more spells than this value, the wheel is split",
                        "into multiple pages that can be navigated with the scroll wheel."
                )
                .defineInRange("maxSpellsPerPage", 10, 2, 20);

        PAGINATE_SPELL_BAR = builder
                .comment(
                        "If true, the persistent spell bar (the HUD icons on screen) will",
                        "only show spells from the currently active wheel page."
                )
                .define("paginateSpellBar", true);

        // Closes the "general" section so the built spec nests both values under it.
        builder.pop();

        SPEC = builder.build();
    }
}

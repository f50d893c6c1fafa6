package net.bravavex.spell_wheel_pages;

import net.bravavex.spell_wheel_pages.config.CommonConfig;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod's entry point, constructed by Forge: registers the settings as the COMMON config.
 */
@Mod("spell_wheel_pages")
public class SpellWheelPages {

    public SpellWheelPages() {
        // COMMON makes Forge read config/spell_wheel_pages-common.toml, the file the client tests
        // write.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
    }
}

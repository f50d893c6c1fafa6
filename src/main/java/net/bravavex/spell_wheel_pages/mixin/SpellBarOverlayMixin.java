/*
 * Makes the HUD spell bar show only the current wheel page, when paginateSpellBar is on and the
 * total exceeds the page size. Three calls inside the overlay's render are wrapped. Slot positions
 * are cut down to the page's size, the spell list is sliced to the page range, and the global
 * selection index becomes a page-local index or -1. A head injection resets the overlay's cached
 * spell count whenever the page changes. Every slice uses PageManager's start and end for the same
 * total, so positions, spells and selection line up.
 */
package net.bravavex.spell_wheel_pages.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.gui.overlays.SpellBarOverlay;
import io.redspace.ironsspellbooks.player.ClientRenderCache;

import java.util.ArrayList;
import java.util.List;

import net.bravavex.spell_wheel_pages.PageManager;
import net.bravavex.spell_wheel_pages.config.CommonConfig;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SpellBarOverlay.class, remap = false)
public class SpellBarOverlayMixin {

    /**
     * The overlay's cached spell count, written here to -1 to invalidate it.
     */
    @Shadow(remap = false) static int lastSpellCount;

    /**
     * Starts at -1 so the first render always counts as a page change.
     */
    @Unique private static int swp$lastPage = -1;

    @Unique
    private static boolean swp$active() {
        try {
            return CommonConfig.PAGINATE_SPELL_BAR.get()
                    && PageManager.getInstance().needsPagination(-1);
        } catch (Exception e) { return false; }
    }

    @Unique
    private static boolean swp$active(int totalSpells) {
        // Any exception, such as an unreadable config value, turns paging off and leaves the bar
        // as it was.
        try {
            return CommonConfig.PAGINATE_SPELL_BAR.get()
                    && PageManager.getInstance().needsPagination(totalSpells);
        } catch (Exception e) { return false; }
    }

    @Inject(method = "render", remap = false, at = @At("HEAD"))
    private void injectHead(ForgeGui gui,
                             GuiGraphics guiHelper,
                             float partialTick, int screenWidth, int screenHeight, CallbackInfo ci) {
        // Checked on every render, but the cache is reset only when the page differs from the last
        // one seen.
        int currentPage = PageManager.getInstance().getCurrentPage();
        if (currentPage != swp$lastPage) {
            swp$lastPage = currentPage;
            lastSpellCount = -1; // invalidate the cached count when the page changes
        }
    }

    // After generateRelativeLocations fills the full layout, keep only as many
    // slot positions as the current page shows.
    @WrapOperation(
            method = "render", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/player/ClientRenderCache;" +
                              "generateRelativeLocations(Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;II)V"))
    private void wrapGenerateLocations(SpellSelectionManager ssm, int iconSize, int spacing,
                                        Operation<Void> original) {
        // The original runs first so the full layout exists before it is cut down.
        original.call(ssm, iconSize, spacing);

        int total = ssm.getSpellCount();
        if (!swp$active(total)) return;

        int pageStart = PageManager.getInstance().getPageStart(total);
        int pageEnd   = PageManager.getInstance().getPageEnd(total);
        List<Vec2> full = ClientRenderCache.relativeSpellBarSlotLocations;

        // Leaves the full list untouched if it is shorter than the page end, instead of letting
        // subList throw.
        if (pageEnd > full.size()) return;

        // Keeps the first pageEnd - pageStart positions, because the page's icons fill slots from
        // zero. For example, 23 spells on page 2 keep 3 positions.
        ClientRenderCache.relativeSpellBarSlotLocations = new ArrayList<>(full.subList(0, pageEnd - pageStart));
    }

    @WrapOperation(
            method = "render", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;getAllSpells()Ljava/util/List;"))
    private List<SpellSelectionManager.SelectionOption> wrapGetAllSpells(
            SpellSelectionManager instance, Operation<List<SpellSelectionManager.SelectionOption>> original) {

        List<SpellSelectionManager.SelectionOption> all = original.call(instance);
        // Uses the list size as the total, so the slice bounds match the list being cut.
        if (!swp$active(all.size())) return all;

        int start = PageManager.getInstance().getPageStart(all.size());
        int end   = PageManager.getInstance().getPageEnd(all.size());
        if (end > all.size()) return all;

        // A copy of the page range: at 10 per page, page 1 gets spells 10 to 19.
        return new ArrayList<>(all.subList(start, end));
    }

    @WrapOperation(
            method = "render", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;getGlobalSelectionIndex()I"))
    private int wrapGetGlobalSelectionIndex(SpellSelectionManager instance,
                                             Operation<Integer> original) {
        int global = original.call(instance);
        int total  = instance.getSpellCount();
        if (!swp$active(total)) return global;

        int start = PageManager.getInstance().getPageStart(total);
        int end   = PageManager.getInstance().getPageEnd(total);
        // Global 12 on page 1 (start 10) becomes 2. Global 5 becomes -1, matching none of the
        // page's slots.
        return (global >= start && global < end) ? global - start : -1;
    }
}

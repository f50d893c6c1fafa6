/*
 * Makes the spell wheel show one page at a time. In render, drawRadialBackgrounds and
 * drawDividingLines, each spell-count call returns only the page's count, so the wheel is cut into
 * that many segments. Spell-data and slot lookups add the page start to the wheel's local index,
 * and the selection index is mapped from global to page-local. In close, the chosen local slot is
 * shifted back to a global index before makeSelection. After render, a page label, an optional
 * lock notice, a row of dots and a control hint are drawn below the screen centre. Every mapping
 * takes its start from the same total, so local and global indices agree.
 */
package net.bravavex.spell_wheel_pages.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;

import net.bravavex.spell_wheel_pages.PageManager;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SpellWheelOverlay.class, remap = false)
public class SpellWheelOverlayMixin {

    /**
     * The overlay's selection manager; it may be null, which swp$total treats as zero spells.
     */
    @Shadow(remap = false) private SpellSelectionManager swsm;
    @Shadow(remap = false) public boolean active;

    @Unique
    private int swp$total() {
        // A null manager counts as zero spells, so needsPagination is false and paging stays off.
        return swsm != null ? swsm.getSpellCount() : 0;
    }

    @Unique
    private boolean swp$paged() {
        try {
            // Any exception makes the wheel render as if unpaged.
            return PageManager.getInstance().needsPagination(swp$total());
        } catch (Exception e) {
            return false;
        }
    }

    @Unique
    private int swp$start() {
        try {
            // getPageStart also clamps a stale page into range, so the offset never points past
            // the list.
            return PageManager.getInstance().getPageStart(swp$total());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * While paginated, the wheel's render sees only the current page's spell count.
     */
    @WrapOperation(
            method = "render", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;getSpellCount()I"))
    private int wrapSpellCountInRender(SpellSelectionManager instance,
                                        Operation<Integer> original) {
        int total = original.call(instance);
        // Zero spells pass through unchanged. With 23 spells on page 2 the wheel sees 3 and draws
        // 3 segments.
        return (total > 0 && swp$paged()) ? PageManager.getInstance().getPageSpellCount(total) : total;
    }

    /**
     * Maps the wheel's page-local slot index to the global spell index.
     */
    @WrapOperation(
            method = "render", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;getSpellData(I)Lio/redspace/ironsspellbooks/api/spells/SpellData;"))
    private SpellData wrapGetSpellData(SpellSelectionManager instance, int localIndex,
                                        Operation<SpellData> original) {
        if (!swp$paged()) return original.call(instance, localIndex);
        // Local slot 4 on page 1 at 10 per page reads global spell 14.
        return original.call(instance, localIndex + swp$start());
    }

    /**
     * Converts the global selection index into a page-local slot.
     * Returns -1 if the selected spell is on another page.
     */
    @WrapOperation(
            method = "render", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;getSelectionIndex()I"))
    private int wrapGetSelectionIndex(SpellSelectionManager instance,
                                       Operation<Integer> original) {
        int global = original.call(instance);
        if (!swp$paged()) return global;
        int start = swp$start();
        int end   = PageManager.getInstance().getPageEnd(swp$total());
        // Same mapping as the spell bar: -1 means the selected spell is on another page, so no
        // segment matches.
        return (global >= start && global < end) ? global - start : -1;
    }

    @WrapOperation(
            method = "render", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;getSpellSlot(I)Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager$SelectionOption;"))
    private SpellSelectionManager.SelectionOption wrapGetSpellSlot(SpellSelectionManager instance,
                                                                      int localIndex,
                                                                      Operation<SpellSelectionManager.SelectionOption> original) {
        if (!swp$paged()) return original.call(instance, localIndex);
        // Uses the same offset as the spell-data lookup, so a slot and its data refer to the same
        // spell.
        return original.call(instance, localIndex + swp$start());
    }

    @WrapOperation(
            method = "close", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;makeSelection(I)V"))
    private void wrapMakeSelection(SpellSelectionManager instance, int localIndex,
            Operation<Void> original) {
        if (!swp$paged()) { original.call(instance, localIndex); return; }
        // Without the offset, choosing slot 3 on page 2 would select spell 3 of page 0.
        original.call(instance, localIndex + swp$start());
    }

    @WrapOperation(
            method = "drawRadialBackgrounds", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;getSpellCount()I"))
    private int wrapSpellCountRadial(SpellSelectionManager instance,
                                      Operation<Integer> original) {
        int total = original.call(instance);
        // Must return the same count as render so the background segments line up with the icons.
        return (total > 0 && swp$paged()) ? PageManager.getInstance().getPageSpellCount(total) : total;
    }

    @WrapOperation(
            method = "drawDividingLines", remap = false,
            at = @At(value = "INVOKE", remap = false,
                     target = "Lio/redspace/ironsspellbooks/api/magic/" +
                              "SpellSelectionManager;getSpellCount()I"))
    private int wrapSpellCountDividers(SpellSelectionManager instance,
                                        Operation<Integer> original) {
        int total = original.call(instance);
        // Same page count again, so the dividing lines match the segment count.
        return (total > 0 && swp$paged()) ? PageManager.getInstance().getPageSpellCount(total) : total;
    }

    @Inject(method = "render", remap = false, at = @At("RETURN"))
    private void injectPageIndicator(ForgeGui gui, GuiGraphics guiHelper, float partialTick,
                                      int screenWidth, int screenHeight, CallbackInfo ci) {
        // Draws nothing when the wheel is closed or there is no manager to count spells from.
        if (!active || swsm == null) return;
        int total = swsm.getSpellCount();
        PageManager pm = PageManager.getInstance();
        if (!pm.needsPagination(total)) return;

        int page  = pm.getCurrentPage();
        int pages = pm.getPageCount(total);
        // Every indicator line is placed at a fixed offset below the screen centre.
        int cx    = screenWidth  / 2;
        int cy    = screenHeight / 2;
        Font font = Minecraft.m_91087_().f_91062_;

        // The page number is shown one-based and turns gold while locked.
        guiHelper.m_280653_(font,
                Component.m_237113_("Page " + (page + 1) + " / " + pages)
                        .m_130940_(pm.isLocked() ? ChatFormatting.GOLD : ChatFormatting.WHITE),
                cx, cy + 90, 0xFFFFFF);

        // The lock notice takes the line at cy + 101, which is why the dots move down when locked.
        if (pm.isLocked()) {
            guiHelper.m_280653_(font,
                    Component.m_237113_("» LOCKED «").m_130940_(ChatFormatting.GOLD),
                    cx, cy + 101, 0xFFAA00);
        }

        int DOT = 5, GAP = 3;
        // Centres the dot row, which is pages * 8 - 3 pixels wide: 3 pages gives 21, so the row
        // starts at cx - 10.
        int dotsX = cx - ((pages * (DOT + GAP)) - GAP) / 2;
        // The dots move down 11 pixels to make room for the lock notice.
        int dotsY = pm.isLocked() ? cy + 113 : cy + 102;
        for (int i = 0; i < pages; i++) {
            int dx  = dotsX + i * (DOT + GAP);
            // The current page's dot is opaque gold or white; the others are grey with 0x88 alpha,
            // so semi-transparent.
            int col = (i == page) ? (pm.isLocked() ? 0xFFFFAA00 : 0xFFFFFFFF) : 0x88555555;
            guiHelper.m_280509_(dx, dotsY, dx + DOT, dotsY + DOT, col);
        }

        String hint = pm.isLocked()
                ? "Middle-click to unlock"
                : "Scroll to change page  ·  Middle-click to lock";
        // The hint sits 3 pixels below the dot row, wherever that row ended up.
        guiHelper.m_280653_(font,
                Component.m_237113_(hint).m_130940_(ChatFormatting.DARK_GRAY),
                cx, dotsY + DOT + 3, 0x666666);
    }
}

package net.bravavex.spell_wheel_pages.events;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.bravavex.spell_wheel_pages.PageManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side events:
 *  - Mouse wheel scrolling to change pages
 *  - Middle mouse button to lock/unlock the current page
 *
 * Scroll is intercepted at MouseScrollingEvent and canceled while the wheel
 * is open and paginated.
 *
 * Middle-click uses InputEvent.MouseButton.Pre so it can be canceled.
 */
@Mod.EventBusSubscriber(modid = "spell_wheel_pages", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientEvents {

    // =========================================================================
    // Scroll: paginate
    // =========================================================================

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // Scrolling outside the open wheel is left alone so the normal hotbar scroll still works.
        if (!SpellWheelOverlay.instance.active) return;

        SpellSelectionManager swsm = ClientMagicData.getSpellSelectionManager();
        if (swsm == null) return;

        int totalSpells = swsm.getSpellCount();
        // When there is a single page, the scroll event is not cancelled and keeps its normal
        // effect.
        if (!PageManager.getInstance().needsPagination(totalSpells)) return;

        // Consume the event so the hotbar doesn't scroll.
        event.setCanceled(true);

        PageManager pm = PageManager.getInstance();
        if (pm.isLocked()) return;

        // scrollDelta < 0.0 = scroll down = next page
        if (event.getScrollDelta() < 0.0) {
            pm.nextPage(totalSpells);
        } else if (event.getScrollDelta() > 0.0) {
            pm.prevPage(totalSpells);
        }
    }

    // =========================================================================
    // Middle-click: lock / unlock page
    // =========================================================================

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (!SpellWheelOverlay.instance.active) return;
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_MIDDLE) return;
        // Reacts to press only, so one click toggles the lock once instead of twice on press and
        // release.
        if (event.getAction() != GLFW.GLFW_PRESS) return;

        SpellSelectionManager swsm = ClientMagicData.getSpellSelectionManager();
        if (swsm == null) return;

        int totalSpells = swsm.getSpellCount();
        if (!PageManager.getInstance().needsPagination(totalSpells)) return;

        // The lock can only change while there is more than one page, matching when the indicator
        // is drawn.
        PageManager.getInstance().toggleLock();
        event.setCanceled(true);
    }
}

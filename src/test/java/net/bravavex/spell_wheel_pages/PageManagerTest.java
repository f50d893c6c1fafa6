/*
 * Checks PageManager's page arithmetic, wrap-around and lock, each test on a new instance so page
 * and lock state always start at page 0, unlocked.
 */
package net.bravavex.spell_wheel_pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** PageManager's rules with no config loaded, so at its fallback of 10 spells a page. */
class PageManagerTest {
    private PageManager pm;

    @BeforeEach
    void freshState() throws Exception {
        Constructor<PageManager> constructor = PageManager.class.getDeclaredConstructor();
        // setAccessible lets reflection call the no-argument constructor even where it is not
        // public.
        constructor.setAccessible(true);
        pm = constructor.newInstance();
    }

    @Test
    void pageCountIsTheCeilingWithAtLeastOnePage() {
        // 23 spells at 10 a page: ceil(2.3) = 3; 0 spells still make one page.
        assertEquals(3, pm.getPageCount(23));
        assertEquals(1, pm.getPageCount(0));
    }

    @Test
    void partialLastPageEndsAtTheTotal() {
        // One step back from page 0 wraps to the last page, 2: start 20, end min(30, 23) = 23, so
        // 3 spells.
        pm.prevPage(23);
        assertEquals(20, pm.getPageStart(23));
        assertEquals(23, pm.getPageEnd(23));
        assertEquals(3, pm.getPageSpellCount(23));
    }

    @Test
    void exactlyOnePageNeedsNoPagination() {
        // 10 spells fill one page exactly; 11 need a second.
        assertFalse(pm.needsPagination(10));
        assertTrue(pm.needsPagination(11));
    }

    @Test
    void nextAndPreviousWrapAround() {
        pm.prevPage(23);
        assertEquals(2, pm.getCurrentPage());
        pm.nextPage(23);
        assertEquals(0, pm.getCurrentPage());
    }

    @Test
    void lockBlocksBothDirections() {
        pm.toggleLock();
        pm.nextPage(23);
        pm.prevPage(23);
        assertEquals(0, pm.getCurrentPage());
        pm.toggleLock();
        pm.nextPage(23);
        assertEquals(1, pm.getCurrentPage());
    }

    @Test
    void pageClampsBackWhenSpellsAreRemoved() {
        // With only 15 spells (2 pages) page 2 is out of range; getPageStart clamps the stored
        // page to 1, so it returns 10.
        pm.prevPage(23);
        assertEquals(10, pm.getPageStart(15));
        assertEquals(1, pm.getCurrentPage());
    }
}

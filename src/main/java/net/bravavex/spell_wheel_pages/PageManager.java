/*
 * Holds one shared page index and lock flag for splitting a spell list into pages, with the page
 * size read from the config on every call. Callers pass the current total spell count into each
 * query and navigation method, because the manager stores no count of its own. getPageStart clamps
 * the stored page into range for that total first, so start, end and per-page count describe an
 * existing page even after spells are removed. nextPage and prevPage wrap around and do nothing
 * while locked.
 */
package net.bravavex.spell_wheel_pages;

import net.bravavex.spell_wheel_pages.config.CommonConfig;

/**
 * Singleton that owns pagination state for the Spell Wheel:
 * the current page and whether it is locked.
 */
public class PageManager {

    /**
     * Created eagerly, so every caller shares the same page and lock state.
     */
    private static final PageManager INSTANCE = new PageManager();

    /**
     * Zero-based page index. It can fall out of range when the total shrinks, until validatePage
     * clamps it.
     */
    private int currentPage = 0;
    private boolean locked = false;

    private PageManager() {}

    public static PageManager getInstance() {
        return INSTANCE;
    }

    // =========================================================================
    // Config
    // =========================================================================

    public int getMaxPerPage() {
        try {
            // Falls back to 10, the config default, when the value cannot be read yet; Forge
            // throws IllegalStateException before the config is loaded.
            return CommonConfig.MAX_SPELLS_PER_PAGE.get();
        } catch (IllegalStateException e) {
            return 10;
        }
    }

    // =========================================================================
    // Pagination math
    // =========================================================================

    public int getPageCount(int totalSpells) {
        int max = getMaxPerPage();
        if (max <= 0) return 1;
        // Ceiling division with a floor of one page: 23 spells at 10 per page gives (23 + 9) / 10
        // = 3, and 0 spells still gives 1.
        return Math.max(1, (totalSpells + max - 1) / max);
    }

    public int getPageStart(int totalSpells) {
        validatePage(totalSpells);
        // For example, page 2 at 10 per page starts at index 20.
        return currentPage * getMaxPerPage();
    }

    public int getPageEnd(int totalSpells) {
        // Cuts the last page short: with 23 spells, page 2 ends at min(30, 23) = 23.
        return Math.min(getPageStart(totalSpells) + getMaxPerPage(), totalSpells);
    }

    public int getPageSpellCount(int totalSpells) {
        if (totalSpells <= 0) return 0;
        int start = getPageStart(totalSpells);
        // With 23 spells on page 2 this gives min(10, 23 - 20) = 3.
        return Math.max(0, Math.min(getMaxPerPage(), totalSpells - start));
    }

    public boolean needsPagination(int totalSpells) {
        // Strictly greater, so a list of exactly the page size stays on one page.
        return totalSpells > getMaxPerPage();
    }

    // =========================================================================
    // Page navigation — plain updates, no compound side-effects
    // =========================================================================

    public void nextPage(int totalSpells) {
        if (locked) return;
        // Wraps from the last page back to 0, for example page 2 of 3 becomes 0.
        currentPage = (currentPage + 1) % getPageCount(totalSpells);
    }

    public void prevPage(int totalSpells) {
        if (locked) return;
        int pages = getPageCount(totalSpells);
        // Adding pages before the modulo keeps the result non-negative: page 0 of 3 becomes 2.
        currentPage = (currentPage - 1 + pages) % pages;
    }

    public void toggleLock() {
        locked = !locked;
    }

    // =========================================================================
    // State accessors
    // =========================================================================

    public boolean isLocked() { return locked; }
    public int getCurrentPage() { return currentPage; }

    // =========================================================================
    // Internal
    // =========================================================================

    /**
     * Keeps currentPage in [0, pageCount-1].
     * Called from getPageStart, so we never show an empty page.
     */
    private void validatePage(int totalSpells) {
        // Never below 0, so a single-page list clamps to page 0.
        int maxPage = Math.max(0, getPageCount(totalSpells) - 1);
        if (currentPage > maxPage) currentPage = maxPage;
        if (currentPage < 0)        currentPage = 0;
    }
}

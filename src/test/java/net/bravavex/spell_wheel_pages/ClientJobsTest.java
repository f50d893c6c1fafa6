/*
 * Drives the mod end to end: each test writes an optional config file into a temporary folder,
 * starts a second Java process on the same class path with that folder as its working directory,
 * feeds it player commands on standard input and splits what it prints into frames. Assertions
 * then count or pick out printed draw lines, telling the wheel's text from the bar's by pattern,
 * and check paging, scrolling, locking, selection and config handling through that output alone.
 */
package net.bravavex.spell_wheel_pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's jobs, played through the stand-in client: Mixin woven, mod loaded, config read from its file. */
class ClientJobsTest {
    /**
     * JUnit gives each test its own empty folder; it holds the config file and is the client's
     * working directory, so the client's relative config path resolves in here.
     */
    @TempDir Path dir;

    /** Runs the client on the commands (';' between them); its output by frame, frame 0 being what came before the first. */
    private List<String> play(String config, String commands) throws Exception {
        // The name the client loads: the mod id, '-', the lowercased COMMON type and '.toml',
        // under 'config'.
        Path file = dir.resolve("config/spell_wheel_pages-common.toml");
        if (config != null) {
            Files.createDirectories(file.getParent());
            // Keys go under a [general] table, so a test passes only 'key = value' lines such as
            // 'maxSpellsPerPage = 5'.
            Files.writeString(file, "[general]\n" + config);
        }
        // A fresh JVM each run, so static overlay and page state from an earlier test never
        // carries over; its stderr passes straight through.
        Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.launch.Main")
                .directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        client.getOutputStream().write(commands.replace(';', '\n').getBytes(StandardCharsets.UTF_8));
        // Closing standard input makes the client's readLine return null after the last command;
        // without it the client would wait for more input and the read below would never return.
        client.getOutputStream().close();
        // Reading all output before waitFor keeps the client from blocking on a full output pipe.
        String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails with the whole output as the message; a bad command does not,
        // since the client prints it as an 'error:' line and reads on.
        assertEquals(0, client.waitFor(), out);
        // Each render prints this header first, so element 1 is the first rendered frame and
        // element 0 is whatever came before it.
        return List.of(out.split("frame 854x480\n"));
    }

    /**
     * Counts lines, not occurrences, so a part seen twice on one draw line counts once.
     */
    private static long count(String frame, String part) {
        return frame.lines().filter(line -> line.contains(part)).count();
    }

    /**
     * Wheel labels carry ' (slot n)'; bar labels sit at y 460, as the bar draws at 480 - 20 + 0 on
     * the 480-high screen.
     */
    private static final String WHEEL = ".*\\(slot.*", BAR = "text \\d+,460 .*";

    /** The names of the spells that the wheel or the bar shows, the selected one ending in '*'. */
    private static String spells(String where, String frame) {
        // In 'text x,y #colour FORMAT name ...' token 4 is the spell name; the wheel's '(slot n)'
        // comes after it and is dropped.
        return String.join(" ", frame.lines().filter(l -> l.matches(where)).map(l -> l.split(" ")[4] + (l.contains("YELLOW") ? "*" : "")).toList());
    }

    @Test
    void openWheelShowsTheCurrentPageWithIndicator() throws Exception {
        // 23 spells, but the wheel shows only the first 10, with spell1 selected.
        String frame = play(null, "spells 23;open;render").get(1);
        assertEquals("spell1* spell2 spell3 spell4 spell5 spell6 spell7 spell8 spell9 spell10", spells(WHEEL, frame));
        assertEquals(10, count(frame, "#80000000"), "a sector a slot");
        assertEquals(10, count(frame, "#40ffffff"), "a dividing line a slot");
        assertEquals(1, count(frame, "WHITE Page 1 / 3"));
        // Three 5-pixel fills 8 pixels apart, one a page, the first in a different colour from the
        // other two.
        assertTrue(frame.contains("fill 417,342 422,347 #ffffffff\nfill 425,342 430,347 #88555555\nfill 433,342 438,347 #88555555\n"));
    }

    @Test
    void scrollTurnsAndWrapsPagesOnlyWhileTheWheelIsPaged() throws Exception {
        // Scroll 1 steps back, wrapping page 1 to page 3; scroll -1 steps forward. After close,
        // and again with 10 spells on one page, the scroll is not cancelled, so the client prints
        // its hotbar line.
        List<String> frames = play(null, "spells 23;open;scroll 1;render;scroll -1;render;scroll -1;render;close;scroll -1;spells 10;open;scroll -1;render");
        assertEquals("spell21 spell22 spell23", spells(WHEEL, frames.get(1)));
        assertEquals(3, count(frames.get(1), "#80000000"));
        assertTrue(spells(WHEEL, frames.get(2)).startsWith("spell1* spell2 "));
        assertTrue(spells(WHEEL, frames.get(3)).startsWith("spell11 spell12 "));
        // Both uncancelled scrolls come between the third and fourth renders, so frame 3 holds
        // both hotbar lines and every other frame none.
        assertEquals(List.of(0L, 0L, 0L, 2L, 0L), frames.stream().map(f -> count(f, "hotbar scrolled")).toList(),
                "consumed while paged, passed on when closed or on one page");
        assertEquals(0, count(frames.get(4), "Page"));
    }

    @Test
    void middleClickLocksAndUnlocksThePage() throws Exception {
        // Button 2 locks: the page shows in GOLD with LOCKED and ignores scroll -1; click 0 leaves
        // the lock as it is, and a second click 2 frees it.
        List<String> frames = play(null, "spells 23;open;click 2;render;scroll -1;render;click 0;click 2;scroll -1;render");
        for (String frame : frames.subList(1, 3)) {
            assertEquals(1, count(frame, "GOLD Page 1 / 3"));
            assertEquals(1, count(frame, "LOCKED"));
        }
        assertEquals(1, count(frames.get(3), "WHITE Page 2 / 3"));
        assertEquals(0, count(frames.get(3), "LOCKED"));
    }

    @Test
    void closingTheWheelSelectsBySlotOnThePage() throws Exception {
        // Hover 2 on page 2 is its third sector; closing selects index 10 + 2 = 12, spell13, which
        // the reopened wheel shows in yellow.
        String frame = play(null, "spells 23;open;scroll -1;hover 2;close;open;render").get(1);
        assertEquals(1, count(frame, "YELLOW spell13 (slot 12)"));
    }

    @Test
    void spellBarShowsTheCurrentPageWithItsLocalSelection() throws Exception {
        // Frame 1 is before the wheel opens; frame 2 follows selecting spell13 on page 2, which
        // moves the bar to that page.
        List<String> frames = play(null, "spells 23;render;open;scroll -1;hover 2;close;render");
        assertEquals("spell1* spell2 spell3 spell4 spell5 spell6 spell7 spell8 spell9 spell10", spells(BAR, frames.get(1)));
        assertEquals("spell11 spell12 spell13* spell14 spell15 spell16 spell17 spell18 spell19 spell20", spells(BAR, frames.get(2)));
        // With paging off the bar lists all 23; closing with nothing hovered selects nothing, so
        // spell1 stays selected.
        String unpaged = spells(BAR, play("paginateSpellBar = false", "spells 23;open;scroll -1;close;render").get(1));
        assertTrue(unpaged.startsWith("spell1* spell2 ") && unpaged.endsWith(" spell22 spell23"));
    }

    @Test
    void maxSpellsPerPageComesFromTheConfigFile() throws Exception {
        // 5 a page gives ceil(23 / 5) = 5 pages.
        String frame = play("maxSpellsPerPage = 5", "spells 23;open;render").get(1);
        assertEquals("spell1* spell2 spell3 spell4 spell5", spells(WHEEL, frame));
        assertEquals(1, count(frame, "Page 1 / 5"));
        // This run overwrites the file; 50 is not accepted, so load falls back to the default of
        // 10, giving 3 pages, and writes 10 back, as the last line checks.
        frame = play("maxSpellsPerPage = 50", "spells 23;open;render").get(1);
        assertEquals(1, count(frame, "Page 1 / 3"));
        assertTrue(Files.readString(dir.resolve("config/spell_wheel_pages-common.toml")).contains("maxSpellsPerPage = 10"));
    }
}

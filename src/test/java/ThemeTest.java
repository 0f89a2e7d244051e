/*
 * Drives theme changes with key presses and checks colorize and cap directly. The ordered tests
 * share one sketch, and the first leaves the theme at 1, which the second needs. The unordered
 * last test builds its own unstarted instance, so it depends on neither.
 */
import java.util.Set;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import processing.event.Event;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ThemeTest extends RunningSketch {

    @Test
    @Order(1)
    void spaceMovesToTheNextThemeAndRepaintsEveryCell() {
        post(keyPress(' '));

        assertEquals(1, sketch.theme);
        assertEquals(Set.of(0xFFFFFFFF), cornerColours());
        assertEquals(0xFF000000, sketch.g.strokeColor);
        assertEquals(0xFF000000, sketch.g.fillColor);
    }

    @Test
    @Order(2)
    void otherKeysChangeNothingAndTheThemesWrapAfterSeventeen() {
        int[] before = sketch.pixels.clone();
        post(keyPress('a'));
        assertEquals(1, sketch.theme);
        assertArrayEquals(before, sketch.pixels);

        Event[] presses = new Event[17];
        for (int i = 0; i < presses.length; i++) {
            presses[i] = keyPress(' ');
        }
        post(presses);
        // From theme 1, seventeen presses land back on 0, so the cycle holds 18 themes.
        assertEquals(0, sketch.theme);
        assertEquals(Set.of(0xFF7F7F7F), cornerColours());
        assertEquals(0xFF00FFFF, sketch.g.strokeColor);
    }

    @Test
    void colorizeBandEdgesAndCapClamp() {
        perlin_noise colours = new perlin_noise();
        colours.theme = 8;
        // Theme 8 bands: below -0.2 black, -0.2 itself 0x555555, 0 through 0.2 0xAAAAAA, above 0.2
        // white.
        assertEquals(0xFF000000, colours.colorize(-0.21f));
        assertEquals(0xFF555555, colours.colorize(-0.2f));
        assertEquals(0xFFAAAAAA, colours.colorize(0));
        assertEquals(0xFFAAAAAA, colours.colorize(0.2f));
        assertEquals(0xFFFFFFFF, colours.colorize(0.21f));
        colours.theme = 15;
        // Theme 15 does not rise steadily: 0.09 maps to white but 0.1 goes back to black.
        assertEquals(0xFF000000, colours.colorize(-0.1f));
        assertEquals(0xFFFFFFFF, colours.colorize(0.09f));
        assertEquals(0xFF000000, colours.colorize(0.1f));

        // cap clamps at 255 and truncates fractions, so 254.9 gives 254.
        assertEquals(255, colours.cap(300));
        assertEquals(254, colours.cap(254.9f));
    }
}

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import processing.core.PApplet;
import processing.event.Event;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the sketch in a real window as perlin_noise.main does and drives it with Processing's
 * own events, which the sketch's thread handles between frames. Each test class gets its own sketch.
 */
abstract class RunningSketch {

    static perlin_noise sketch;

    @BeforeAll
    static void start() {
        sketch = new perlin_noise();
        PApplet.runSketch(new String[]{"--full-screen", "--bgcolor=#666666", "--stop-color=#cccccc", "perlin_noise"}, sketch);
        waitFrames(3);
    }

    /** Stops the sketch's thread and closes its window, leaving the test JVM running. */
    @AfterAll
    static void stop() {
        sketch.dispose();
        sketch.getSurface().setVisible(false);
    }

    /** An event is handled after the draw of the frame it arrives in, so the third frame on has drawn it. */
    static void post(Event... events) {
        for (Event event : events) {
            sketch.postEvent(event);
        }
        waitFrames(3);
    }

    static void waitFrames(int count) {
        int end = sketch.frameCount + count;
        long deadline = System.currentTimeMillis() + 20000;
        while (sketch.frameCount < end) {
            assertTrue(System.currentTimeMillis() < deadline, "the sketch stopped drawing");
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static KeyEvent keyPress(char key) {
        return new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, key, key);
    }

    static MouseEvent mouse(int action, int x, int y) {
        return new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1);
    }

    /**
     * Switches colorize to another theme without repainting, so a cell's pixels change only when it
     * is repainted, then presses the mouse at (x, y), names the cells whose pixels changed as
     * "column,row", and releases the mouse.
     */
    static Set<String> cellsRepaintedByPress(int x, int y, int theme) {
        int[] before = sketch.pixels.clone();
        sketch.theme = theme;
        post(mouse(MouseEvent.PRESS, x, y));
        Set<String> changed = new HashSet<>();
        for (int pixelY = 0; pixelY < sketch.jMax; pixelY++) {
            for (int pixelX = 0; pixelX < sketch.iMax; pixelX++) {
                int index = pixelX + pixelY * sketch.width;
                if (sketch.pixels[index] != before[index]) {
                    changed.add(pixelX / sketch.cellWidth + "," + pixelY / sketch.cellHeight);
                }
            }
        }
        post(mouse(MouseEvent.RELEASE, x, y));
        return changed;
    }

    /** The pixel at the top-left corner of every cell. */
    static Set<Integer> cornerColours() {
        Set<Integer> colours = new HashSet<>();
        for (int column = 0; column < sketch.columns; column++) {
            for (int row = 0; row < sketch.rows; row++) {
                colours.add(sketch.pixels[column * sketch.cellWidth + row * sketch.cellHeight * sketch.width]);
            }
        }
        return colours;
    }
}

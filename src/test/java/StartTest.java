/*
 * Checks the first frame: a 16 by 9 grid, mid-grey at every cell corner with the theme-0 stroke,
 * and more than one colour along the first cell's middle row.
 */
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends RunningSketch {

    @Test
    void paintsGreyNoiseThatIsZeroAtEveryCorner() {
        assertEquals(sketch.width / 16, sketch.cellWidth);
        assertEquals(sketch.height / 9, sketch.cellHeight);
        assertEquals(Set.of(0xFF7F7F7F), cornerColours());
        assertEquals(0xFF00FFFF, sketch.g.strokeColor);

        Set<Integer> insideFirstCell = new HashSet<>();
        for (int x = 0; x < sketch.cellWidth; x++) {
            // Samples row cellHeight / 2, halfway down the first cell.
            insideFirstCell.add(sketch.pixels[x + sketch.cellHeight / 2 * sketch.width]);
        }
        assertTrue(insideFirstCell.size() > 1, "a cell is painted a single colour");
    }
}

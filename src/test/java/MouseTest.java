/*
 * Presses the mouse on the running sketch and checks that only cells touching the nearest grid
 * corner repaint, and that the corner's vector points at the pointer.
 */
import java.util.Set;

import org.junit.jupiter.api.Test;
import processing.core.PVector;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MouseTest extends RunningSketch {

    @Test
    void pressAimsTheNearestCornerAtThePointerAndRepaintsItsFourCells() {
        int x = 3 * sketch.cellWidth + 10;
        int y = 2 * sketch.cellHeight - 5;

        assertEquals(Set.of("2,1", "3,1", "2,2", "3,2"), cellsRepaintedByPress(x, y, 4));
        PVector gradient = sketch.vectors[3][2];
        // The pointer sits (10, -5) from corner (3, 2), so the unit vector divides each offset by
        // sqrt(10² + 5²) = sqrt(125).
        assertEquals(10 / (float) Math.sqrt(125), gradient.x, 1e-6f);
        assertEquals(-5 / (float) Math.sqrt(125), gradient.y, 1e-6f);
    }

    @Test
    void pressesOnTheGridEdgeRepaintOnlyTheCellsInsideIt() {
        assertEquals(Set.of("0,0"), cellsRepaintedByPress(0, 0, 5));
        assertEquals(Set.of("15,8"), cellsRepaintedByPress(sketch.iMax - 1, sketch.jMax - 1, 6));
        assertEquals(Set.of("15,0", "15,1"), cellsRepaintedByPress(sketch.iMax - 1, sketch.cellHeight, 7));
        assertEquals(Set.of("0,8", "1,8"), cellsRepaintedByPress(sketch.cellWidth, sketch.jMax - 1, 4));
    }
}

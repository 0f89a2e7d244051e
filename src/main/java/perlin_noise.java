/*
 * Renders full-screen gradient noise over a 16 by 9 grid of cells, with one random unit vector at
 * each of the 17 by 10 cell corners. Each frame, drawNoise repaints only the cells whose
 * chunkState flag is set, and updateChunks then clears every flag, so unchanged cells keep their
 * colors in the stored pixels array. Holding the mouse replaces the corner vector nearest the
 * cursor and flags the cells that share that corner. Space cycles through 18 color themes and
 * flags every cell so the whole screen is redrawn. The vectors are drawn as short lines on top of
 * the noise.
 */
import processing.core.PApplet;
import processing.core.PVector;

public class perlin_noise extends PApplet {

    final int columns = 16;
    final int rows = 9;
    int cellWidth;
    int cellHeight;
    /**
     * One flag per cell; a true flag means drawNoise recomputes that cell's pixels in the next
     * frame.
     */
    boolean[][] chunkState = new boolean[columns][rows];
    /**
     * Step in cell-local coordinates per pixel, so a cell spans offsets 0 to just under 1; with a
     * 1920-pixel width, cellWidth is 120 and the step is 1/120.
     */
    float horizontalPixelFactor;
    float verticalPixelFactor;
    int iMax;
    int jMax;
    /**
     * Has one more entry than the cell count in each direction because cell (c, r) reads corners
     * c..c+1 and r..r+1.
     */
    PVector[][] vectors = new PVector[columns + 1][rows + 1];

    int theme = 0;

    public void setup() {
        frameRate(1000);
        fill(0xFF00FFFF);
        stroke(0xFF00FFFF);
        // Integer division, so leftover pixels at the right or bottom edge lie outside every cell
        // and are never written by drawNoise.
        cellWidth = width / columns;
        cellHeight = height / rows;
        iMax = columns * cellWidth;
        jMax = rows * cellHeight;
        horizontalPixelFactor = 1.0f / cellWidth;
        verticalPixelFactor = 1.0f / cellHeight;

        for (int i = 0; i <= columns; i++) {
            for (int j = 0; j <= rows; j++) {
                vectors[i][j] = PVector.random2D();
            }
        }

        // All cells start flagged so the first frame paints the whole screen.
        activateAllChunks();

        // The pixels array is loaded only here; later frames change it in place.
        loadPixels();
    }

    public void draw() {
        if (mousePressed) {
            updateVectors();
        }

        // Noise runs before updateChunks, so cells flagged by updateVectors in this frame are
        // drawn in this same frame. The vectors are drawn afterwards so they sit on top.
        drawNoise();
        updateChunks();
        drawVectors();

        text(frameRate, 20, height - 20);
    }

    public void updateChunks() {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                chunkState[i][j] = false;
            }
        }
    }

    /**
     * Sets every cell's flag; used at startup and after a theme change, when every pixel's color
     * changes.
     */
    public void activateAllChunks() {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                chunkState[i][j] = true;
            }
        }
    }

    /**
     * Maps a noise value to an opaque ARGB color for the current theme. Themes 0 to 3 and 16 to 17
     * are gradients, while 4 to 15 use thresholds at 0 and at plus or minus 0.2 or 0.1. A theme
     * outside 0 to 17 gives 0.
     */
    public int colorize(float x) {
        switch (theme) {
            case 0:
                // Maps x from -1..1 onto gray 0..254; for example, x = 0 gives 127 in each
                // channel.
                return (0xFF << 24 | (int) ((x + 1) * 127) << 16 | (int) ((x + 1) * 127) << 8 | (int) ((x + 1) * 127));
            case 1:    // ! červená
                // The main channel becomes (x+1)*255 and the others 255 - x*255, each clipped at
                // 255. At x = 0.5, red is 255 and green and blue are 127.
                return (0xFF << 24 | cap((x + 1) * 255) << 16 | cap(255 - x * 255) << 8 | cap(255 - x * 255));
            case 2:    // ! zelená
                return (0xFF << 24 | cap(255 - x * 255) << 16 | cap((x + 1) * 255) << 8 | cap(255 - x * 255));
            case 3:    // ! modrá
                return (0xFF << 24 | cap(255 - x * 255) << 16 | cap(255 - x * 255) << 8 | cap((x + 1) * 255));
            case 4:
                return (x < 0 ? 0xFF000000 : 0xFFFFFFFF);
            case 5:
                return (x < 0 ? 0xFFFF0000 : 0xFF00FFFF);
            case 6:
                return (x < 0 ? 0xFF00FF00 : 0xFFFF00FF);
            case 7:    // ! žluto-modrá
                return (x < 0 ? 0xFF0000FF : 0xFFFFFF00);
            case 8:    // ! šedá
                // Four gray bands: below -0.2, from -0.2 to 0, from 0 to 0.2, and above 0.2.
                return (x < 0 ? (x < -0.2f ? 0xFF000000 : 0xFF555555) : (x > 0.2f ? 0xFFFFFFFF : 0xFFAAAAAA));

            case 9:
                return (x < 0 ? (x < -0.2f ? 0xFF000000 : 0xFF551000) : (x > 0.2f ? 0xFFFF0000 : 0xFFAA0800));

            case 10:
                return (x < 0 ? (x < -0.2f ? 0xFF000000 : 0xFF456500) : (x > 0.2f ? 0xFFFFFF00 : 0xFFA2B200));


            case 11:
                return (x < 0 ? (x < -0.2f ? 0xFF000000 : 0xFF005510) : (x > 0.2f ? 0xFF00FF00 : 0xFF00AA08));

            case 12:
                return (x < 0 ? (x < -0.2f ? 0xFF000000 : 0xFF004565) : (x > 0.2f ? 0xFF00FFFF : 0xFF00A2B2));

            case 13:
                return (x < 0 ? (x < -0.2f ? 0xFF000000 : 0xFF100055) : (x > 0.2f ? 0xFF0000FF : 0xFF0800AA));

            case 14:
                return (x < 0 ? (x < -0.2f ? 0xFF000000 : 0xFF650045) : (x > 0.2f ? 0xFFFF00FF : 0xFFB200A2));

            case 15:
                // Only values within 0.1 of zero become white, which draws thin contour lines
                // where the noise crosses zero.
                return (x > -0.1f && x < 0.1f ? 0xFFFFFFFF : 0xFF000000);

            case 16:
                // Brightness follows the magnitude of x, so both strongly positive and strongly
                // negative areas appear light. Theme 17 is its inverse.
                return (0xFF << 24 | (int)(abs(x) * 255) << 16 | (int)(abs(x) * 255) << 8 | (int)(abs(x) * 255));

            case 17:
                return (0xFF << 24 | (255 - (int)(abs(x) * 255)) << 16 | (255 - (int)(abs(x) * 255)) << 8 | (255 - (int)(abs(x) * 255)));

        }
        return 0;
    }

    /**
     * Clips only from above, to 255; other values are truncated toward zero by the int cast.
     */
    public int cap(float x) {
        if (x > 255) {
            return 255;
        } else {
            return (int) x;
        }
    }

    /**
     * Draws the left and top edge of each cell, starting at 0, so no line is drawn along the far
     * right or bottom.
     */
    public void drawGrid() {
        for (int i = 0; i < columns; i++) {
            line(i * cellWidth, 0, i * cellWidth, height);
        }
        for (int i = 0; i < rows; i++) {
            line(0, i * cellHeight, width, i * cellHeight);
        }
    }

    /**
     * The outer two loops walk one cell's local pixel offsets. The smoothstep weights and corner
     * offset vectors depend only on that offset, so they are built once and reused by the inner
     * loops for every cell at the same position.
     */
    public void drawNoise() {
        float horizontalOffset = 0;
        for (int i = 0; i < cellWidth; i++) {
            float verticalOffset = 0;
            for (int j = 0; j < cellHeight; j++) {
                float smoothstepFactorX = smoothstep(horizontalOffset);
                float smoothstepFactorY = smoothstep(verticalOffset);
                PVector offsetTopLeft = new PVector(horizontalOffset, verticalOffset);
                PVector offsetTopRight = new PVector(horizontalOffset - 1, verticalOffset);
                PVector offsetBottomLeft = new PVector(horizontalOffset, verticalOffset - 1);
                PVector offsetBottomRight = new PVector(horizontalOffset - 1, verticalOffset - 1);
                int horizontalPosition = i;


                // horizontalPosition and verticalPosition step by one cell per column or row. For
                // example, local pixel 60 in column 2 lands at x = 60 + 2*120 = 300.
                for (int currentColumn = 0; currentColumn < columns; currentColumn++) {
                    int verticalPosition = j;
                    for (int currentRow = 0; currentRow < rows; currentRow++) {
                        // Cells whose flag is not set are skipped and keep the pixels from an
                        // earlier frame.
                        if (chunkState[currentColumn][currentRow]) {


                            // Each corner's gradient is dotted with the vector from that corner to
                            // the pixel. Top corners use row currentRow, and bottom corners use
                            // currentRow + 1.
                            float dotTopLeft = dotProduct(vectors[currentColumn][currentRow], offsetTopLeft);
                            float dotTopRight = dotProduct(vectors[currentColumn + 1][currentRow], offsetTopRight);
                            float dotBottomLeft = dotProduct(vectors[currentColumn][currentRow + 1], offsetBottomLeft);
                            float dotBottomRight = dotProduct(vectors[currentColumn + 1][currentRow + 1], offsetBottomRight);

                            // Blends left and right corners by smoothed x, then bottom and top
                            // pairs by smoothed y. At the cell center, both weights are
                            // smoothstep(0.5) = 0.5, giving the average of the four dot products.
                            float value = ((dotBottomRight * smoothstepFactorX) + (dotBottomLeft * (1 - smoothstepFactorX))) * smoothstepFactorY
                                    + ((dotTopRight * smoothstepFactorX) + (dotTopLeft * (1 - smoothstepFactorX))) * (1 - smoothstepFactorY);

                            pixels[horizontalPosition + verticalPosition * width] = colorize(value);
                        }
                        verticalPosition += cellHeight;
                    }
                    horizontalPosition += cellWidth;
                }
                verticalOffset += verticalPixelFactor;
            }
            horizontalOffset += horizontalPixelFactor;
        }
        // Writes the whole pixels array back in one call after every flagged cell is computed.
        updatePixels();
    }

    public float dotProduct(PVector first, PVector second) {
        return ((first.x * second.x) + (first.y * second.y));
    }

    /**
     * Computes 3x² - 2x³, which runs from 0 at x = 0 to 1 at x = 1 with zero slope at both ends.
     * This avoids creases along cell borders.
     */
    public float smoothstep(float x) {
        return (x * x * (3 - 2 * x));
    }

    public void drawVectors() {
        for (int i = 0; i <= columns; i++) {
            for (int j = 0; j <= rows; j++) {
                // Each line starts at its corner and runs 30 pixels in the direction of that
                // corner's vector, using the current stroke color.
                line(i * cellWidth, j * cellHeight, i * cellWidth + vectors[i][j].x * 30, j * cellHeight + vectors[i][j].y * 30);
            }
        }
    }

    public void updateVectors() {
        // Rounds to the nearest corner index. With cellWidth 120 and mouseX 170, (170 + 60) / 120
        // gives corner column 1.
        int mouseXGrid = (mouseX + cellWidth/2)/cellWidth;
        int mouseYGrid = (mouseY + cellHeight/2)/cellHeight;
        // The new vector points from that corner toward the cursor, scaled to unit length.
        vectors[mouseXGrid][mouseYGrid] = new PVector(mouseX - mouseXGrid * cellWidth, mouseY - mouseYGrid * cellHeight).normalize();

        // A corner (gx, gy) is shared by up to four cells: (gx, gy), (gx-1, gy), (gx, gy-1) and
        // (gx-1, gy-1). Each guard skips a cell index that would fall outside 0..columns-1 or
        // 0..rows-1. For example, corner (16, 9) flags only cell (15, 8).
        if (mouseXGrid != columns && mouseYGrid != rows) {
            chunkState[mouseXGrid][mouseYGrid] = true;
        }

        if (mouseXGrid != 0 && mouseYGrid != rows) {
            chunkState[mouseXGrid - 1][mouseYGrid] = true;
        }

        if (mouseYGrid != 0 && mouseXGrid != columns) {
            chunkState[mouseXGrid][mouseYGrid - 1] = true;
        }

        if (mouseXGrid != 0 && mouseYGrid != 0) {
            chunkState[mouseXGrid - 1][mouseYGrid - 1] = true;
        }
    }

    public void keyPressed() {
        if (key == ' ') {
            theme++;

            // Wraps after the last theme, 17, back to 0.
            if (theme > 17) {
                theme = 0;
            }

            activateAllChunks();

            // Sets the fill and stroke used for the frame-rate text and the vector lines. Themes
            // with no calls keep the previous theme's colors.
            switch (theme) {
                case 0:
                    fill(0xFF00FFFF);
                    stroke(0xFF00FFFF);
                    break;
                case 1:    // ! červená
                    fill(0xFF000000);
                    stroke(0xFF000000);
                    break;
                case 2:    // ! zelená
                    break;
                case 3:    // ! modrá
                    break;
                case 4:
                    fill(0xFFFF00FF);
                    stroke(0xFFFF00FF);
                    break;
                case 5:
                    fill(0xFF000000);
                    stroke(0xFF000000);
                    break;
                case 6:
                    break;
                case 7:    // ! žluto-modrá
                    break;
                case 8:    // ! šedá
                    fill(0xFFFF00FF);
                    stroke(0xFFFF00FF);
                    break;

                case 9:
                    fill(0xFFFFFFFF);
                    stroke(0xFFFFFFFF);
                    break;
                case 10:
                    break;
                case 11:
                    break;
                case 12:
                    break;
                case 13:
                    break;
                case 14:
                    break;
                case 15:
                    fill(0xFFFF00FF);
                    stroke(0xFFFF00FF);
                    break;
                case 16:
                    break;
                case 17:
                    break;

            }
        }
    }

    /**
     * Chooses full-screen mode with the JAVA2D renderer and turns off anti-aliasing before setup
     * runs.
     */
    public void settings() {
        fullScreen(JAVA2D);
        noSmooth();
    }

    /**
     * Starts the sketch with fixed launch options; any command-line arguments are appended after
     * the sketch name.
     */
    static public void main(String[] passedArgs) {

        String[] appletArgs = new String[]{"--full-screen", "--bgcolor=#666666", "--stop-color=#cccccc", "perlin_noise"};
        if (passedArgs != null) {
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }
}

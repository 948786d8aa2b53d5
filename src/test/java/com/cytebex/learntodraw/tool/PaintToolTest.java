/*
 * Checks PaintTool's flood fill on a 100 x 100 picture holding a stroked square outline. fillAt
 * returns a BitmapStorageBean with the filled patch and its offset in the picture, or null when
 * nothing is filled. Both tests reuse one tool, so an earlier fill changes what a later fill
 * finds.
 */
package com.cytebex.learntodraw.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cytebex.learntodraw.bean.BitmapStorageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class PaintToolTest {
    private PaintTool tool;

    /** Line art: a square outline from 20 to 80 on a transparent 100 x 100 picture. */
    @Before
    public void setUp() {
        Bitmap lines = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        new Canvas(lines).drawRect(20, 20, 80, 80, paint);
        tool = new PaintTool();
        tool.setBitmap(lines);
    }

    @Test
    public void fillStopsAtTheLines() {
        BitmapStorageBean inside = tool.fillAt(50, 50, Color.RED);
        assertNotNull(inside);
        // the patch is the square's inside, placed at its top-left corner
        assertEquals(21, inside.getLeftDis());
        assertEquals(21, inside.getTopDis());
        assertEquals(58, inside.getBitmap().getWidth());
        assertEquals(Color.RED, inside.getBitmap().getPixel(28, 28));

        BitmapStorageBean outside = tool.fillAt(5, 5, Color.BLUE);
        // The outside region reaches the border, so its patch covers the whole picture from 0. The
        // square's inside at (50, 50) and its line at (20, 50) stay transparent.
        assertEquals(0, outside.getLeftDis());
        assertEquals(100, outside.getBitmap().getWidth());
        assertEquals(Color.BLUE, outside.getBitmap().getPixel(5, 95));
        assertEquals(0, outside.getBitmap().getPixel(50, 50));
        assertEquals(0, outside.getBitmap().getPixel(20, 50));
    }

    @Test
    public void lineSameColourAndOutsideFillNothing() {
        // A tap on the line and taps outside 0..99 fill nothing.
        assertNull(tool.fillAt(20, 50, Color.RED));
        assertNull(tool.fillAt(-1, 50, Color.RED));
        assertNull(tool.fillAt(50, 100, Color.RED));

        assertNotNull(tool.fillAt(50, 50, Color.RED));
        // (60, 40) lies in the region already filled red from (50, 50), so red again changes
        // nothing, while green does.
        assertNull(tool.fillAt(60, 40, Color.RED));
        assertNotNull(tool.fillAt(60, 40, Color.GREEN));
    }
}

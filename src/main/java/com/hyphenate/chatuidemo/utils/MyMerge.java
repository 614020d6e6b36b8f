/*
 * Draws the bitmaps in list order into equal square cells on a new ARGB_8888 canvas filled with
 * the background color. An empty list returns only the filled square, and items past the ninth are
 * ignored.
 */
package com.hyphenate.chatuidemo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * 九宫格拼图：1 张占满，2 到 4 张两列，5 到 9 张三列；不满的一行居中
 */
public class MyMerge {

    public Bitmap merge(List<Bitmap> bitmaps, int size, int backgroundColor) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(backgroundColor);
        int count = Math.min(bitmaps.size(), 9);
        if (count == 0) {
            return result;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int gap = size / 30;
        // Example with size 180 and five images: gap is 6, there are three columns, cell is (180 −
        // 24) / 3 = 52, and there are two rows, so top = (180 − 104 − 6) / 2 = 35.
        int cell = (size - gap * (columns + 1)) / columns;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = Math.min(columns, count - row * columns);
            // In that example the second row holds two images, so it starts at (180 − 104 − 6) / 2
            // = 35 instead of the full-row start of (180 − 156 − 12) / 2 = 6.
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2 + (i % columns) * (cell + gap);
            int y = top + row * (cell + gap);
            // A null source rect scales the whole bitmap into the cell, so a non-square image is
            // stretched.
            canvas.drawBitmap(bitmaps.get(i), null, new Rect(left, y, left + cell, y + cell), null);
        }
        return result;
    }
}

// Stand-in for the cocos2d-x engine's text measuring helper (an engine: not rebuilt here). A plain
// layout measured with the Paint: lines split at '\n', no wrapping.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Cocos2dxBitmap {
    private static final int HORIZONTAL_ALIGN_RIGHT = 2;
    private static final int HORIZONTAL_ALIGN_CENTER = 3;
    private static final int VERTICAL_ALIGN_BOTTOM = 2;
    private static final int VERTICAL_ALIGN_CENTER = 3;

    private static Context sContext;

    public static class TextProperty {
        public final int mMaxWidth;
        public final int mTotalHeight;
        public final int mHeightPerLine;
        public final String[] mLines;

        TextProperty(int maxWidth, int heightPerLine, String[] lines) {
            mMaxWidth = maxWidth;
            mHeightPerLine = heightPerLine;
            mTotalHeight = heightPerLine * lines.length;
            mLines = lines;
        }
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    /** Windows and old Mac line ends become '\n'. */
    public static String refactorString(String text) {
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    public static Paint newPaint(String fontName, int fontSize, int horizontalAlignment) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        if (horizontalAlignment == HORIZONTAL_ALIGN_CENTER) {
            paint.setTextAlign(Paint.Align.CENTER);
        } else if (horizontalAlignment == HORIZONTAL_ALIGN_RIGHT) {
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
        }
        return paint;
    }

    /** A width of 0 takes the widest line's width. */
    public static TextProperty computeTextProperty(String text, int width, int height, Paint paint) {
        String[] lines = text.split("\n", -1);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int maxWidth = width;
        if (width == 0) {
            for (String line : lines) {
                maxWidth = Math.max(maxWidth, (int) Math.ceil(paint.measureText(line)));
            }
        }
        return new TextProperty(maxWidth, fm.bottom - fm.top, lines);
    }

    /** The x at which a line is drawn with the Paint's alignment. */
    public static int computeX(String line, int maxWidth, int horizontalAlignment) {
        if (horizontalAlignment == HORIZONTAL_ALIGN_CENTER) {
            return maxWidth / 2;
        } else if (horizontalAlignment == HORIZONTAL_ALIGN_RIGHT) {
            return maxWidth;
        }
        return 0;
    }

    /** The baseline of the first line; a height of 0 fits the box to the text. */
    public static int computeY(Paint.FontMetricsInt fm, int height, int totalHeight, int verticalAlignment) {
        int y = -fm.top;
        if (height > totalHeight) {
            if (verticalAlignment == VERTICAL_ALIGN_CENTER) {
                y += (height - totalHeight) / 2;
            } else if (verticalAlignment == VERTICAL_ALIGN_BOTTOM) {
                y += height - totalHeight;
            }
        }
        return y;
    }
}

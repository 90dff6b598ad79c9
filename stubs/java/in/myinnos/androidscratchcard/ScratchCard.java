// Stand-in for the android scratch card library's view: that library is served by no registry here.
// It covers what lies beneath it with grey; touches erase circles from an offscreen mask, and the share
// scratched is kept on a GRID x GRID grid of cells (so it does not depend on rendering) and told to the
// listener whenever it grows. A view without width or height has nothing to scratch.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class ScratchCard extends View {
    @FunctionalInterface
    public interface OnScratchListener {
        void onScratch(ScratchCard card, float visiblePercent);
    }

    private static final int GRID = 20;
    private static final int COVER = Color.rgb(192, 192, 192);

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brushRadius;
    private final boolean[] scratched = new boolean[GRID * GRID];
    private int scratchedCount;
    private Bitmap mask;
    private Canvas maskCanvas;
    private float lastX;
    private float lastY;
    private OnScratchListener listener;

    public ScratchCard(Context context) {
        this(context, null);
    }

    public ScratchCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brushRadius = 24 * getResources().getDisplayMetrics().density;
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Arrays.fill(scratched, false);
        scratchedCount = 0;
        mask = null;
        maskCanvas = null;
        if (w > 0 && h > 0) {
            mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(mask);
            maskCanvas.drawColor(COVER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask != null) {
            canvas.drawBitmap(mask, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scratch(x, y, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                return true;
            default:
                return true;
        }
    }

    /** Erases along the segment from (x0, y0) to (x1, y1) and tells the listener if the share grew. */
    private void scratch(float x0, float y0, float x1, float y1) {
        int before = scratchedCount;
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        int steps = Math.max(1, (int) Math.ceil(length / (brushRadius / 2)));
        for (int step = 0; step <= steps; step++) {
            float x = x0 + (x1 - x0) * step / steps;
            float y = y0 + (y1 - y0) * step / steps;
            if (maskCanvas != null) {
                maskCanvas.drawCircle(x, y, brushRadius, eraser);
            }
            markCells(x, y);
        }
        lastX = x1;
        lastY = y1;
        invalidate();
        if (scratchedCount > before && listener != null) {
            listener.onScratch(this, scratchedCount / (float) (GRID * GRID));
        }
    }

    /** Marks the cell under (x, y) and every cell whose centre lies within the brush. */
    private void markCells(float x, float y) {
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        if (x >= 0 && y >= 0 && x < getWidth() && y < getHeight()) {
            mark((int) (y / cellH), (int) (x / cellW));
        }
        int firstCol = Math.max(0, (int) ((x - brushRadius) / cellW));
        int lastCol = Math.min(GRID - 1, (int) ((x + brushRadius) / cellW));
        int firstRow = Math.max(0, (int) ((y - brushRadius) / cellH));
        int lastRow = Math.min(GRID - 1, (int) ((y + brushRadius) / cellH));
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = firstCol; col <= lastCol; col++) {
                float dx = (col + 0.5f) * cellW - x;
                float dy = (row + 0.5f) * cellH - y;
                if (dx * dx + dy * dy <= brushRadius * brushRadius) {
                    mark(row, col);
                }
            }
        }
    }

    private void mark(int row, int col) {
        int cell = Math.min(row, GRID - 1) * GRID + Math.min(col, GRID - 1);
        if (!scratched[cell]) {
            scratched[cell] = true;
            scratchedCount++;
        }
    }
}

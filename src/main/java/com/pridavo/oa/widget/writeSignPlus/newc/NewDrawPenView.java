package com.pridavo.oa.widget.writeSignPlus.newc;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The handwriting canvas. It draws the strokes of the finger in the pen's colour and width;
 * with pen config 1 a stroke thins as the finger speeds up, like a brush, with 0 it keeps its
 * width. Canvas code 0 wipes the canvas, 3 takes back the last stroke, 1 goes on writing. While
 * the view sits zoomed in a ScaleView, touches are mapped back through the scale and offset the
 * container reports. Nothing is drawn behind the strokes unless the view was made with a white
 * background, so the saved bitmap is transparent around the writing.
 */
public class NewDrawPenView extends View {

    private static final int CODE_CLEAR = 0;

    private static final int CODE_UNDO = 3;

    /**
     * The narrowest a brush stroke gets, as a part of the pen width.
     */
    private static final float MIN_WIDTH_RATIO = 0.4f;

    private final List<Stroke> strokes = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Stroke current;

    private boolean canDraw = true;

    private int penColor = Color.BLACK;

    private int strokeWidth = 10;

    private int penConfig;

    private float scale = 1f;

    private float offsetX;

    private float offsetY;

    private long lastTime;

    public NewDrawPenView(Activity activity, boolean whiteBackground) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (whiteBackground) {
            setBackgroundColor(Color.WHITE);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    /**
     * 0 wipes the canvas, 3 takes back the last stroke, any other code just goes on writing.
     */
    public void setCanvasCode(int code) {
        if (code == CODE_CLEAR) {
            strokes.clear();
            current = null;
        } else if (code == CODE_UNDO && !strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
        }
        invalidate();
    }

    /**
     * The colour of the strokes to come, as "#RRGGBB".
     */
    public void setColor(String color) {
        penColor = Color.parseColor(color);
    }

    /**
     * The width of the strokes to come, in pixels.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    /**
     * 1 for a brush whose stroke thins with speed, 0 for an even line.
     */
    public void setPenconfig(int config) {
        penConfig = config;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScaleOffset(float left, float top) {
        offsetX = left;
        offsetY = top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            return false;
        }
        float x = (event.getX() + offsetX) / scale;
        float y = (event.getY() + offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(penColor);
                current.add(x, y, strokeWidth);
                strokes.add(current);
                lastTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.add(x, y, widthAt(x, y, event.getEventTime()));
                    lastTime = event.getEventTime();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        current = null;
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The width at the new point: the pen width, or for the brush a width falling with the speed
     * since the last point, eased against the last width so the line does not jump.
     */
    private float widthAt(float x, float y, long time) {
        if (penConfig != 1) {
            return strokeWidth;
        }
        float[] last = current.points.get(current.points.size() - 1);
        float distance = (float) Math.hypot(x - last[0], y - last[1]);
        float speed = distance / Math.max(1, time - lastTime);
        float target = strokeWidth * Math.max(MIN_WIDTH_RATIO, 1f - speed * 0.3f);
        return last[2] * 0.7f + target * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            List<float[]> points = stroke.points;
            if (points.size() == 1) {
                float[] p = points.get(0);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p[0], p[1], p[2] / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
                continue;
            }
            for (int i = 1; i < points.size(); i++) {
                float[] from = points.get(i - 1);
                float[] to = points.get(i);
                paint.setStrokeWidth(to[2]);
                canvas.drawLine(from[0], from[1], to[0], to[1], paint);
            }
        }
    }

    /**
     * One stroke: its colour and its points as x, y and width.
     */
    private static class Stroke {
        final int color;
        final List<float[]> points = new ArrayList<>();

        Stroke(int color) {
            this.color = color;
        }

        void add(float x, float y, float width) {
            points.add(new float[]{x, y, width});
        }
    }
}

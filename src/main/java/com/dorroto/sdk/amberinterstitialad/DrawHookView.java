package com.dorroto.sdk.amberinterstitialad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Success mark of the dialog ad screen: a circle is drawn in, then a tick, one step per frame.
 * Once the tick is complete the layout and image given to setAnimView are brought in.
 */
public class DrawHookView extends View {
    /** Steps of the circle, then of the tick's short and long strokes. */
    private static final int CIRCLE_STEPS = 20;
    /**
     * A full run is CIRCLE_STEPS + 2 * TICK_STEPS = 40 frames, so at 10 ms each it takes at least
     * 400 ms.
     */
    private static final int TICK_STEPS = 10;
    private static final long FRAME_DELAY_MS = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;

    private LinearLayout animLayout;
    private ImageView animImg;
    private int contentTextLineNum = 0;

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x34, 0xA8, 0x53));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The layout made visible and the image faded out once the hook is drawn.
     */
    public void setAnimView(LinearLayout layout, ImageView img) {
        animLayout = layout;
        animImg = img;
    }

    /**
     * Line count of the ad description; a description longer than two lines makes the hook
     * smaller so the dialog keeps its height.
     */
    public void setContentTextLineNum(int lineNum) {
        // Only a changed count re-measures, so repeated calls with the same count cost no layout
        // pass.
        if (lineNum != contentTextLineNum) {
            contentTextLineNum = lineNum;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentTextLineNum > 2) {
            // Shrinks both sides to three quarters, e.g. 200 x 200 becomes 150 x 150.
            setMeasuredDimension(getMeasuredWidth() * 3 / 4, getMeasuredHeight() * 3 / 4);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is at least 2 px. The oval is inset by one stroke so the round-capped line
        // stays inside: size 160 gives stroke 10 and an oval 140 wide.
        float stroke = Math.max(2f, size / 16);
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        float inner = size - 2 * stroke;
        oval.set(left, top, left + inner, top + inner);

        int circle = Math.min(progress, CIRCLE_STEPS);
        // Starts at the top (-90 degrees) and sweeps clockwise, adding 18 degrees per step.
        canvas.drawArc(oval, -90, 360f * circle / CIRCLE_STEPS, false, paint);

        // The tick: a short stroke down to its corner, then a long stroke up to the right.
        float x1 = left + inner * 0.27f, y1 = top + inner * 0.5f;
        float x2 = left + inner * 0.45f, y2 = top + inner * 0.68f;
        float x3 = left + inner * 0.75f, y3 = top + inner * 0.35f;
        // Zero or below while the circle is still being drawn, so neither stroke appears yet.
        int tick = progress - CIRCLE_STEPS;
        if (tick > 0) {
            float f = Math.min(tick, TICK_STEPS) / (float) TICK_STEPS;
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, paint);
        }
        // The long stroke starts only after the short one is complete, at tick 11.
        if (tick > TICK_STEPS) {
            float f = Math.min(tick - TICK_STEPS, TICK_STEPS) / (float) TICK_STEPS;
            canvas.drawLine(x2, y2, x2 + (x3 - x2) * f, y2 + (y3 - y2) * f, paint);
        }

        // progress stops at 41 after one call to startAnimViews. Later redraws then post no more
        // frames and do not restart the fade.
        if (progress < CIRCLE_STEPS + 2 * TICK_STEPS) {
            progress++;
            postInvalidateDelayed(FRAME_DELAY_MS);
        } else if (progress == CIRCLE_STEPS + 2 * TICK_STEPS) {
            progress++;
            startAnimViews();
        }
    }

    private void startAnimViews() {
        // Either view may be left unset; setAnimView is optional.
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        if (animImg != null) {
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(500);
            // Keeps the image transparent once the fade ends instead of snapping back.
            fadeOut.setFillAfter(true);
            animImg.startAnimation(fadeOut);
        }
    }
}

// Stand-in for the JitPack-only DashboardView library, which no reachable registry serves: a dial.
package com.anderson.dashboardview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DashboardView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private String unit = "";
    private int percent;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y) * 0.8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 6);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(x - r, y - r, x + r, y + r, 135, 270, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawArc(x - r, y - r, x + r, y + r, 135, 2.7f * percent, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(r / 3);
        canvas.drawText(percent + unit, x, y, paint);
        paint.setTextSize(r / 6);
        canvas.drawText(text, x, y + r * 0.6f, paint);
    }
}

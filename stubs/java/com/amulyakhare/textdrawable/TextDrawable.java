// Stand-in for the TextDrawable library: a filled circle with short white text centred on it,
// written from the app's own calls.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/** A round, coloured drawable showing text. */
public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, boolean bold) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setFakeBoldText(bold);
    }

    /** Starts building a drawable. */
    public static IShapeBuilder builder() {
        return new Builder();
    }

    /** Draws the circle, then the text centred in it at half the smaller side's height. */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        if (text == null || bounds.isEmpty()) {
            return;
        }
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
    }

    /** Makes the drawable, after an optional config step. */
    public interface IShapeBuilder {

        /** Opens the text settings. */
        IConfigBuilder beginConfig();

        /** A circle of the given colour with the given text. */
        TextDrawable buildRound(String text, int color);
    }

    /** Text settings. */
    public interface IConfigBuilder {

        /** Draws the text in bold. */
        IConfigBuilder bold();

        /** Closes the settings. */
        IShapeBuilder endConfig();
    }

    private static final class Builder implements IShapeBuilder, IConfigBuilder {

        private boolean bold;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            bold = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color, bold);
        }
    }
}

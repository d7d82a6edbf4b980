package com.midenex.elead.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Draws a count above a label, both centred on a white circle, and grows each text until its
 * padded width is about 1/1.2 of the view width.
 */
public class TextShower extends TextView {


    private Paint mTextPaintLabel;
    private Paint mTextPaintCount;

    private Paint paint = new Paint();
    private String count;
    private Rect singleCharRectLabel = new Rect();
    private Rect singleCharRectCount = new Rect();
    private double textWidth;
    private double countTextWidth;
    private float spacing;
    /**
     * Runs posted to the UI thread so that getWidth() is valid after layout.
     */
    private Runnable run = new Runnable() {

        @Override
        public synchronized void run() {
            calculateCountLabel();
            calculateTextLabel();
        }

        private void calculateCountLabel() {
            boolean isNewSizeOk = false;
            // count is null until setData is called; the count is then skipped, and onDraw draws
            // nothing while countTextWidth is still 0.
            if (count != null && !count.trim().equals("")) {

                // Temporarily increase text size
                mTextPaintCount.setTextSize(mTextPaintCount.getTextSize() + 1);
                countTextWidth = (int) mTextPaintCount.measureText(String.valueOf(count)) + getPaddingLeft() + getPaddingRight();
                if (countTextWidth * 1.2 > getWidth()) {
                    // if increased size becomes bigger than view size -> decrease text size by one step
                    mTextPaintCount.setTextSize(mTextPaintCount.getTextSize() - 1);
                    countTextWidth = (int) mTextPaintCount.measureText(String.valueOf(count)) + getPaddingLeft() + getPaddingRight();
                    if (countTextWidth * 1.2 < getWidth()) {
                        isNewSizeOk = true;
                    } else {
                        isNewSizeOk = false;
                    }
                }

                if (!isNewSizeOk) {
                    // set initial text size
                    mTextPaintCount.setTextSize(1);
                    countTextWidth = (int) mTextPaintCount.measureText(String.valueOf(count)) + getPaddingLeft() + getPaddingRight();
                    // as long as the text fits, increment font size. Takes some time when the TextView is huge but works!
                    while (countTextWidth * 1.2 < getWidth()) {
                        mTextPaintCount.setTextSize(mTextPaintCount.getTextSize() + 1);
                        countTextWidth = (int) mTextPaintCount.measureText(String.valueOf(count)) + getPaddingLeft() + getPaddingRight();
                    }
                    mTextPaintCount.setTextSize(mTextPaintCount.getTextSize() - 1);

                    // Update text size in TextView label
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextPaintCount.getTextSize() - 1);
                }
                // get single char dimensions to place the text properly inside the TextView
                mTextPaintCount.getTextBounds("W", 0, 1, singleCharRectCount);
            }
        }

        private void calculateTextLabel() {
            boolean isNewSizeOk = false;
            if (!getText().toString().trim().equals("")) {

                // Temporarily increase text size
                mTextPaintLabel.setTextSize(mTextPaintLabel.getTextSize() + 1);
                textWidth = (int) mTextPaintLabel.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
                if (textWidth * 1.2 > getWidth()) {
                    // if increased size becomes bigger than view size -> decrease text size by one step
                    mTextPaintLabel.setTextSize(mTextPaintLabel.getTextSize() - 1);
                    textWidth = (int) mTextPaintLabel.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
                    if (textWidth * 1.2 < getWidth()) {
                        isNewSizeOk = true;
                    } else {
                        isNewSizeOk = false;
                    }
                }

                if (!isNewSizeOk) {
                    // set initial text size
                    mTextPaintLabel.setTextSize(1);
                    textWidth = (int) mTextPaintLabel.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
                    // as long as the text fits, increment font size. Takes some time when the TextView is huge but works!
                    while (textWidth * 1.2 < getWidth()) {
                        mTextPaintLabel.setTextSize(mTextPaintLabel.getTextSize() + 1);
                        textWidth = (int) mTextPaintLabel.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
                    }
                    mTextPaintLabel.setTextSize(mTextPaintLabel.getTextSize() - 1);

                    // Update text size in TextView label
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextPaintLabel.getTextSize() - 1);
                }
                // get single char dimensions to place the text properly inside the TextView
                mTextPaintLabel.getTextBounds("W", 0, 1, singleCharRectLabel);
            }
        }
    };

    public TextShower(Context context) {
        super(context);
        initLabelView(context);
    }

    public TextShower(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLabelView(context);
    }

    private void initLabelView(Context context) {
        // A gap of 2dp, in pixels, which pushes the two lines apart around the centre.
        spacing = context.getResources().getDisplayMetrics().density * 2.0f;

        mTextPaintLabel = new Paint();
        mTextPaintLabel.setTypeface(Typeface.MONOSPACE);
        mTextPaintLabel.setAntiAlias(true);
        mTextPaintLabel.setColor(0xFF0750B7);

        mTextPaintCount = new Paint();
        mTextPaintCount.setTypeface(Typeface.MONOSPACE);
        mTextPaintCount.setAntiAlias(true);
        mTextPaintCount.setColor(0xFF0750B7);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);


        // Starts empty, so the label calculation is skipped until setData supplies text.
        setText("");
    }

    public void setData(final int count, final int resText) {
        // The spaces around the count and the label add side margin inside the width measurement.
        this.count = " " + String.valueOf(count) + " ";
        String text = " " + getResources().getString(resText) + " ";
        setText(text);
        fixTextSize();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mTextPaintLabel.setColor(color);
        mTextPaintCount.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Posting on every measure re-runs the fit after layout. Each run may call setTextSize,
        // which can trigger another layout pass.
        fixTextSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fixTextSize() {
        post(run);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (textWidth != 0 && countTextWidth != 0){
            //Draw circle behind text
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 1, paint);

            // Calculate text position to center the text.
            final float textY = (getHeight() - singleCharRectCount.height() - singleCharRectLabel.height()) / 2.0f;
            canvas.drawText(count, (float) ((getWidth() - countTextWidth) / 2), singleCharRectCount.height() + textY - spacing,
                    mTextPaintCount);
            canvas.drawText(getText().toString(), (float) ((getWidth() - textWidth) / 2), singleCharRectCount.height() + textY
                            + singleCharRectLabel.height() + spacing, mTextPaintLabel);
        }
    }
}

/*
 * Renders a text string over a background drawable inside one sticker box the size of that
 * drawable. draw applies the sticker matrix, paints the drawable, then paints a StaticLayout of
 * the text centred vertically. The style setters change the shared TextPaint, and resizeText picks
 * a size by building layouts until one fits. setDrawable and setText must be called before draw,
 * getWidth or resizeText.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text laid out inside the box of its drawable (the drawable's intrinsic size). The text size is
 * kept in sp, the unit of the size bar.
 */
public class TextSticker extends Sticker {
  private static final float MAX_TEXT_SIZE = 90f;
  private static final float MIN_TEXT_SIZE = 6f;
  private final Context context;
  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private Drawable drawable;
  private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
  private String text;
  private float textsize;
  private int textColor = Color.BLACK;
  /**
   * Kept apart from the colour because setColor also replaces the paint's alpha with the colour's
   * own alpha.
   */
  private int alpha = 255;
  private int shadowValue;
  private boolean bold;
  private boolean italic;
  private boolean underline;

  public TextSticker(Context context) {
    this.context = context;
    textPaint.setColor(textColor);
    setTextsize((int) MAX_TEXT_SIZE);
  }

  @Override public void draw(Canvas canvas) {
    canvas.save();
    canvas.concat(getMatrix());
    drawable.draw(canvas);
    StaticLayout layout = makeLayout();
    // Shifts the layout down by half the spare height: a 300 px box holding 120 px of text starts
    // 90 px down, and text taller than the box gives a negative shift.
    canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
    layout.draw(canvas);
    canvas.restore();
  }

  @Override public int getWidth() {
    return drawable.getIntrinsicWidth();
  }

  @Override public int getHeight() {
    return drawable.getIntrinsicHeight();
  }

  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
    drawable.setBounds(0, 0, getWidth(), getHeight());
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTextAlign(Layout.Alignment alignment) {
    this.alignment = alignment;
  }

  /**
   * Takes the largest size that lets the text fit the box without breaking a word.
   */
  public void resizeText() {
    float size = MAX_TEXT_SIZE;
    while (size > MIN_TEXT_SIZE) {
      textPaint.setTextSize(toPixels(size));
      if (fits()) {
        break;
      }
      // Steps down 1 sp per try, so a text that first fits at 40 sp costs 51 layouts (90 down to
      // 40).
      size--;
    }
    textsize = size;
    // Needed when no size fits: the loop stops at 6 sp without applying it, which would leave the
    // paint at 7 sp.
    textPaint.setTextSize(toPixels(size));
  }

  public int getTextColor() {
    return textColor;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
    textPaint.setColor(textColor);
    // Re-applies the stored alpha that setColor just overwrote.
    textPaint.setAlpha(alpha);
  }

  public Typeface getTypeface() {
    return textPaint.getTypeface();
  }

  public void setTypeface(Typeface typeface) {
    textPaint.setTypeface(typeface);
  }

  public float getTextsize() {
    return textsize;
  }

  public void setTextsize(int textsize) {
    this.textsize = textsize;
    textPaint.setTextSize(toPixels(textsize));
  }

  public int getShadowValue() {
    return shadowValue;
  }

  public void setShadow(int shadowValue) {
    // Offsets the shadow down and to the right by half its radius, so a value of 8 gives a 4 px
    // shift.
    this.shadowValue = shadowValue;
    // A radius of 0 removes the shadow.
    textPaint.setShadowLayer(shadowValue, shadowValue / 2f, shadowValue / 2f, Color.argb(200, 0, 0, 0));
  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
    textPaint.setAlpha(alpha);
  }

  public void setBold() {
    // Each call flips the state rather than setting it, as setStyle and setUnderline also do.
    bold = !bold;
    textPaint.setFakeBoldText(bold);
  }

  /**
   * Toggles italic by slanting the glyphs, which works for any typeface.
   */
  public void setStyle() {
    italic = !italic;
    textPaint.setTextSkewX(italic ? -0.25f : 0f);
  }

  public void setUnderline() {
    underline = !underline;
    textPaint.setUnderlineText(underline);
  }

  private boolean fits() {
    // Splits on runs of whitespace; one word wider than the box can't be wrapped, so it rules that
    // size out.
    for (String word : text.split("\\s+")) {
      if (textPaint.measureText(word) > getWidth()) {
        return false;
      }
    }
    return makeLayout().getHeight() <= getHeight();
  }

  private StaticLayout makeLayout() {
    return new StaticLayout(text, textPaint, getWidth(), alignment, 1f, 0f, false);
  }

  private float toPixels(float sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
  }
}

/*
 * Draws a koin amount as a row of fixed-size glyph bitmaps. The amount is formatted once into a
 * lowercase string without spaces, the view is sized to one 32x33 cell per character, and onDraw
 * paints each character's glyph left to right.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.animation.AnimationView;

import java.util.Hashtable;

public class KoinEffectView extends AnimationView{
    public int wKoinEffect,hKoinEffect;
    int charW = 32;
    int charH = 33;
    private String textKoin = null;

    private Hashtable<Integer, Bitmap> htbCharMap;




    public KoinEffectView(Context context, long koin, Hashtable<Integer, Bitmap> charMap) {
        super(context, 10, 10);

        this.htbCharMap = charMap;
        this.setKoin(koin);
    }

    /**
     * The width counts every character of the cleaned string, so a 5-character result gives 5*32 =
     * 160 by 33 px. Removing spaces keeps them from taking cells, and lowercasing means the map
     * needs lowercase keys for letters.
     */
    private void setKoin(long koin) {
        this.textKoin = Util.formatCurrency(koin, true);
        this.textKoin = this.textKoin.toLowerCase();
        this.textKoin= this.textKoin.replace(" ","");
        wKoinEffect = (this.textKoin.length()) * charW;
        hKoinEffect = charH;
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(wKoinEffect, hKoinEffect);
        this.setLayoutParams(par);


    }


    /**
     * Relies on the RelativeLayout params set by setKoin; if they have been replaced with another
     * type, the cast throws.
     */
    public void setPostion(int x, int y) {
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) this.getLayoutParams();
        par.leftMargin = x;
        par.topMargin = y;

        this.setLayoutParams(par);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int xChar = 0;
        if (textKoin != null && textKoin.length() > 0) {
            for (int i = 0; i < textKoin.length(); i++) {
                int ch = (textKoin.charAt(i));

                // glyph bitmaps are keyed by character code
                Bitmap bmp = htbCharMap.get(ch);
                // A character with no glyph is skipped without advancing, so later glyphs close
                // the gap and the drawn row can be narrower than wKoinEffect.
                if (bmp != null) {
                    canvas.drawBitmap(bmp, xChar, 0, null);
                    xChar += charW;
                }

            }
        }


    }
}

/*
 * Shows a bet pot as a chip icon plus a yellow amount label inflated from pot_view. Both
 * constructors run init, which binds the label, the coinpot container and the chip and sizes w, h
 * and margin in pixels. addCoin reveals the chip and label with a formatted amount, clearCoin
 * hides them, and removeAPart trims coinpot's child views while showing a new amount.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.Util;

import plus.gamebai.gamedangian.com.R;

public class PotView extends LinearLayout {
    /***
     * LAYOUT
     */
    public RelativeLayout coinpot;
    /**
     * Field initializers run after the LinearLayout constructor returns, so getResources() is
     * already usable here.
     */
    public final float density = getResources().getDisplayMetrics().density;
    Context context;
    /***
     * Item
     */
    protected ImageView chip;
    public TextView pot;
    int numberCoin = 0;


    int w;
    int h;
    int margin;

    public PotView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.pot_view, this, true);

        pot = ((TextView) findViewById(R.id.pot));
        pot.setTextColor(Color.YELLOW);
        coinpot = ((RelativeLayout) findViewById(R.id.coinpot));
        chip = ((ImageView) findViewById(R.id.my_chip));

        // Converts dp to pixels: at density 2.0, 20 dp becomes 40 px and the 2 dp margin becomes 4
        // px, with the cast truncating any fraction.
        w = (int) (20 * density);
        h = (int) (20 * density);
        margin = (int) (2 * density);
        numberCoin = 0;
    }


    /**
     * The formatted amount replaces the label text rather than adding to what was shown.
     */
    public void addCoin(long coin, long typecoin) {
        chip.setVisibility(View.VISIBLE);
        pot.setVisibility(View.VISIBLE);
        String ss = Util.formatCurrency(coin, false);
        pot.setText(ss);
    }

    /***
     * Add tiền cược
     *
     * @param coin
     */
    public void addCoin(long coin) {
        chip.setVisibility(View.VISIBLE);
        pot.setVisibility(View.VISIBLE);
        String ss = Util.formatCurrency(coin, false);
        pot.setText(ss);
    }

    public void clearCoin() {

        pot.setText("");
        // INVISIBLE keeps the space of the label and chip in the layout, so the surrounding views
        // do not shift.
        pot.setVisibility(View.INVISIBLE);
        chip.setVisibility(View.INVISIBLE);
    }


    public void removeAPart(long coin) {
        int childCount = coinpot.getChildCount();
        // A zero or negative amount empties coinpot. A positive amount removes only the last-added
        // child, and nothing when coinpot is already empty.
        if (coin <= 0) {
            coinpot.removeAllViews();
        } else {
            if (childCount > 0) coinpot.removeViewAt(childCount - 1);
        }

        // The label is updated in both branches, so a coin of 0 still shows its formatted value,
        // and the chip's visibility is left as it was.
        String ss = Util.formatCurrency(coin, false);
        pot.setText(ss);

    }
}

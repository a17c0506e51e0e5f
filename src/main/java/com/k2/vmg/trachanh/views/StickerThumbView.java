/*
 * Thumbnail view for a sticker, inflated from view_sticker, that shows the given drawable as the
 * background of its image. Both constructors pass the resource to initLayout, and reset swaps the
 * drawable later.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import plus.gamebai.gamedangian.com.R;

public class StickerThumbView extends RelativeLayout {

    public ImageView thumb;
    Context context;

    public StickerThumbView(Context context, AttributeSet attrs, int res) {
        super(context, attrs);

        this.context = context;
        // Inflation happens here after context is stored, so thumb is bound before the constructor
        // returns.
        initLayout(res);
    }

    /**
     * res is used as a drawable resource id and set as the thumb's background.
     */
    protected void initLayout(int res) {
        System.out.println("POSOSS="+res);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);

    inflater.inflate(R.layout.view_sticker, this, true);

    thumb = (ImageView)findViewById(R.id.img);
    thumb.setBackgroundResource(res);
    
    }

    public void reset(int res) {
    	// Skips the update when thumb has not been bound.
    	if(thumb != null)
    	{
    		thumb.setBackgroundResource(res);
    	}
    }
    public StickerThumbView(Context context, int res) {
        super(context);

        this.context = context;
        initLayout(res);
    }

}

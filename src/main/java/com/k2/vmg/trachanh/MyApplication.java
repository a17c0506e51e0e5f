/*
 * Application subclass that, on creation, decodes two sets of digit-and-symbol glyph bitmaps into
 * lookup tables and then publishes itself through a static singleton. It also lazily creates and
 * caches Google Analytics trackers per TrackerName. getInstance returns null until onCreate has
 * run setUpCharMap and loadWinFrame.
 */
package com.k2.vmg.trachanh;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import plus.gamebai.gamedangian.com.R;

public class MyApplication extends Application{
	private static MyApplication singleton;
	public static int GENERAL_TRACKER = 0;
	private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID_2";
	private static final String PROPERTY_ID1 = "YOUR_GA_PROPERTY_ID_1";
	private static final String PROPERTY_ID2 = "YOUR_GA_PROPERTY_ID_3";
	
	public static MyApplication getInstance() {
		return singleton;
	}
	
	/**
	 * Glyph tables keyed by the character's int code, e.g. key 48 for '0'; htbCharMap2 holds the
	 * alternate "_2" artwork for the same 14 characters.
	 */
	public Hashtable<Integer, Bitmap> htbCharMap;
	public Hashtable<Integer, Bitmap> htbCharMap2;
	public ArrayList<Bitmap> lstBmpWinFrame;
	public ArrayList<Bitmap> lstBmpWinFrameH;
	
	public MyApplication(){
		htbCharMap = new Hashtable<Integer, Bitmap>();
		htbCharMap2 = new Hashtable<Integer, Bitmap>();
		lstBmpWinFrame = new ArrayList<Bitmap>();
		lstBmpWinFrameH = new ArrayList<Bitmap>();
	}

	
	
	public void loadWinFrame(){
	}
	/**
	 * inScaled false keeps the pixel size of the source image, and DENSITY_NONE stops the canvas
	 * from rescaling it when drawn, so glyphs render at their native size on every screen density.
	 */
	private Bitmap loadBitmap(int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		Bitmap tmp = BitmapFactory.decodeResource(getResources(), resId, opt);
		tmp.setDensity(Bitmap.DENSITY_NONE);
		return tmp;
	}
	public void setUpCharMap(){
		// Both tables are replaced with new instances rather than cleared, so code still holding
		// the old Hashtable references keeps the old bitmaps.
		htbCharMap = null;
		htbCharMap2 = null;
		htbCharMap = new Hashtable<Integer, Bitmap>();
		htbCharMap2 = new Hashtable<Integer, Bitmap>();
		htbCharMap.put((int)'0', loadBitmap(R.drawable.char_0));
		htbCharMap.put((int)'1', loadBitmap(R.drawable.char_1));
		htbCharMap.put((int)'2', loadBitmap(R.drawable.char_2));
		htbCharMap.put((int)'3', loadBitmap(R.drawable.char_3));
		htbCharMap.put((int)'4', loadBitmap(R.drawable.char_4));
		htbCharMap.put((int)'5', loadBitmap(R.drawable.char_5));
		htbCharMap.put((int)'6', loadBitmap(R.drawable.char_6));
		htbCharMap.put((int)'7', loadBitmap(R.drawable.char_7));
		htbCharMap.put((int)'8', loadBitmap(R.drawable.char_8));
		htbCharMap.put((int)'9', loadBitmap(R.drawable.char_9));
		htbCharMap.put((int)'m', loadBitmap(R.drawable.char_m));
		htbCharMap.put((int)'k', loadBitmap(R.drawable.char_k));
		htbCharMap.put((int)'+', loadBitmap(R.drawable.char_plus));
		htbCharMap.put((int)'-', loadBitmap(R.drawable.char_minus));
		
		
		htbCharMap2.put((int)'0', loadBitmap(R.drawable.char_0_2));
		htbCharMap2.put((int)'1', loadBitmap(R.drawable.char_1_2));
		htbCharMap2.put((int)'2', loadBitmap(R.drawable.char_2_2));
		htbCharMap2.put((int)'3', loadBitmap(R.drawable.char_3_2));
		htbCharMap2.put((int)'4', loadBitmap(R.drawable.char_4_2));
		htbCharMap2.put((int)'5', loadBitmap(R.drawable.char_5_2));
		htbCharMap2.put((int)'6', loadBitmap(R.drawable.char_6_2));
		htbCharMap2.put((int)'7', loadBitmap(R.drawable.char_7_2));
		htbCharMap2.put((int)'8', loadBitmap(R.drawable.char_8_2));
		htbCharMap2.put((int)'9', loadBitmap(R.drawable.char_9_2));
		htbCharMap2.put((int)'m', loadBitmap(R.drawable.char_m_2));
		htbCharMap2.put((int)'k', loadBitmap(R.drawable.char_k_2));
		htbCharMap2.put((int)'+', loadBitmap(R.drawable.char_plus_2));
		htbCharMap2.put((int)'-', loadBitmap(R.drawable.char_minus_2));
	}
	@Override
	public void onLowMemory() {
	    super.onLowMemory();
	    System.out.println("ON LOW MEMORY");
	    System.gc();
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		setUpCharMap();
		loadWinFrame();
		// Assigned last, so getInstance only exposes the object after both loads finish.
		singleton = this;
	}

	public enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
	}

	
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	

	/**
	 * Synchronized so two threads asking for the same missing name cannot each create a tracker;
	 * the first call creates and caches it, e.g. a second getTracker(APP_TRACKER) returns the same
	 * instance.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            analytics.getLogger()
                    .setLogLevel(Logger.LogLevel.VERBOSE);
 
			Tracker t;
			// APP_TRACKER uses the property id constant, GLOBAL_TRACKER its XML config, and every
			// other value, currently ECOMMERCE_TRACKER, falls through to the ecommerce XML.
			if(trackerId == TrackerName.APP_TRACKER){
				t = analytics.newTracker(PROPERTY_ID);	
			}else if(trackerId == TrackerName.GLOBAL_TRACKER){
				t = analytics.newTracker(R.xml.global_tracker);
			}else{
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(trackerId, t);
		}

		return mTrackers.get(trackerId);
	}
}

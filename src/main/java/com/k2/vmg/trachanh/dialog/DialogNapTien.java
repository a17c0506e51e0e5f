/*
 * Shows a top-up dialog with two tabs: an SMS/card tab built from the BemConfig.lstHighSms
 * entries, and an in-app billing tab with five fixed SKUs. Setting up the billing helper triggers
 * an inventory query, and the results are stored in BemConfig.products before the IAP views are
 * filled. A click on an IAP view goes through the following chain of callbacks: launch the
 * purchase with a random payload, check that payload, query the inventory again, consume the item,
 * then pass the package name, SKU and token to BemContext.instance.session.verify. The fields
 * pendingPayload, lastPurchasedItem and lastTokenItem carry state between these asynchronous
 * callbacks.
 */
package com.k2.vmg.trachanh.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.util.IabHelper;
import com.k2.vmg.trachanh.util.IabResult;
import com.k2.vmg.trachanh.util.Inventory;
import com.k2.vmg.trachanh.util.ProductInfo;
import com.k2.vmg.trachanh.util.Purchase;
import com.k2.vmg.trachanh.views.IapView;
import com.k2.vmg.trachanh.views.SmsView;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;

import plus.gamebai.gamedangian.com.R;

public class DialogNapTien extends Dialog implements View.OnClickListener {

    /**
     * The five purchase tiles map one to one to the SKUs xplus.iap1 to xplus.iap5, by position and
     * by view id.
     */
    IapView iap1, iap2, iap3, iap4, iap5;
    /**
     * Holds the resource id of the active tab button (R.id.btn_nap or R.id.btn_iap), so switchTab
     * can skip restyling when the same tab is chosen again.
     */
    int current_tab = 0;
    LinearLayout layout_iap, layout_nap, layout_nap_sms;
    Button btn_nap, btn_iap;
    Context mContext;
    protected IabHelper mHelper;
    Activity mActivity;
    /**
     * Request code passed to launchPurchaseFlow for every purchase started from this dialog.
     */
    static final int RC_REQUEST = 10001;
    ProgressBar loading;
    /**
     * Source of the random developer payload created for each purchase in iap().
     */
    private final SecureRandom payloadRandom = new SecureRandom();
    /**
     * Payload of the most recent purchase launch; a later launch overwrites it, so
     * verifyDeveloperPayload only accepts the latest one.
     */
    private String pendingPayload;

    /**
     * context is used to inflate views and build alerts; act is the activity that hosts the
     * purchase flow, sends the SMS and supplies the package name for verification.
     */
    public DialogNapTien(Context context, Activity act, int theme, IabHelper iaHelper) {
        super(context, theme);
        mContext = context;
        mActivity = act;
        mHelper = iaHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root must be a RelativeLayout, otherwise this cast throws.
        RelativeLayout ll = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_nap_tien, null);
        setContentView(ll);
        // view nạp
        loading = (ProgressBar) findViewById(R.id.loading);
        layout_iap = (LinearLayout) findViewById(R.id.layout_iap);
        layout_nap = (LinearLayout) findViewById(R.id.layout_nap);
        layout_nap_sms = (LinearLayout) findViewById(R.id.layout_nap_sms);

        btn_iap = (Button) findViewById(R.id.btn_iap);
        btn_iap.setOnClickListener(this);
        btn_nap = (Button) findViewById(R.id.btn_nap);
        btn_nap.setOnClickListener(this);

        // current_tab starts as btn_nap, so the switchTab(R.id.btn_nap) call from initSms changes
        // no tab colours or layouts. It only applies the DISPLAY_NAP / DISPLAY_NAP_SMS hiding, and
        // the nap tab keeps its look from the layout file.
        current_tab = R.id.btn_nap;

        iap1 = (IapView) findViewById(R.id.iap1);
        iap1.setOnClickListener(iapClickListener);

        iap2 = (IapView) findViewById(R.id.iap2);
        iap2.setOnClickListener(iapClickListener);

        iap3 = (IapView) findViewById(R.id.iap3);
        iap3.setOnClickListener(iapClickListener);

        iap4 = (IapView) findViewById(R.id.iap4);
        iap4.setOnClickListener(iapClickListener);

        iap5 = (IapView) findViewById(R.id.iap5);
        iap5.setOnClickListener(iapClickListener);

        // With no helper, no setup or product query runs, so the IAP tiles keep whatever
        // visibility the layout gives them.
        if (mHelper != null) {

            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // A failed setup stops here, so no products are queried and initIap is never
                    // reached.
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.d("ERROR", "Problem setting up In-app Billing: " + result);
                        return;
                    }
                    System.out.println("success " + result.isSuccess());
                    // Query the product details for all SKUs
                    ArrayList<String> additionalSkuList = new ArrayList<String>();
                    additionalSkuList.add("xplus.iap1");
                    additionalSkuList.add("xplus.iap2");
                    additionalSkuList.add("xplus.iap3");
                    additionalSkuList.add("xplus.iap4");
                    additionalSkuList.add("xplus.iap5");
                    // The query result arrives in mQueryFinishedListener, which rebuilds
                    // BemConfig.products and then calls initIap.
                    mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
                }
            });

        }
       
        // Runs right away, before the asynchronous billing setup has finished, so the SMS tab is
        // ready even if billing never responds.
        initSms();
       
    }

    /**
     * Adds one SmsView per BemConfig.lstHighSms entry to layout_nap_sms, then picks the first tab
     * from the display flags; any exception aborts the rest of the method silently.
     */
    protected void initSms() {
        try {

            if (BemConfig.lstHighSms != null) {
                for (int i = 0; i < BemConfig.lstHighSms.size(); i++) {
                    SmsView sms = new SmsView(mContext);
                    sms.tv_vnd.setText("");
                    sms.tv_xu.setText(Util.formatToText(BemConfig.lstHighSms.get(i).tag.toString()) + " Xu");
                    // Entries whose money text starts with "10" get the sms10 background and all
                    // others get sms15, so "10000" and "100" both use sms10.
                    if (BemConfig.lstHighSms.get(i).money.startsWith("10")) {
                        sms.sms_nap.setBackgroundResource(R.drawable.sms10);
                    }
                    else {
                        sms.sms_nap.setBackgroundResource(R.drawable.sms15);
                    }
                    // the view id is the index into BemConfig.lstHighSms
                    sms.setId(i);
                    
                    layout_nap_sms.addView(sms);
                    sms.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            System.out.println("-----id="+id);
                            // The bounds check makes a click do nothing if the list has been set
                            // to null or shrunk since the view was built.
                            if (BemConfig.lstHighSms != null && BemConfig.lstHighSms.size() > id) {
                                // Sends the serviceCode followed by one space to serviceNumber
                                // through SMSSender, using the activity.
                                SMSSender.sendSMS(BemConfig.lstHighSms.get(id).serviceNumber,
                                        BemConfig.lstHighSms.get(id).serviceCode + " ", mActivity);
                            }
                            
                        }
                    });
                }

            }

            // If either SMS or card top-up is enabled, start on the nap tab; otherwise start on
            // the IAP tab.
            if (BemConfig.DISPLAY_NAP || BemConfig.DISPLAY_NAP_SMS) {
                switchTab(R.id.btn_nap);
            }
            else {
                switchTab(R.id.btn_iap);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Finds the last product in BemConfig.products whose id matches and returns its price text up
     * to the first "(", so "ABC (XYZ)" gives "ABC ". Returns null if the id has no match, if there
     * is no "(" (indexOf gives -1, so substring throws), or if products is null.
     */
    private String getText(String ia) {
        try {
            int indexSplit;
            String s = null;
            String priceSKU = "";
            for (int i = 0; i < BemConfig.products.size(); i++) {
                if (BemConfig.products.get(i).id.equals(ia)) {
                    priceSKU = BemConfig.products.get(i).price;
                }
            }
            indexSplit = priceSKU.indexOf("(");
            s = priceSKU.substring(0, indexSplit);
            return s;

        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Hides every tile when BemConfig.CP appears, case-insensitively, in the comma-separated
     * HAS_NO_IAP list; otherwise it fills the tiles only when exactly five products and five
     * exchange rates are loaded.
     */
    private void initIap() {
        String s[] = BemConfig.HAS_NO_IAP.split(",");
        for (int i = 0; i < s.length; i++) {
            if (s[i].toLowerCase().equals(BemConfig.CP.toLowerCase())) {

                iap1.setVisibility(View.GONE);
                iap2.setVisibility(View.GONE);
                iap3.setVisibility(View.GONE);
                iap4.setVisibility(View.GONE);
                iap5.setVisibility(View.GONE);
                // Returning here leaves the loading indicator unchanged.
                Log.e("", "tat cp" + BemConfig.CP);
                return;
            }

        }
        // Each tile reads a fixed index of tygiaIap, so the rates must be in SKU order; with fewer
        // than five of either list, all tiles are hidden instead.
        if (BemConfig.products != null && BemConfig.products.size() == 5
                && BemConfig.tygiaIap.size() == 5) {
            loading.setVisibility(View.GONE);
            iap1.setVisibility(View.VISIBLE);
            iap2.setVisibility(View.VISIBLE);
            iap3.setVisibility(View.VISIBLE);
            iap4.setVisibility(View.VISIBLE);
            iap5.setVisibility(View.VISIBLE);
            
            
            iap1.tv_vnd.setText(getText("xplus.iap1"));
            iap2.tv_vnd.setText(getText("xplus.iap2"));
            iap3.tv_vnd.setText(getText("xplus.iap3"));
            iap4.tv_vnd.setText(getText("xplus.iap4"));
            iap5.tv_vnd.setText(getText("xplus.iap5"));
            iap1.tv_xu.setText(Util.formatToText(BemConfig.tygiaIap.get(0).toString()) + " " + "Xu");
            iap2.tv_xu.setText(Util.formatToText(BemConfig.tygiaIap.get(1).toString()) + " " + "Xu");
            iap3.tv_xu.setText(Util.formatToText(BemConfig.tygiaIap.get(2).toString()) + " " + "Xu");
            iap4.tv_xu.setText(Util.formatToText(BemConfig.tygiaIap.get(3).toString()) + " " + "Xu");
            iap5.tv_xu.setText(Util.formatToText(BemConfig.tygiaIap.get(4).toString()) + " " + "Xu");

        }
        else {
            iap1.setVisibility(View.GONE);
            iap2.setVisibility(View.GONE);
            iap3.setVisibility(View.GONE);
            iap4.setVisibility(View.GONE);
            iap5.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces BemConfig.products with a new list on success, adding an entry for each of the five
     * SKUs that has details and a non-null title, in SKU order; on failure the list and the tiles
     * stay untouched.
     */
    public IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            System.out.println("-------------- load products=" + result.isSuccess());
            if (result.isFailure()) {
            }
            else {
                BemConfig.products = new ArrayList<ProductInfo>();
                if (inventory.getSkuDetails("xplus.iap1") != null) {
                    System.out.println("--------------SKU 1");
                    String pc1 = inventory.getSkuDetails("xplus.iap1").getTitle();
                    if (pc1 != null) {
                        // The SKU's title is the value stored in this ProductInfo; getText later
                        // reads the product's price field and cuts it at "(".
                        ProductInfo i1 = new ProductInfo("xplus.iap1", "", pc1);
                        BemConfig.products.add(i1);
                    }
                }
                if (inventory.getSkuDetails("xplus.iap2") != null) {
                    String pc2 = inventory.getSkuDetails("xplus.iap2").getTitle();
                    if (pc2 != null) {
                        ProductInfo i2 = new ProductInfo("xplus.iap2", "", pc2);
                        BemConfig.products.add(i2);
                    }
                }
                if (inventory.getSkuDetails("xplus.iap3") != null) {
                    String pc3 = inventory.getSkuDetails("xplus.iap3").getTitle();
                    if (pc3 != null) {
                        ProductInfo i3 = new ProductInfo("xplus.iap3", "", pc3);
                        BemConfig.products.add(i3);
                    }
                }

                if (inventory.getSkuDetails("xplus.iap4") != null) {
                    String pc4 = inventory.getSkuDetails("xplus.iap4").getTitle();
                    if (pc4 != null) {
                        ProductInfo i4 = new ProductInfo("xplus.iap4", "", pc4);
                        BemConfig.products.add(i4);
                    }
                }
                if (inventory.getSkuDetails("xplus.iap5") != null) {
                    String pc5 = inventory.getSkuDetails("xplus.iap5").getTitle();
                    if (pc5 != null) {
                        ProductInfo i5 = new ProductInfo("xplus.iap5", "", pc5);
                        BemConfig.products.add(i5);
                    }
                }

                for (int i = 0; i < BemConfig.products.size(); i++) {
                    System.out.println("-------" + BemConfig.products.get(i).id + "-"
                            + BemConfig.products.get(i).price);

                }
                // Called only after the product list has been rebuilt, because initIap checks that
                // it has exactly five entries.
                initIap();
            }

        }

    };

    View.OnClickListener iapClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The view id chooses the SKU; a click on any other view does nothing.
            switch (v.getId()) {
                case R.id.iap1:
                    iap("xplus.iap1");
                    break;
                case R.id.iap2:
                    iap("xplus.iap2");
                    break;
                case R.id.iap3:
                    iap("xplus.iap3");
                    break;
                case R.id.iap4:
                    iap("xplus.iap4");
                    break;
                case R.id.iap5:
                    iap("xplus.iap5");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Makes 130 random bits and writes them in base 32 (up to 26 characters) as the payload, saves
     * it in pendingPayload, then starts the purchase; the outcome arrives in
     * mPurchaseFinishedListener.
     */
    private void iap(String iap) {
        System.out.println("---------" + mActivity + "|");
        String payload = new BigInteger(130, payloadRandom).toString(32);
        pendingPayload = payload;
        mHelper.launchPurchaseFlow(mActivity,
                iap, RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }

    /**
     * Checks, in order, that the helper exists, that the result succeeded and that the payload
     * matches; any failure ends in buyfailed, with an alert for the last two cases.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("IAP", "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null) {
                buyfailed();
                return;
            }
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                buyfailed();
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                buyfailed();
                return;
            }

            Log.d(TAG, "Purchase successful.");
            System.out.println("-------TOKEN = " + purchase.getToken());

            // Starts the consume chain, which first queries the inventory again to get the
            // purchase object to consume.
            consumeItem(purchase.getSku(), purchase.getToken());

            Log.d(TAG, "Purchase is gas. Starting gas consumption.");
        }
    };

    /**
     * Accepts a purchase only if its developer payload equals the one saved by the latest iap()
     * call; a null purchase or no pending payload gives false.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        if (p == null) {
            return false;
        }
        String payload = p.getDeveloperPayload();
        return pendingPayload != null && pendingPayload.equals(payload);
    }

    /**
     * The SKU and token of the latest successful purchase, written by consumeItem and read by the
     * inventory and consume callbacks.
     */
    public String lastPurchasedItem = "";
    public String lastTokenItem = "";
    String TAG = "Test";

    /**
     * Saves the SKU and token before the asynchronous query, because the later callbacks receive
     * neither value directly.
     */
    public void consumeItem(String sku, String token) {
        lastPurchasedItem = sku;
        lastTokenItem = token;
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    /**
     * On a successful query it consumes the inventory's purchase for lastPurchasedItem; a failed
     * query ends the chain and nothing is consumed or verified.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
            if (!result.isFailure()) {
                // consume the last purchased item
                mHelper.consumeAsync(
                        inventory.getPurchase(lastPurchasedItem),
                        mConsumeFinishedListener);

            }
        }
    };
    /**
     * Verification runs only after a successful consume and uses the saved SKU and token rather
     * than the callback's purchase argument.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            System.out.println("----------consumed");
            if (result.isSuccess()) {
                BemContext.instance.session.verify(
                        mActivity.getPackageName(),
                        lastPurchasedItem,// product ID
                        lastTokenItem);// purchased token
            }
        }
    };

    /**
     * Only logs the failure; no state is reset.
     */
    protected void buyfailed() {
        System.out.println("buy failed");

    }

    /**
     * Logs the message and also shows it to the user in an alert.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Builds the alert from mContext with one OK button that only closes it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Tab button clicks go through switchTab, which ignores a click on the tab that is already
     * active.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nap:
                switchTab(R.id.btn_nap);
                break;

            case R.id.btn_iap:
                switchTab(R.id.btn_iap);
                break;
            default:
                break;
        }

    }

    /**
     * When both DISPLAY_NAP_SMS and DISPLAY_NAP are false, the tab argument is ignored: the nap
     * button and the rate button are hidden, the IAP layout is forced visible, and current_tab is
     * not updated.
     */
    private void switchTab(int tab) {
        if (!BemConfig.DISPLAY_NAP_SMS && !BemConfig.DISPLAY_NAP) {
            findViewById(R.id.btn_tygia).setVisibility(View.GONE);
            btn_nap.setVisibility(View.GONE);
            layout_iap.setVisibility(View.VISIBLE);
            layout_nap.setVisibility(View.GONE);
        }
        else {
            // Each disabled top-up method has its section made INVISIBLE rather than GONE, so it
            // still takes up its space in the nap layout.
            if (!BemConfig.DISPLAY_NAP_SMS) {
                findViewById(R.id.layout).setVisibility(View.INVISIBLE);
            }
            if (!BemConfig.DISPLAY_NAP) {
                findViewById(R.id.layout_wrap_card).setVisibility(View.INVISIBLE);
            }
            // Colours and layouts change only when the tab actually changes, which keeps the
            // restyling from running on repeated clicks.
            if (current_tab != tab) {
                current_tab = tab;
                if (current_tab == R.id.btn_nap) {
                    // view nạp

                    btn_iap.setTextColor(Color.YELLOW);
                    btn_nap.setTextColor(Color.WHITE);
                    loading.setVisibility(View.GONE);
                    btn_nap.setBackgroundResource(R.drawable.btn_nap_enable);
                    btn_iap.setBackgroundResource(R.drawable.btn_iap_unable);
                    layout_iap.setVisibility(View.GONE);
                    layout_nap.setVisibility(View.VISIBLE);

                }
                else {
                    // view iap

                    if (BemConfig.products == null || BemConfig.products.size() == 0) {
                        loading.setVisibility(View.VISIBLE);
                    }

                    btn_nap.setTextColor(Color.YELLOW);
                    btn_iap.setTextColor(Color.WHITE);
                    btn_nap.setBackgroundResource(R.drawable.btn_nap_unable);
                    btn_iap.setBackgroundResource(R.drawable.btn_iap_enable);
                    layout_nap.setVisibility(View.GONE);
                    layout_iap.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}

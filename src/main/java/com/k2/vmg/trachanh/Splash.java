/*
 * Runs the launch screen: it restores the saved login type and credentials, shows either a logo or
 * a login-in-progress panel, registers for push messages, and then waits for the shared session to
 * connect. When connectionMaked fires it requests init config, and the init reply (event 25)
 * drives checkLogin, which starts a password, guest or Facebook login or hands off to
 * LoginActivity. Event lists (36) and card rates (20001) that arrive are kept. The login reply
 * (event 3) fills BemContext and BemConfig, checks the app version and forwards vsUpdate,
 * serverEvent and events to GamesActivity or SelectGenderActivity. With the server chooser
 * enabled, each login path stops at showDialogServer until a server is picked, which sets
 * onSwitchServer so the next attempt goes through.
 */
package com.k2.vmg.trachanh;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.k2.vmg.trachanh.activity.AppKey;
import com.k2.vmg.trachanh.activity.BaseActivity;
import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.activity.SelectGenderActivity;
import com.k2.vmg.trachanh.adapter.ServerAdapter;
import com.k2.vmg.trachanh.net.ConnectionWatcher;
import com.k2.vmg.trachanh.net.IKEventListener;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.Event;
import com.k2.vmg.trachanh.parceableobject.Events;
import com.k2.vmg.trachanh.parceableobject.RegDone;
import com.k2.vmg.trachanh.parceableobject.ServerEvent;
import com.k2.vmg.trachanh.parceableobject.VersionUpdate;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.InitInfoResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.SmsSyntax;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.proto.Version;
import com.k2.vmg.trachanh.util.InternalFileManager;
import com.k2.vmg.trachanh.util.KLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

import plus.gamebai.gamedangian.com.R;

/**
 * Receives server replies through dispatchEvent as an IKEventListener, after connectionMaked
 * registers it on the shared session.
 */
public class Splash extends BaseActivity implements IKEventListener {
    /**
     * Static, so other screens read the rate after this activity finishes; it stays 1 until a card
     * rate reply (event 20001) overwrites it with the second integer of that reply.
     */
    public static int cardRate = 1;
    boolean autoLogin;
    ImageView avatar;

    // Events
    private Events events;
    LinearLayout layoutLogin;

    LinearLayout layoutLogo;
    /**
     * Filled only by event 36 and wrapped into events when the login reply arrives, so event
     * entries that come after login are not passed on.
     */
    ArrayList<Event> lstEvent = new ArrayList<Event>();
    int mGender;
    String mPass;

    // Facebook Define
    String mToken, mUser;
    String screenname;

    TextView status;
    String txtpwd, txtusername;
    /**
     * Saved login mode, read from the "type_login" preference: 0 none, 1 account and password, 2
     * guest, 3 Facebook; loginFacebook sets it to 3 and saveUIState writes it back.
     */
    public int typeLogin;
    TextView username;
    /**
     * First id from the "request_ids" query parameter of the launching URI, or null when the
     * activity was not opened with one.
     */
    private String requestId;

    // VersionUpdate
    private VersionUpdate vsUpdate;

    /**
     * Built from the login reply and handed as the "serverevent" extra to whichever screen comes
     * next.
     */
    private ServerEvent serverEvent;

    /**
     * Protected and overridable, so a subclass can pick another drawable for
     * BemConfig.RANDOM_LINHSUNG; onCreate calls it before any view work.
     */
    protected void intiLinhsung() {
        BemConfig.RANDOM_LINHSUNG = R.drawable.icon_girl;
    }

    /**
     * Flurry session start is paired with onEndSession in onStop, and both are guarded by the same
     * BemConfig.isFlurry flag so they stay balanced.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (BemConfig.isFlurry) {
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (BemConfig.isFlurry) {
            FlurryAgent.onEndSession(this);
        }
    }

    /**
     * Sets up the splash UI and push registration only; the server connection itself is reported
     * later through connectionMaked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Cleared at every launch so server info is loaded again for this run.
        ConnectionWatcher.isLoadedServerInfo = false;

        intiLinhsung();

        // getDeviceId may return null; String.valueOf then stores the text "null" in
        // BemConfig.IMEI2 rather than a null reference.
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        System.out.println("MY IMEI=" + mngr.getDeviceId());
        BemConfig.IMEI2 = String.valueOf(mngr.getDeviceId());

        getApplicationContext().getPackageManager();

        avatar = (ImageView) findViewById(R.id.avatar);
        status = (TextView) findViewById(R.id.status);
        username = (TextView) findViewById(R.id.username);
        layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
        layoutLogo = (LinearLayout) findViewById(R.id.layout_logo);

        // Credentials come from separate preference keys per login type, so switching type never
        // reuses another type's password; unknown types leave the strings null.
        autoLogin = SharePreferenceManager.getDefaults("auto_login", getBaseContext(), true);
        typeLogin = SharePreferenceManager.getDefaults("type_login", getBaseContext(), 0);
        // For example, type 2 reads "account_guest", "screen_name_guest" and "pass_guest", while
        // type 1 uses "account_normal" both as user name and as screen name.
        switch (typeLogin) {
            case 0:
                txtusername = "";
                screenname = "";
                txtpwd = "";
                break;
            case 1:
                txtusername = SharePreferenceManager.getDefaults("account_normal", getBaseContext(), "");
                txtpwd = SharePreferenceManager.getDefaults("pass_normal", getBaseContext(), "");
                screenname = SharePreferenceManager.getDefaults("account_normal", getBaseContext(), "");
                break;
            case 2:
                txtusername = SharePreferenceManager.getDefaults("account_guest", getBaseContext(), "");
                screenname = SharePreferenceManager.getDefaults("screen_name_guest", getBaseContext(), "");
                txtpwd = SharePreferenceManager.getDefaults("pass_guest", getBaseContext(), "");
                break;
            case 3:
                txtusername = SharePreferenceManager.getDefaults("account_fb", getBaseContext(), "");
                screenname = SharePreferenceManager.getDefaults("screen_name_fb", getBaseContext(), "");
                txtpwd = SharePreferenceManager.getDefaults("pass_fb", getBaseContext(), "");
                break;
            default:
                break;
        }
        loadAvatar();
        // Facebook logins always show the signing-in panel, because they need no stored password;
        // other types show it only when both user name and password are present, otherwise the
        // logo with a connecting message.
        if (typeLogin == 3) {
            layoutLogo.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            username.setText(screenname);
            status.setText("Đang đăng nhập");
        } else if (txtusername.equals("") || txtpwd.equals("")) {
            layoutLogo.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.GONE);
            status.setText("Đang kết nối");
        } else {
            username.setText(screenname);
            layoutLogo.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.VISIBLE);
            status.setText("Đang đăng nhập");
        }

        // Ngắt kết nối
        BemContext.instance.session.disConnect();
        // Set after the disconnect above so the coming reconnect does not put a loading overlay
        // over the splash layout.
        connectionWatcher.showLoadingWhileConnecting = false;
        final String regId;
        // Register push
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // An empty id means the device is not registered yet; register starts that asynchronously,
        // so this launch skips the server report below.
        regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            KLog.log(regId);
        }
        System.out.println("REG ID=" + regId);
        // When launched from a link, only the first of a comma-separated list of request ids is
        // kept, e.g. "12,34" gives "12".
        Uri intentUri = getIntent().getData();
        if (intentUri != null) {
            String requestIdParam = intentUri.getQueryParameter("request_ids");
            if (requestIdParam != null) {
                String array[] = requestIdParam.split(",");
                requestId = array[0];
                KLog.log("Request id: " + requestId);
            }
        }

        // Push
        if (!regId.equals("")) {
            // The report flag lives in this activity's own preferences and is keyed by app
            // version, so each new version reports the push id once more.
            SharedPreferences savedUI = getPreferences(Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = savedUI.edit();
            boolean saveNotification = savedUI.getBoolean("Notification_" + BemConfig.VERSION, false);
            // The report runs on a background thread so onCreate does not block on the network;
            // any failure is swallowed and the flag stays false, so the next launch tries again.
            if (!saveNotification) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            HttpClient client = new DefaultHttpClient();
                            HttpGet request = new HttpGet();
                            // URL_NOTIFICATION is a format string filled with the package name
                            // first and the push id second.
                            String link = String.format(BemConfig.URL_NOTIFICATION, BemConfig.PACKAGE_NAME, regId);
                            request.setURI(new URI(link));
                            KLog.log(BemConfig.URL_NOTIFICATION + regId);
                            // sending get request
                            HttpResponse response = client.execute(request);

                            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                            String line = rd.readLine();
                            // Only a first response line of exactly "1" marks the id as reported.
                            if (line.equals("1")) {
                                editor.putBoolean("Notification_" + BemConfig.VERSION, true);
                                editor.commit();
                            }

                        } catch (Exception ex) {

                        }

                    }
                }.start();

            }
        }
        System.out.println("REG ID =" + regId);

        // mainLayout is a field inherited from BaseActivity and must be set before addNotification
        // uses the layout.
        mainLayout = (RelativeLayout) findViewById(R.id.table);

        addNotification();
        if (!BemConfig.isFlurry) {
            // AppsFlyer Lib
            AppsFlyerLib.setAppsFlyerKey(getResources().getString(R.string.appflyer_id));
            AppsFlyerLib.setUseHTTPFalback(false);
            AppsFlyerLib.sendTracking(getApplicationContext());
        }

        AppsFlyerLib.setAppsFlyerKey(getResources().getString(R.string.appflyer_id));
        AppsFlyerLib.setUseHTTPFalback(false);
        AppsFlyerLib.sendTracking(getApplicationContext());
    }

    /**
     * Uses the avatar bitmap saved in internal storage when there is one, falling back to the
     * bundled default; either way the image is rounded before display.
     */
    protected void loadAvatar() {
        System.out.println("START READ");

        Bitmap bmp = InternalFileManager.readIntenalBitmapFile(getBaseContext(), BemConfig.AVATAR);
        if (bmp != null) {
            avatar.setImageBitmap(Util.getRoundedCornerBitmap(bmp, true));
        } else {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ava_mini);
            avatar.setImageBitmap(Util.getRoundedCornerBitmap(b, true));
            System.out.println("END READ");
        }
    }

    /**
     * Reads the "properties" asset as UTF-8 "key:value" lines into BemConfig: "cp" sets the
     * content provider code, and each "has..." key is false only for the value "0" and true for
     * any other value, e.g. "hasForum:0" gives false and "hasForum:1" gives true.
     */
    public void setupConfigDefault() {
        try {
            InputStream config = getAssets().open("properties");
            Reader in = new InputStreamReader(config, "UTF-8");
            BufferedReader br = new BufferedReader(in);
            // ready() is used as the end test, so reading stops once the reader reports no
            // buffered input.
            while (br.ready()) {
                String data = br.readLine();
                // Each line needs a colon: split(":")[1] throws on a line without one, and the
                // outer catch then ends parsing, leaving the later keys at their earlier values.
                KLog.log(data + " - " + data.split(":")[1]);

                // cp config
                if (data.startsWith("cp")) {
                    BemConfig.CP = data.split(":")[1];
                } else if (data.startsWith("hasSubCp")) {
                    // Keys are matched by prefix in this order, so a line whose key merely starts
                    // with one of these names is also taken as that key.
                    boolean has = true;
                    if (data.split(":")[1].equals("0"))
                        has = false;
                    BemConfig.hasSubCp = has;
                } else if (data.startsWith("hasForum")) {
                    boolean has = true;
                    if (data.split(":")[1].equals("0"))
                        has = false;
                    BemConfig.hasForum = has;
                } else if (data.startsWith("hasCardViettel")) {
                    boolean has = true;
                    if (data.split(":")[1].equals("0"))
                        has = false;
                    BemConfig.hasCardViettel = has;
                } else if (data.startsWith("hasCardVina")) {
                    boolean has = true;
                    if (data.split(":")[1].equals("0"))
                        has = false;
                    BemConfig.hasCardVina = has;
                } else if (data.startsWith("hasCardMobi")) {
                    boolean has = true;
                    if (data.split(":")[1].equals("0"))
                        has = false;
                    BemConfig.hasCardMobi = has;
                } else if (data.startsWith("hasCardFpt")) {
                    boolean has = true;
                    if (data.split(":")[1].equals("0"))
                        has = false;
                    BemConfig.hasCardFpt = has;
                } else if (data.startsWith("hasCardVtc")) {
                    boolean has = true;
                    if (data.split(":")[1].equals("0"))
                        has = false;
                    BemConfig.hasCardVtc = has;
                } else if (data.startsWith("hasCardMega")) {
                    boolean has = true;
                    if (data.split(":")[1].equals("0"))
                        has = false;
                    BemConfig.hasCardMega = has;
                }
            }

            // The stream is closed only on the normal path; an exception jumps to the catch before
            // this point.
            if (in != null) {
                in.close();
            }
            KLog.log("CP = " + BemConfig.CP);
            KLog.log("hasSub = " + BemConfig.hasSubCp);
            KLog.log("hasForum = " + BemConfig.hasForum);
            KLog.log("hasVietTel = " + BemConfig.hasCardViettel);
            KLog.log("hasFpt = " + BemConfig.hasCardFpt);
            KLog.log("hasMega = " + BemConfig.hasCardMega);
            KLog.log("hasMobi = " + BemConfig.hasCardMobi);
            KLog.log("hasVtc = " + BemConfig.hasCardVtc);
            KLog.log("hasVina = " + BemConfig.hasCardVina);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * BaseActivity hook; PACKAGE_NAME is set first because AppKey.getKey receives it, and the
     * properties asset is loaded before campaign tracking.
     */
    @Override
    protected void init() {
        BemConfig.PACKAGE_NAME = getApplicationContext().getPackageName();
        AppKey.getKey(this, BemConfig.PACKAGE_NAME);
        setupConfigDefault();
        trackCampaignUrl();
    }

    @Override
    protected void receiveData() {

    }

    /**
     * Returns the whole asset file as one string, or "" when the asset cannot be opened.
     */
    private String getCp(String file) {
        InputStream config = null;
        String cp = "";
        try {
            config = getAssets().open(file);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (config != null) {
            // Reads in chunks of up to 65536 characters, appending only the characters actually
            // read, until read() returns -1 at end of stream.
            final char[] buffer = new char[0x10000];
            StringBuilder out = new StringBuilder();
            Reader in = null;
            try {
                in = new InputStreamReader(config, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            int read;
            // The finally block closes the reader whether the loop ends normally or breaks on an
            // IOException.
            try {
                do {
                    try {
                        read = in.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.append(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                } while (read >= 0);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cp = out.toString();
        }
        return cp;
    }

    /**
     * Starts an account/password login unless the server chooser must be shown first; after a
     * server is picked, onSwitchServer lets the next call go straight to the session.
     */
    protected void login(String u, String p) {

        System.out.println("------------is Test on Login =" + BemConfig.showChoseServer);
        // The warning is shown only when both fields are empty; one empty field is still sent to
        // the server.
        if (u.equals("") && p.equals("")) {
            Toast.makeText(this, "Bạn cần phải nhập thông tin", 300).show();
        } else {
            if (BemConfig.showChoseServer && !BemConfig.onSwitchServer) {
                showDialogServer();
            } else {
                // The switch flag is cleared before sending, so a later login shows the chooser
                // again when it is enabled.
                BemConfig.onSwitchServer = false;
                BemContext.instance.session.login(u, p);
            }
        }
    }

    /**
     * Starts a login from the saved data and returns true when one was started; false makes
     * dispatchEvent send the user to LoginActivity.
     */
    protected boolean checkLogin() {
        boolean isAuto = false;
        System.out.println("USD=" + txtusername + "|" + screenname + "|" + autoLogin);

        // With BemConfig.isQcLogin set, no automatic login starts and the method returns false.
        if (BemConfig.isQcLogin) {

        } else {
            // Guest logins never need stored credentials; they are rebuilt from the device in
            // loginGuest.
            if (typeLogin == 2) {
                loginGuest();
                System.out.println("-----------GuestSplash: " + txtusername);
                isAuto = true;
            } else {
                if (typeLogin == 3) {
                    // After a server switch, a Facebook user is logged in with the stored Facebook
                    // account and password instead of reopening the Facebook session.
                    if (BemConfig.onSwitchServer) {
                        login(txtusername, txtpwd);
                    } else {
                        loginFacebook();
                    }
                    isAuto = true;
                } else {

                    // Account logins start automatically only when both credentials exist and the
                    // "auto_login" preference is true.
                    if (txtusername.equals("") || txtpwd.equals("")) {

                    } else {
                        if (autoLogin) {
                            login(txtusername, txtpwd);
                            isAuto = true;
                        }
                    }
                }
            }
        }

        return isAuto;
    }

    /**
     * Handles server replies by event type; the casts assume each type always carries the matching
     * payload class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void dispatchEvent(KEvent event) {
        super.dispatchEvent(event);

        Intent intent;
        switch (event.getType()) {
            case 3: // login
                // Right after login the session is asked for the blind list and the in-app
                // purchase rates, whose replies arrive through later events.
                hideLoading();
                BemContext.instance.session.lstblind();
                BemContext.instance.session.tygiaIAP();
                LoginResponse loginRps = (LoginResponse) event.getObject();

                User userProto = loginRps.getUser();
                BemContext.instance.balance = userProto.getBalance();
                BemContext.instance.gender = userProto.getGender();
                BemContext.instance.username = userProto.getUsername();
                BemContext.instance.password = userProto.getUserStatus(); // Tận
                                                                          // dụng
                                                                          // trường
                                                                          // này
                                                                          // tí
                                                                          // lưu
                                                                          // mật
                                                                          // khẩu
                BemContext.instance.imgAvatar = userProto.getImgAvatar();
                BemContext.instance.screen_name = userProto.getScreenName();
                // The recharge SMS list is rebuilt from scratch on every login, so entries from an
                // earlier session do not stay.
                BemConfig.vNapSyntax.removeAllElements();

                Vector<SmsSyntax> vNapSms = loginRps.getSmsNap();
                for (int i = 0; i < vNapSms.size(); i++) {
                    SmsSyntax smsProto = vNapSms.elementAt(i);
                    String number = smsProto.getServiceNumber() + "";
                    String serviceCode = smsProto.getServiceCode();
                    String s;
                    // A missing tag becomes "", so each SmsSyntax built here has a non-null tag.
                    if (smsProto.getTag() != null)
                        s = smsProto.getTag().toString();
                    else
                        s = "";
                    com.k2.vmg.trachanh.data.SmsSyntax ss = new com.k2.vmg.trachanh.data.SmsSyntax(serviceCode, number, s);
                    BemConfig.vNapSyntax.addElement(ss);
                }

                serverEvent = new com.k2.vmg.trachanh.parceableobject.ServerEvent(loginRps.getEventType(), loginRps.getEventDesc(), loginRps.getEventUrl());
                vsUpdate = new VersionUpdate();
                Version vsProto = loginRps.getVersion();
                // Version codes are compared as numbers from Util.versionCode; the forced
                // threshold is checked first, so it wins when both apply, e.g. current 10, forced
                // 12, recommended 13 gives action 2, and current 12, forced 10, recommended 13
                // gives action 1.
                if (vsProto != null) {
                    int rcmVesrion = Util.versionCode(vsProto.getVersionRcmUpdate());
                    int forceVesrion = Util.versionCode(vsProto.getVersionForceUpdate());
                    int currentVersion = Util.versionCode(BemConfig.VERSION);
                    vsUpdate.action = 0;
                    if (currentVersion < forceVesrion) {
                        vsUpdate.action = 2;
                        vsUpdate.message = vsProto.getMsgForceUpdate();
                        vsUpdate.wap = vsProto.getWap();
                    } else if (currentVersion < rcmVesrion) {
                        vsUpdate.action = 1;
                        vsUpdate.message = vsProto.getMsgRcmUpdate();
                        vsUpdate.wap = vsProto.getWap();
                    }
                }
                // A gender of 0 means none is set yet, so the user goes to SelectGenderActivity
                // instead of GamesActivity; both branches pass the same three extras.
                if (BemContext.instance.gender != 0) {
                    events = new Events(lstEvent);
                    // When an update popup is shown, break leaves the whole switch, so
                    // getHighSmsConfig below is not called on that path and navigation waits for
                    // the popup's buttons.
                    if (vsUpdate.action == 1) {
                        showPopupUpdate(vsUpdate.message, vsUpdate.wap, false);
                        break;
                    } else if (vsUpdate.action == 2) {
                        showPopupUpdate(vsUpdate.message, vsUpdate.wap, true);
                        break;
                    } else {

                        intent = new Intent(this, GamesActivity.class);
                        intent.putExtra("vsupdate", vsUpdate);
                        intent.putExtra("serverevent", serverEvent);
                        intent.putExtra("listevent", events);
                        System.out.println("EVENTs=" + events.getEvents().size());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    events = new Events(lstEvent);
                    if (vsUpdate.action == 1) {
                        showPopupUpdate(vsUpdate.message, vsUpdate.wap, false);
                        break;
                    } else if (vsUpdate.action == 2) {
                        showPopupUpdate(vsUpdate.message, vsUpdate.wap, true);
                        break;
                    } else {

                        intent = new Intent(this, SelectGenderActivity.class);
                        intent.putExtra("vsupdate", vsUpdate);
                        intent.putExtra("serverevent", serverEvent);
                        intent.putExtra("listevent", events);
                        finish();
                        startActivity(intent);
                    }
                }
                // Reached only when no update popup was shown and the next activity has already
                // been started.
                getHighSmsConfig();

                break;
            // join_table opens the table screen from this event, and the splash finishes so back
            // does not return to it.
            case 5: // join table

                hideLoading();
                join_table(this, event, true);
                finish();

                break;
            case 25: // init config

                // On an init error only the error popup appears: no login is tried and the SMS
                // syntaxes below are not updated.
                InitInfoResponse initConfig = (InitInfoResponse) event.getObject();
                if (initConfig.getHasError()) {
                    showPopupMessage(POP_ERROR_CONNECTION, initConfig.getMessage());
                    break;
                } else {
                    // checkLogin runs before the SMS syntaxes below are stored; when no automatic
                    // login starts, LoginActivity opens and this activity finishes.
                    boolean isAuto = checkLogin();
                    if (isAuto == false) {
                        System.out.println("ERROR 2");
                        intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        transitionActivityAnimation(true);
                        finish();
                    }
                }
                SmsSyntax tmp = initConfig.getSmsDK();
                if (tmp != null)
                    BemConfig.syntaxRegister = new com.k2.vmg.trachanh.data.SmsSyntax(tmp.getServiceCode(), tmp.getServiceNumber() + "");
                else
                    BemConfig.syntaxRegister = null;
                BemConfig.syntaxRegister = null;
                tmp = initConfig.getSmsRecoverPwd();
                if (tmp != null)
                    BemConfig.syntaxRecoverPwd = new com.k2.vmg.trachanh.data.SmsSyntax(tmp.getServiceCode(), tmp.getServiceNumber() + "");
                else
                    BemConfig.syntaxRecoverPwd = null;

                break;

            // The strings arrive as alternating title and text; each text pairs with the title
            // just before it, e.g. ["A","x","B","y"] gives Event(A,x) and Event(B,y), and a
            // trailing title without text is dropped.
            case 36: // event list
                System.out.println("EVENt LIST");
                CommonVectorValue cmnVector = (CommonVectorValue) event.getObject();
                // The list is cleared first, so a repeated event list replaces the earlier one
                // rather than adding to it.
                lstEvent.clear();
                String strTitle = "";
                int k = 0;
                for (String strText : (Vector<String>) cmnVector.getLstStringValue()) {
                    if (k == 0) {
                        strTitle = strText;
                    } else {
                        lstEvent.add(new Event(strTitle, strText));
                        KLog.log("add event " + lstEvent.size());
                    }
                    k++;
                    // k cycles 0,1,0,1: position 0 of each pair is a title and position 1 is a
                    // text.
                    if (k == 2)
                        k = 0;
                    KLog.log(strText);
                }
                KLog.log("Size " + lstEvent.size());

                break;

            // The payload's integer list must hold at least two Long values; the second becomes
            // the static cardRate.
            case 20001: // card rate
                CommonVectorValue rp = (CommonVectorValue) event.getObject();
                Vector vInt = rp.getLstIntValue();
                int cardGetRate = ((Long) vInt.elementAt(0)).intValue();
                cardRate = ((Long) vInt.elementAt(1)).intValue();

                break;
            // An authentication failure sends the user to the manual login screen and closes the
            // splash.
            case 64000: // authentication error
                System.out.println("ERROR 1");
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                transitionActivityAnimation(true);
                finish();
                break;
        }
    }

    /**
     * Shows an update prompt whose OK button opens url in a browser; a forced update closes the
     * app on cancel, and an optional one continues to the next screen.
     */
    public void showPopupUpdate(String message, final String url, final boolean force) {

        // With no message the method returns before creating a dialog, so neither the popup nor
        // the navigation from its buttons happens.
        if (message == null || message.equals(""))
            return;
        final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Returning false leaves every key, back included, to the dialog's default handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        mDialog.setContentView(R.layout.popup_message_invite);
        mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                // The splash finishes before the browser starts, so returning from the browser
                // does not show this screen again.
                finish();
                startActivity(i);
            }
        });
        mDialog.findViewById(R.id.btn_all).setVisibility(View.GONE);
        // The close button mirrors the navigation in dispatchEvent, choosing the screen by the
        // same gender rule and carrying the same three extras.
        mDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
                if (force) {
                    finish();
                } else {
                    Intent intent;
                    intent = new Intent(Splash.this, BemContext.instance.gender != 0 ? GamesActivity.class : SelectGenderActivity.class);
                    intent.putExtra("vsupdate", vsUpdate);
                    intent.putExtra("serverevent", serverEvent);
                    intent.putExtra("listevent", events);
                    startActivity(intent);
                    finish();
                }
            }
        });
        ((TextView) mDialog.findViewById(R.id.popup_message_content)).setText(message);
        mDialog.show();
    }

    @Override
    public void connectionError(boolean isError) {

    }

    /**
     * Called once the socket is connected: registers this activity for events and asks for init
     * config, whose reply is handled as event 25.
     */
    @Override
    public void connectionMaked() {
        hideConnectingDialog();
        try {
            BemContext.instance.session.addEventListener(this);
            String subCP = "";
            if (BemConfig.hasSubCp)
                subCP = getSubCp();
            // An empty or identical sub code falls back to the main code, e.g. CP "abc" with cp
            // asset "cp:abc" or no asset gives SUBCP "abc", while "cp:xyz" gives "xyz".
            if (subCP.equals("") || subCP.equals(BemConfig.CP))
                BemConfig.SUBCP = BemConfig.CP;
            else
                BemConfig.SUBCP = subCP;
            // The sub code is sent only when hasSubCp is on; otherwise the two-argument request is
            // used even though SUBCP was set.
            if (!BemConfig.hasSubCp)
                BemContext.instance.session.getInitConfig(BemConfig.CP, BemConfig.VERSION);
            else
                BemContext.instance.session.getInitConfig(BemConfig.CP, BemConfig.VERSION, BemConfig.SUBCP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes the part after the first colon of the "cp" asset; a missing asset or a text without a
     * colon gives "".
     */
    private String getSubCp() {
        String s = "";
        try {
            s = getCp("cp").split(":")[1];
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * The session is dropped after the default back handling, so leaving the splash never keeps an
     * open connection.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionActivityAnimation(false);
        try {
            BemContext.instance.session.disConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    protected boolean onKeyBack() {

        return false;
    }

    /**
     * Opens a Facebook session with the login UI allowed, fetches the user's profile, then logs in
     * to the game server with the Facebook id and access token.
     */
    public void loginFacebook() {
        System.out.println("----------------login Facebook");

        try {
            Session.openActiveSession(this, true, new Session.StatusCallback() {
                @Override
                public void call(final Session session, SessionState state, Exception exception) {
                    KLog.log(session.toString());
                    // Only an opened session goes on to the profile request; a closed one only
                    // hides the loading view, and other states do nothing.
                    if (session.isOpened()) {
                        KLog.log("login facebook");
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

                            @Override
                            public void onCompleted(GraphUser user, Response response) {

                                if (user != null) {
                                    int mGender = 0;
                                    // Gender maps "male" to 1 and any other value to 2; a missing
                                    // field throws JSONException and leaves 0.
                                    try {
                                        if (user.getInnerJSONObject().getString("gender").equals("male"))
                                            mGender = 1;
                                        else
                                            mGender = 2;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    KLog.log("getAccessToken facebook");
                                    mUser = user.getId();
                                    mToken = session.getAccessToken();
                                    Splash.this.mGender = mGender;

                                    BemConfig.ACCESS_TOKEN = mToken;
                                    BemConfig.FB_ID = user.getId();
                                    BemConfig.mFaceBookGender = mGender;

                                    // typeLogin is changed only in memory here; it is written to
                                    // preferences only when saveUIState runs.
                                    typeLogin = 3;

                                    BemContext.instance.isLoggedFacebook = true;

                                    // As with the other login paths, the chooser may come first;
                                    // picking a server sets onSwitchServer, and checkLogin then
                                    // logs in by account and password instead of reopening
                                    // Facebook.
                                    if (BemConfig.showChoseServer && !BemConfig.onSwitchServer) {
                                        showDialogServer();
                                    } else
                                        BemContext.instance.session.loginFacebook(mUser, mToken, mGender + "", "Android", "ANDROID");

                                }
                            }
                        });
                    } else if (session.isClosed()) {

                        hideLoading();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The toast shows only for exceptions thrown while opening the session; errors passed
            // to the callback are not reported to the user.
            Toast.makeText(this, "Không thể đăng nhập facebook trên thiết bị này", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists BemConfig.lstServer in a full-screen dialog; picking a server with room stores its
     * host, port and id, then drops the current connection so the next one uses that server.
     */
    public void showDialogServer() {
        final Dialog dialog_server = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog_server.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog_server.setContentView(R.layout.dialog_chose_server);
        dialog_server.show();
        ListView listview = (ListView) dialog_server.findViewById(R.id.listview);
        // The adapter shares the same list object that onItemClick indexes, so positions line up
        // with BemConfig.lstServer.
        ServerAdapter ser = new ServerAdapter(this);
        ser.myArray = BemConfig.lstServer;
        listview.setAdapter(ser);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A status of -1 marks the server as full: the dialog stays open and a message
                // asks for another server.
                if (BemConfig.lstServer.get(position).status != -1) {
                    // Set before disconnecting, so the login that follows the new connection skips
                    // the chooser.
                    BemConfig.onSwitchServer = true;
                    BemContext.instance.session.disConnect();
                    BemConfig.HOST = BemConfig.lstServer.get(position).ip;
                    BemConfig.PORT = BemConfig.lstServer.get(position).port;
                    connectionWatcher.showLoadingWhileConnecting = false;
                    hideConnectingDialog();
                    BemContext.instance.serverId = BemConfig.lstServer.get(position).id;
                    dialog_server.dismiss();
                } else {
                    showPopupMessage("Máy chủ " + BemConfig.lstServer.get(position).name + " đang đầy. Bạn hãy chọn máy chủ khác!");
                }
            }
        });
    }

    /**
     * Results with code 6868 carry a RegDone under "regDone" and lead straight to a login with its
     * credentials; every other result is passed to the active Facebook session so its login flow
     * can finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.log("requestCode " + requestCode + " resultCode " + resultCode);
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == 6868) {
                Bundle mData = data.getExtras();
                if (mData != null) {
                    RegDone regDone = (RegDone) mData.get("regDone");
                    if (regDone != null) {
                        txtusername = regDone.username;
                        txtpwd = regDone.password;
                    }
                    // If no RegDone is present, login runs with the credentials already held.
                    if (!BemConfig.isQcLogin) {
                        login(txtusername, txtpwd);
                    }
                }
            } else {
                System.out.println("HERW 2");
                if (com.facebook.Session.getActiveSession() != null) {
                    com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            KLog.log(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Persists the current login type and turns auto login and the "facebookads" flag on for the
     * next launch.
     */
    public void saveUIState() {
        SharePreferenceManager.setDefaults("type_login", typeLogin, getBaseContext());
        SharePreferenceManager.setDefaults("auto_login", true, getBaseContext());
        SharePreferenceManager.setDefaults("facebookads", true, getBaseContext());
    }

    /**
     * Guest login: shows the server chooser first when required, otherwise sends a play-now
     * request with a screen name built from the device.
     */
    public void loginGuest() {
        if (BemConfig.showChoseServer && !BemConfig.onSwitchServer)
            showDialogServer();
        else {
            showLoadingNow();
            String screenname = Build.MODEL;
            Log.e("333", screenname);
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(getBaseContext()).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    screenname = account.name;
                    break;
                }
            }
            Log.e("222", screenname);
            // The second argument is always "0" for guests, and the two platform strings match
            // those used by the Facebook login.
            BemContext.instance.session.playNow(screenname, "0", "Android", "ANDROID");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

/*
 * Shows the signed-in user's profile and achievements in two tabs, fills them from server events,
 * and lets accounts other than Facebook ones change their avatar. onCreate binds the views and
 * ends with showContent(PROFILE), which asks the session for user info; event 20 in dispatchEvent
 * then fills the name, balance, rank, VIP progress and achievement list. For an avatar change, the
 * buttons of a fresh ChangeAvatarView send taps to onClick, which opens the camera or a picker;
 * onActivityResult encodes the image as JPEG and passes it to session.sendImage. Event 3003 passes
 * a link to buyAvatar and keeps it in tmpAvaLink, and event 251 makes that link and the image held
 * in bm the current avatar when its result is 1.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ChangeAvatarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

public class ProfileActivity extends BaseActivity {
    ImageView profile_vips, profile_vips_cur;
    TextView tv_canhan, tv_thanhtich;
    ProgressBar progress_exp;
    RelativeLayout view_exp;
    ImageView imageView;
    TextView name, user_id, balance, rank;
    ListView lv;
    ImageAdapter ia;
    LinearLayout tabProfile;
    LinearLayout tabAchievement;
    LinearLayout layoutAchivement;
    RelativeLayout layoutProfile;
    /**
     * Request codes that let onActivityResult tell a picked image (RESULT_LOAD_IMAGE) from a
     * camera shot (RESULT_TAKE_NEW).
     */
    private static int RESULT_LOAD_IMAGE = 1333;
    private static int RESULT_TAKE_NEW = 1337;
    public static final int PROFILE = 0;
    public static final int ACHIEVEMENT = 1;
    /**
     * Link received in event 3003; it only becomes BemContext.instance.imgAvatar when event 251
     * reports success.
     */
    String tmpAvaLink;
    /**
     * Last image taken from the picker or camera; on a successful event 251 it is wrapped as
     * BemContext.instance.myavatar.
     */
    Bitmap bm;
    TextView text_exp, next_lv, current_lv, user_benefit;


    @Override
    protected void onStart() {
        super.onStart();
        //这是用来做 Google Analytics 数据汇总用的
        KLog.googleAnalytics(this, "Thông tin");
    }

    /**
     * The tapped view's tag picks the tab: "profile" or "achievement". Any other tag does nothing.
     */
    public void showTab(View v) {
        LinearLayout tab = (LinearLayout) v;
        if (v.getTag().equals("profile")) {
            showContent(PROFILE);
        } else if (v.getTag().equals("achievement")) {
            showContent(ACHIEVEMENT);
        }
    }

    /**
     * PROFILE asks for user info again and rebuilds the avatar options on every call. ACHIEVEMENT
     * only swaps colours, visibility and tab backgrounds, so it shows whatever list the last
     * user-info event put in lv.
     */
    public void showContent(int index) {
        switch (index) {
            case PROFILE:
                tv_canhan.setTextColor(Color.WHITE);
                tv_thanhtich.setTextColor(Color.GRAY);
                layoutProfile.setVisibility(RelativeLayout.VISIBLE);
                layoutAchivement.setVisibility(LinearLayout.GONE);
                tabProfile.setBackgroundResource(R.drawable.btn_profile_hover);
                tabAchievement.setBackgroundResource(R.drawable.btn_profile);
                // The reply comes back as event 20 in dispatchEvent, which hides the loading
                // indicator shown next.
                BemContext.instance.session.requestUserInfo(BemContext.instance.username);

                showLoadingNow();
                // no avatar yet and not male: show the default female avatar
                if (BemContext.instance.imgAvatar == null && BemContext.instance.gender != 1) {
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.mini_ava_female);
                    imageView.setImageBitmap(Util.getRoundedCornerBitmap(bm, true));
                }
                // When an avatar link is known, this replaces the default image set just above
                // once the download finishes.
                setLargeAva();
                // Each call builds a new ChangeAvatarView, so cav and the option buttons always
                // refer to the view added just below; the one added before is taken out.
                layoutProfile.removeView(cav);
                initOptions();
                layoutProfile.addView(cav);
                // Touching the profile area closes an open options menu. Returning false lets the
                // touch go on to the views under it.
                layoutProfile.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (cav.isShow()) {
                            cav.showOptions(false);
                        }
                        return false;
                    }
                });
                break;
            case ACHIEVEMENT:
                tv_canhan.setTextColor(Color.GRAY);
                tv_thanhtich.setTextColor(Color.WHITE);
                layoutAchivement.setVisibility(LinearLayout.VISIBLE);
                layoutProfile.setVisibility(RelativeLayout.GONE);
                tabAchievement.setBackgroundResource(R.drawable.btn_profile_hover);
                tabProfile.setBackgroundResource(R.drawable.btn_profile);
                break;
            default:
                break;
        }
    }

    /**
     * The fields are bound before showContent(PROFILE), which is called last because it uses
     * tv_canhan, layoutProfile, imageView and the other views bound here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showLoadingNow();
        tv_canhan = (TextView) findViewById(R.id.tv_canhan);
        tv_thanhtich = (TextView) findViewById(R.id.tv_thanhtich);
        mainLayout = (RelativeLayout) findViewById(R.id.table);
        addNotification();
        tabProfile = (LinearLayout) findViewById(R.id.tab_profile);
        tabAchievement = (LinearLayout) findViewById(R.id.tab_achievement);
        layoutProfile = (RelativeLayout) findViewById(R.id.profile);
        layoutAchivement = (LinearLayout) findViewById(R.id.achivement);
        view_exp = (RelativeLayout) findViewById(R.id.view_exp);
        progress_exp = (ProgressBar) findViewById(R.id.progress_exp);
        profile_vips = (ImageView) findViewById(R.id.profile_vips);
        profile_vips_cur = (ImageView) findViewById(R.id.profile_vips_cur);
        imageView = (ImageView) findViewById(R.id.profile_avatar);
        text_exp = (TextView) findViewById(R.id.text_exp);
        next_lv = (TextView) findViewById(R.id.next_lv);
        current_lv = (TextView) findViewById(R.id.current_lv);
        user_benefit = (TextView) findViewById(R.id.user_benefit);
        name = (TextView) findViewById(R.id.profile_username);
        user_id = (TextView) findViewById(R.id.profile_user_id);
        balance = (TextView) findViewById(R.id.profile_balance);
        rank = (TextView) findViewById(R.id.profile_rank);
        lv = (ListView) findViewById(R.id.profile_achievement);
        ia = new ImageAdapter(getApplicationContext());

        Button btnQuyenloi = (Button) findViewById(R.id.btn_quyenloi);
        // This local shadows the field but gets the same view from findViewById, so the field's
        // view gets the listener too.
        ImageView profile_vips_cur = (ImageView) findViewById(R.id.profile_vips_cur);
        profile_vips_cur.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // profile_god is only filled by the user-info event, so taps before that reply
                // arrives do nothing.
                if (BemConfig.profile_god != null) {
                    showPopupMessage("Quyền lợi", BemConfig.profile_god);
                }
            }

        });

        btnQuyenloi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BemConfig.profile_god != null) {
                    showPopupMessage("Quyền lợi", BemConfig.profile_god);
                }

            }
        });

        showContent(PROFILE);
    }

    /**
     * lấy avatar lên hiển thị
     */
    private void setLargeAva() {

        // The handler is created on the thread that calls setLargeAva (showContent or
        // dispatchEvent), so handleMessage updates imageView there while the download runs on the
        // worker thread below.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Drawable d = (Drawable) msg.obj;
                // The posted drawable must be a BitmapDrawable, because the cast reads its bitmap
                // to round the corners.
                Bitmap bm = Util.getRoundedCornerBitmap(((BitmapDrawable) d).getBitmap(), true);
                imageView.setImageBitmap(bm);
            }

        };


        Thread thread = new Thread() {
            @Override

            public void run() {
                int image_size = (int) Util.convertDpToPixel(85f, getBaseContext());
                // The avatar is fetched at 90x90. When getAvatar returns null, no message is
                // posted and the image already shown stays.
                Drawable d = Util.getAvatar(BemContext.instance.imgAvatar, 90, 90);
                if (d != null) {
                    Message msg = handler.obtainMessage(1, d);
                    handler.sendMessage(msg);
                }
            }
        };

        // With no avatar link, no thread starts and the default or current image is kept.
        if (BemContext.instance.imgAvatar != null) {
            thread.start();
        }
    }


    @Override
    protected void init() {

    }

    /**
     * Does the same as changeAvatar: a username starting with "fb" gets a toast, and any other
     * opens the options of the view that showContent added.
     */
    public void fixImage(View v) {

        if (BemContext.instance.username.startsWith("fb")) {
            Toast.makeText(this, "Tài khoản Facebook không thể đổi được ảnh hiển thị.", Toast.LENGTH_SHORT).show();
        } else {
            cav.showOptions(true);
        }

    }

    public void changePass(View v) {
        try {
            // The account-type checks run in order, so a name both helpers accept gets the
            // Facebook message. Only other accounts open ChangePassActivity.
            if (Util.isFacebookAccount(BemContext.instance.username)) {
                Toast.makeText(this, "Tài khoản Facebook không thể đổi được mật khẩu.", 3000).show();

            } else if (Util.isGuestAccount(BemContext.instance.username)) {
                Toast.makeText(this, "Tài khoản khách không thể đổi được mật khẩu.", 3000).show();
            } else {
                Intent intent = new Intent(this, ChangePassActivity.class);
                startActivity(intent);
            }

        } catch (Exception e) {
        }
    }

    public void changeAvatar(View v) {

        if (BemContext.instance.username.startsWith("fb")) {
            Toast.makeText(this, "Tài khoản Facebook không thể đổi được ảnh hiển thị.", Toast.LENGTH_SHORT).show();
        } else {
            cav.showOptions(true);
        }


    }


    ChangeAvatarView cav;
    public Button option_takenew, option_fromphone;
    public final int OPTION_TAKENEW = 1100, OPTION_FROMPHONE = 1101, OPTION_SHOP = 1102;

    /**
     * Each button gets a fixed id, and the activity is set as its listener, so onClick can tell
     * the two options apart by getId.
     */
    public void initOptions() {
        cav = new ChangeAvatarView(getBaseContext());
        option_takenew = cav.menu_takenew;
        option_takenew.setId(OPTION_TAKENEW);
        option_takenew.setOnClickListener(this);

        option_fromphone = cav.menu_fromphone;
        option_fromphone.setId(OPTION_FROMPHONE);
        option_fromphone.setOnClickListener(this);
    }


    /**
     * Both options close the menu first and then start an activity for a result, which comes back
     * in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case OPTION_TAKENEW:
                cav.showOptions(false);
                // No output file is given, so the camera returns its picture as a small bitmap
                // under the "data" extra, which RESULT_TAKE_NEW reads.
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera_intent, RESULT_TAKE_NEW);
                break;

            case OPTION_FROMPHONE:
                cav.showOptions(false);
                // Below API 19 a GET_CONTENT picker is used. From 19 on, OPEN_DOCUMENT with
                // CATEGORY_OPENABLE is used. Both use RESULT_LOAD_IMAGE, and the returned URI is
                // read through getContentResolver().openInputStream.
                if (android.os.Build.VERSION.SDK_INT < 19) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                }
                break;
        }


    }

    File photo;
    Uri photoUri;

    /**
     * Makes a uniquely named file in the ".temp" folder at the root of external storage, creating
     * the folder if it does not exist yet.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = Environment.getExternalStorageDirectory();
        tempDir = new File(tempDir.getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result with a data intent is handled here; cancelled or empty results go to
        // the base class.
        if (resultCode == RESULT_OK && null != data) {

            // The loading indicator stays up until event 251 hides it, or until the picker branch
            // fails.
            showLoadingNow();
            if (requestCode == RESULT_LOAD_IMAGE) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    bm = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // The picked image is forced to exactly 500x500 whatever its shape, so a
                    // 1000x500 picture is squeezed to half its width.
                    bm = Bitmap.createScaledBitmap(bm, 500, 500, true);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Sent as a JPEG at quality 100. The preview below is shown with rounded
                    // corners.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    BemContext.instance.session.sendImage(byteArray);

                    imageView.setImageBitmap(Util.getRoundedCornerBitmap(bm, true));
                } catch (Exception e) {
                    Log.e("eror", e.getMessage());
                    hideLoading();
                    showPopupMessage("Không đọc được ảnh đã chọn.");
                }

            }
            if (requestCode == RESULT_TAKE_NEW) {
                // The camera thumbnail is taken from the "data" extra of the returned intent.
                Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");

                if (photoBitmap != null) {
                    // fit the photo into 500x500 keeping its aspect ratio
                    int width = photoBitmap.getWidth();
                    int height = photoBitmap.getHeight();
                    // Example: 640x480 gives height 500*480/640 = 375 and width 500, and 375
                    // passes the second check, so the result is 500x375. For 300x600 only the
                    // second check applies: width 500*300/600 = 250 and height 500. Integer
                    // division rounds down.
                    if (width > 500) {
                        height = 500 * height / width;
                        width = 500;
                    }

                    if (height > 500) {
                        width = 500 * width / height;
                        height = 500;
                    }
                    bm = Bitmap.createScaledBitmap(photoBitmap, width, height, true);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    BemContext.instance.session.sendImage(byteArray);
                    // Unlike the picker branch, this preview is shown without rounded corners.
                    imageView.setImageBitmap(bm);
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Decodes a file scaled down by a sample size so that it roughly fits reqWidth x reqHeight,
     * using RGB_565 pixels.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path,
                                                     int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Calculate inSampleSize
        int inSampleSize = 1;
        // The height ratio is tried first. For a 4000x3000 file asked at 800x600: round(3000/600)
        // = 5, and 4000/5 = 800 is not wider than 800, so the size stays 5.
        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }

        int expectedWidth = width / inSampleSize;
        // If the width is still too big, the width ratio replaces the height one. For 3000x1000 at
        // 500x500: height gives 2, 3000/2 = 1500 > 500, so the size becomes round(3000/500) = 6.
        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set and return bitmap
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }


    @Override
    protected void receiveData() {
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    public void dispatchEvent(KEvent evt) {
        super.dispatchEvent(evt);
        System.out.println("dispath Profile");
        // Each case reads its payload in its own way: event 20 from getArgs(), and events 251 and
        // 3003 from getObject().
        switch (evt.getType()) {
            case 20: // user info
                System.out.println("dispath Profile User info");
                hideLoading();
                // Args[0] must be a User, and its experience must parse as an int in
                // showVipInfo.
                User user = (User) evt.getArgs()[0];
                // The god level picks the VIP rank. The guild name is the benefit text and is
                // stored in BemConfig.profile_god for the two benefit buttons.
                int ownerLevel = user.getGod();
                String ownerBenefit = user.getGuildName();
                BemConfig.profile_god = ownerBenefit;
                String ownerExp = user.getExperience();
                String myRank = user.getRank();
                showVipInfo(ownerLevel, ownerExp, ownerBenefit);

                name.setText(user.screen_name);
                user_id.setText("ID : " + user.getUsername());
                balance.setText(Util.formatCurrencyNotRoundUp(user.getBalance()) + "Xu");
                rank.setText("Xếp hạng : " + myRank);

                // Entries for Olympia, Caro and TLMB are removed from the user's own vector. The
                // i-- makes the entry that shifts into slot i be checked too, so two Caro entries
                // side by side at 2 and 3 are both removed.
                for (int i = 0; i < user.vLevel.size(); i++) {
                    if (user.vLevel.get(i).getGame().equals("Olympia") ||
                            user.vLevel.get(i).getGame().equals("Caro") ||
                            user.vLevel.get(i).getGame().equals("TLMB")) {

                        user.vLevel.remove(i);
                        i--;
                    }
                }
                // The adapter takes the filtered vector itself, and setAdapter makes the list draw
                // it again.
                ia.vData = user.vLevel;
                lv.setAdapter(ia);
                break;

            case 251: // avatar upload result
                hideLoading();
                CommonVectorValue rp = (CommonVectorValue) evt.getObject();
                Vector vStr = rp.getLstStringValue();
                Vector vInt = rp.getLstIntValue();
                // The first string is always shown. The first int, sent as a Long, decides
                // success: 1 means success.
                showPopupMessage((String) vStr.elementAt(0));
                if (((Long) vInt.elementAt(0)).intValue() == 1) {
                    // On success the pending link becomes the current avatar, setLargeAva loads it
                    // again, and the image in bm becomes myavatar.
                    BemContext.instance.imgAvatar = tmpAvaLink;
                    setLargeAva();
                    BemContext.instance.myavatar = new BitmapDrawable(getResources(), bm);
                } else if (BemContext.instance.myavatar != null) {
                    // On failure the previous avatar is restored.
                    Bitmap bm = Util.getRoundedCornerBitmap(((BitmapDrawable) BemContext.instance.myavatar).getBitmap(), true);
                    imageView.setImageBitmap(bm);
                }

                break;

            case 3003: // new avatar link
                CommonString cStr = (CommonString) evt.getObject();
                // The link is passed straight to buyAvatar and also kept, so a later event 251 can
                // commit it.
                BemContext.instance.session.buyAvatar(0, cStr.getValue());
                tmpAvaLink = cStr.getValue();
                break;
            case 301: // logout
                KLog.log("dang xuat");

                hideLoading();
                Intent intent = new Intent(this, LoginActivity.class);
                // The Facebook session is closed and cleared only when BemConfig.FB_ID is not
                // empty. reconnect is then turned off before leaving.
                if (!BemConfig.FB_ID.equals("")) {
                    Session session = Session.getActiveSession();
                    session.closeAndClearTokenInformation();
                    Session.setActiveSession(null);
                }
                BemContext.instance.reconnect = false;
                finish();
                // CLEAR_TOP and NEW_TASK, plus CLEAR_TASK on API 11 and above, start the login
                // screen in a fresh task with the earlier activities removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 11) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);
                finish();

                break;
        }
    }

    /**
     * Shows the VIP rank, benefit and experience progress.
     *
     * @param ownerLevel
     * @param ownerExp
     * @param ownerBenefit
     */
    public void showVipInfo(int ownerLevel, String ownerExp, String ownerBenefit) {
        user_benefit.setText("Quyền lợi: " + ownerBenefit);
        // ownerExp must be a decimal integer. It is used directly as the progress value and the
        // "%" label.
        int percent = Integer.parseInt(ownerExp);
        // The level numbers are not in icon order. The current and next icons give the sequence 0
        // (normal to vip1), 3 (vip1 to vip2), 2 (vip2 to vip3), 1 (vip3 to vip4), 4 (vip4 to
        // vip5), then 5 (vip5). Any other level only updates the benefit text.
        switch (ownerLevel) {
            case 0:
                // Case 0 does not change profile_vips_cur's visibility; only its image is set.
                profile_vips_cur.setImageResource(R.drawable.vip_normal);
                view_exp.setVisibility(View.VISIBLE);
                profile_vips.setVisibility(View.VISIBLE);
                profile_vips.setImageResource(R.drawable.vip1);
                progress_exp.setProgress(percent);
                text_exp.setText(percent + "%");
                current_lv.setText("Nông Dân");
                next_lv.setText("Hạng tiếp theo: Địa Chủ");
                break;
            case 1:
                profile_vips_cur.setVisibility(View.VISIBLE);
                view_exp.setVisibility(View.VISIBLE);
                profile_vips.setVisibility(View.VISIBLE);
                profile_vips_cur.setImageResource(R.drawable.vip3);
                profile_vips.setImageResource(R.drawable.vip4);
                progress_exp.setProgress(percent);
                text_exp.setText(percent + "%");
                current_lv.setText("Đô Đốc");
                next_lv.setText("Hạng tiếp theo: Tể tướng");
                break;
            case 2:
                profile_vips_cur.setVisibility(View.VISIBLE);
                view_exp.setVisibility(View.VISIBLE);
                profile_vips.setVisibility(View.VISIBLE);
                profile_vips_cur.setImageResource(R.drawable.vip2);
                profile_vips.setImageResource(R.drawable.vip3);
                progress_exp.setProgress(percent);
                text_exp.setText(percent + "%");
                current_lv.setText("Quan Huyện");
                next_lv.setText("Hạng tiếp theo: Đô Đốc");
                break;
            case 3:

                profile_vips_cur.setVisibility(View.VISIBLE);
                view_exp.setVisibility(View.VISIBLE);
                profile_vips.setVisibility(View.VISIBLE);
                profile_vips_cur.setImageResource(R.drawable.vip1);
                profile_vips.setImageResource(R.drawable.vip2);
                progress_exp.setProgress(percent);
                text_exp.setText(percent + "%");
                current_lv.setText("Địa Chủ");
                next_lv.setText("Hạng tiếp theo: Quan Huyện");
                break;
            case 4:
                profile_vips_cur.setVisibility(View.VISIBLE);
                view_exp.setVisibility(View.VISIBLE);
                profile_vips.setVisibility(View.VISIBLE);
                profile_vips_cur.setImageResource(R.drawable.vip4);
                profile_vips.setImageResource(R.drawable.vip5);
                progress_exp.setProgress(percent);
                text_exp.setText(percent + "%");
                current_lv.setText("Tể tướng");
                next_lv.setText("Hạng tiếp theo: Vương gia");
                break;
            case 5:
                // highest rank: nothing left to reach
                profile_vips_cur.setVisibility(View.VISIBLE);
                profile_vips.setVisibility(View.GONE);
                progress_exp.setProgress(100);
                text_exp.setText(100 + "%");
                current_lv.setText("Hạng Kim cương (Hạng cao nhất)");
                next_lv.setText("________");
                profile_vips_cur.setImageResource(R.drawable.vip5);
                break;
        }
    }
}

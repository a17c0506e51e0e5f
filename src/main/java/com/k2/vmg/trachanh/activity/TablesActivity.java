/*
 * Shows the lobby table list for the current game and lets the player join a table by number, pick
 * one from the list, create one, quick-join, reload and sort the list. receiveData stores the game
 * code and asks the session for the rooms. Table-list events in dispatchEvent turn each GambTable
 * into a TableInfo and fill both lstTableInfo and the TableAdapter's rows. Header clicks reorder
 * lstTableInfo through sortTable1 and hand the adapter a copy. The join, create and quick actions
 * show a loading indicator and call the session, and dispatchEvent hides it when a list or join
 * event arrives. The tables field decides whether an incoming list replaces the rows or is
 * appended, and refeshTable resets it so a reload starts clean.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.adapter.TableAdapter;
import com.k2.vmg.trachanh.net.Constants;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.TableInfo;
import com.k2.vmg.trachanh.parceableobject.Tables;
import com.k2.vmg.trachanh.proto.GambTable;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.views.SliderDatTienView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

public class TablesActivity extends BaseActivity {

    /**
     * Sort column selectors that the three header click listeners set up in init pass to
     * sortTable1.
     */
    public static final int TYPE_ID = 0;
    public static final int TYPE_MONEY = 1;
    public static final int TYPE_STATUS = 2;
    /**
     * Tag values the header views carry. sortTable1 reads a tag to pick the direction and writes
     * the opposite one back, so each click reverses the next. "up" and "down" serve the id and
     * money columns, and "pause" and "playing" serve the status column.
     */
    public static final String TYPE_UP = "up";
    public static final String TYPE_DOWN = "down";
    public static final String TYPE_PAUSE = "pause";
    public static final String TYPE_PLAYING = "playing";

    /**
     * Empty until receiveData copies the current game code; quickTable, createTable and
     * refeshTable send whatever this holds at the time.
     */
    String gameCode = "";
    /**
     * Screen size in pixels, written in every onCreate of this class; being static, it holds the
     * values from the most recently created instance.
     */
    public static int width;
    public static int height;
    protected ListView scrollview;
    /**
     * Null until the first non-empty table list arrives. dispatchEvent uses null to choose between
     * replacing and appending rows, and refeshTable sets it back to null.
     */
    protected Tables tables;
    private TableAdapter mTableAdapter;
    TextView title;

    /**
     * Rows in the order currently shown; getTableByID searches it and sortTable1 replaces it with
     * the sorted list.
     */
    public List<TableInfo> lstTableInfo = new ArrayList<TableInfo>();
    /**
     * Time in milliseconds of the last accepted refresh, used to throttle refeshTable.
     */
    private long lastTime;
    TableAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displaymetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens a dialog where the player types a table number and an optional password, then sends a
     * join request through the session; the outcome comes back as event type 5 in dispatchEvent.
     */
    public void goTable(View v) {
        // Hiển thị dialog tham gia bàn chơi
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.Animations_SmileWindow;
        dialog.setContentView(R.layout.dialog_go_table);
        dialog.show();

        final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
        final ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                unbindDrawables(ll);
            }
        });

        final EditText edtId = (EditText) dialog.findViewById(R.id.edt_table_id);
        final EditText edtPass = (EditText) dialog.findViewById(R.id.edt_table_pass);
        final Button set = (Button) dialog.findViewById(R.id.set);
        set.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Concatenating with "" turns the Editable into a String. An empty field sends
                    // nothing, but the dialog still closes below.
                    String dep = edtId.getText() + "";
                    if (!dep.equals("")) {
                        // Text that is not an integer throws NumberFormatException, which the
                        // empty catch swallows, so the dialog just closes with no request and no
                        // loading indicator.
                        int tableID = Integer.valueOf(dep);
                        // The typed number is taken as one higher than the id sent: typing 5 joins
                        // id 4, while 0 and negative numbers are sent unchanged.
                        if (tableID > 0) {
                            tableID = tableID - 1;
                        }
                        showLoadingNow();

                        // An empty password field picks the one-argument join; any other text,
                        // including spaces, is sent as the password.
                        if (edtPass.getText().toString().length() == 0) {
                            KLog.log("------------ Join table id:" + tableID);
                            BemContext.instance.session.joinTable(tableID);
                        } else {
                            BemContext.instance.session.joinTable(tableID, edtPass.getText().toString());
                        }
                    }
                } catch (Exception e) {
                }
                unbindDrawables(ll);
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens the create-table dialog with a blind slider, a player count field, a password field
     * and, for GAME_CHAN only, a radio group for the play type. Confirming sends a create request
     * through the session.
     */
    public void createTable(View v) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.Animations_SmileWindow;
        dialog.setContentView(R.layout.dialog_create_table);
        dialog.show();

        final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
        LinearLayout layoutSetNumberPlayer = (LinearLayout) dialog.findViewById(R.id.layoutSetNumberPlayer);
        LinearLayout layout_matkhau = (LinearLayout) dialog.findViewById(R.id.layout_matkhau);
        // For GAME_3CAY_CHUONG the player count and password rows are hidden with INVISIBLE, which
        // keeps their space. The set handler still parses the player count field, so a request is
        // sent only when it holds a number from 2 to 4.
        if (BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY_CHUONG)) {
            layoutSetNumberPlayer.setVisibility(View.INVISIBLE);
            layout_matkhau.setVisibility(View.INVISIBLE);
        }
        final ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                unbindDrawables(ll);
            }
        });

        final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);

        // Slider stops come from Util.getListBlind(); the set handler reads the chosen stop from
        // slider.currentBlind.
        long[] values = Util.getListBlind();

        slider.setValues(values);

        final EditText sNumPlayer = (EditText) dialog.findViewById(R.id.spinner_number_player);
        final EditText mPass = (EditText) dialog.findViewById(R.id.dialog_create_table_pass);

        final Button set = (Button) dialog.findViewById(R.id.set);
        set.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RadioGroup radio_TheloaiGroup = (RadioGroup) dialog.findViewById(R.id.radioLoai);
                int selectedId = radio_TheloaiGroup.getCheckedRadioButtonId();

                // Defaults to 0 and stays 0 when neither radio button is checked. The value is
                // only sent for GAME_CHAN, where the group is shown and passed to createTableChan.
                int theloai = 0;
                String dep = slider.currentBlind + "";
                if (!dep.equals("")) {
                    try {
                    	if (selectedId == R.id.radioU_rong) {
                            System.out.println("Chạy vào ù rộng");
                            theloai = 0;
                        } else if (selectedId == R.id.radioU_hep) {
                            System.out.println("Chạy vào ù hẹp");
                            theloai = 4;
                        }
                    	
                        // Blind text that is not a valid int, or a player count that is not a
                        // number, throws here; the catch then skips the request and the dialog
                        // still closes.
                        final int deposit = Integer.valueOf(dep);
                        final int numPlayer = Integer.parseInt(sNumPlayer.getText().toString());

                        // Only 2, 3 or 4 players are accepted; any other count closes the dialog
                        // silently without showing loading.
                        if (numPlayer > 1 && numPlayer < 5) {
                            final String pass = mPass.getText().toString();

                            showLoadingNow();

                            // GAME_CHAN uses its own create call that also carries theloai, which
                            // is 0 for radioU_rong and 4 for radioU_hep; every other game ignores
                            // the radio group.
                            if (BemContext.instance.currentGameCode.equals(Constants.GAME_CHAN)) {
                                BemContext.instance.session.createTableChan(deposit, numPlayer,
                                        pass, gameCode, theloai);
                            } else {
                                BemContext.instance.session.createTable(deposit, numPlayer, pass, gameCode);
                            }

                        }
                    } catch (Exception e) {
                    }
                }
                dialog.dismiss();
                unbindDrawables(ll);
            }
        });

        // Solo variants hide the player count row the same INVISIBLE way, so the typed count is
        // still validated.
        if (BemContext.instance.currentGameCode.equals(Constants.GAME_XAM_SOLO) ||
            BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_SOLO) ||
            BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_DEM_CAY_SOLO)
            ) {
            layoutSetNumberPlayer.setVisibility(View.INVISIBLE);
        }

        // This row uses GONE, unlike the INVISIBLE rows above, so it takes no space outside
        // GAME_CHAN.
        LinearLayout layout_theloai = (LinearLayout) dialog.findViewById(R.id.layout_theloai);

        // check is Chan to display theloai
        if (BemContext.instance.currentGameCode.equals(Constants.GAME_CHAN)) {
            layout_theloai.setVisibility(View.VISIBLE);
        } else {
            layout_theloai.setVisibility(View.GONE);
        }
    }

    /**
     * Shows loading and asks the session for a quick seat in gameCode, the code captured by
     * receiveData.
     */
    public void quickTable(View v) {
        showLoadingNow();
        BemContext.instance.session.quickTable(gameCode);
    }

    /**
     * Reloads the table list at most once per 1.5 seconds. With lastTime 10000, a click at 11000
     * is ignored (difference 1000), and one at 11600 is accepted and becomes the new lastTime. The
     * first click passes because lastTime starts at 0.
     */
    public void refeshTable(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) > 1500) {
            lastTime = currentTime;
            showLoadingNow();
            // Clearing the lists and nulling tables makes the next table-list event take the
            // replace branch instead of appending to the old rows.
            lstTableInfo.clear();
            mTableAdapter.myArray = null;
            mTableAdapter.notifyDataSetChanged();
            tables = null;
            BemContext.instance.session.joinRoom(gameCode);
            Toast.makeText(this, "Đang tải lại bàn chơi", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search of lstTableInfo that returns the first entry whose tblId equals id, or null
     * when none matches, for example before any list has loaded.
     */
    public TableInfo getTableByID(final int id) {

        TableInfo tb = null;
        for (int i = 0; i < lstTableInfo.size(); i++) {
            if (lstTableInfo.get(i).tblId == id) {
                tb = lstTableInfo.get(i);
                break;
            }
        }
        return tb;
    }

    /**
     * Joins the table with the given id, asking for a password first when its TableInfo has
     * isSetPwd set. The id is sent as is, with none of the minus-one adjustment that goTable
     * applies.
     */
    public void selectTable(final int id) {
        TableInfo tb = getTableByID(id);

        if (tb.isSetPwd) {

            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.windowAnimations = R.style.Animations_SmileWindow;
            dialog.setContentView(R.layout.dialog_input_pass_new);
            dialog.show();

            final ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
            close.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            final EditText edt = (EditText) dialog.findViewById(R.id.edt_pass);
            edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            final Button set = (Button) dialog.findViewById(R.id.set);
            set.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    String pwd = edt.getText().toString();
                    // An empty password sends nothing, yet the dialog still closes, so the user
                    // has to pick the table again to retry.
                    if (!pwd.equals("")) {
                        showLoadingNow();
                        KLog.log("-------------- Join table by select - tbl id:" + id);
                        BemContext.instance.session.joinTable(id, pwd);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            showLoadingNow();
            BemContext.instance.session.joinTable(id);
        }
    }

    /**
     * Builds the screen. It wires the action buttons to this activity's touch listener, attaches a
     * TableAdapter to the list, hooks the three column headers to sortTable1, and sets the title
     * and notifications.
     */
    @Override
    protected void init() {

        setContentView(R.layout.activity_tables);
        RelativeLayout btn_refresh = (RelativeLayout) findViewById(R.id.btn_refresh);
        // These buttons register for touch events on this activity rather than click events, and
        // the onClick in this class is empty.
        btn_refresh.setOnTouchListener(this);

        Button btn_gotable = (Button) findViewById(R.id.btn_gotable);
        btn_gotable.setOnTouchListener(this);

        Button btn_createtable = (Button) findViewById(R.id.btn_create_table);
        btn_createtable.setOnTouchListener(this);

        Button btn_playnow = (Button) findViewById(R.id.btn_playnow);
        btn_playnow.setOnTouchListener(this);

        mainLayout = (RelativeLayout) findViewById(R.id.table);

        scrollview = (ListView) findViewById(R.id.table_scrollView);

        title = (TextView) findViewById(R.id.table_title);

        // The adapter starts with no rows; dispatchEvent fills myArray when the first table list
        // arrives.
        mTableAdapter = new TableAdapter(this);
        scrollview.setAdapter(mTableAdapter);

        findViewById(R.id.ln_id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The header view itself is passed so sortTable1 can read and flip its tag.
                sortTable1(TYPE_ID, arg0);

            }
        });

        findViewById(R.id.ln_money).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sortTable1(TYPE_MONEY, arg0);

            }
        });

        findViewById(R.id.ln_status).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sortTable1(TYPE_STATUS, arg0);

            }
        });
        showGameTitle();
        addNotification();
        
        // Table creation is hidden for the CAOTHU game codes checked here; the other buttons stay.
        Button btn_create = (Button) findViewById(R.id.btn_create_table);
        if (BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_PHOM) 
        		|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_TIENLEN_MN)
        		|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_LIENG)
        		|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_MB)
        		|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_3CAY)) {
        	btn_create.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the shown rows by id, blind text or play state, flips the header's tag for the next
     * click, and publishes the result to lstTableInfo and as a copy to the adapter. Does nothing
     * on an empty list. The exchange sort compares each position with every later one, so it takes
     * O(n squared) steps and equal rows may change their relative order.
     */
    public void sortTable1(int type, View v) {
        if (lstTableInfo != null && lstTableInfo.size() > 0) {
            List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();

            // Working copy, so lstTableInfo stays intact until the final assignment.
            TableInfo[] tmp = new TableInfo[lstTableInfo.size()];

            for (int i = 0; i < tmp.length; i++) {
                tmp[i] = lstTableInfo.get(i);
            }
            switch (type) {

            case TYPE_ID:
                for (int i = 0; i < tmp.length; i++) {
                    for (int j = i + 1; j < tmp.length; j++) {

                        // The tag is read on every comparison. With "up" a larger id moves later
                        // (ascending); with any other tag a smaller one does (descending).
                        if (v.getTag().equals(TYPE_UP)) {
                            if (tmp[i].tblId > tmp[j].tblId) {
                                TableInfo tmp1 = tmp[i];
                                tmp[i] = tmp[j];
                                tmp[j] = tmp1;
                            }
                        } else {
                            if (tmp[i].tblId < tmp[j].tblId) {
                                TableInfo tmp1 = tmp[i];
                                tmp[i] = tmp[j];
                                tmp[j] = tmp1;
                            }
                        }

                    }

                }

                // After an ascending sort the tag becomes "down", so the next click sorts
                // descending, and the reverse after a descending sort.
                if (v.getTag().equals(TYPE_UP)) {
                    v.setTag(TYPE_DOWN);
                    Toast.makeText(this, "Hiển thị bàn theo số bàn tăng dần", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Hiển thị bàn theo số bàn giảm dần", Toast.LENGTH_SHORT).show();
                    v.setTag(TYPE_UP);
                }

                // add to tmpLstTableInfo

                for (int i = 0; i < tmp.length; i++) {
                    tmpLstTableInfo.add(tmp[i]);
                }

                break;
            // Compares desc by length first, then case-insensitively. For plain digit strings this
            // gives numeric order: "500" comes before "1000" because 3 digits are fewer than 4,
            // and "1000" comes before "2000" by text.
            case TYPE_MONEY:
                for (int i = 0; i < tmp.length; i++) {
                    for (int j = i + 1; j < tmp.length; j++) {

                        if (v.getTag().equals(TYPE_UP)) {
                            if (tmp[i].desc.length() > tmp[j].desc.length()) {
                                TableInfo tmp1 = tmp[i];
                                tmp[i] = tmp[j];
                                tmp[j] = tmp1;
                            } else if (tmp[i].desc.length() == tmp[j].desc.length()) {
                                if (tmp[i].desc.compareToIgnoreCase(tmp[j].desc) > 0) {
                                    TableInfo tmp1 = tmp[i];
                                    tmp[i] = tmp[j];
                                    tmp[j] = tmp1;
                                }
                            }
                        } else if (tmp[i].desc.length() < tmp[j].desc.length()) {
                            TableInfo tmp1 = tmp[i];
                            tmp[i] = tmp[j];
                            tmp[j] = tmp1;
                        } else if (tmp[i].desc.length() == tmp[j].desc.length()) {
                            if (tmp[i].desc.compareToIgnoreCase(tmp[j].desc) < 0) {
                                TableInfo tmp1 = tmp[i];
                                tmp[i] = tmp[j];
                                tmp[j] = tmp1;
                            }
                        }

                    }

                }

                if (v.getTag().equals(TYPE_UP)) {
                    Toast.makeText(this, "Hiển thị bàn theo số tiền tăng dần", 300).show();
                    v.setTag(TYPE_DOWN);
                } else {
                    Toast.makeText(this, "Hiển thị bàn theo số tiền giảm dần", 300).show();
                    v.setTag(TYPE_UP);
                }

                // add to tmpLstTableInfo

                int maxSlot = tmp[0].maxPlayer;

                for (int i = 0; i < tmp.length; i++) {
                    if ((tmp[i].maxPlayer - tmp[i].numPlayer) != 0 && (tmp[i].maxPlayer - tmp[i].numPlayer) != maxSlot) {
                        tmpLstTableInfo.add(tmp[i]);
                    }
                }

                for (int i = 0; i < tmp.length; i++) {
                    if ((tmp[i].maxPlayer - tmp[i].numPlayer) == 0 && (tmp[i].maxPlayer - tmp[i].numPlayer) != maxSlot) {
                        tmpLstTableInfo.add(tmp[i]);
                    }
                }
                for (int i = 0; i < tmp.length; i++) {
                    if ((tmp[i].maxPlayer - tmp[i].numPlayer) == maxSlot) {
                        tmpLstTableInfo.add(tmp[i]);
                    }
                }

                break;

            // Tag "pause" moves waiting tables (isPlaying false) ahead and tag "playing" moves
            // playing ones ahead; any other tag leaves the order as it is.
            case TYPE_STATUS:
                for (int i = 0; i < tmp.length; i++) {

                    for (int j = i + 1; j < tmp.length; j++) {

                        if (v.getTag().equals(TYPE_PAUSE)) {
                            if (tmp[i].isPlaying && !tmp[j].isPlaying) {
                                TableInfo tmp1 = tmp[i];
                                tmp[i] = tmp[j];
                                tmp[j] = tmp1;
                            }
                        } else {
                            if (v.getTag().equals(TYPE_PLAYING)) {
                                if (!tmp[i].isPlaying && tmp[j].isPlaying) {
                                    TableInfo tmp1 = tmp[i];
                                    tmp[i] = tmp[j];
                                    tmp[j] = tmp1;
                                }
                            }

                        }

                    }

                }

                // isPlay is the state the grouping below lists first: false for "pause", true
                // otherwise.
                boolean isPlay = true;
                if (v.getTag().equals(TYPE_PAUSE)) {
                    isPlay = false;
                }

                // At least 4, raised to the largest capacity so that every table is kept.
                maxSlot = 4;
                for (int i = 0; i < tmp.length; i++)
                    maxSlot = Math.max(maxSlot, tmp[i].maxPlayer);

                for (int slot = 1; slot < maxSlot; slot++) {
                    for (int i = 0; i < tmp.length; i++) {
                        // Tables in the selected state with 1 to maxSlot-1 free seats come
                        // first, then full ones in that state, then the other state unless
                        // maxSlot seats are free, then tables with exactly maxSlot free seats.
                        if ((tmp[i].maxPlayer - tmp[i].numPlayer) == slot && tmp[i].isPlaying == isPlay) {
                            tmpLstTableInfo.add(tmp[i]);
                        }
                    }
                }

                for (int i = 0; i < tmp.length; i++) {
                    if ((tmp[i].maxPlayer - tmp[i].numPlayer) == 0 && tmp[i].isPlaying == isPlay) {
                        tmpLstTableInfo.add(tmp[i]);
                    }
                }
                for (int i = 0; i < tmp.length; i++) {
                    if (tmp[i].isPlaying != isPlay && (tmp[i].maxPlayer - tmp[i].numPlayer) != maxSlot) {
                        tmpLstTableInfo.add(tmp[i]);
                    }
                }
                for (int i = 0; i < tmp.length; i++) {
                    if ((tmp[i].maxPlayer - tmp[i].numPlayer) == maxSlot) {
                        tmpLstTableInfo.add(tmp[i]);
                    }
                }
                // The tag alternates between "pause" and "playing". Any other tag is left
                // unchanged, so the next click sorts the same way.
                if (v.getTag().equals(TYPE_PAUSE)) {
                    Toast.makeText(this, "Hiển thị bàn trạng thái bàn chờ", 300).show();
                    v.setTag(TYPE_PLAYING);
                } else {
                    if (v.getTag().equals(TYPE_PLAYING)) {
                        Toast.makeText(this, "Hiển thị bàn trạng thái bàn đang chơi", 300).show();
                        v.setTag(TYPE_PAUSE);
                    }
                }

                break;

            default:
                break;
            }

            // The adapter takes a copy, so the field and the adapter stay separate lists.
            lstTableInfo = tmpLstTableInfo;

            if (lstTableInfo != null) {
                mTableAdapter.myArray = new ArrayList<TableInfo>(lstTableInfo);
                mTableAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Orders a list by table state and free seats and returns a new list without changing the
     * argument; an empty list gives an empty result. Waiting tables come first and each state is
     * grouped by ascending free seats from 1 to maxPlayer-1. Full tables follow, then tables with
     * exactly maxPlayer free seats.
     */
    public List<TableInfo> sortTable1(List<TableInfo> lstTableInfo) {
        List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();
        if (lstTableInfo.size() > 0) {
            // Starts at 4 and rises to the largest capacity in the list, so a 6-seat table makes
            // the free-seat loops run up to 5.
            int maxPlayer = 4;

            for (int i = 0; i < lstTableInfo.size(); i++) {
                if (lstTableInfo.get(i).maxPlayer > maxPlayer) {
                    maxPlayer = lstTableInfo.get(i).maxPlayer;
                }
            }

            TableInfo[] tmp = new TableInfo[lstTableInfo.size()];

            for (int i = 0; i < tmp.length; i++) {
                tmp[i] = lstTableInfo.get(i);
            }

            // Moves waiting tables ahead of playing ones, so each free-seat pass below meets them
            // in that order.
            for (int i = 0; i < tmp.length; i++) {
                for (int j = i + 1; j < tmp.length; j++) {
                    if (tmp[i].isPlaying && !tmp[j].isPlaying) {
                        TableInfo tmp1 = tmp[i];
                        tmp[i] = tmp[j];
                        tmp[j] = tmp1;
                    }
                }
            }

            boolean isPlay = false;
            // Example with maxPlayer 4: A waiting with 3 of 4 seated (1 free), B playing with 2 of
            // 4 (2 free), C waiting with 0 of 4 (4 free) and D playing with 4 of 4 (full) come out
            // as A, B, D, C.
            for (int slot = 1; slot < maxPlayer; slot++) {
                for (int i = 0; i < tmp.length; i++) {
                    if ((tmp[i].maxPlayer - tmp[i].numPlayer) == slot && tmp[i].isPlaying == isPlay) {
                        tmpLstTableInfo.add(tmp[i]);
                    }
                }
            }

            // The SIZE lines print the running count to standard output after each group.
            System.out.println("SIZE 1=" + tmpLstTableInfo.size());

            for (int slot = 1; slot < maxPlayer; slot++) {
                for (int i = 0; i < tmp.length; i++) {
                    if ((tmp[i].maxPlayer - tmp[i].numPlayer) == slot && tmp[i].isPlaying == !isPlay) {
                        tmpLstTableInfo.add(tmp[i]);
                    }
                }
            }

            System.out.println("SIZE 2=" + tmpLstTableInfo.size());

            for (int i = 0; i < tmp.length; i++) {
                if ((tmp[i].maxPlayer - tmp[i].numPlayer) == 0) {
                    tmpLstTableInfo.add(tmp[i]);
                }
            }

            System.out.println("SIZE 3=" + tmpLstTableInfo.size());

            System.out.println("SIZE 4=" + tmpLstTableInfo.size());

            for (int i = 0; i < tmp.length; i++) {
                if ((tmp[i].maxPlayer - tmp[i].numPlayer) == maxPlayer) {
                    tmpLstTableInfo.add(tmp[i]);
                }
            }
        }

        System.out.println("SIZE 5=" + tmpLstTableInfo.size());

        return tmpLstTableInfo;
    }

    /**
     * Leaves the room on the session, starts GamesActivity and finishes this screen.
     */
    @Override
    public void back2Activity() {
        BemContext.instance.session.leaveRoom();
        Intent intent = new Intent(TablesActivity.this, GamesActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a toast, stores the current game code in gameCode for the later quick, create and
     * refresh calls, and asks the session for that game's room list.
     */
    @Override
    protected void receiveData() {

        Toast.makeText(this, "Tải bàn chơi", Toast.LENGTH_SHORT).show();

        gameCode = BemContext.instance.currentGameCode;

        BemContext.instance.session.getListRoom(gameCode);
    }

    public void showGameTitle() {

        title.setText(com.k2.vmg.trachanh.Util.getGameTitle(BemContext.instance.currentGameCode));
    }

    /**
     * Handles session events after BaseActivity has seen them: types 4 and 18 deliver a table
     * list, 5 a joined table, and 803 an invitation.
     */
    @Override
    public void dispatchEvent(KEvent event) {

        super.dispatchEvent(event);
        switch (event.getType()) {
        // table list received
        case 4:
        case 18:
            // Ends the loading indicator that the refresh, join, create and quick actions show.
            hideLoading();

            ListGambTableResponse rps = (ListGambTableResponse) event.getObject();

            if (rps != null) {

                Vector vGambTable = rps.getLstTable();

                // An empty list only shows a toast and leaves the current rows as they are.
                if (vGambTable.size() < 1) {
                    Toast.makeText(this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", 200).show();
                    break;
                } else {

                    List<TableInfo> lstTable = new ArrayList<TableInfo>();

                    for (int i = 0; i < vGambTable.size(); i++) {

                        GambTable table = (GambTable) vGambTable.elementAt(i);

                        // Flags arrive as ints and become booleans by comparison with 1, and the
                        // blind is passed as text.
                        TableInfo kTable = new TableInfo(table.getId(), table.getMaxPlayer(), table.getNumPlayer(), table.getIsPlaying() == 1, table.getIsLocked() == 1, table.getBlind() + "");
                        kTable.isQuick = table.getIsQuick() == 1;
                        lstTable.add(kTable);
                    }

                    Tables _tables = new Tables(lstTable);

                    // The player's balance is taken from every non-empty list response.
                    BemContext.instance.balance = rps.getBalance();

                    if (tables == null) {
                        tables = _tables;
                        // From here the adapter and lstTableInfo hold separate lists with the same
                        // entries.
                        mTableAdapter.myArray = lstTable;
                        for (int i = 0; i < lstTable.size(); i++) {
                            lstTableInfo.add(lstTable.get(i));
                        }
                        mTableAdapter.notifyDataSetChanged();
                    } else {
                        // Later lists append to both the adapter rows and lstTableInfo, so two
                        // responses without a refresh in between show both sets of rows.
                        for (int i = 0; i < lstTable.size(); i++) {
                            mTableAdapter.myArray.add(lstTable.get(i));
                            lstTableInfo.add(lstTable.get(i));
                        }

                        mTableAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                Toast.makeText(this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", 200).show();
            }

            break;

        // table joined
        case 5:
            hideLoading();
            join_table(TablesActivity.this, event, false);

            break;

        // invitation to join a table
        case 803:
            // Args are read by position: 0 the table name, 1 the message text, 2 the table id as
            // an Integer. The id goes into tableId before the ignoreInvite check, so it is set
            // even when the popup is suppressed.
            Object[] objs = event.getArgs();
            String tblName = (String) objs[0];
            String message = (String) objs[1];
            tableId = (Integer) objs[2];

            if (!ignoreInvite) {
                showPopupInvite(message);
            }

            break;
        }
    }

    @Override
    protected boolean onKeyBack() {
        // Back navigation goes through back2Activity, which leaves the room first.
        back2Activity();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens screen with the joined table's players, deposit and name (the join's event).
     */
    static void openTable(BaseActivity act, KEvent event, Class<?> screen) {
        // Argument positions are fixed: 0 holds the players as Parcelable[], 1 the deposit as a
        // Long and 2 the table name. An argument of another type fails its cast with
        // ClassCastException.
        Object[] args = event.getArgs();
        Intent intent = new Intent(act, screen);
        intent.putExtra("players", (Parcelable[]) args[0]);
        intent.putExtra("deposit", (Long) args[1]);
        intent.putExtra("tblname", (String) args[2]);
        act.startActivity(intent);
    }
}

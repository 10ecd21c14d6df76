/*
 * Shows one directory's member list, built from records cached in SharedPreferences, and links it
 * to the app's other screens. onCreate reads the intent extras and the cached lists, sets the
 * drawer and admin menu items, and then either calls make_list with the saved column choice or
 * opens a dialog that forces a choice first. make_list joins four chosen columns with extra fields
 * per member, sorts the rows and fills parallel lists that MainListAdapter displays. The swipe,
 * multi-select, search and row-click handlers all map a visible position back into those lists
 * through text_sort_index. onResume registers a push receiver, refreshes badges and fetches chat
 * preferences, and onPause unregisters the receiver; asyncResult rebuilds the list after a
 * LoadAsyncTask refresh.
 */
package com.norrerio.studentkonnect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.king.view.slidebar.SlideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrerio.studentkonnect.chat.ChatScreen;
import com.norrerio.studentkonnect.zoomImage.ZoomableApplication;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each implemented interface has a callback here. onItemClick serves the grouping dialog's list,
 * asyncResult is called when LoadAsyncTask finishes, showLetter and hideLetter serve
 * ContactPresenter's letter overlay, and onMethodCallback answers the adapter.
 */
public class mainlist_activity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        LoadAsyncTask.OnCompleteAsyncTask, IContactView, AdapterCallback {

    private Animation mEnterAnimation;
    private Animation mExitAnimation;

    /**
     * Replaced rather than updated: make_list and every search keystroke that finds matches build
     * a new adapter. The slide bar, the multi-choice listener and the action buttons all read
     * whichever adapter this field holds at that moment.
     */
    private MainListAdapter listAdapter;               //Custom listAdapter
    private Dialog dialog;

    BottomSheetFragment bottomSheetFragment;
    SortSheetFragment sortSheetFragment;
    /**
     * Opened on "subadminlist" followed by the list name. Its "subadmin" value is compared against
     * the literal "!~!YES" and "!~!NO" strings to force the admin menu items on or off.
     */
    private SharedPreferences SubAdminPref;
    /**
     * Key in the "<List_Name>_sorting" preferences that holds the grouping option names, joined
     * with "!~!". They feed both the horizontal recycler and the grouping dialog.
     */
    private final String E_SORT_NAME = "sortname";

    /**
     * Prefix of the record keys in the "<List_Name>_records" preferences. The member with id 17 is
     * stored under "record17", and "record0" holds the label row that names each token position.
     */
    private final String E_RECORD = "record";
    private String MID;
    /**
     * Key in the records preferences whose value lists member ids joined by "!~!". The first id is
     * treated as the signed-in user's own record, both for MID and in make_list.
     */
    private final String MID_VALUE = "midval";

    TextView title, forum;

    public static final int OVERLAY_METHOD = 1;
    public static final int OVERLAY_LISTENER_METHOD = 2;
    private SlideBar slideBar;

    TextView tvLetter;
    private ContactPresenter presenter;
    /**
     * Static flag that is true between onResume and onPause of any instance, so it says whether
     * this screen is in the foreground.
     */
    public static Boolean isResumedMain = false;

    /**
     * Taken from the "APP_Name" extra. It prefixes every per-directory preference file name this
     * screen opens, so two directories keep separate records, sorting, offers and column choices.
     */
    public String List_Name = "";
    final Context context = this;


    /**
     * Created in onCreate from a raw resource and released in onDestroy, which also nulls the
     * field so it cannot be released twice.
     */
    MediaPlayer mp;
    ImageView img_more, img_lec, img_ass, img_chat;
    TextView more, lec, assignment, chat;
    LinearLayout ll_more, ll_lec, ll_ass, ll_chat;
    RecyclerView recyclerView;
    private DrawerLayout drawer;
    private View navHeader;
    private NavigationView navigationView;
    private TextView txtName, txtState, txtDistrict;
    TextView home, gallery, news, event, offers, shop, nearby, fab_count;
    TextView home_new;
    ImageView img_home, img_gallery, img_off, img_shop, img_news, img_event, img_near, img_forum;
    ImageView img_home_new;
    ImageView dot, img_nav;
    private RecyclerView.LayoutManager mLayoutManager;
    private ImageLoader mImageLoader;
    private DisplayImageOptions display_image_option;
    TextView txt_view;

    Toolbar mToolbar;
    LinearLayout ll;
    FloatingActionButton add;
    private AdView mAdView;

    private ListView sortoptionsLv;

    public String[] sort_options;

    private SharedPreferences myPrefs;
    private SwipeMenuListView myContactListView;

    /**
     * Preference file shared across directories. Its MOBILE, PIN and uidval values are
     * "!~!"-joined lists read once in onCreate.
     */
    private final String APP_LIST_SHAREDPREF = "applist";    //shared preference name

    private final String Subadmin_LIST_SHAREDPREF = "subadminlist";    //shared preference name
    private final String SubAdmin = "subadmin";


    private final String OFFER_MENU = "offer";

    private final String UID_VALUE = "uidval";

    private SharedPreferences WebPref;
    /**
     * Combined with the list name to give the per-directory file whose "weburl" value is split
     * into webarray.
     */
    final String Web_LIST_SHAREDPREF = "weblist";

    private SharedPreferences rec, offerPref;
    private final String Offer_LIST_SHAREDPREF = "offerlist";

    /**
     * Maps a visible row position to an index into the sorted lists below. After make_list it is
     * simply 0..n-1. A search replaces it with the full-list indexes of the rows that matched, so
     * handlers still find the right member.
     */
    private ArrayList<Integer> text_sort_index = new ArrayList<Integer>();
    /**
     * Member ids indexed by full-list index. Handlers reach it through text_sort_index and then
     * load the full record from the records preferences with that id.
     */
    private ArrayList<String> text_sort_Record = new ArrayList<String>();
    /**
     * Per-row phone and email values, indexed like ListLabel1. The phone is the second displayed
     * column and the email is record token 3.
     */
    private ArrayList<String> array_phoneno = new ArrayList<String>();
    private ArrayList<String> array_email = new ArrayList<String>();
    private ArrayList<String> combine_list = new ArrayList<String>();
    /**
     * ListLabel1 to ListLabel4, UserProfile_IDs, images and HideList are parallel lists. Entry i
     * of each belongs to the same sorted row, and make_list recreates all of them together so
     * their sizes stay equal.
     */
    private ArrayList<String> ListLabel1 = new ArrayList<String>();             //parameter 1
    private ArrayList<String> ListLabel2 = new ArrayList<String>();             //parameter 2
    private ArrayList<String> ListLabel3 = new ArrayList<String>();             //parameter 3
    private ArrayList<String> ListLabel4 = new ArrayList<String>();             //parameter 4
    private ArrayList<String> HideList = new ArrayList<String>();                  //List of Hide & Show permission
    private ArrayList<String> UserProfile_IDs = new ArrayList<String>();        //UserProfile_IDs
    private ArrayList<String> images = new ArrayList<String>();        //UserImage
    /**
     * The field MyRecord is set by make_list when it reaches the user's own row, and the chat
     * footer sends it. onCreate declares a local variable of the same name, which the floating
     * button captures instead.
     */
    private String MyRecord = "", MyBatch = "";                          //userRecord
    /**
     * RecordLabel is the raw "record0" label string. Its token positions match the token positions
     * of every member record.
     */
    private String RecordLabel, RecordLabel1;                    //Record Label

    private String UID, PIN, APP_Category;          //User Id,User Password,ListInfo

    private TextView mNotificationTextView, mNotificationChat;
    private TextView notification_count_event, notification_count_news,noti_count_lec,noti_count_ass;


    /**
     * These arrays are passed as a pair to LoadAsyncTask on refresh. Only slot 0 of the PIN array
     * is filled.
     */
    private String[] List_mobile_Array = new String[1];
    private String[] List_pin_Array = new String[1];
    private String[] List_uid_Array = new String[1];
    String[] mobileArray;

    String subdir_check, subdir_url, subdir_id;
    String admin, admin_id;
    /**
     * Ids of the chosen checkboxes joined by "!~!", for example "1!~!2!~!4!~!6!~!". Each id is a
     * token index into both the label row and every record. An empty value means no choice has
     * been saved yet.
     */
    private String mSelectColumnName;         //selected column ids of the list
    /**
     * Read from the "Position" extra and only forwarded to the screens this one opens.
     */
    private int mListPosition;                //Directory List listPositon

    String[] list_uid = new String[1];
    RelativeLayout notification_relative_layout;

    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    Dialog dialog_policy;
    SharedPreferences subadmin_array;

    String st_subadmin;

    private TextView NoMatchFound;
    String user_name, subAdmin_id, Sub_id, subAdmin_mobile;

    String Sub_user;

    /**
     * Positions, within the label row, of the two chat preference categories found by fetchDetail.
     * If a category is not found, the previous value is kept, which starts as 0.
     */
    int index1;
    int index2;

    String offer;
    /**
     * sub_id, sub_mobile and sub_usertype are parallel lists filled from the stored sub-admin
     * JSON. Matching the user's mobile in sub_mobile gives the index used to read the other two.
     */
    ArrayList<String> sub_id;

    SharedPreferences subadmin_id;
    LinearLayout ll_footer, ll_offer, ll_home,ll_home_new, ll_near, ll_shop, ll_forum, ll_event, ll_news, ll_gallery;


    ArrayList<String> sub_mobile;
    ArrayList<String> sub_usertype;

    /**
     * Tick states of the two policy checkboxes. The agree button is enabled only while both are
     * true.
     */
    Boolean b_terms = false;
    Boolean b_policy = false;

    public static final String CONTINUE_METHOD = "continue_method";

    private int mChosenContinueMethod;
    Dialog dlg = null;
    ArrayList<String> selectedStrings = new ArrayList<String>();
    /**
     * Builds two swipe actions for each row. Action index 0 calls the member and index 1 adds the
     * member to contacts. This order must match the switch in the swipe menu click listener.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            openItem.setWidth(256);
            // set a icon
            openItem.setIcon(R.drawable.ic_action_call);
            // add to menu
            menu.addMenuItem(openItem);
            // create "add contact" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // The second swipe action, at index 1, is the add-contact action.
            deleteItem.setBackground(new ColorDrawable(Color.DKGRAY));
            deleteItem.setWidth(256);
            deleteItem.setIcon(R.drawable.ic_action_add_person_48);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };
    /**
     * Empty until a footer click finds the user's mobile among the sub-admins. The lecture and
     * assignment footers pass whatever value it holds at the time.
     */
    String sub_mob = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support toolbar shows only the custom action view, so the plain title and home
        // options set by other flags are not shown.
        setContentView(R.layout.mainlist);
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action);

        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        mp = MediaPlayer.create(this, R.raw.notification);

        // String.split on a value that starts with "!~!" gives an empty element at index 0; for
        // example "!~!A!~!B" splits into ["", "A", "B"]. That is why the user's own mobile is read
        // everywhere as mobileArray[1], and the value must hold at least one entry.
        String mCheckCity = myPrefs.getString("MOBILE", "");
        mobileArray = mCheckCity.split("!~!");

        // An ad request is built and loaded into the banner on every creation of this screen.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        drawer = findViewById(R.id.drawer_layout);
        navigationView =  findViewById(R.id.navigation_view);

        navHeader = navigationView.getHeaderView(0);
        txtName = (TextView) navHeader.findViewById(R.id.nav_name);
        txtState = (TextView) navHeader.findViewById(R.id.nav_state);
        txtDistrict = (TextView) navHeader.findViewById(R.id.nav_mobile);
        img_nav = (ImageView) navHeader.findViewById(R.id.img_profile);
        slideBar =  findViewById(R.id.slideBar);
        tvLetter =  findViewById(R.id.tvLetter);
        // Ties the hamburger icon to the drawer. syncState sets the icon to match whether the
        // drawer starts open or closed, and the arrow drawable is tinted with the accent color.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorAccent));
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        StringTokenizer st = new StringTokenizer(mCheckCity, "!~!");
        // The List_*_Array fields hold every saved directory's value, in the stored order, and are
        // passed as they are to LoadAsyncTask, which refreshes all of them in that order.
        List_mobile_Array = st.toArray();

        mCheckCity = myPrefs.getString("PIN", "");
        StringTokenizer st2 = new StringTokenizer(mCheckCity, "!~!");
        // Only the first PIN token is kept, because List_pin_Array has one slot.
        List_pin_Array[0] = st2.toArray()[0];

        mCheckCity = myPrefs.getString(UID_VALUE, "");
        // The loader and display options are used later for the profile photo in the navigation
        // header.
        mImageLoader = Utility.initializeImageLoader(this);
        display_image_option = Utility.displayImageOption();
        StringTokenizer st3 = new StringTokenizer(mCheckCity, "!~!");
        List_uid_Array = st3.toArray();

        ll = (LinearLayout) findViewById(R.id.ll);
        ll.setVisibility(View.VISIBLE);

        add =  findViewById(R.id.fab);
        recyclerView =  findViewById(R.id.recycler_view);
        dot =  findViewById(R.id.admin_dot);
        title =  findViewById(R.id.title_name);

        notification_relative_layout =  findViewById(R.id.notification_relative_layout);
        // Hidden here, but its click listener is still attached near the end of onCreate and opens
        // the sort sheet if the view is made visible.
        notification_relative_layout.setVisibility(View.GONE);
        offers =  findViewById(R.id.textoffers);
        nearby =  findViewById(R.id.textnearby);
        shop =  findViewById(R.id.textshop);
        home =  findViewById(R.id.txt_home);
        home_new =  findViewById(R.id.txt_home_new);
        news =  findViewById(R.id.textnews);
        lec =  findViewById(R.id.txt_lec);
        assignment =  findViewById(R.id.txt_ass);
        event =  findViewById(R.id.textevent);
        chat =  findViewById(R.id.textchat);
        gallery =  findViewById(R.id.textgal);
        forum =  findViewById(R.id.textforum);
        fab_count = (TextView) findViewById(R.id.fab_count);

        img_gallery =  findViewById(R.id.img_gallery);
        img_home =  findViewById(R.id.img_home);
        img_home_new =  findViewById(R.id.img_home_new);
        img_news =  findViewById(R.id.img_news);
        img_event =  findViewById(R.id.img_event);
        img_chat =  findViewById(R.id.img_chat);
        img_off =  findViewById(R.id.img_off);
        img_near =  findViewById(R.id.img_near);
        img_shop =  findViewById(R.id.img_shop);
        img_forum =  findViewById(R.id.img_forum);
        img_lec =  findViewById(R.id.img_lec);
        img_ass =  findViewById(R.id.img_ass);

        ll_home =  findViewById(R.id.ll_home);
        ll_home_new =  findViewById(R.id.ll_home_new);
        ll_gallery =  findViewById(R.id.ll_gallery);
        ll_news =  findViewById(R.id.ll_news);
        ll_event =  findViewById(R.id.ll_event);
        ll_near =  findViewById(R.id.ll_nearby);
        ll_offer =  findViewById(R.id.ll_offer);
        ll_shop =  findViewById(R.id.ll_shops);
        ll_forum =  findViewById(R.id.ll_forum);
        ll_footer =  findViewById(R.id.ll_footer);

        ll_chat =  findViewById(R.id.ll_chat);
        ll_more =  findViewById(R.id.ll_more);
        ll_lec =  findViewById(R.id.ll_lec);
        ll_ass =  findViewById(R.id.ll_ass);

        mNotificationTextView =  findViewById(R.id.notification_count1);
        notification_count_event =  findViewById(R.id.notification_count_event);
        notification_count_news =  findViewById(R.id.notification_count_news);
        noti_count_ass =  findViewById(R.id.notification_count_ass);
        noti_count_lec =  findViewById(R.id.notification_count_lec);

        mNotificationChat =  findViewById(R.id.notification_chat);

        // List_Name, UID, admin and subdir_check are later compared with equals on the value, so
        // the starting intent must supply those extras or onCreate throws.
        Intent i = getIntent();
        List_Name = i.getStringExtra("APP_Name");
        APP_Category = i.getStringExtra("APP_Category");
        UID = i.getStringExtra("UID");
        PIN = i.getStringExtra("pin");
        list_uid[0] = UID;
        mListPosition = i.getIntExtra("Position", 0);
        subdir_check = i.getStringExtra("subcheck");
        subdir_url = i.getStringExtra("suburl");
        subdir_id = i.getStringExtra("subid");
        admin = i.getStringExtra("admin");
        admin_id = i.getStringExtra("adminid");
        myContactListView =  findViewById(R.id.myListView);

        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // One list name is replaced by a fixed shorter title. Every other name is shown as is, cut
        // to one line with an ellipsis.
        if(List_Name.equals("Green Meadows Springfield")){
            title.setText("GM Springfield");
        }
        else{
            title.setText(List_Name);
        }
        // Holds the member records, the id list and the saved column choice for this directory.
        rec = getSharedPreferences(List_Name + "_records", Context.MODE_PRIVATE);
        WebPref = getSharedPreferences(Web_LIST_SHAREDPREF + List_Name,Context.MODE_PRIVATE);
        weburl = WebPref.getString("weburl", "");
        StringTokenizer st111 = new StringTokenizer(weburl, "!~!");
        // webarray uses the same leading-separator layout as mobileArray, and the edit profile
        // item reads webarray[1].
        webarray = weburl.split("!~!");

        offerPref = getSharedPreferences(Offer_LIST_SHAREDPREF + List_Name, MODE_PRIVATE);
        offer = offerPref.getString("offer", "");

        SubAdminPref = getSharedPreferences(Subadmin_LIST_SHAREDPREF + List_Name, MODE_PRIVATE);
        st_subadmin = SubAdminPref.getString("subadmin", "");


        if (offer.replace("!~!", "").equals("No")) {
            ll_footer.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }
        else if(offer.replace("!~!", "").equals("NO")) {
            ll_footer.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }
        else {
            ll_footer.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }

        // This "!~!"-joined list of member ids is split again below to get MID.
        String MIDval = rec.getString(MID_VALUE, "");
        presenter = new ContactPresenter(context, this);
        // Dragging on the side letter bar asks the adapter for the first row with that letter,
        // scrolls the list there and shows the letter overlay through the presenter.
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, final String letter) {
                int position = listAdapter.getPositionByLetter(letter);
                myContactListView.setSelection(position);
                presenter.showLetter(letter);
            }
        });


        txt_view =  findViewById(R.id.txt_viewby);
        subadmin_array = getSharedPreferences(List_Name + "_subAdminArray", Context.MODE_PRIVATE);
        // The default value "null" is not a JSON array, so JSONArray throws and the catch leaves
        // the three sub-admin lists empty. In that case Sub_user and Sub_id stay null.
        String subadmin_idArray = subadmin_array.getString("subadmin_idArray", "null");
        sub_mobile = new ArrayList<>();
        sub_usertype = new ArrayList<>();
        sub_id = new ArrayList<>();
        try {
            JSONArray mJson_array = new JSONArray(subadmin_idArray);
            for (int i1 = 0; i1 < mJson_array.length(); i1++) {

                user_name = mJson_array.optJSONObject(i1).optString("user_type");
                subAdmin_id = mJson_array.optJSONObject(i1).optString("subAdmin_id");
                subAdmin_mobile = mJson_array.optJSONObject(i1).optString("subAdmin_mobile");

                sub_mobile.add(subAdmin_mobile);
                sub_usertype.add(user_name);
                sub_id.add(subAdmin_id);

            }

            // Sub-admin mobiles are stored without the "+91" prefix, so it is stripped from the
            // user's mobile before matching. indexOf returns the first match, which selects the
            // user type and id at that position.
            if (sub_mobile.contains(mobileArray[1].replace("+91",""))) {
                int u_position = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
                Sub_user = sub_usertype.get(u_position);
                Sub_id = sub_id.get(u_position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // MID is the first id in the stored list. make_list treats the same id as the user's own
        // record.
        StringTokenizer st_master = new StringTokenizer(MIDval, "!~!");
        String[] split_upid = st_master.toArray();
        MID = split_upid[0];

        // A horizontal strip of grouping options. Tapping one opens SortedList_activity with the
        // option's visible text and its position, together with the directory extras.
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String name = ((TextView) view.findViewById(R.id.titleTextView)).getText().toString();

                Intent intent = new Intent(mainlist_activity.this, SortedList_activity.class);
                intent.putExtra("APP_Name", List_Name);
                intent.putExtra("SELECT_SORT", name);
                intent.putExtra("UID", UID);
                intent.putExtra("pin", PIN);
                intent.putExtra("APP_Category", APP_Category);
                intent.putExtra("Position", mListPosition);
                intent.putExtra("subcheck", subdir_check);
                intent.putExtra("offer", offer.replace("!~!", ""));
                intent.putExtra("suburl", subdir_url);
                intent.putExtra("subid", subdir_id);
                intent.putExtra("admin", admin);
                intent.putExtra("adminid", admin_id);
                intent.putExtra("textposition", position);
                intent.putExtra("From", "mainlist_activity");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }));

        //nav_footer
        Menu nav_Menu = navigationView.getMenu();
        // These look up drawer menu items by id. Info and feedback are shown and the item with id
        // search is hidden.
        final MenuItem i_infoVisible = nav_Menu.findItem(R.id.info);
        final MenuItem editProfile_visible = nav_Menu.findItem(R.id.feedback);
        final MenuItem nav_logout = nav_Menu.findItem(R.id.search);
        i_infoVisible.setVisible(true);
        editProfile_visible.setVisible(true);
        nav_logout.setVisible(false);

        final MenuItem dir_sub = nav_Menu.findItem(R.id.dir);
        final MenuItem admin = nav_Menu.findItem(R.id.admin);
        final MenuItem req = nav_Menu.findItem(R.id.new_req);
        final MenuItem user = nav_Menu.findItem(R.id.user);
        final MenuItem publish = nav_Menu.findItem(R.id.publish);
        final MenuItem frame = nav_Menu.findItem(R.id.forum);
        final MenuItem fr = nav_Menu.findItem(R.id.frame);
        final MenuItem home_h = nav_Menu.findItem(R.id.home_h);
        home_h.setVisible(false);

        if(!offer.replace("!~!", "").equals("NO")){
            if(!offer.replace("!~!", "").equals("No")){
                ll_footer.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
            }
        }

        else {
            ll_footer.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }

        // For directory id "210" the forum drawer item is hidden.
        if (UID.equals("210")) {
            frame.setVisible(false);
        }
        // An admin value other than "N" or "Y" leaves these items as the menu resource defines
        // them.
        if (this.admin.equals("N")) {
            admin.setVisible(false);
            req.setVisible(false);
            user.setVisible(false);
            publish.setVisible(false);
        } else if (this.admin.equals("Y")) {
            admin.setVisible(true);
            req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        }
        if (subdir_check.equals("No")) {
            dir_sub.setVisible(false);
        } else if (subdir_check.equals("Yes")) {
            dir_sub.setVisible(true);
        }
        // A user whose mobile is in the sub-admin list gets the admin items and the dot even when
        // admin is "N". This check runs after the admin check, so it wins over it.
        if (sub_mobile.contains(mobileArray[1].replace("+91",""))) {
            int u_position = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
            Sub_user = sub_usertype.get(u_position);
            Sub_id = sub_id.get(u_position);
            admin.setVisible(true);
            req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        }

        // This check runs last, so a stored "!~!YES" or "!~!NO" overrides both the admin extra and
        // the sub-admin match. Any other value changes nothing.
        if (st_subadmin.equals("!~!YES")) {
            admin.setVisible(true);
            req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        } else if (st_subadmin.equals("!~!NO")) {
            admin.setVisible(false);
            req.setVisible(false);
            user.setVisible(false);
            publish.setVisible(false);
            dot.setVisibility(View.GONE);
        }

        // Each drawer choice closes the drawer, marks the item checked and then launches its
        // screen or dialog. Most launches use the same slide-in animation.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //Checking if the item is in checked state or not, if not make it in checked state
                drawer.closeDrawers();
                if (menuItem.isChecked()) menuItem.setChecked(false);
                else menuItem.setChecked(true);
                menuItem.setChecked(true);

                switch (menuItem.getItemId()) {

                    // The user's own mobile is sent from mobileArray[1], along with UID and MID.
                    case R.id.info:   //Information

                        Intent j = new Intent(mainlist_activity.this, AdminInfo.class);
                        j.putExtra("uid", UID);
                        j.putExtra("aid", MID);
                        j.putExtra("mobile", mobileArray[1]);
                        startActivity(j);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    // The sub-directory page address is the "suburl" extra with "?id=" and the
                    // "subid" extra appended.
                    case R.id.dir:
                        Intent i_sub = new Intent(mainlist_activity.this, SubDirectory_WebView.class);
                        i_sub.putExtra("notification_url", subdir_url + "?id=" + subdir_id);
                        startActivity(i_sub);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case R.id.feedback:   //Feedback

                        Intent intent = new Intent(mainlist_activity.this, FeedbackActivity.class);
                        intent.putExtra("uid", UID);
                        intent.putExtra("aid", MID);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case R.id.forum:

                        Intent intent1 = new Intent(mainlist_activity.this, Hall_of_Frame.class);
                        intent1.putExtra("UID",UID);
                        intent1.putExtra("name",List_Name);
                        intent1.putExtra("aid",MID);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case R.id.frame:

                        Intent intent2 = new Intent(mainlist_activity.this, Hall_of_Frame.class);
                        intent2.putExtra("UID",UID);
                        intent2.putExtra("name",List_Name);
                        intent2.putExtra("aid",MID);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    // Rebuilds the column picker from RecordLabel. It makes one checkbox for each
                    // label index from 1 to length-5, and each box's id is that label index. For
                    // example, a 10-token label row gives boxes for labels 1 to 5; token 0 and the
                    // last four tokens get none.
                    case R.id.change_order:
                        dialog = new Dialog(mainlist_activity.this, R.style.Dialog);
                        dialog.setContentView(R.layout.select_label);
                        dialog.setCancelable(true);
                        dialog.setTitle("Set View Preference");
                        String mRecord_label = RecordLabel;

                        StringTokenizer st5 = new StringTokenizer(mRecord_label, "!~!");
                        final String[] split55 = st5.toArray();

                        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.select_label);
                        final CheckBox[] cb = new CheckBox[split55.length - 4];

                        // cb has length-4 slots but the loop fills only the first length-5, and
                        // the listeners and submit loop read only those.
                        for (int i2 = 1; i2 < split55.length - 4; i2++) {
                            cb[i2 - 1] = new CheckBox(mainlist_activity.this);
                            cb[i2 - 1].setId(i2);
                            cb[i2 - 1].setText(split55[i2]);
                            cb[i2 - 1].setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.amiko));
                            // Boxes whose label is "name" or "mobile", in any letter case, start
                            // checked.
                            if (split55[i2].toLowerCase().equals("name") || split55[i2].toLowerCase().equals("mobile")) {
                                cb[i2 - 1].setChecked(true);

                            }
                            // Display text capitalises the first letter and turns underscores into
                            // spaces; for example "batch_year" shows as "Batch year".
                            String name = split55[i2].substring(0, 1).toUpperCase() + split55[i2].substring(1);
                            name = name.replace("_", " ");
                            cb[i2 - 1].setText(name);
                            cb[i2 - 1].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    int count = 0;
                                    for (int j = 0; j < split55.length - 5; j++) {
                                        if (cb[j].isChecked()) {
                                            count = count + 1;
                                        }

                                        if (!cb[0].isChecked()) {
                                            cb[0].setChecked(true);
                                            Toast.makeText(mainlist_activity.this, "Name is mandatory.", Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                        if (!cb[1].isChecked()) {
                                            cb[1].setChecked(true);
                                            Toast.makeText(mainlist_activity.this, "Mobile Number is mandatory.", Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                        if (count > 4) {
                                            Toast.makeText(mainlist_activity.this, "You can select maximum 4 labels.", Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                    }
                                }
                            });
                            ll.addView(cb[i2 - 1]);

                        }


                        Button submit = new Button(mainlist_activity.this);
                        submit.setText("Submit");

                        submit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                int count = 0;
                                String col_no = "";
                                for (int i2 = 0; i2 < split55.length - 5; i2++) {
                                    if (cb[i2].isChecked()) {
                                        count = count + 1;
                                        col_no = col_no + String.valueOf(cb[i2].getId()) + "!~!";
                                    }
                                }
                                if (count == 4) {
                                    SharedPreferences.Editor edit = rec.edit();
                                    edit.putString(List_Name + "_select_column", col_no);
                                    edit.commit();
                                    mSelectColumnName = col_no;
                                    make_list(col_no);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please select 4 labels to display on list.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        ll.addView(submit);
                        dialog.show();
                        break;

                    case R.id.edit_profile:
                        Intent i = new Intent(mainlist_activity.this, EditProfile_activity.class);
                        i.putExtra("UID", UID);
                        i.putExtra("pin", PIN);
                        i.putExtra("MyRecord", MyRecord);
                        i.putExtra("MID", MID);
                        i.putExtra("LABEL", RecordLabel);
                        i.putExtra("APP_Name", List_Name);
                        i.putExtra("APP_Category", APP_Category);
                        i.putExtra("Position", mListPosition);
                        i.putExtra("subcheck", subdir_check);
                        i.putExtra("offer", offer);
                        i.putExtra("suburl", subdir_url);
                        i.putExtra("subid", subdir_id);
                        i.putExtra("admin", mainlist_activity.this.admin);
                        i.putExtra("adminid", admin_id);
                        // The web address is taken from webarray[1] and sent with the record and
                        // label strings.
                        i.putExtra("url", webarray[1]);
                        i.putExtra("From","mainlist_activity");
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;


                    // Admin, new requests, users and publish all open AdminPanel with the same
                    // ids. The last three also send a "pos" of 0, 1 or 2, and admin sends none.
                    case R.id.admin:

                        Intent i1 = new Intent(mainlist_activity.this, AdminPanel.class);
                        i1.putExtra("uid", UID);
                        i1.putExtra("aid", admin_id);
                        i1.putExtra("user_type", Sub_user);
                        i1.putExtra("sb_id", Sub_id);
                        startActivity(i1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case R.id.new_req:

                        Intent i2 = new Intent(mainlist_activity.this, AdminPanel.class);
                        i2.putExtra("uid", UID);
                        i2.putExtra("aid", admin_id);
                        i2.putExtra("user_type", Sub_user);
                        i2.putExtra("sb_id", Sub_id);
                        i2.putExtra("pos", 0);
                        startActivity(i2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case R.id.user:

                        Intent i3 = new Intent(mainlist_activity.this, AdminPanel.class);
                        i3.putExtra("uid", UID);
                        i3.putExtra("aid", admin_id);
                        i3.putExtra("user_type", Sub_user);
                        i3.putExtra("sb_id", Sub_id);
                        i3.putExtra("pos", 1);
                        startActivity(i3);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case R.id.publish:

                        Intent i4 = new Intent(mainlist_activity.this, AdminPanel.class);
                        i4.putExtra("uid", UID);
                        i4.putExtra("aid", admin_id);
                        i4.putExtra("user_type", Sub_user);
                        i4.putExtra("sb_id", Sub_id);
                        i4.putExtra("pos", 2);
                        startActivity(i4);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    // Shows a centered, transparent loading dialog that touches outside cannot
                    // cancel, and starts LoadAsyncTask with every saved uid and mobile. When it
                    // finishes, asyncResult rebuilds the list.
                    case R.id.refresh_diectory:

                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.loading_dialog2);

                        Window window = dialog.getWindow();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);

                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER;

                        window.setAttributes(wlp);
                        progress_bar = (ProgressBar) dialog.findViewById(R.id.progressLoadMain);
                        progress_bar.setVisibility(View.VISIBLE);
                        dialog.show();
                        new LoadAsyncTask(mainlist_activity.this, dialog, true, List_uid_Array, List_mobile_Array).execute();

                        break;

                    // Lists the stored grouping names in a dialog. The names are added to
                    // myListGroupBy after it is given to the adapter but before the dialog is
                    // shown. A tap goes to this activity's onItemClick, which dismisses this
                    // dialog through the shared dialog field.
                    case R.id.sort:

                        dialog = new Dialog(context);
                        //first set the content view of the Dialog from the layout
                        //sortoptions_dialog has a listview with id = mySortList
                        dialog.setContentView(R.layout.sortoptions_dialog);
                        //And set the title for the Dialog
                        dialog.setTitle("Grouping Options");
                        sortoptionsLv =  dialog.findViewById(R.id.mySortList);//Now find the id of listview

                        ArrayList<String> myListGroupBy = new ArrayList<String>();
                        GroupByOptions_LstAdapter myListAdapter = new GroupByOptions_LstAdapter(mainlist_activity.this, myListGroupBy);
                        sortoptionsLv.setCacheColorHint(0);
                        sortoptionsLv.setAdapter(myListAdapter);
                        sortoptionsLv.setOnItemClickListener(mainlist_activity.this);


                        SharedPreferences myPrefs = getSharedPreferences(List_Name + "_sorting", Context.MODE_PRIVATE);
                        String mSortname = myPrefs.getString(E_SORT_NAME, "");

                        StringTokenizer st = new StringTokenizer(mSortname, "!~!");
                        sort_options = st.toArray();

                        for (int k = 0; k < sort_options.length; k++) {
                            myListGroupBy.add(sort_options[k]);
                        }

                        dialog.show();
                        break;

                    case R.id.user_map:

                        // Opens the system share chooser with a plain text message that carries
                        // the app's store link.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        String shareMessage = "\nUsing this application, you can connect with your alumni easily.\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.norrerio.studentkonnect \n\n";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(sharingIntent, "choose one"));

                        break;
                }
                return true;
            }
        });

        String mapUidArray = rec.getString(MID_VALUE, "");
        StringTokenizer st_mapUid = new StringTokenizer(mapUidArray, "!~!");
        String[] uidFromMid = st_mapUid.toArray();

        // The user's own record is the one stored under the first id of the id list. Its tokens
        // line up with the label row in RecordLabel.
        String MyRecord = rec.getString(E_RECORD + uidFromMid[0], "");
        RecordLabel = rec.getString(E_RECORD + "0", "");
        StringTokenizer st_label = new StringTokenizer(MyRecord, "!~!");
        String[] split1 = st_label.toArray();

        StringTokenizer st_label1 = new StringTokenizer(RecordLabel, "!~!");
        String[] split33 = st_label1.toArray();

        // Starting at label index 2, the last label containing "semester", in any letter case,
        // sets MyBatch to the user's token at the same index.
        for(int i1 = 2; i1<split33.length; i1++){
            if (split33[i1].toLowerCase().contains("semester")) {
                MyBatch = split1[i1];
            }
        }

        // Header fields come from record tokens 1, 2 and 3. The photo file name is the
        // second-to-last token, trimmed, appended to a path built from UID.
        txtName.setText(split1[1]);
        txtDistrict.setText(split1[2]);
        txtState.setText(split1[3]);
        mImageLoader.displayImage("https://portal.example/demo/we-connect/user_photo_upload/" + UID + "/" + split1[split1.length - 2].trim(), img_nav, display_image_option);//set image on imageLoader (from url)
        ArrayList<String> myListGroupBy1 = new ArrayList<String>();
        SharedPreferences myPrefs1 = getSharedPreferences(List_Name + "_sorting", Context.MODE_PRIVATE);
        String mSortname1 = myPrefs1.getString(E_SORT_NAME, "");

        StringTokenizer st1 = new StringTokenizer(mSortname1, "!~!");
        sort_options = st1.toArray();
        for (int j = 0; j < sort_options.length; j++) {
            myListGroupBy1.add(sort_options[j]);            //fill ListView with Group By Options
        }
        // Same grouping names as the drawer dialog, here shown in the horizontal recycler.
        GroupByOption groupByOption = new GroupByOption(this, myListGroupBy1);
        recyclerView.setAdapter(groupByOption);
        NoMatchFound =  findViewById(R.id.nomatchfound);


        // Opens the chat screen and finishes this one, so going back from chat does not return
        // here.
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(mainlist_activity.this, ChatScreen.class);
                i.putExtra("dir_id", UID);
                i.putExtra("id", MID);
                i.putExtra("from", "dir");
                i.putExtra("mobile", mobileArray[1]);
                i.putExtra("admin", mainlist_activity.this.admin);
                i.putExtra("MyRecord", MyRecord);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // With no saved column choice, a dialog that cannot be cancelled forces one. isrefresh
        // stays false so make_list is not called here; the submit button calls it once four
        // columns are chosen.
        mSelectColumnName = rec.getString(List_Name + "_select_column", "");
        boolean isrefresh = true;
        if (mSelectColumnName.equals("")) {
            isrefresh = false;
            dialog = new Dialog(mainlist_activity.this, R.style.Dialog);
            dialog.setContentView(R.layout.select_label);
            dialog.setCancelable(false);
            dialog.setTitle("Set View Preference");


            StringTokenizer st6 = new StringTokenizer(RecordLabel, "!~!");
            final String[] label_list = st6.toArray();

            LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.select_label);
            // Same layout as the drawer picker: a box for each label index from 1 to length-5,
            // each id set to its label index.
            final CheckBox[] cb = new CheckBox[label_list.length - 4];
            for (int i2 = 1; i2 < label_list.length - 4; i2++) {
                cb[i2 - 1] = new CheckBox(mainlist_activity.this);
                cb[i2 - 1].setId(i2);
                if (label_list[i2].toLowerCase().equals("name") || label_list[i2].toLowerCase().equals("mobile")) {
                    cb[i2 - 1].setChecked(true);
                }
                String name = label_list[i2].substring(0, 1).toUpperCase() + label_list[i2].substring(1);
                name = name.replace("_", " ");
                cb[i2 - 1].setText(name);
                cb[i2 - 1].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int count = 0;

                        // Counting stops at the fifth checked box in list order, and that box is
                        // unchecked, which need not be the box just tapped. For example, with
                        // boxes 0, 1, 3 and 4 checked, ticking box 2 makes box 4 the one
                        // unchecked.
                        for (int j = 0; j < label_list.length - 5; j++) {

                            if (cb[j].isChecked()) {
                                count = count + 1;

                            }

                            if (!cb[0].isChecked()) {
                                cb[0].setChecked(true);
                                Toast.makeText(mainlist_activity.this, "Name is mandatory.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (!cb[1].isChecked()) {
                                cb[1].setChecked(true);
                                Toast.makeText(mainlist_activity.this, "Mobile Number is mandatory.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (count > 4) {
                                cb[j].setChecked(false);
                                Toast.makeText(mainlist_activity.this, "You can select maximum 4 labels.", Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    }
                });
                ll.addView(cb[i2 - 1]);

            }
            Button submit = new Button(mainlist_activity.this);
            submit.setText("Submit");

            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    int count = 0;
                    String col_no = "";

                    // Same rule as the drawer picker: exactly four boxes, ids in ascending order,
                    // saved and then applied at once.
                    for (int i2 = 0; i2 < label_list.length - 5; i2++) {
                        if (cb[i2].isChecked()) {
                            count = count + 1;
                            col_no = col_no + String.valueOf(cb[i2].getId()) + "!~!";
                        }
                    }
                    if (count == 4) {

                        SharedPreferences.Editor edit = rec.edit();
                        edit.putString(List_Name + "_select_column", col_no);
                        edit.commit();
                        mSelectColumnName = col_no;
                        make_list(col_no);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select 4 labels to display on list.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            ll.addView(submit);
            dialog.show();

        }

        if (isrefresh) {
            make_list(mSelectColumnName);
        }

        // Long press starts the contextual multi-select bar, while the swipe creator adds per-row
        // call and add-contact actions.
        myContactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        myContactListView.setMenuCreator(creator);
        // step 2. listener item click event
        myContactListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // The swipe position is mapped through text_sort_index, so after a search filter it
            // still reaches the member's full-list entry. Case 1 reads the stored record again and
            // sends tokens 1, 2 and 3 as name, phone and email to the contact insert screen.
            // Returning false lets the list close the swipe menu.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                String contact_no;
                switch (index) {
                    case 0:

                        // call
                        int index1 = text_sort_index.get(position);
                        contact_no = array_phoneno.get(index1);
                        Utility.requestCallPermission(mainlist_activity.this, contact_no);

                        break;
                    case 1:
                        // add to contacts
                        int index3 = text_sort_index.get(position);
                        String m_uid = text_sort_Record.get(index3);
                        String record = rec.getString(E_RECORD + m_uid, "");
                        StringTokenizer st = new StringTokenizer(record, "!~!");
                        final String[] split1 = st.toArray();

                        Intent contactIntent = new Intent(
                                ContactsContract.Intents.Insert.ACTION);
                        contactIntent
                                .setData(ContactsContract.Contacts.CONTENT_URI);

                        contactIntent
                                .putExtra(ContactsContract.Intents.Insert.NAME,
                                        split1[1].trim())
                                .putExtra(ContactsContract.Intents.Insert.PHONE,
                                        split1[2].trim())
                                .putExtra(ContactsContract.Intents.Insert.EMAIL,
                                        split1[3].trim());
                        startActivity(contactIntent);

                        break;
                }

                return false;
            }
        });

        myContactListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // Capture total checked items
                final int checkedCount = myContactListView.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle("  " + checkedCount + " Selected");
                // Calls toggleSelection method from MainListAdapter Class
                listAdapter.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                mode.getMenuInflater().inflate(R.menu.contextual_action_bar, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the action menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.add_to_contacts:
                        // Calls getSelectedIds method from MainListAdapter Class
                        SparseBooleanArray selected_contact_list = listAdapter
                                .getSelectedIds();
                        // Captures all selected ids with a loop
                        int position_id_contact;
                        // Walks the adapter's selected positions and skips entries whose value is
                        // false. Each position goes through text_sort_index to the member id, and
                        // the stored record's tokens are passed to Utility.addContact. The success
                        // toast appears after the loop.
                        for (int i = (selected_contact_list.size() - 1); i >= 0; i--) {
                            if (selected_contact_list.valueAt(i)) {
                                position_id_contact = selected_contact_list.keyAt(i);
                                int index_tab = text_sort_index.get(position_id_contact);
                                String mRecord_id_tap = text_sort_Record.get(index_tab);
                                String record_tap = rec.getString(E_RECORD + mRecord_id_tap, "");
                                StringTokenizer st34 = new StringTokenizer(record_tap, "!~!");
                                final String[] split34 = st34.toArray();

                                Utility.addContact(split34, mainlist_activity.this);
                            }

                        }
                        Toast.makeText(getBaseContext(),
                                "Contact is successfully added.", Toast.LENGTH_SHORT)
                                .show();

                        mode.finish();
                        return true;

                    case R.id.sendsms:
                        // Calls getSelectedIds method from
                        // MainListAdapter Class
                        SparseBooleanArray selected = listAdapter
                                .getSelectedIds();
                        // Builds a single "smsto:" address from the selected phones, each followed
                        // by a comma; for example two picks give "smsto:111,222,".
                        String mContactList = "";
                        // Captures all selected ids with a loop
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                int index = selected.keyAt(i);
                                index = text_sort_index.get(index);
                                mContactList += array_phoneno.get(index).trim() + ",";
                            }
                        }

                        String url = "smsto:" + mContactList;
                        Intent p = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        p.putExtra("compose_mode", true);
                        startActivity(p);

                        mode.finish();
                        return true;

                    case R.id.sendmail:

                        SparseBooleanArray selected_mail = listAdapter
                                .getSelectedIds();
                        // Slot i of the address array matches entry i of the sparse array, and
                        // that slot is set only when the entry's value is true.
                        String[] mArrayList_mail = new String[selected_mail.size()];

                        // Captures all selected ids with a loop
                        for (int i = (selected_mail.size() - 1); i >= 0; i--) {
                            if (selected_mail.valueAt(i)) {
                                int index = selected_mail.keyAt(i);
                                index = text_sort_index.get(index);
                                String email = array_email.get(index).trim();
                                mArrayList_mail[i] = email.trim();
                            }
                        }

                        Intent mIntent = new Intent(Intent.ACTION_SEND);
                        mIntent.setData(Uri.parse("mailto:"));
                        mIntent.setType("text/plain");
                        mIntent.putExtra(Intent.EXTRA_EMAIL, mArrayList_mail);

                        startActivity(mIntent);

                        mode.finish();
                        return true;

                    default:
                        Toast.makeText(getApplicationContext(),
                                "done clicked", Toast.LENGTH_LONG).show();
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                listAdapter.removeSelection();
            }

        });


        // Opens the sort bottom sheet with uid, list name and MID as arguments.
        notification_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortSheetFragment = new SortSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", UID);
                bundle.putString("name", List_Name);
                bundle.putString("aid", MID);
                sortSheetFragment.setArguments(bundle);
                sortSheetFragment.show(getSupportFragmentManager(), sortSheetFragment.getTag());

            }
        });

    }

    // Returns the index of the first label starting with the given letter, or 0 if none does
    private int getPositionFromData(String selectedWord) {

        int position = 0;
        for (String actorsListWords : ListLabel1) {
            // The match is case-sensitive, so with labels ["Anu", "Bala"] the letter "B" gives 1
            // while "b" gives the fallback 0.
            if (("" + actorsListWords.charAt(0)).equals("" + selectedWord)) {
                return position;
            }
            position++;
        }
        return 0;
    }

    private ProgressBar progress_bar;

    /**
     * Reads six counters from the default preferences and shows each badge only when its count is
     * above zero. The chat counter key adds UID, so each directory has its own chat count, while
     * the others are shared keys.
     */
    public void updateNotificationCount() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int notificationCount = sharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int notificationCountJOB = sharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int notificationCountEvent = sharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int notificationCountAss = sharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_ASS_KEY, 0);
        int notificationCountLEC = sharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_LEC_KEY, 0);
        int notificationCountChat = sharedPrefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);
        if (notificationCountJOB > 0) {
            mNotificationTextView.setText(notificationCountJOB + "");
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }

        if (notificationCount > 0) {
            notification_count_news.setText(notificationCount + "");
            notification_count_news.setVisibility(View.VISIBLE);
        } else {
            notification_count_news.setVisibility(View.GONE);
        }
        if (notificationCountLEC > 0) {
            noti_count_lec.setText(notificationCountLEC + "");
            noti_count_lec.setVisibility(View.VISIBLE);
        } else {
            noti_count_lec.setVisibility(View.GONE);
        }
        if (notificationCountAss > 0) {
            noti_count_ass.setText(notificationCountAss + "");
            noti_count_ass.setVisibility(View.VISIBLE);
        } else {
            noti_count_ass.setVisibility(View.GONE);
        }
        if (notificationCountEvent > 0) {
            notification_count_event.setText(notificationCountEvent + "");
            notification_count_event.setVisibility(View.VISIBLE);
        } else {
            notification_count_event.setVisibility(View.GONE);
        }
        if (notificationCountChat > 0) {
            mNotificationChat.setText(notificationCountChat + "");
            fab_count.setText(notificationCountChat+"");
            mNotificationChat.setVisibility(View.VISIBLE);
            // The floating count is shown only when removing "#" or "!~!" from offer leaves
            // exactly "No". For example "!~!No" shows it, while "NO" or "Yes" hide it.
            if(!offer.replace("#", "").equals("No") && !offer.replace("!~!", "").equals("No")) {
                fab_count.setVisibility(View.GONE);
            }
            else {
                fab_count.setVisibility(View.VISIBLE);
            }
        } else {
            mNotificationChat.setVisibility(View.GONE);
            fab_count.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Chat preferences are fetched again on every resume, so index1 and index2 follow server
        // changes.
        fetchDetail();
        isResumedMain = true;
        // The new home tab is highlighted before the footer reset below, which does not touch
        // these two views, so it stays highlighted.
        img_home_new.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        home_new.setTextColor(getResources().getColor(R.color.colorAccent));

        // A new receiver is made on each resume and registered near the end of onResume; onPause
        // unregisters it. It reacts only to pushes whose "dir_id" equals this directory's UID, and
        // it re-reads the badge counts after a two-second delay.
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getStringExtra("dir_id").equals(UID)) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNotificationCount();
                        }
                    }, 2000);
                }
            }
        };
        updateNotificationCount();

        // The policy dialog and its listeners are rebuilt on every resume. The stored "policy"+UID
        // flag is 0 until the agreement request succeeds.
        int checkpolicy = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("policy" + UID, 0);
        dialog_policy = new Dialog(mainlist_activity.this);
        dialog_policy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Prevents the dialog box from closing when it is clicked on or touched
        dialog_policy.setCancelable(false);
        dialog_policy.setContentView(R.layout.dialog_policy);
        final TextView terms = (TextView) dialog_policy.findViewById(R.id.terms);
        final TextView policy = (TextView) dialog_policy.findViewById(R.id.policy);
        final CheckBox check_terms = (CheckBox) dialog_policy.findViewById(R.id.check_terms);
        final CheckBox check_policy = (CheckBox) dialog_policy.findViewById(R.id.check_policy);
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/privacy_policy_beKonnect.php"));
                startActivity(i1);
            }
        });
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_policy.dismiss();
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/privacy_policy_beKonnect.php"));
                startActivity(i1);
            }
        });

        final Button dialogButton = (Button) dialog_policy.findViewById(R.id.button2);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_policy.dismiss();
                // The request runs on a new thread because the network call blocks. Both timeouts
                // are 60 000 ms.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dialog_policy.dismiss();
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("id", MID));
                        nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
                        nameValuePairs.add(new BasicNameValuePair("flag", "1"));
                        try {
                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            BasicHttpParams params = new BasicHttpParams();
                            HttpConnectionParams.setConnectionTimeout(params, 60000);
                            HttpConnectionParams.setSoTimeout(params, 60000);
                            httpClient.setParams(params);
                            String url = "https://portal.example/be-konnected/mobile_api/user_privacy_policy.php";
                            HttpPost httppost = new HttpPost(url);
                            httppost.setEntity(new UrlEncodedFormEntity((nameValuePairs)));
                            HttpResponse httpResponse = httpClient.execute(httppost);
                            dialog_policy.cancel();
                            // The response body is read and not used. The flag is stored only
                            // after execute and this read both succeed; any exception skips it.
                            EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                            edit.putInt("policy" + UID, 1);
                            edit.commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Both checkbox listeners update their own flag and then apply the same rule: the button
        // is enabled and accent-colored only when both flags are true, and grey otherwise.
        check_terms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                b_terms = isChecked;
                if (b_policy && b_terms) {
                    dialogButton.setEnabled(true);
                    dialogButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else if (b_policy.equals(false) || b_terms.equals(false)) {
                    dialogButton.setEnabled(false);
                    dialogButton.setBackgroundColor(getResources().getColor(R.color.light_grey));
                }
            }
        });
        check_policy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                b_policy = isChecked;
                if (b_policy && b_terms) {
                    dialogButton.setEnabled(true);
                    dialogButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else if (b_policy.equals(false) || b_terms.equals(false)) {
                    dialogButton.setEnabled(false);
                    dialogButton.setBackgroundColor(getResources().getColor(R.color.light_grey));
                }
            }
        });
        if (checkpolicy == 0) {
            dialog_policy.dismiss();
        } else {
            dialog_policy.dismiss();
        }


        // Every footer tab except the new home tab is reset to its plain black look, so a tab
        // highlighted before leaving this screen is not still highlighted on return.
        home.setTextColor(getResources().getColor(R.color.black));
        img_home.setColorFilter(ContextCompat.getColor(context, R.color.black));
        gallery.setTextColor(getResources().getColor(R.color.black));
        img_gallery.setImageResource(R.drawable.gallery);
        img_news.setColorFilter(ContextCompat.getColor(context, R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));
        img_event.setColorFilter(ContextCompat.getColor(context, R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));
        offers.setTextColor(getResources().getColor(R.color.black));
        img_off.setImageResource(R.drawable.offer_outlined);
        shop.setTextColor(getResources().getColor(R.color.black));
        img_shop.setImageResource(R.drawable.store_outlined);
        nearby.setTextColor(getResources().getColor(R.color.black));
        img_near.setImageResource(R.drawable.map);
        lec.setTextColor(getResources().getColor(R.color.black));
        img_lec.setColorFilter(ContextCompat.getColor(context, R.color.black));
        assignment.setTextColor(getResources().getColor(R.color.black));
        img_ass.setColorFilter(ContextCompat.getColor(context, R.color.black));
        forum.setTextColor(getResources().getColor(R.color.black));
        img_forum.setImageResource(R.drawable.fame_outline);
        chat.setTextColor(getResources().getColor(R.color.black));
        img_chat.setColorFilter(ContextCompat.getColor(context, R.color.black));

        // Opens the bottom sheet with uid, list name, MID, the sub-admin id and the admin extra.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetFragment = new BottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", UID);
                bundle.putString("name", List_Name);
                bundle.putString("aid", MID);
                bundle.putString("sb_id", Sub_id);
                bundle.putString("admin", admin);
                bottomSheetFragment.setArguments(bundle);
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());

            }
        });


        // Registering BroadcastReceiver
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification_alumni"));

        // Highlights this tab and opens Lectures for this directory. It sets the global
        // Constants.Update flag to "true" and resets the home, shop and nearby tabs.
        ll_offer.setOnClickListener((View view) -> {
            offers.setTextColor(getResources().getColor(R.color.blue_txt));
            img_off.setImageResource(R.drawable.offer);
            Intent intent = new Intent(mainlist_activity.this, Lectures.class);
            intent.putExtra("from", "dir");
            intent.putExtra("dir_id", UID);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            Constants.Update = "true";
            img_home.setImageResource(R.drawable.notification_lined);
            home.setTextColor(getResources().getColor(R.color.black));
            shop.setTextColor(getResources().getColor(R.color.black));
            img_shop.setImageResource(R.drawable.store_outlined);
            nearby.setTextColor(getResources().getColor(R.color.black));
            img_near.setImageResource(R.drawable.map);

        });

        ll_home_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home_new.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                home_new.setTextColor(getResources().getColor(R.color.colorAccent));
                img_home.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // Opens the notification screen at tab 0. When the user is a sub-admin, it refreshes
        // Sub_user, Sub_id and sub_mob and also sends the mobile as "sub_mob". The jobs counter is
        // then set to 0, so the badge is cleared on the next refresh.
        ll_home.setOnClickListener(v -> {


            img_home.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            home.setTextColor(getResources().getColor(R.color.colorAccent));

            Intent intent = new Intent(mainlist_activity.this, Directory_Notification1.class);
            intent.putExtra("uid", UID);
            intent.putExtra("pin", PIN);
            intent.putExtra("mid", MID);
            intent.putExtra("from", "dir");
            intent.putExtra("mobile", mobileArray[1]);
            intent.putExtra("admin", admin);
            intent.putExtra("user_type", Sub_user);
            intent.putExtra("sb_id", Sub_id);
            intent.putExtra("aid", admin_id);
            intent.putExtra("pos", 0);
            intent.putExtra("offer", offer);

            if (sub_mobile.contains(mobileArray[1].replace("+91",""))){
                int us_position1 = sub_mobile.indexOf(mobileArray[1].replace("+91",""));
                sub_mob = mobileArray[1];
                Sub_user = sub_usertype.get(us_position1);
                Sub_id = sub_id.get(us_position1);
                intent.putExtra("sub_mob",sub_mob);
            }

            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            shop.setTextColor(getResources().getColor(R.color.black));
            img_shop.setImageResource(R.drawable.store_outlined);
            nearby.setTextColor(getResources().getColor(R.color.black));
            img_near.setImageResource(R.drawable.map);
            offers.setTextColor(getResources().getColor(R.color.black));
            img_off.setImageResource(R.drawable.offer_outlined);


            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            edit.putInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
            edit.commit();


        });

        // Same launch as the home tab, but at tab 3, and it sets the news counter to 0.
        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_news.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

                news.setTextColor(getResources().getColor(R.color.colorAccent));

                Intent intent = new Intent(mainlist_activity.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("pin", PIN);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobileArray[1]);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", Sub_user);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", admin_id);
                intent.putExtra("pos", 3);
                intent.putExtra("offer", offer);

                if (sub_mobile.contains(mobileArray[1].replace("+91",""))){
                    int us_position1 = sub_mobile.indexOf(mobileArray[1].replace("+91",""));
                    sub_mob = mobileArray[1];
                    Sub_user = sub_usertype.get(us_position1);
                    Sub_id = sub_id.get(us_position1);
                    intent.putExtra("sub_mob",sub_mob);
                }

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);


                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                edit.putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
                edit.commit();


            }
        });

        // Same launch as the home tab, but at tab 4, and it sets the event counter to 0.
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_event.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

                event.setTextColor(getResources().getColor(R.color.colorAccent));

                Intent intent = new Intent(mainlist_activity.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("pin", PIN);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobileArray[1]);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", Sub_user);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", admin_id);
                intent.putExtra("pos", 4);
                intent.putExtra("offer", offer);

                if (sub_mobile.contains(mobileArray[1].replace("+91",""))){
                    int us_position1 = sub_mobile.indexOf(mobileArray[1].replace("+91",""));
                    sub_mob = mobileArray[1];
                    Sub_user = sub_usertype.get(us_position1);
                    Sub_id = sub_id.get(us_position1);
                    intent.putExtra("sub_mob",sub_mob);
                }

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);


                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                edit.putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
                edit.commit();


            }
        });

        // Opens the assignment screen with only the uid, then highlights the shop tab and resets
        // the others.
        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainlist_activity.this, Assigment.class);
                intent.putExtra("uid", UID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.blue_txt));
                img_shop.setImageResource(R.drawable.store);
                home.setTextColor(getResources().getColor(R.color.black));
                img_home.setImageResource(R.drawable.notification_lined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);

            }
        });

        ll_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_forum.setImageResource(R.drawable.fame_filled);
                forum.setTextColor(getResources().getColor(R.color.blue_txt));
                Intent intent1 = new Intent(mainlist_activity.this, Hall_of_Frame.class);
                intent1.putExtra("UID", UID);
                intent1.putExtra("name", List_Name);
                intent1.putExtra("aid", MID);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);

            }
        });


        // Unlike the home, news and chat tabs, this does not check the sub-admin list; it sends
        // whatever sub_mob and Sub_id already hold.
        ll_lec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_lec.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

                lec.setTextColor(getResources().getColor(R.color.colorAccent));
                Intent intent1 = new Intent(mainlist_activity.this, Lectures.class);
                intent1.putExtra("uid", UID);
                intent1.putExtra("mid", MID);
                intent1.putExtra("from", "dir");
                intent1.putExtra("mobile", mobileArray[1]);
                intent1.putExtra("admin", admin);
                intent1.putExtra("user_type", Sub_user);
                intent1.putExtra("sb_id", Sub_id);
                intent1.putExtra("aid", admin_id);
                intent1.putExtra("offer", offer);
                intent1.putExtra("sub_mob",sub_mob);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        ll_ass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_ass.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

                assignment.setTextColor(getResources().getColor(R.color.colorAccent));

                Intent intent1 = new Intent(mainlist_activity.this, Assigment.class);
                intent1.putExtra("uid", UID);
                intent1.putExtra("mid", MID);
                intent1.putExtra("from", "dir");
                intent1.putExtra("mobile", mobileArray[1]);
                intent1.putExtra("admin", admin);
                intent1.putExtra("user_type", Sub_user);
                intent1.putExtra("sb_id", Sub_id);
                intent1.putExtra("aid", admin_id);
                intent1.putExtra("offer", offer);
                intent1.putExtra("sub_mob",sub_mob);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens chat with the field MyRecord set by make_list. Like the home tab, it refreshes
        // sub-admin values when the user's mobile matches.
        ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_chat.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

                chat.setTextColor(getResources().getColor(R.color.colorAccent));

                Intent intent = new Intent(mainlist_activity.this, ChatScreen.class);
                intent.putExtra("dir_id", UID);
                intent.putExtra("id", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobileArray[1]);
                intent.putExtra("admin", admin);
                intent.putExtra("MyRecord", MyRecord);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("offer", offer);

                if (sub_mobile.contains(mobileArray[1].replace("+91",""))){
                    int us_position1 = sub_mobile.indexOf(mobileArray[1].replace("+91",""));
                    sub_mob = mobileArray[1];
                    Sub_user = sub_usertype.get(us_position1);
                    Sub_id = sub_id.get(us_position1);
                    intent.putExtra("sub_mob",sub_mob);
                }

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);

            }
        });

        ll_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_gallery.setImageResource(R.drawable.gallery_filled);
                gallery.setTextColor(getResources().getColor(R.color.blue_txt));
                Intent intent = new Intent(mainlist_activity.this, GalleryFolder.class);
                intent.putExtra("uid", UID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared before the receiver is removed, so the flag is false for as long as this screen
        // is paused.
        isResumedMain = false;

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);

    }

    /**
     * Rebuilds every list from the cached records and the given column choice. For each id in the
     * id list it joins eight fields with "!~!": the values at the first two chosen indexes, "label
     * : value" for the third and fourth, token 0 as the id, the second-to-last token as the photo,
     * token 3 as the email and the fourth-from-last token as the hide flag. The rows are then
     * sorted and split back out.
     */
    public void make_list(String RecordString) {

        // New lists rather than clear(), so an adapter built from the old lists is not changed
        // underneath it.
        ListLabel1 = new ArrayList<String>();
        ListLabel2 = new ArrayList<String>();
        ListLabel3 = new ArrayList<String>();
        ListLabel4 = new ArrayList<String>();
        HideList = new ArrayList<String>();
        UserProfile_IDs = new ArrayList<String>();

        text_sort_index = new ArrayList<Integer>();
        text_sort_Record = new ArrayList<String>();
        array_phoneno = new ArrayList<String>();
        array_email = new ArrayList<String>();
        combine_list = new ArrayList<String>();
        images = new ArrayList<String>();


        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        try {
            StringTokenizer st2 = new StringTokenizer(RecordString, "!~!");
            // RecordString must hold at least four numeric indexes into the record tokens. Fewer
            // indexes, a non-number, or an index past the end of a record throws for that record,
            // and the record is left out of the list.
            String[] split2 = st2.toArray();

            StringTokenizer st_label = new StringTokenizer(RecordLabel, "!~!");

            String[] split_label = st_label.toArray();//get Label from myPrefs

            String MidVal = rec.getString(MID_VALUE, "");
            StringTokenizer st_mid = new StringTokenizer(MidVal, "!~!");
            String[] split_mid = st_mid.toArray();

            for (int i = 0; i < split_mid.length; i++) {

                String Myrecord = rec.getString(E_RECORD + split_mid[i], "");             //get Record of UserById

                StringTokenizer st_record = new StringTokenizer(Myrecord, "!~!");
                String[] split_record = st_record.toArray();

                if (split_record.length != 0) {
                    try {
                    // With selection "1!~!2!~!4!~!6!~!" and labels [id, name, mobile, email, city,
                    // ...], a row is made from tokens 1 and 2, then "city : <token 4>", then the
                    // label and value at index 6, followed by the four extra fields. The saved
                    // pickers always put 1 and 2 first, so the name and mobile lead each row.
                    combine_list.add(split_record[Integer.parseInt(split2[0])] + "!~!" + split_record[Integer.parseInt(split2[1])] + "!~!" + split_label[Integer.parseInt(split2[2])] + " : " + split_record[Integer.parseInt(split2[2])] + "!~!" + split_label[Integer.parseInt(split2[3])] + " : " + split_record[Integer.parseInt(split2[3])] + "!~!" + split_record[0] + "!~!" +split_record[split_record.length-2] + "!~!"+split_record[3]+"!~!"+split_record[split_record.length-4]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The sort is case-insensitive over the whole joined string, so rows are ordered by
            // the first shown column, normally the name, with later fields breaking ties.
            Collections.sort(combine_list, String.CASE_INSENSITIVE_ORDER);

            for (int z = 0; z < combine_list.size(); z++) {
                StringTokenizer sfilter = new StringTokenizer(combine_list.get(z).toString(), "!~!");
                String[] splitfilter = sfilter.toArray();

                for (int h = 0; h < splitfilter.length; h++) {
                }
                ListLabel1.add(splitfilter[0]);
                ListLabel2.add(splitfilter[1]);
                // Underscores become spaces only in the two "label : value" columns.
                ListLabel3.add(splitfilter[2].replace("_", " "));
                ListLabel4.add(splitfilter[3].replace("_", " "));
                UserProfile_IDs.add(splitfilter[4]);
                images.add(splitfilter[5]);
                HideList.add(splitfilter[7]);

                // When the row's id is the first id in the list, the user's full record is saved
                // to the default preferences under PREF_RECORD. apply writes it in the background.
                if (splitfilter[4].equals(split_mid[0])) {

                    MyRecord = rec.getString(E_RECORD + splitfilter[4], "");             //get Record of UserById

                    SharedPreferences.Editor editorSaveCheck = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editorSaveCheck.putString(AppConstants.PREF_RECORD, MyRecord);
                    editorSaveCheck.apply();

                }
                // Right after a rebuild, visible position z maps to full-list index z, and the id,
                // phone and email lists are indexed the same way.
                text_sort_index.add(z);
                text_sort_Record.add(splitfilter[4]);
                array_phoneno.add(splitfilter[1]);
                array_email.add(splitfilter[6]);
            }

            listAdapter = new MainListAdapter(this, ListLabel1, ListLabel2, ListLabel3, ListLabel4, UserProfile_IDs, images, RecordLabel, HideList);//pass data to customAdapter
            listAdapter.notifyDataSetChanged();
            myContactListView.setAdapter(listAdapter);
            // The record is looked up again at click time. An empty value means the id is no
            // longer stored, and a toast is shown instead of opening the detail screen.
            myContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    int index = text_sort_index.get(position);

                    String m_uid = text_sort_Record.get(index);

                    final String record = rec.getString(E_RECORD + m_uid, "");       //get Record

                    if (record.equals("")) {
                        Toast.makeText(mainlist_activity.this, "This record has been deleted with from the directory.", Toast.LENGTH_LONG).show();
                    } else {
                        Intent details = new Intent(mainlist_activity.this, ViewContact_activity.class);
                        details.putExtra("APP_Category", APP_Category);
                        details.putExtra("Position", mListPosition);
                        details.putExtra("subcheck", subdir_check);
                        details.putExtra("offer", offer);
                        details.putExtra("suburl", subdir_url);
                        details.putExtra("subid", subdir_id);
                        details.putExtra("admin", admin);
                        details.putExtra("adminid", admin_id);
                        details.putExtra("pin", PIN);
                        details.putExtra("From","mainlist_activity");
                        details.putExtra("UID", UID);
                        details.putExtra("RECORD", record);
                        details.putExtra("LABEL", RecordLabel);
                        details.putExtra("List_name", List_Name);
                        details.putExtra("from", "");
                        startActivity(details);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the search bar and tints its text, hint and icons with the accent color. The icon
     * tint uses setImageTintList, which needs API 21, hence the version checks.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mInflater = getMenuInflater();
        mInflater.inflate(R.menu.search_menu_bar, menu);
        // Search Implementation
        MenuItem ser1 = menu.findItem(R.id.search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(ser1);

        EditText searchEditText = (EditText) searchView
                .findViewById(R.id.search_src_text);
        ImageView Iv = (ImageView) searchView.findViewById(R.id.search_button);
        ImageView Iv1 = (ImageView) searchView.findViewById(R.id.search_close_btn);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Iv1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        searchEditText.setTextColor(getResources().getColor(R.color.colorAccent));
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorAccent));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Iv.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }

        MenuItem dir_sub = menu.findItem(R.id.dir);
        MenuItem admin = menu.findItem(R.id.admin);
        MenuItem feedback = menu.findItem(R.id.feedback);
        MenuItem frame = menu.findItem(R.id.forum);
        MenuItem frame1 = menu.findItem(R.id.frame);
        MenuItem tite_admin = menu.findItem(R.id.title_admin);
        MenuItem req = menu.findItem(R.id.new_req);
        MenuItem user = menu.findItem(R.id.user);
        MenuItem publish = menu.findItem(R.id.publish);
        MenuItem notification = menu.findItem(R.id.home_h);
        MenuItem edit = menu.findItem(R.id.edit_profile);
        MenuItem Refresh = menu.findItem(R.id.refresh_diectory);
        MenuItem change_order = menu.findItem(R.id.change_order);
        MenuItem user_map = menu.findItem(R.id.user_map);
        MenuItem user_map_1 = menu.findItem(R.id.map);

        // Edit, refresh, change order and share start hidden in the toolbar menu; the drawer
        // offers them instead.
        edit.setVisible(false);
        Refresh.setVisible(false);
        change_order.setVisible(false);
        user_map.setVisible(false);


        if (this.UID.equals("48")) {
            frame1.setVisible(false);
            ll_forum.setVisibility(View.GONE);
        } else {
            frame1.setVisible(false);
            ll_forum.setVisibility(View.GONE);

        }
        if (this.UID.equals("210")) {
            frame.setVisible(false);
            ll_forum.setVisibility(View.GONE);
        }

        feedback.setVisible(false);

        if (this.admin.equals("N")) {
            admin.setVisible(false);
            tite_admin.setVisible(false);
            req.setVisible(false);
            user.setVisible(false);
            publish.setVisible(false);

        } else if (this.admin.equals("Y")) {
            admin.setVisible(true);
            req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);

        }

        if (subdir_check.equals("No")) {
            dir_sub.setVisible(false);
        } else if (subdir_check.equals("Yes")) {
            dir_sub.setVisible(true);
        }

        // Besides showing items, this match also sets Sub_user and Sub_id again and shows the
        // admin dot.
        if (sub_mobile.contains(mobileArray[1].replace("+91",""))) {
            int u_position = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
            Sub_user = sub_usertype.get(u_position);
            Sub_id = sub_id.get(u_position);
            admin.setVisible(true);
            req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        }

        if (st_subadmin.equals("!~!YES")) {
            admin.setVisible(true);
            req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        } else if (st_subadmin.equals("!~!NO")) {
            admin.setVisible(false);
            req.setVisible(false);
            user.setVisible(false);
            publish.setVisible(false);
            dot.setVisibility(View.GONE);
        }


        // This block runs after the checks above, so these toolbar items end hidden whatever those
        // checks set. The dot visibility and sub-admin fields those checks changed still stand.
        feedback.setVisible(false);
        dir_sub.setVisible(false);
        admin.setVisible(false);
        req.setVisible(false);
        user.setVisible(false);
        publish.setVisible(false);
        frame.setVisible(false);
        tite_admin.setVisible(false);
        notification.setVisible(true);
        // Opens the notification list and finishes this screen, with a slide-from-left transition.
        notification.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mainlist_activity.this, NewNotification1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }
        });


        frame1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mainlist_activity.this, Hall_of_Frame.class);
                intent.putExtra("UID", UID);
                intent.putExtra("name", List_Name);
                intent.putExtra("aid", MID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
        });

        // Opens the map screen grouped by "city" for this directory.
        user_map_1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mainlist_activity.this, UserMap.class);
                intent.putExtra("UID", UID);
                intent.putExtra("APP_Name",List_Name);
                intent.putExtra("aid", MID);
                intent.putExtra("SELECT_SORT", "city");
                startActivity(intent);
                return true;
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                ArrayList<String> mListLabel1 = new ArrayList<String>();
                ArrayList<String> mListLabel2 = new ArrayList<String>();
                ArrayList<String> mListLabel3 = new ArrayList<String>();
                ArrayList<String> mListLabel4 = new ArrayList<String>();
                ArrayList<String> mListLabel5 = new ArrayList<String>();
                ArrayList<String> mImage = new ArrayList<String>();
                ArrayList<String> mHideList = new ArrayList<String>();
                mListLabel1.clear();
                mListLabel2.clear();
                mListLabel3.clear();

                mListLabel4.clear();
                mListLabel5.clear();
                // text_sort_index is cleared and refilled with full-list indexes, so row handlers
                // still reach the right id, phone and email after filtering.
                text_sort_index.clear();
                mImage.clear();

                for (int i = 0; i < ListLabel1.size(); i++) {
                    String searchPart = newText.toString();
                    if (((ListLabel1.get(i).toString()).toLowerCase().indexOf(searchPart.toLowerCase())) >= 0 || ((ListLabel2.get(i).toString()).toLowerCase().indexOf(searchPart.toLowerCase())) >= 0 || ((ListLabel3.get(i).toString()).toLowerCase().indexOf(searchPart.toLowerCase())) >= 0 || ((ListLabel4.get(i).toString()).toLowerCase().indexOf(searchPart.toLowerCase()) >= 0)) {
                        mListLabel1.add(ListLabel1.get(i));
                        mListLabel2.add(ListLabel2.get(i));
                        mListLabel3.add(ListLabel3.get(i));
                        mListLabel4.add(ListLabel4.get(i));
                        mListLabel5.add(UserProfile_IDs.get(i));
                        text_sort_index.add(i);
                        text_sort_Record.add(UserProfile_IDs.get(i));
                        mImage.add(images.get(i));
                        mHideList.add(HideList.get(i));
                    }
                }

                // With no matches, the list is hidden and the "no match" text is shown. The
                // adapter is left unchanged until a later query finds rows.
                if (mListLabel1.size() == 0) {
                    NoMatchFound.setVisibility(View.VISIBLE);

                    myContactListView.setVisibility(View.GONE);
                } else {
                    NoMatchFound.setVisibility(View.GONE);
                    myContactListView.setVisibility(View.VISIBLE);
                    listAdapter = new MainListAdapter(mainlist_activity.this, mListLabel1, mListLabel2, mListLabel3, mListLabel4, mListLabel5, mImage, RecordLabel, mHideList);
                    listAdapter.notifyDataSetChanged();
                    myContactListView.setAdapter(listAdapter);
                    // Rebinds the letter bar so letter positions are taken from the filtered
                    // adapter.
                    slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
                        @Override
                        public void onTouchLetterChange(boolean isTouched, final String letter) {
                            int position = listAdapter.getPositionByLetter(letter);
                            myContactListView.setSelection(position);
                            presenter.showLetter(letter);
                        }
                    });
                }
                // Returning false leaves any default SearchView handling in place.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // APP_Category must be non-null here, since equals is called on it.
        if (APP_Category.equals("PUBLIC")) {
            menu.findItem(R.id.edit_profile).setVisible(false);

        } else {
            menu.findItem(R.id.edit_profile).setVisible(true);
        }
        menu.findItem(R.id.edit_profile).setVisible(false);

        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation is applied after the default back handling finishes this
        // screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }


    /**
     * Serves the grouping dialog's list, which is registered in the sort drawer item. It sends the
     * tapped option text and its position as "Index_value", then dismisses the dialog held in the
     * shared dialog field.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String name = ((TextView) view.findViewById(R.id.sort_option)).getText().toString();

        Intent intent = new Intent(mainlist_activity.this, SortedList_activity.class);
        intent.putExtra("APP_Name", List_Name);
        intent.putExtra("SELECT_SORT", name);
        intent.putExtra("Index_value", position);
        intent.putExtra("UID", UID);
        intent.putExtra("offer", offer.replace("!~!", ""));
        startActivity(intent);

        dialog.dismiss();

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The result text and position are not used. The list is rebuilt from the refreshed records
     * using the saved column choice.
     */
    @Override
    public void asyncResult(String result, int position) {
        make_list(mSelectColumnName);
    }


    @Override
    public void showLetter(String letter) {
        tvLetter.setText(letter);
        // The overlay is made visible only when it is not already, so repeated letters just change
        // its text.
        if (tvLetter.getVisibility() != View.VISIBLE) tvLetter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLetter() {
        // The text is cleared after hiding, so the next showLetter starts from an empty overlay.
        tvLetter.setVisibility(View.GONE);
        tvLetter.setText("");
    }

    @Override
    public void getListContact(ArrayList<String> mlistContacts) {

    }


    String weburl;
    String[] webarray;

    /**
     * Asks the server for this directory's two chat detail categories. It finds the first
     * label-row position that exactly equals each category and stores both positions in the
     * "chat_pref"+UID preferences. Any JSON error is printed and nothing is stored; network errors
     * are ignored.
     */
    private void fetchDetail() {
        String URL_TO_SHOT = "https://portal.example/be-konnected/mobile_api/chat_preferences.php?dir_id="+UID;

        //making a string request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_TO_SHOT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("chat_preferces");
                            String category1 = jsonObject1.optString("user_detail_category_1");
                            String category2 = jsonObject1.optString("user_detail_category_2");
                            // RecordLabel is read when the response arrives, so a change made
                            // before the reply is used.
                            StringTokenizer st_label1 = new StringTokenizer(RecordLabel, "!~!");
                            String[] split_label1 = st_label1.toArray();//get Label from SharedPreferences

                            for( int i = 0; i< split_label1.length ; i++){
                                if(split_label1[i].equals(category1)){
                                    index1 = i;
                                    break;
                                }
                            }
                            for( int i = 0; i< split_label1.length ; i++){
                                if(split_label1[i].equals(category2)){
                                    index2 = i;
                                    break;
                                }
                            }

                            SharedPreferences.Editor editor = context.getSharedPreferences("chat_pref"+UID, Context.MODE_PRIVATE).edit();
                            editor.putInt("index1", index1);
                            editor.putInt("index2", index2);
                            editor.apply();
                            editor.commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // The request is added to the app-wide Volley queue. Volley delivers the response on the
        // main thread, so the callback can read fields directly.
        ZoomableApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public String onMethodCallback(String title, String message) {

        // The title and message are ignored. ArrayList.toString gives the bracketed list, for
        // example "[]" when empty.
        return selectedStrings.toString();
    }
    public void SendPolicyAgree() {

    }
}

/*
 * Shows the user's saved directories as a swipeable list with a navigation drawer, an ad banner
 * and a notification badge, and sends taps on to the directory, profile, referral and info
 * screens. onCreate reads several "!~!"-joined strings from the "applist" preferences, splits each
 * into an array and joins them by index into parallel lists that it hands to ListAdapter. onResume
 * builds that adapter again with fresh chat counts for each directory. Swiping a row deletes the
 * directory locally through Utility.deletebook and, when a member id can be read, also posts a
 * delete request on a background thread. One receiver lives for the whole activity and refreshes
 * the badge; a local one lives from onResume to onPause, refreshes chat counts and raises chat
 * notifications.
 */
package com.norrerio.studentkonnect;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norrerio.studentkonnect.chat.NotificationHandler;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Lists_activity extends AppCompatActivity implements
		AdapterView.OnItemClickListener,
		LoadAsyncTask.OnCompleteAsyncTask, View.OnClickListener {
	/**
	 * Never assigned, so it holds Java's default 0; pickContact starts the picker with this
	 * request code and onActivityResult checks results against the same value.
	 */
	private static int PICK_CONTACT;
	/**
	 * Name of the preferences file that holds each "!~!"-joined, one-token-per-directory string
	 * read in onCreate.
	 */
	private final String APP_LIST_SHAREDPREF = "applist";
	private final String APP_NAMES = "listnames";
	private final String APP_NAMES1 = "subdir";
	private final String ADMIN = "admin";
	private final String ADMIN_ID = "admin_id";
	private final String SUB_DIR_URL = "subdir_url";
	private final String WebUrl = "weburl";
	private final String SUB_DIR_ID = "subdir_id";
	private final String SUB_ADMIN_NAME = "subadmin_name";
	private final String SUB_ADMIN_MOBILE = "subadmin_mobile";
	private final String SUB_ADMIN_ID = "subadmin_id";
	private final String UID_VALUE = "uidval";
	/**
	 * This key is read from each directory's own "<name>_records" file, not from "applist"; the
	 * first token of that value is used as the member id.
	 */
	private final String MID_VALUE = "midval";
	private final String E_RECORD = "record";
	/**
	 * True only between onResume and onPause; it is public and static, so it can be read without a
	 * reference to the activity.
	 */
	public static Boolean isResumedListMain = false;
	/**
	 * Parallel lists: entry i of each belongs to the same directory. onCreate fills them together,
	 * so a directory with incomplete data is left out of all of them at once.
	 */
	ArrayList<String> ListNames_saved, chat_count,
			ListNames_subcheck, ListNames_admincheck, ListNames_thumbnails,ListNames_description;
	String Dir_id;
	ImageView img_dir,img_nav;
	/**
	 * Number of member ids in each directory's midval record, stored as strings in the same order
	 * as ListNames_saved.
	 */
	ArrayList<String> List_record_count;
	/**
	 * Arrays split straight from "applist"; they are indexed by stored position, while the lists
	 * above hold only the directories that loaded fully.
	 */
	String[] List_sub_url_Array, List_admin_id, List_names_Array, List_sub_id_Array;
	Toolbar mToolbar;
	AlertDialog alertDialog;
	FloatingActionButton add;
	private TextView noTextBook_tv;
	private RelativeLayout mNotificationRelativeLayout;
	private TextView mNotificationTextView;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it keeps updating the badge count
	 * while the activity is paused.
	 */
	private MyWebRequestReceiver receiver;
	private SwipeMenuListView myListView;
	private SharedPreferences myPrefs;
	private AdView mAdView;
	private String Directory_ID, Unique_ID, Mobile_Number, UIDValues = "";
	private EditText tv_DirectoryID, tv_UniqueID, tv_MobileNumber;
	ListAdapter listAdapter;
	private Button addButton;

	TextView txt_dir;
	LinearLayout ll_create_dir,ll_dir,ll_home;
	/**
	 * A new instance is created in each onResume and unregistered in onPause, so chat broadcasts
	 * reach this screen only while it is in the foreground.
	 */
	android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
	/**
	 * List_uid_Array holds directory ids; its length drives every chat-count loop, and the swipe
	 * handler and item click index it by row position.
	 */
	private String[] List_uid_Array, List_mobile_Array, List_n_mobile_Array, List_pin_Array;

	private DrawerLayout drawer;
	private NavigationView navigationView;
	private View navHeader;
	private TextView txtName , txtState,txtDistrict;
	private Context context = this;

	/**
	 * Points at the "<name>_records" preferences of the directory handled last: the last one
	 * loaded in onCreate, the swiped one or the tapped one. It stays null until one of these sets
	 * it.
	 */
	private SharedPreferences rec;

	private ProgressBar progress_bar;
	private Dialog dialog;
	/**
	 * ID is the member id that DeleteRequest sends; the swipe handler sets it just before it may
	 * start the request thread.
	 */
	String admin, admin_id, subdir_check, subdir_id, subdir_url,ID,user;
	ArrayList<String> ListNames_offer;

	ArrayList<String> ListNames_subid = null, ListNames_suburl = null, ListNames_adminid = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come first, since every findViewById below looks in this layout.
		setContentView(R.layout.list_activity_layout);

		// Custom action bar
		mToolbar = (Toolbar) findViewById(R.id.action_bar);
		setSupportActionBar(mToolbar);
		// Passing only DISPLAY_SHOW_CUSTOM clears the other display options, so the bar shows just
		// the custom view set next.
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_action_bar);

		noTextBook_tv = (TextView) findViewById(R.id.title);
		noTextBook_tv.setVisibility(View.GONE);

		mNotificationRelativeLayout = (RelativeLayout) findViewById(R.id.notification_relative_layout);
		// Starts hidden. updateNotificationCount only shows or hides the count text inside this
		// layout, never the layout itself.
		mNotificationRelativeLayout.setVisibility(View.GONE);

		mNotificationTextView = (TextView) findViewById(R.id.notification_count);

		ll_dir = (LinearLayout) findViewById(R.id.ll_dir);
		txt_dir = (TextView) findViewById(R.id.txt_dir);
		img_dir = (ImageView) findViewById(R.id.img_dir);
		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_create_dir = (LinearLayout) findViewById(R.id.ll_create_dir);

		// Clicks go to onClick below, which compares the clicked view against this layout.
		mNotificationRelativeLayout.setOnClickListener(this);

		myListView = (SwipeMenuListView) findViewById(R.id.myAppLists);
		mAdView = (AdView) findViewById(R.id.adView);
		add = (FloatingActionButton) findViewById(R.id.fab);

		// Created before the UID loop further down adds one count per directory.
		chat_count = new ArrayList<>();

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.navigation_view);

		// Navigation view header
		navHeader = navigationView.getHeaderView(0);
		txtName = (TextView) navHeader.findViewById(R.id.nav_name);
		txtState = (TextView) navHeader.findViewById(R.id.nav_state);
		txtDistrict = (TextView) navHeader.findViewById(R.id.nav_mobile);
		img_nav = (ImageView) navHeader.findViewById(R.id.img_profile);

		// The toggle links the toolbar's drawer icon to the drawer; syncState after the listener
		// is set makes the icon match the drawer's current open or closed state.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, mToolbar,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		actionBarDrawerToggle.getDrawerArrowDrawable()
				.setColor(getResources().getColor(R.color.colorAccent));
		drawer.setDrawerListener(actionBarDrawerToggle);
		actionBarDrawerToggle.syncState();

		ListNames_saved = new ArrayList<String>();

		ListNames_subcheck = new ArrayList<String>();
		ListNames_admincheck = new ArrayList<String>();
		ListNames_thumbnails = new ArrayList<String>();
		ListNames_description = new ArrayList<String>();
		List_record_count = new ArrayList<String>();

		// A cache colour hint of 0 is transparent, so rows keep their own background while
		// scrolling.
		myListView.setCacheColorHint(0);
		myListView.setOnItemClickListener(this);
		// creator is a field initializer, which runs when the activity is constructed, so it is
		// already set when onCreate reaches this line.
		myListView.setMenuCreator(creator);

		ll_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// finish only schedules teardown, so the background change and the transition
				// below still apply.
				finish();
				ll_home.setBackground(getResources().getDrawable(R.drawable.layout_cat));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		ll_dir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		myListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the creator adds: the delete button.
				switch (index) {
					case 0:

						// Rows are matched to directory ids by position, so the swiped row's id
						// becomes the dir_id of the request.
						Dir_id = List_uid_Array[position];

						rec = getSharedPreferences(List_names_Array[position]+"_records", 0);

						// ID comes from the first entry of the directory's midval record. Any
						// exception here is caught, and ID then stays null.
						ID = null;
						try{
							if(rec != null){

								String mymidRecord = rec.getString(MID_VALUE, "");

								StringTokenizer stringTokenizer = new StringTokenizer(mymidRecord, "!~!");
								String[] midArray = stringTokenizer.toArray();

								ID = midArray[0];
							}
						}catch (Exception ex){
							ex.printStackTrace();
						}


						// The request runs on its own thread because Android does not allow
						// network calls on the main thread.
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {

								DeleteRequest();
							}
						});
						// The server call is skipped when no member id was found; the local
						// deletion below runs either way and does not wait for the thread.
						if (ID != null) {
							thread.start();
						}

						Utility.deletebook(position, Lists_activity.this, false);

						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
		// Each missing key yields "", so a fresh install gives empty strings for all of these.
		String mylists = myPrefs.getString(APP_NAMES, "");
		String sub_admin = myPrefs.getString(SUB_ADMIN_ID, "null");
		subdir_check = myPrefs.getString(APP_NAMES1, "");
		subdir_url = myPrefs.getString(SUB_DIR_URL, "");
		subdir_id = myPrefs.getString(SUB_DIR_ID, "");
		admin = myPrefs.getString(ADMIN, "");
		admin_id = myPrefs.getString(ADMIN_ID, "");

		StringTokenizer stringTokenizer1 = new StringTokenizer(mylists, "!~!");
		List_names_Array = stringTokenizer1.toArray();

		StringTokenizer stringTokenizersub = new StringTokenizer(subdir_check, "!~!");
		String[] sub = stringTokenizersub.toArray();

		StringTokenizer stringTokenizerSubAdmin = new StringTokenizer(admin, "!~!");
		// This local array hides the admin field inside onCreate; the field still holds the raw
		// joined string.
		String[] admin = stringTokenizerSubAdmin.toArray();

		ListNames_suburl = new ArrayList<String>();
		StringTokenizer stringTokenExtSubURL = new StringTokenizer(subdir_url, "!~!");
		List_sub_url_Array = stringTokenExtSubURL.toArray();

		ListNames_subid = new ArrayList<String>();
		ListNames_adminid = new ArrayList<String>();

		StringTokenizer stringTokenizerAdminID = new StringTokenizer(admin_id, "!~!");
		List_admin_id = stringTokenizerAdminID.toArray();

		StringTokenizer stringTokenizersub_id = new StringTokenizer(subdir_id, "!~!");
		List_sub_id_Array = stringTokenizersub_id.toArray();

		// Getting app thumbnails from shared preferences
		String mythumbs = myPrefs.getString("APP_THUMB", "");
		StringTokenizer stringTokenizerEx1 = new StringTokenizer(mythumbs, "!~!");
		String[] thumbs = stringTokenizerEx1.toArray();

		String mydescription = myPrefs.getString("DESCRIPTION", "");
		StringTokenizer stringTokenizeEx2 = new StringTokenizer(mydescription, "!~!");
		String[] descriptions = stringTokenizeEx2.toArray();

		// Getting mobile from shared preferences
		String mymobi = myPrefs.getString("MOBILE", "");
		StringTokenizer stringTokenizerEx3 = new StringTokenizer(mymobi, "!~!");
		List_mobile_Array = stringTokenizerEx3.toArray();

		String mynmobi = myPrefs.getString("MOBILE1", "");
		StringTokenizer stringTokenizerEx4 = new StringTokenizer(mymobi, "!~!");
		List_n_mobile_Array = stringTokenizerEx4.toArray();

		String mypin = myPrefs.getString("PIN", "");
		StringTokenizer stringTokenizerEx4_pin = new StringTokenizer(mypin, "!~!");
		List_pin_Array = stringTokenizerEx4_pin.toArray();

		// Getting UID from shared preferences
		UIDValues = myPrefs.getString(UID_VALUE, "");
		StringTokenizer stringTokenizerUID = new StringTokenizer(UIDValues,
				"!~!");
		List_uid_Array = stringTokenizerUID.toArray();

		// Chat counts are read from the default preferences under PREF_TOTAL_COUNT followed by the
		// directory id, so id "12" reads PREF_TOTAL_COUNT + "12", with 0 when absent.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		for (int i = 0; i < List_uid_Array.length; i++) {

			int count =  prefs.getInt(AppConstants.PREF_TOTAL_COUNT+List_uid_Array[i], 0);
			chat_count.add(String.valueOf(count));

		}

		// -1 means that no removal is pending.
		int remove_directory = myPrefs.getInt("remove_directory",-1);


		// With no saved directories, UIDActivity_New opens on top with CLEAR_TOP. This activity is
		// not finished here, so the rest of onCreate still runs.
		if (List_names_Array.length == 0) {

			Intent intent = new Intent(this, UIDActivity_New.class);
			// Clears the activities on top of the target
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		} else {

			if(remove_directory == -1) {

				for (int i = 0; i < List_names_Array.length; i++) {

					// Every array read comes before any add, so if one array is shorter than
					// List_names_Array, index i throws, the catch skips that directory in every
					// list, and the others still load. For example, with three names and two
					// thumbnails only the first two directories appear.
					try {
						String nameValue = List_names_Array[i];
						String thumbValue = thumbs[i];
						String subValue = sub[i];
						String adminValue = admin[i];
						String adminIdValue = List_admin_id[i];
						String subUrlValue = List_sub_url_Array[i];
						String subIdValue = List_sub_id_Array[i];
						String descriptionValue = descriptions[i];

						// After the loop, rec is left on the last directory's records; the header
						// code at the end of onCreate reads from it.
						rec = getSharedPreferences(List_names_Array[i] + "_records",
								0);
						String myMobilesRecord = rec.getString(MID_VALUE, "");

						StringTokenizer stringTokenizer = new StringTokenizer(
								myMobilesRecord, "!~!");
						String[] midArray = stringTokenizer.toArray();

						ListNames_saved.add(nameValue);
						ListNames_thumbnails.add(thumbValue);
						ListNames_subcheck.add(subValue);
						ListNames_admincheck.add(adminValue);
						ListNames_adminid.add(adminIdValue);
						ListNames_suburl.add(subUrlValue);
						ListNames_subid.add(subIdValue);
						ListNames_description.add(descriptionValue);
						// For example, a midval of "7!~!9!~!12" gives a count of "3".
						List_record_count.add("" + midArray.length);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

				// onResume builds and sets a new adapter again right after onCreate, with fresh
				// chat counts.
				listAdapter = new ListAdapter(Lists_activity.this,
						ListNames_saved, ListNames_thumbnails, ListNames_description, List_record_count,
						ListNames_subcheck, ListNames_suburl, ListNames_subid, ListNames_admincheck, ListNames_adminid, chat_count,List_uid_Array);
				myListView.setAdapter(listAdapter);
			}else{

				// A pending removal is done instead of loading the list, and the key is removed so
				// it runs only once. No adapter is set here, but onResume sets one.
				Utility.deletebook(remove_directory, Lists_activity.this, false);

				SharedPreferences.Editor myEdit = myPrefs.edit();
				myEdit.remove("remove_directory");
				// commit writes synchronously, so the key is gone before anything else reads the
				// preferences.
				myEdit.commit();

			}
		}

		IntentFilter filter = new IntentFilter(
				MyWebRequestReceiver.PROCESS_RESPONSE);
		// With the category added, the filter accepts this action both with and without
		// CATEGORY_DEFAULT on the broadcast intent.
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		receiver = new MyWebRequestReceiver();
		registerReceiver(receiver, filter);

		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					// This method will trigger on item Click of navigation menu
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {

						drawer.closeDrawers();

						// Whatever the toggle does, the next line always leaves the tapped item
						// checked.
						if (menuItem.isChecked())
							menuItem.setChecked(false);
						else
							menuItem.setChecked(true);
						menuItem.setChecked(true);

						switch (menuItem.getItemId()) {

							case R.id.refresh_list:

								// Touching outside does not dismiss this dialog; LoadAsyncTask
								// gets it to dismiss, and asyncResult receives its results.
								dialog = new Dialog(context);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.loading_dialog2);
								Window window = dialog.getWindow();

								dialog.setCanceledOnTouchOutside(false);

								dialog.getWindow()
										.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								WindowManager.LayoutParams wlp = window.getAttributes();

								wlp.gravity = Gravity.CENTER;
								window.setAttributes(wlp);

								progress_bar = (ProgressBar) dialog.findViewById(R.id.progressLoadMain);
								progress_bar.setVisibility(View.VISIBLE);

								dialog.show();

								LoadAsyncTask multitask = new LoadAsyncTask(Lists_activity.this, dialog, true, List_uid_Array, List_mobile_Array);
								multitask.execute();

								break;
							case R.id.add_private_list:

								try {

									SharedPreferences prefs = Lists_activity.this.getSharedPreferences("mobile", Context.MODE_PRIVATE);
									String mobile = prefs.getString("mobile", "null");

									// String.split takes a regex, but "!~!" has no metacharacters,
									// so it splits literally: "a!~!b" gives ["a","b"] and "b" is
									// passed on. With fewer than two tokens, index 1 throws, the
									// catch handles it and no screen opens.
									String mobile_numb = myPrefs.getString("MOBILE", "");
									String[] numberArray = mobile_numb.split("!~!");

									Intent privateIntent = new Intent(Lists_activity.this, UIDActivity_New.class);
									privateIntent.putExtra("mobile", numberArray[1]);
									startActivity(privateIntent);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case R.id.add_public_list:

								// A cancelable loading dialog with a red-tinted spinner; this case
								// starts no task with it.
								dialog = new Dialog(context);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.loading_dialog2);
								Window windows = dialog.getWindow();

								dialog.getWindow()
										.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								WindowManager.LayoutParams wlpss = windows.getAttributes();

								wlpss.gravity = Gravity.CENTER;
								windows.setAttributes(wlpss);

								dialog.setCancelable(true);

								progress_bar = (ProgressBar) dialog.findViewById(R.id.progressLoadMain);
								// MULTIPLY with red keeps only the red channel of the spinner
								// drawable.
								progress_bar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

								dialog.show();

								break;
							case R.id.create_dir:

								try {
								SharedPreferences prefs = Lists_activity.this.getSharedPreferences("mobile", Context.MODE_PRIVATE);
								String mobile = prefs.getString("mobile", "null");

								// Same second-token rule as the private-list case: with fewer than
								// two "!~!" parts, the catch handles it and CreateDirectory does
								// not open.
								String mobile_numb = myPrefs.getString("MOBILE", "");
								String[] numberArray = mobile_numb.split("!~!");

								Intent directoryIntent = new Intent(Lists_activity.this, CreateDirectory.class);
								directoryIntent.putExtra("mobile", numberArray[1]);
								startActivity(directoryIntent);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								} catch (Exception e) {
									e.printStackTrace();
								}

								break;
							case R.id.app_guide:

								Intent appTour = new Intent(Lists_activity.this, App_Tour.class);
								appTour.putExtra("from", "main");
								startActivity(appTour);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

								break;
							case R.id.share_friend:

								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								//Add data to the intent, the receiving app will decide what to do with it.
								shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
								shareIntent.putExtra(Intent.EXTRA_TEXT, "\nUsing this application, you can connect with your alumni easily.\n\n" +
										"https://play.google.com/store/apps/details?id=com.norrerio.studentkonnect \n\n");
								startActivity(Intent.createChooser(shareIntent, "choose one"));

								break;
							case R.id.refer_friend:

								selectContact();

								break;
							case R.id.app_price:

								Intent paymentIntent = new Intent(Lists_activity.this, Pricing.class);
								startActivity(paymentIntent);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

								break;
							case R.id.about:

								Intent privacy = new Intent(Lists_activity.this, AboutUs.class);
								startActivity(privacy);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

								break;

							default:
								break;
						}

						return true;
					}
				});

		// rec is null when there are no directories or when a removal was pending, which makes
		// this throw into the catch. The header then keeps its layout text and the FAB gets no
		// click listener.
		try {

			String myPersonalRecord = rec.getString(MID_VALUE, "");

			StringTokenizer stringTokenizerMid = new StringTokenizer(
					myPersonalRecord, "!~!");
			String[] midArray = stringTokenizerMid.toArray();

			// The header record is stored under "record" plus the first member id; tokens 1, 2 and
			// 3 fill the name, mobile-slot and state views.
			String myPersonalRecord2 = rec.getString("record" + midArray[0], "");

			StringTokenizer stringTokenizerLabel = new StringTokenizer(
					myPersonalRecord2, "!~!");
			final String[] labelArray = stringTokenizerLabel.toArray();

			txtName.setText(labelArray[1]);
			txtDistrict.setText(labelArray[2]);
			txtState.setText(labelArray[3]);

			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent privateIntent = new Intent(Lists_activity.this, UIDActivity_New.class);
					// labelArray is final so the click listener can capture it; the FAB passes
					// token 2 as the "mobile" extra.
					privateIntent.putExtra("mobile", labelArray[2]);
					startActivity(privateIntent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {

			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());

			// The background colour is rgb(249,63,37); the item carries only an icon and no title.
			deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));

			// Width is in pixels, so the visible size varies with screen density.
			deleteItem.setWidth(256);
			deleteItem.setIcon(R.drawable.ic_action_discard);
			menu.addMenuItem(deleteItem);
		}
	};

	/**
	 * Posts ID and Dir_id as a URL-encoded form and reads the response body without using it.
	 * Every exception is printed and swallowed, so the caller never learns whether the server
	 * deleted anything. It must run off the main thread.
	 */
	public void DeleteRequest(){

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("id", ID));
		nameValuePairs.add(new BasicNameValuePair("dir_id", Dir_id));

		try{
			// Create a new HttpClient and Post Header
			DefaultHttpClient httpclient = new DefaultHttpClient();

			HttpParams httpParameters = new BasicHttpParams();
			// Both the connect and read timeouts are 60000 ms, so a stalled server can hold the
			// thread for up to a minute per phase.
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpclient.setParams(httpParameters);

			String nativeURL = "https://directory.example/demo/be-konnected/mobile_api/directory/delete_directory.php";

			HttpPost httppost = new HttpPost(nativeURL);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			String resposnse = EntityUtils.toString(response.getEntity(),
					HTTP.UTF_8);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {

		// Pairs with the registerReceiver call in onCreate; it runs before super.onDestroy while
		// the activity is still valid.
		unregisterReceiver(receiver);
		super.onDestroy();

	}
	/**
	 * Picking either radio button acts at once and then dismisses the dialog; there is no confirm
	 * button.
	 */
	public void selectContact() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.select_refer_friend,
				null);
		builder.setView(view);
		alertDialog = builder.create();

		RelativeLayout selectLabel_Layout = (RelativeLayout) view
				.findViewById(R.id.select_label);
		RadioGroup radioGroup = (RadioGroup) selectLabel_Layout
				.findViewById(R.id.refer_friend_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

					case R.id.existing_radio_button:

						// The picked contact arrives later in onActivityResult; the dialog is
						// dismissed without waiting for it.
						pickContact();

						alertDialog.dismiss();

						break;

					case R.id.new_radio_button:

						Intent intent = new Intent(Lists_activity.this, ReferAFriendActivity.class);
						startActivity(intent);

						alertDialog.dismiss();
						break;

				}
			}
		});

		alertDialog.show();
	}

	private void pickContact() {

		// Granted opens the contact picker. A permanent denial shows the settings dialog. A plain
		// denial does nothing, and a rationale request simply continues to the system prompt.
		Dexter.withActivity(this)
				.withPermission(android.Manifest.permission.READ_CONTACTS)
				.withListener(new PermissionListener() {

					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						Intent contactPickerIntent =
								new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(contactPickerIntent, PICK_CONTACT);
					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
						// check for permanent denial of permission
						if (response.isPermanentlyDenied()) {
							// navigate user to app settings
							Utility.showSettingsDialog(Lists_activity.this);
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						token.continuePermissionRequest();
					}
				}).check();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The same contact URI goes to three helpers, each running its own queries; any of them
		// may return null, and that null is then placed in the extras.
		if (requestCode == PICK_CONTACT) {
			if (resultCode == RESULT_OK) {
				String name = retrieveContactName(data.getData());
				String number = retrieveContactNumber(data.getData());
				String email = retrieveContactEmail(data.getData());

				Intent intent = new Intent(Lists_activity.this, ReferAFriendActivity.class);

				Bundle extras = new Bundle();
				extras.putString("name", name);
				extras.putString("number", number);
				extras.putString("email", email);
				intent.putExtras(extras);

				startActivity(intent);
			}
		}
	}

	private String retrieveContactName(Uri uri) {
		String contactName = null;
		// querying contact data store
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);

		// With no row for the URI the name stays null.
		if (cursor.moveToFirst()) {
			// DISPLAY_NAME = The display name for the contact.
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		}

		cursor.close();

		return contactName;
	}

	private String retrieveContactEmail(Uri uri) {

		String id = null;

		String email = null;
		String emailType = null;

		// The picked URI gives only the contact _ID; emails live in a separate table keyed by
		// CONTACT_ID, hence the second query.
		Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

		if (cursor.moveToFirst()) {
			id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
		}

		cursor.close();

		Cursor emailCur = getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
				new String[]{id}, null);

		// Only the first email address is used
		if (emailCur.moveToNext()) {
			email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
			int emailType2 = emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
			emailType = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), emailType2, "");
		}

		emailCur.close();

		return email;
	}

	private String retrieveContactNumber(Uri uri) {

		String phoneNumber = null;
		String id = null;

		Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

		if (cursor.moveToFirst()) {
			id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
		}

		cursor.close();

		// Only numbers of TYPE_MOBILE are matched, so a contact with only home or work numbers
		// gives null; the id is bound through the "?" placeholder.
		Cursor phoneCur = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE
						+ " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{id}, null);

		if (phoneCur.moveToFirst()) {
			phoneNumber = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		}
		phoneCur.close();

		return phoneNumber;
	}

	public void updateNotificationCount(){

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		int news_notification = prefs.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
		int jobs_notification = prefs.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
		int events_notification = prefs.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);

		// For example, 2 news, 0 jobs and 1 event show "3"; a total of 0 hides the count text.
		int count =  news_notification + jobs_notification + events_notification;

		if (count > 0) {
			mNotificationTextView.setText(count + "");
			mNotificationTextView.setVisibility(View.VISIBLE);

		} else {
			mNotificationTextView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * An inner, non-static class, so onReceive can call the activity's updateNotificationCount;
	 * its action string is the one used for the filter in onCreate.
	 */
	public class MyWebRequestReceiver extends BroadcastReceiver {

		public static final String PROCESS_RESPONSE = "com.norrerio.studentkonnect.intent.action.PROCESS_RESPONSE";

		@Override
		public void onReceive(Context context, Intent intent) {

			updateNotificationCount();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshing the count on each resume covers changes made while another screen was open.
		updateNotificationCount();

		isResumedListMain = true;

		// Handles chat pushes: it refreshes this list's counts when the push belongs to one of the
		// listed directories and always shows a notification.
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String mDir_id = intent.getStringExtra("dir_id");
				String sender_name = intent.getStringExtra("name");
				String mMessage = intent.getStringExtra("message");
				String sender_mid = intent.getStringExtra("id");
				String mImagename = intent.getStringExtra("chat_image");
				String mImage = intent.getStringExtra("user_pic");
				String mBranch = intent.getStringExtra("branch");
				String mBatch = intent.getStringExtra("batch");
				String mType = intent.getStringExtra("type");
				String mGroupName = intent.getStringExtra("group_name");
				String mGroupImagename = intent.getStringExtra("group_image");
				String mDirName = intent.getStringExtra("dir_name");

				for(int i = 0 ; i < List_uid_Array.length ; i++) {

					// dir_id is parsed on each pass, so a missing or non-numeric value throws
					// NumberFormatException once the list has at least one entry. Comparing as
					// ints makes "007" match "7".
					int localNotificationCount = Integer.parseInt(mDir_id);
					int listDirId = Integer.parseInt(List_uid_Array[i]);

					if(localNotificationCount == listDirId) {
						// The Handler is created on the main thread, where LocalBroadcastManager
						// delivers, so the reload runs there 2 seconds later and the new counts
						// are in place by then. Each matching id posts its own reload.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								chat_count = new ArrayList<String>();
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
								for (int i = 0; i < List_uid_Array.length; i++) {

									int count = prefs.getInt(AppConstants.PREF_TOTAL_COUNT + List_uid_Array[i], 0);
									chat_count.add(String.valueOf(count));
								}
								listAdapter = new ListAdapter(Lists_activity.this,
										ListNames_saved, ListNames_thumbnails, ListNames_description, List_record_count,
										ListNames_subcheck, ListNames_suburl, ListNames_subid, ListNames_admincheck, ListNames_adminid, chat_count, List_uid_Array);
								myListView.setAdapter(listAdapter);

							}
						}, 2000);
					}
				}

				// Runs for every push, whether or not its directory is in this list.
				NotificationHandler notificationHandler = new NotificationHandler(Lists_activity.this);

				notificationHandler.showSmallNotification(sender_name, mMessage, sender_mid,mDir_id, mType,mImage, mGroupName, mGroupImagename, mDirName);

			}
		};

		// Counts are rebuilt and a new adapter is set on each resume, so counts changed on other
		// screens show up.
		chat_count = new ArrayList<String>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		for (int i = 0; i < List_uid_Array.length; i++) {

			int count =  prefs.getInt(AppConstants.PREF_TOTAL_COUNT + List_uid_Array[i], 0);
			chat_count.add(String.valueOf(count));
		}
		listAdapter = new ListAdapter(Lists_activity.this,
				ListNames_saved, ListNames_thumbnails, ListNames_description, List_record_count,
				ListNames_subcheck, ListNames_suburl, ListNames_subid, ListNames_admincheck, ListNames_adminid,chat_count, List_uid_Array);
		myListView.setAdapter(listAdapter);

		// Registered last, after the adapter is ready for the delayed reloads that it may post.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("pushNotification_alumni"));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; each resume creates and registers a new
		// receiver.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
		isResumedListMain = false;
	}

	@Override
	public void onClick(View view) {

		// Opens the notifications screen and finishes this one, so Back from there does not return
		// here.
		if (view == mNotificationRelativeLayout) {
			Intent intent = new Intent(Lists_activity.this, NewNotification1.class);
			startActivity(intent);

			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {

		// The row's values are read from TextViews in the row view rather than from the lists, so
		// they reflect whatever ListAdapter put into that row.
		TextView myTextView = (TextView) itemView.findViewById(R.id.title);
		String app_name = myTextView.getText().toString();

		TextView my_checkTextView = (TextView) itemView.findViewById(R.id.sub_check);
		String subcheck = my_checkTextView.getText().toString();

		TextView suburlTextView = (TextView) itemView.findViewById(R.id.sub_url);
		String subUrl = suburlTextView.getText().toString();

		TextView subidTextView = (TextView) itemView.findViewById(R.id.sub_id);
		String sub_ID = subidTextView.getText().toString();

		TextView adminidTextView = (TextView) itemView.findViewById(R.id.admin_id);
		String admin_ID = adminidTextView.getText().toString();

		TextView admin_nameTextView = (TextView) itemView.findViewById(R.id.admin);
		String admin_Name = admin_nameTextView.getText().toString();

		TextView subadmin_idTextView = (TextView) itemView.findViewById(R.id.subadmin_id);
		String subadmin_id = subadmin_idTextView.getText().toString();

		TextView subAdminURLTextView = (TextView) itemView.findViewById(R.id.url);
		String suburl = subAdminURLTextView.getText().toString();

		String mycategory = myPrefs.getString("APP_CATEGORY", "");
		// Category tokens are indexed by row position, as are the pin and UID arrays below.
		StringTokenizer stringTokenizer = new StringTokenizer(mycategory, "!~!");
		String[] category_array = stringTokenizer.toArray();

		rec = getSharedPreferences(app_name+ "_records", 0);

		// The flag lives in the directory's own records file under "<name>_profile_update"; false,
		// the default, sends the user to EditProfile_activity first.
		boolean myProfile = rec.getBoolean(app_name + "_profile_update", false);

		if(myProfile){

			Intent next = new Intent(Lists_activity.this, mainlist_activity.class);
			next.putExtra("APP_Name", app_name);
			next.putExtra("subcheck", subcheck);
			next.putExtra("pin", List_pin_Array[position]);
			next.putExtra("suburl", subUrl);
			next.putExtra("subid", sub_ID);
			next.putExtra("adminid", admin_ID);
			next.putExtra("admin", admin_Name);
			next.putExtra("subadmin", subadmin_id);
			next.putExtra("url", suburl);
			next.putExtra("APP_Category", category_array[position]);
			next.putExtra("UID",List_uid_Array[position]);
			next.putExtra("Position",position);
			startActivity(next);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		}else{

			// "midval" is the same key as MID_VALUE; its first token selects the user's own
			// record.
			String mymidRecord = rec.getString("midval", "");

			StringTokenizer stringTokenizer1 = new StringTokenizer(mymidRecord, "!~!");
			String[] midArray = stringTokenizer1.toArray();

			// "record0" is passed on as LABEL alongside the user's own record.
			String mygetRecord = rec.getString("record0","");
			String myRecord = rec.getString("record" + midArray[0],"");

			Intent intent = new Intent(Lists_activity.this, EditProfile_activity.class);
			intent.putExtra("UID", List_uid_Array[position]);
			intent.putExtra("pin", List_pin_Array[position]);
			intent.putExtra("MyRecord", myRecord);
			intent.putExtra("MID", midArray[0]);
			intent.putExtra("LABEL", mygetRecord);
			intent.putExtra("APP_Name", app_name);
			intent.putExtra("APP_Category", category_array[position]);
			intent.putExtra("Position",position);
			intent.putExtra("subcheck", subcheck);
			intent.putExtra("suburl", subUrl);
			intent.putExtra("subid", sub_ID);
			intent.putExtra("adminid", admin_ID);
			intent.putExtra("admin", admin_Name);
			intent.putExtra("subadmin", subadmin_id);
			// The web URL is the second "!~!" token of the "weblist<name>" preferences; with fewer
			// than two tokens this line throws, and nothing here catches it.
			intent.putExtra("url", getSharedPreferences("weblist" + app_name, 0).getString("weburl", "").split("!~!")[1]);
			intent.putExtra("From", "Lists_activity");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

	}

	@Override
	public void asyncResult(String result, int i) {

		// result must be non-null; a trimmed "ok" counts as success, and any other text is shown
		// as a toast.
		if (result.trim().equals("ok")) {

			// The screen is restarted only after the last item: with three mobiles, i = 2 restarts
			// it while i = 0 and 1 do nothing; i = -1 always restarts it.
			if (i + 1 == List_mobile_Array.length || i == -1) {


				Intent intent = new Intent(this, Lists_activity.class);
				// CLEAR_TOP with finish() swaps this instance for a fresh one whose onCreate
				// reloads every list from preferences.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

		} else {
			Toast.makeText(getApplicationContext(), result,
					Toast.LENGTH_SHORT).show();
		}
	}

}

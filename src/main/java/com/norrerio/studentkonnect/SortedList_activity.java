/*
 * Shows the groups for one chosen column of a contact list cached in SharedPreferences, and lets
 * the user switch columns, filter the groups, open a group, or text or e-mail a whole group.
 * onCreate reads the header row and the record ids from the "<List_Name>_records" file, counts how
 * often each value of the selected column occurs, and binds the sorted counts to a swipeable list.
 * A horizontal strip of column chips, built from the "<List_Name>_sorting" file, calls select() to
 * rebuild the same screen for another column. The search box filters the displayed group list
 * against a second copy, and tapping a group starts SortedContact_activity with the group value
 * and the column.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is also the list's item-click listener until select() installs its own listener for
 * the newly chosen column.
 */
public class SortedList_activity  extends AppCompatActivity implements AdapterView.OnItemClickListener{
	/**
	 * Column names for the chip strip, tokenized from the sortname entry of the sorting
	 * preferences.
	 */
	public String sort_options[];
	RecyclerView recyclerView;
	/**
	 * Index of the chip to highlight, taken from the launching intent; 100 is the "no chip" value
	 * used when the extra is absent.
	 */
	int textposition;
	private String List_Name;
	private SwipeMenuListView myListView;
	private RecyclerView.LayoutManager mLayoutManager;
	private TextView NoMatchFound;
	private String mSelectColumnName;
	private String APP_Category;
	private int mListPosition;
	/**
	 * Key in the records preferences whose value lists the ids of all stored records, joined with
	 * "!~!".
	 */
	private final String MID_VALUE = "midval";
	private String MID;
	private String UID;
	private String PIN;
	private String MyBatch;
	/**
	 * Groups currently shown; the search filter and select() rebuild this list in place, and the
	 * list adapter is created with it.
	 */
	private ArrayList<GroupBy_Bean> unique_groupby_value = new ArrayList<GroupBy_Bean>();
	/**
	 * Unfiltered copy of the groups, used as the source each time the search text changes.
	 */
	private ArrayList<GroupBy_Bean> unique_groupby_value_sorting = new ArrayList<GroupBy_Bean>();
	/**
	 * Adapter over unique_groupby_value; the search handler calls notifyDataSetChanged on it after
	 * refiltering.
	 */
	private SortOptions_LstAdapter listAdapter = null;
	TextView title;
	String Select_Sort;
	String Sellist;
	final Context context = this;
	TextView shop;
	TextView forum;
	TextView nearby;
	TextView offers;
	String subdir_check;
	String subdir_url;
	String subdir_id;
	String admin;
	String offer;
	String admin_id;
	/**
	 * Prefix for record keys: record0 holds the column header names and record<id> holds one
	 * record's fields.
	 */
	private final String E_RECORD = "record";
	/**
	 * Key in the sorting preferences that holds the "!~!"-joined list of columns offered as chips.
	 */
	private final String E_SORT_NAME = "sortname";
	LinearLayout ll;
	TextView txt_view;
	/**
	 * Header row (column names) from record0, used to find the index of the selected column.
	 */
	String[] mobileArray;
	TextView home;
	LinearLayout ll_footer;
	LinearLayout ll_home;
	LinearLayout ll_near;
	LinearLayout ll_offer;
	LinearLayout ll_shop;
	LinearLayout ll_forum;

	ImageView img_home,img_off,img_near,img_shop,img_forum;

	/**
	 * Reads the list name, selected column and navigation extras, wires the views, then builds the
	 * chips and the grouped list for the SELECT_SORT column. The grouping work sits in a try
	 * block, so a failure there only prints a stack trace and leaves the list empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sortedlist_layout);
		Intent intent = getIntent();
		List_Name = intent.getStringExtra("APP_Name");
		// Defaults to 100 when the extra is missing, so no chip is toggled below.
		textposition = intent.getIntExtra("textposition", 100);
		Sellist= getIntent().getStringExtra("SELECT_SORT");
		UID = getIntent().getStringExtra("UID");
		APP_Category = intent.getStringExtra("APP_Category");
		mListPosition = intent.getIntExtra("Position", 0);
		subdir_check = intent.getStringExtra("subcheck");
		offer =intent.getStringExtra("offer");
		subdir_url = intent.getStringExtra("suburl");
		subdir_id = intent.getStringExtra("subid");
		admin=intent.getStringExtra("admin");
		admin_id=intent.getStringExtra("adminid");
		PIN=intent.getStringExtra("pin");

		myListView = (SwipeMenuListView) findViewById(R.id.myListSortView);
		myListView.setMenuCreator(creator);
		NoMatchFound = (TextView) findViewById(R.id.nomatchfound);
		title = (TextView) findViewById(R.id.toolbar_city);
		title.setText(List_Name);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		ll = findViewById(R.id.ll);
		ll.setVisibility(View.VISIBLE);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		offers=(TextView)findViewById(R.id.textoffers);
		nearby=(TextView)findViewById(R.id.textnearby);
		shop=(TextView)findViewById(R.id.textshop);
		// Mode 0 is Context.MODE_PRIVATE; the file name is derived from the list name, so each
		// list keeps its own records.
		SharedPreferences prefs = context.getSharedPreferences(List_Name + "_records", 0);
		// The header row is stored under id 0, e.g. record0 may tokenize to [name, city, phone,
		// email].
		String groups = prefs.getString(E_RECORD + 0, "");
		StringTokenizer stringTokenizer = new StringTokenizer(groups, "!~!");
		mobileArray = stringTokenizer.toArray();
		 home=(TextView)findViewById(R.id.txt_home);
		 forum=(TextView)findViewById(R.id.textforum);
		 ll_footer=(LinearLayout)findViewById(R.id.ll_footer);
		 img_home=(ImageView) findViewById(R.id.img_home);
		 img_off=(ImageView) findViewById(R.id.img_off);
		 img_near=(ImageView) findViewById(R.id.img_near);
		 img_shop=(ImageView) findViewById(R.id.img_shop);
		 img_forum=(ImageView) findViewById(R.id.img_forum);
		 ll_home=(LinearLayout) findViewById(R.id.ll_home);
		 ll_near=(LinearLayout) findViewById(R.id.ll_nearby);
		 ll_offer=(LinearLayout) findViewById(R.id.ll_offer);
		 ll_shop=(LinearLayout) findViewById(R.id.ll_shops);
		 ll_forum=(LinearLayout) findViewById(R.id.ll_forum);

		if(offer.equals("No") ||offer.equals("NO"))
		{
			ll_footer.setVisibility(View.GONE);
		}
		else
		{
			ll_footer.setVisibility(View.GONE);
		}
		// Horizontal layout so the column chips scroll sideways in one row.
		mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(mLayoutManager);
		// Tapping a chip whitens its title and regroups the current screen by that column through
		// select(), passing the chip position so the same chip stays highlighted.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				TextView txtview = (TextView) view.findViewById(R.id.titleTextView);
				txtview.setTextColor(getResources().getColor(android.R.color.white));
				Sellist=txtview.getText().toString();

				Intent myIntent = new Intent(SortedList_activity.this, SortedList_activity.class);
				myIntent.putExtra("APP_Name", List_Name);
				myIntent.putExtra("SELECT_SORT", Sellist);
				myIntent.putExtra("UID", UID);
				myIntent.putExtra("pin", PIN);
				myIntent.putExtra("APP_Category", APP_Category);
				myIntent.putExtra("Position", mListPosition);
				myIntent.putExtra("subcheck", subdir_check);
				myIntent.putExtra("suburl", subdir_url);
				myIntent.putExtra("subid", subdir_id);
				myIntent.putExtra("admin", admin);
				myIntent.putExtra("offer",offer);
				myIntent.putExtra("adminid", admin_id);
				myIntent.putExtra("textposition", position);

				// Exceptions from select(), such as a column missing from the header, are caught
				// so the chip tap cannot crash the activity.
				try {
					select(Sellist,position);
				} catch (Exception e) {
					e.printStackTrace();
				}



			}
		}));

		// The chip list is rebuilt from preferences rather than from the intent, so every launch
		// shows the same columns in their stored order.
		ArrayList<String> sort_by_list = new ArrayList<>();
		SharedPreferences prefs_sort = context.getSharedPreferences(List_Name + "_sorting", 0);
		String sort_name = prefs_sort.getString(E_SORT_NAME, "");
		StringTokenizer sort_stk = new StringTokenizer(sort_name, "!~!");
		sort_options = sort_stk.toArray();
		for (int i = 0; i < sort_options.length; i++) {
			sort_by_list.add(sort_options[i]);
		}
		GroupByOption mAdapter = new GroupByOption(this, sort_by_list);
		// Only a real position from the intent toggles and scrolls to a chip; the default 100
		// skips both.
		if (textposition != 100) {
			mAdapter.toggleSelection(textposition);
			mLayoutManager.scrollToPosition(textposition);
		}
		recyclerView.setAdapter(mAdapter);
		try {
			// The header lookup uses the lowercased SELECT_SORT value, so header names are
			// expected in lowercase; e.g. "City" becomes "city" and, with the header above, gives
			// index 1.
			List mobiles = Arrays.asList(mobileArray);
			mSelectColumnName = getIntent().getStringExtra("SELECT_SORT");
			int selected_col_index = mobiles.indexOf(mSelectColumnName.toLowerCase());
			HashMap<String, Integer> groups_values = new HashMap<String, Integer>();
			// Ids of all records, e.g. "5!~!7!~!9" yields gArray [5, 7, 9], each read back as
			// record5, record7, record9.
			String gruop_values = prefs.getString(MID_VALUE, "");
			StringTokenizer stringTokenizer_group_values = new StringTokenizer(gruop_values, "!~!");
			String[] gArray = stringTokenizer_group_values.toArray();
			MID = gArray[0];
			String first_values = prefs.getString(E_RECORD + MID, "");
			StringTokenizer firstStk = new StringTokenizer(first_values, "!~!");
			String[] firstvalArray = firstStk.toArray();
			// Counts records per trimmed, lowercased column value. For city values "Pune", "pune "
			// and "Delhi" the map becomes {pune=2, delhi=1}, so differently cased or padded values
			// fall into one group.
			for (int j = 0; j < gArray.length; j++) {
				String gruop_values_val = prefs.getString(E_RECORD + gArray[j], "");
				StringTokenizer gtStkVal = new StringTokenizer(gruop_values_val, "!~!");
				String[] record_num = gtStkVal.toArray();
				// A record whose key is absent reads as "" and yields no tokens; it is skipped
				// instead of being indexed.
				if (record_num.length > 0) {
					if (!groups_values.containsKey(record_num[selected_col_index].trim().toLowerCase())) {
						groups_values.put(record_num[selected_col_index].trim().toLowerCase(), 1);
					} else {
						int val = groups_values.get(record_num[selected_col_index].trim().toLowerCase());
						groups_values.put(record_num[selected_col_index].trim().toLowerCase(), val + 1);
					}
				}

			}
			// Each entry becomes two separate beans, one in the shown list and one in the
			// unfiltered copy, so filtering the shown list never removes data from the copy.
			Set<Map.Entry<String, Integer>> pairs = groups_values.entrySet();
			for (Map.Entry<String, Integer> pair : pairs) {
				unique_groupby_value.add(new GroupBy_Bean(pair.getKey().toString(), pair.getValue() + ""));
				unique_groupby_value_sorting.add(new GroupBy_Bean(pair.getKey().toString(), pair.getValue() + ""));
			}
			// Relies on GroupBy_Bean being Comparable; the unfiltered copy stays in HashMap
			// iteration order.
			Collections.sort(unique_groupby_value);
			listAdapter = new SortOptions_LstAdapter(this, unique_groupby_value, List_Name,Sellist);
			this.myListView.setCacheColorHint(0);
			// Until a chip is tapped, item clicks go to this activity's onItemClick, which takes
			// the grouping column from the intent.
			this.myListView.setOnItemClickListener(this);
			myListView.setAdapter(listAdapter);

			// Swipe actions re-read the preferences at tap time and collect every record whose
			// column value equals the swiped group's name; the menu indices match the order the
			// items are added in creator.
			myListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
					// index 0: SMS to the whole group, index 1: e-mail to the whole group
					switch (index) {
						case 0:

							String groupby_value1 = unique_groupby_value.get(position).getName();//name
							String mSelectColumnName1=getIntent().getStringExtra("SELECT_SORT");
							StringTokenizer prefs_value1 = new StringTokenizer(prefs.getString(E_RECORD + 0, ""), "!~!");
							String[] prefs_value_record1 = prefs_value1.toArray();
							List mobiles1 = Arrays.asList(prefs_value_record1);

							int selected_col_index1 = mobiles1.indexOf(mSelectColumnName1.toLowerCase());
							String gruop_values1 = prefs.getString(MID_VALUE, "");
							StringTokenizer stringTokenizer_group_values1 = new StringTokenizer(gruop_values1, "!~!");
							String[] gArray1 = stringTokenizer_group_values1.toArray();


							// Field 2 of each matching record is appended with a trailing comma,
							// e.g. two members give "smsto:111,222," as the recipient list.
							String  groupby_mobile="";
							for (int j = 0; j < gArray1.length; j++) {
								String gruop_values_val1 = prefs.getString(E_RECORD + gArray1[j], "");
								StringTokenizer gtStkVal1 = new StringTokenizer(gruop_values_val1, "!~!");
								String[] record_num1 = gtStkVal1.toArray();
								// The group name is stored already trimmed and lowercased, so the
								// record value is normalised the same way before comparing.
								if (record_num1.length > 0 && groupby_value1.equals(record_num1[selected_col_index1].trim().toLowerCase())) {
									groupby_mobile+=record_num1[2]+ ",";
								}
							}

							// An empty string means no record matched, so a toast is shown instead
							// of opening an SMS app with no recipients.
							if (groupby_mobile.isEmpty()) {
								Toast.makeText(getApplicationContext(), "No valid contact found in this group.", Toast.LENGTH_LONG).show();
							} else {
								String uri = "smsto:" + groupby_mobile;
								Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
								smsIntent.putExtra("compose_mode", true);
								startActivity(smsIntent);
							}
							break;
						case 1:
							String groupby_value = unique_groupby_value.get(position).getName();//name
							String mSelectColumnName=getIntent().getStringExtra("SELECT_SORT");
							String first_values = prefs.getString(E_RECORD + 0, "");
							StringTokenizer prefs_value = new StringTokenizer(prefs.getString(E_RECORD + 0, ""), "!~!");
							String[] prefs_value_record = prefs_value.toArray();
							List mobiles = Arrays.asList(prefs_value_record);
							int selected_col_index = mobiles.indexOf(mSelectColumnName.toLowerCase());
							String gruop_values = prefs.getString(MID_VALUE, "");
							StringTokenizer stringTokenizer_group_values = new StringTokenizer(gruop_values, "!~!");
							String[] gArray = stringTokenizer_group_values.toArray();
							
							// Field 3 of each matching record is collected as the e-mail address,
							// one array entry per member.
							List<String> emailList = new ArrayList<String>();
							for (int j = 0; j < gArray.length; j++) {
								String gruop_values_val = prefs.getString(E_RECORD + gArray[j], "");
								StringTokenizer gtStkVal = new StringTokenizer(gruop_values_val, "!~!");
								String[] record_num = gtStkVal.toArray();
								if (record_num.length > 0 && groupby_value.equals(record_num[selected_col_index].trim().toLowerCase())) {
									emailList.add(record_num[3]);
								}

							}
							String[] email_storeArray = emailList.toArray(new String[emailList.size()]);


							if (emailList.isEmpty()) {
								Toast.makeText(getApplicationContext(), "No valid email found in this group.", Toast.LENGTH_LONG).show();
							} else {
								// ACTION_SEND with EXTRA_EMAIL passes all addresses at once; the
								// text/plain type is set after setData, and setType clears the
								// data URI.
								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								emailIntent.setData(Uri.parse("mailto:"));
								emailIntent.setType("text/plain");
								emailIntent.putExtra(Intent.EXTRA_EMAIL, email_storeArray);
								startActivity(emailIntent);
							}
							break;
					}
					return false;
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the chip strip and the grouped list for column s in place, without starting a new
	 * activity. position is the chip to highlight; 100 means none. Both group lists are cleared
	 * just before the new groups are added so that groups from the previous column do not mix in.
	 */
	public void select(String s, final int position) {
		ArrayList<String> sort_by_list = new ArrayList<>();
		SharedPreferences prefs_records = context.getSharedPreferences(List_Name + "_records", 0);
		String records_name = prefs_records.getString(E_RECORD + 0, "");
		StringTokenizer stk = new StringTokenizer(records_name, "!~!");
		mobileArray = stk.toArray();

		SharedPreferences prefs_sort = context.getSharedPreferences(List_Name + "_sorting", 0);
		String sort_name = prefs_sort.getString(E_SORT_NAME, "");
		StringTokenizer sort_stk = new StringTokenizer(sort_name, "!~!");
		sort_options = sort_stk.toArray();

		for (int i = 0; i < sort_options.length; i++) {
			sort_by_list.add(sort_options[i]);
		}

		GroupByOption mAdapter = new GroupByOption(this, sort_by_list);
		// 100 leaves every chip unselected, as in onCreate.
		if (position != 100) {
			mAdapter.toggleSelection(position);
			mLayoutManager.scrollToPosition(position);
		}
		recyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		List mobiles = Arrays.asList(mobileArray);

		String mSelectColumnName = s.toLowerCase();

		// Both the chip text and the header are compared in lowercase; the index is reused for
		// every record below.
		int selected_col_index = mobiles.indexOf(mSelectColumnName.toLowerCase());
		HashMap<String, Integer> groups_values = new HashMap<String, Integer>();
		// Same records file as prefs_records; this instance is also captured by the swipe handler
		// further down.
		SharedPreferences prefs = context.getSharedPreferences(List_Name + "_records", 0);
		String gruop_values = prefs.getString(MID_VALUE, "");
		StringTokenizer stringTokenizer_group_values = new StringTokenizer(gruop_values, "!~!");
		String[] gArray = stringTokenizer_group_values.toArray();
		for (int j = 0; j < gArray.length; j++) {
			String gruop_values_val = prefs.getString(E_RECORD + gArray[j], "");
			StringTokenizer gtStkVal = new StringTokenizer(gruop_values_val, "!~!");
			String[] record_num = gtStkVal.toArray();
			if (record_num.length > 0) {
				if (!groups_values.containsKey(record_num[selected_col_index].trim().toLowerCase())) {
					groups_values.put(record_num[selected_col_index].trim().toLowerCase(), 1);
				} else {
					int val = groups_values.get(record_num[selected_col_index].trim().toLowerCase());
					groups_values.put(record_num[selected_col_index].trim().toLowerCase(), val + 1);
				}
			}
		}
		unique_groupby_value.clear();
		unique_groupby_value_sorting.clear();
		Set<Map.Entry<String, Integer>> pairs = groups_values.entrySet();
		for (Map.Entry<String, Integer> pair : pairs) {
			unique_groupby_value.add(new GroupBy_Bean(pair.getKey().toString(), pair.getValue() + ""));
			unique_groupby_value_sorting.add(new GroupBy_Bean(pair.getKey().toString(), pair.getValue() + ""));
		}
		Collections.sort(unique_groupby_value);
		listAdapter = new SortOptions_LstAdapter(this, unique_groupby_value, List_Name,Sellist);
		this.myListView.setCacheColorHint(0);
		// Replaces the activity-level listener so an opened group carries the column chosen here,
		// s, instead of the intent's SELECT_SORT.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String sort_option = ((TextView) view.findViewById(R.id.sort_option)).getText().toString();
				Intent myIntent = new Intent(SortedList_activity.this, SortedContact_activity.class);
				myIntent.putExtra("APP_Name", List_Name);
				myIntent.putExtra("SELECT_SORT", sort_option.trim().toLowerCase());
				myIntent.putExtra("UID", UID);
				myIntent.putExtra("pin", PIN);
				myIntent.putExtra("offer", offer);
				// The raw column name is passed, not lowercased, while SELECT_SORT carries the
				// trimmed, lowercased group value.
				myIntent.putExtra("group_by", s);
				myIntent.putExtra("APP_Category", APP_Category);
				myIntent.putExtra("Position", mListPosition);
				myIntent.putExtra("subcheck", subdir_check);
				myIntent.putExtra("suburl", subdir_url);
				myIntent.putExtra("subid", subdir_id);
				myIntent.putExtra("admin", admin);
				myIntent.putExtra("adminid", admin_id);
				startActivity(myIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		myListView.setAdapter(listAdapter);
		// Same SMS and e-mail behaviour as the handler set in onCreate, but keyed to column s, so
		// swipes after a chip tap target the newly selected column.
		myListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// index 0: SMS to the whole group, index 1: e-mail to the whole group
				switch (index) {
					case 0:

						String groupby_value1 = unique_groupby_value.get(position).getName();//name
						// s is lowercased only for the header lookup; the group name comes from
						// unique_groupby_value, which is already lowercase.
						String mSelectColumnName1=s;
						StringTokenizer prefs_value1 = new StringTokenizer(prefs.getString(E_RECORD + 0, ""), "!~!");
						String[] prefs_value_record1 = prefs_value1.toArray();
						List mobiles1 = Arrays.asList(prefs_value_record1);

						int selected_col_index1 = mobiles1.indexOf(mSelectColumnName1.toLowerCase());
						String gruop_values1 = prefs.getString(MID_VALUE, "");
						StringTokenizer stringTokenizer_group_values1 = new StringTokenizer(gruop_values1, "!~!");
						String[] gArray1 = stringTokenizer_group_values1.toArray();


						String  groupby_mobile="";
						for (int j = 0; j < gArray1.length; j++) {
							String gruop_values_val1 = prefs.getString(E_RECORD + gArray1[j], "");
							StringTokenizer gtStkVal1 = new StringTokenizer(gruop_values_val1, "!~!");
							String[] record_num1 = gtStkVal1.toArray();
							if (record_num1.length > 0 && groupby_value1.equals(record_num1[selected_col_index1].trim().toLowerCase())) {
								groupby_mobile+= record_num1[2]+ ",";
							}
						}
										
							if (groupby_mobile.isEmpty()) {
								Toast.makeText(getApplicationContext(), "No valid contact found in this group.", Toast.LENGTH_LONG).show();
							} else {
								String uri = "smsto:" + groupby_mobile;
								Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
								smsIntent.putExtra("compose_mode", true);
								startActivity(smsIntent);
							}
						break;

					case 1:
						String groupby_value = unique_groupby_value.get(position).getName();//name
						String mSelectColumnName=s;
						String first_values = prefs.getString(E_RECORD + 0, "");
						StringTokenizer prefs_value = new StringTokenizer(prefs.getString(E_RECORD + 0, ""), "!~!");
						String[] prefs_value_record = prefs_value.toArray();
						List mobiles = Arrays.asList(prefs_value_record);

						int selected_col_index = mobiles.indexOf(mSelectColumnName.toLowerCase());
						String gruop_values = prefs.getString(MID_VALUE, "");
						StringTokenizer stringTokenizer_group_values = new StringTokenizer(gruop_values, "!~!");
						String[] gArray = stringTokenizer_group_values.toArray();

						List<String> emailList = new ArrayList<String>();
						for (int j = 0; j < gArray.length; j++) {
							String gruop_values_val = prefs.getString(E_RECORD + gArray[j], "");
							StringTokenizer gtStkVal = new StringTokenizer(gruop_values_val, "!~!");
							String[] record_num = gtStkVal.toArray();
							if (record_num.length > 0 && groupby_value.equals(record_num[selected_col_index].trim().toLowerCase())) {
								emailList.add(record_num[3]);
							}

						}

						String[] email_storeArray = emailList.toArray(new String[emailList.size()]);


						if (emailList.isEmpty()) {
							Toast.makeText(getApplicationContext(), "No valid email found in this group.", Toast.LENGTH_LONG).show();

						} else {
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.setData(Uri.parse("mailto:"));
							emailIntent.setType("text/plain");
							emailIntent.putExtra(Intent.EXTRA_EMAIL, email_storeArray);


							startActivity(emailIntent);
						}
						break;
				}
				return false;
			}
		});
	}
	/**
	 * Closes this screen with the reverse slide so it mirrors the forward transition used when
	 * opening a group.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Resets the footer tabs to their unselected look (black text, outline icons) each time the
	 * screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		img_home.setImageResource(R.drawable.home_outline);
		home.setTextColor(getResources().getColor(R.color.black));

		offers.setTextColor(getResources().getColor(R.color.black));
		img_off.setImageResource(R.drawable.offer_outlined);

		shop.setTextColor(getResources().getColor(R.color.black));
		img_shop.setImageResource(R.drawable.store_outlined);

		nearby.setTextColor(getResources().getColor(R.color.black));
		img_near.setImageResource(R.drawable.map);
	}

	/**
	 * Opens the contacts of the tapped group; the group value is read from the row's sort_option
	 * view and sent trimmed and lowercased as SELECT_SORT.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		String sort_option = ((TextView) view.findViewById(R.id.sort_option)).getText().toString();
		Intent myIntent = new Intent(SortedList_activity.this, SortedContact_activity.class);
		myIntent.putExtra("APP_Name", List_Name);
		myIntent.putExtra("SELECT_SORT", sort_option.trim().toLowerCase());
		myIntent.putExtra("UID", UID);
		myIntent.putExtra("pin", PIN);
		myIntent.putExtra("offer", offer);
		// The grouping column comes from the launching intent, so this handler is right only until
		// select() replaces it with one that uses the chip's column.
		myIntent.putExtra("group_by", getIntent().getStringExtra("SELECT_SORT"));
		myIntent.putExtra("APP_Category", APP_Category);
		myIntent.putExtra("Position", mListPosition);
		myIntent.putExtra("subcheck", subdir_check);
		myIntent.putExtra("suburl", subdir_url);
		myIntent.putExtra("subid", subdir_id);
		myIntent.putExtra("admin", admin);
		myIntent.putExtra("adminid", admin_id);
		startActivity(myIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Uses the shared search menu, hides every item except search, and attaches a live filter over
	 * the group list.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_menu_bar, menu);
		MenuItem item_1 = menu.findItem(R.id.sort);
		item_1.setVisible(false);


		MenuItem item_2 = menu.findItem(R.id.edit_profile);
		item_2.setVisible(false);

		MenuItem item_3 = menu.findItem(R.id.change_order);
		item_3.setVisible(false);

		MenuItem item_4 = menu.findItem(R.id.dir);
		item_4.setVisible(false);

		MenuItem item_5 = menu.findItem(R.id.home_h);
		item_5.setVisible(false);

		MenuItem item_10= menu.findItem(R.id.admin);
		item_10.setVisible(false);

		MenuItem item_11= menu.findItem(R.id.user_map);
		item_11.setVisible(false);


		MenuItem item_6 = menu.findItem(R.id.refresh_diectory);
		item_6.setVisible(false);

		MenuItem item_7 = menu.findItem(R.id.title_admin);
		item_7.setVisible(false);

		// The search action view is an AppCompat SearchView, so the action view is read through
		// MenuItemCompat.
		MenuItem item = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(final String s) {
				// Each change refilters from the unfiltered copy, so deleting characters restores
				// groups removed by an earlier, longer query.
				SortedList_activity.this.unique_groupby_value.clear();
				for (int i = 0; i < SortedList_activity.this.unique_groupby_value_sorting.size(); i++) {

					// Case-insensitive substring match, e.g. "UN" keeps "pune"; an empty query
					// matches every group because indexOf("") is 0.
					if (SortedList_activity.this.unique_groupby_value_sorting.get(i).getName().toLowerCase().indexOf(s.toLowerCase()) >= 0)
					{
						SortedList_activity.this.unique_groupby_value.add(SortedList_activity.this.unique_groupby_value_sorting.get(i));
					}
				}
				Collections.sort(SortedList_activity.this.unique_groupby_value);
				// With no match, the list is hidden and the "no match" text shown; the adapter is
				// refreshed only when there is something to show.
				if (SortedList_activity.this.unique_groupby_value.size() == 0) {
					SortedList_activity.this.NoMatchFound.setVisibility(View.VISIBLE);
					SortedList_activity.this.myListView.setVisibility(View.GONE);
				} else {
					SortedList_activity.this.listAdapter.notifyDataSetChanged();
					SortedList_activity.this.NoMatchFound.setVisibility(View.GONE);
					SortedList_activity.this.myListView.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		// Returning the superclass result lets AppCompat decide whether the inflated menu is
		// displayed.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returning true keeps the menu shown on every prepare pass.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * Builds the two swipe actions for every row: item 0 (chat icon) triggers the group SMS and
	 * item 1 (e-mail icon) the group e-mail, matching the switch indices in both menu-click
	 * handlers.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "sms" item
			SwipeMenuItem openItem = new SwipeMenuItem(
					getApplicationContext());
			// set item background
			openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
					0x25)));
			// set item width
			openItem.setWidth(156);
			// set a icon
			openItem.setIcon(R.drawable.ic_action_chat);
			// add to menu
			menu.addMenuItem(openItem);

			// create "email" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color.DKGRAY));
			// set item width
			deleteItem.setWidth(156);
			// set a icon
			deleteItem.setIcon(R.drawable.ic_action_email);
			// add to menu
			menu.addMenuItem(deleteItem);

		}
	};
}

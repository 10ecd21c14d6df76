/*
 * Shows the contacts of one group from a locally stored directory as a sorted, searchable,
 * swipeable list. onCreate reads the directory's header row, its display-column choice and its
 * list of record ids from SharedPreferences, then keeps only records whose group-by column equals
 * the chosen value. The kept rows fill parallel lists that the adapter, click handlers and search
 * filter all index into. text_sort_index maps each visible row position back to its index in those
 * lists, and search rebuilds it. Buttons, swipe items and the multi-select action bar turn the
 * group or the selected rows into SMS, email, call or add-contact intents.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.github.clans.fab.FloatingActionButton;
import com.king.view.slidebar.SlideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SortedContact_activity extends AppCompatActivity implements IContactView {

    Toolbar mToolbar;
    private SlideBar slideBar;
    TextView tvLetter;

    private TextView NoMatchFound;
    private SwipeMenuListView myContactListView;
    FloatingActionButton msg, email;
    /**
     * Key prefix for stored rows: "record0" holds the header labels and "record" plus an id holds
     * that record's fields.
     */
    private final String E_RECORD = "record";
    /**
     * Key whose value lists the ids of every stored record, joined with the !~! separator.
     */
    private final String MID_VALUE = "midval";
    public String List_Name = "";
    private String sortBy, sellist, RecordLabel,APP_Category;
    /**
     * Maps a visible row position to an index in the parallel lists below. It starts as the
     * identity, and each search refills it with the original indices of the matches.
     */
    private ArrayList<Integer> text_sort_index = new ArrayList<>();
    /**
     * Full stored record string for each kept row, in sorted order; row click and add-contact
     * actions split it again.
     */
    private ArrayList<String> text_sort_Record = new ArrayList<>();
    /**
     * Phone and email per kept row, parallel to ListLabel1 and read through text_sort_index by the
     * call swipe item and the SMS and email actions.
     */
    private ArrayList<String> array_phoneno = new ArrayList<>();
    private ArrayList<String> array_email = new ArrayList<>();
    private String UID = "";
    private MainListAdapter listAdapter;
    private ArrayList<String> ListLabel1 = new ArrayList<>();
    private ArrayList<String> ListLabel2 = new ArrayList<>();
    private ArrayList<String> ListLabel3 = new ArrayList<>();
    private ArrayList<String> ListLabel4 = new ArrayList<>();
    /**
     * Holds field 6 of each joined entry (record column 3), which is also what array_email holds;
     * it is passed unfiltered to every adapter, including the search adapters.
     */
    private ArrayList<String> HideList = new ArrayList<>();
    private ArrayList<String> Thumbnail_Images = new ArrayList<>();
    private ArrayList<String> UserProfile_IDs = new ArrayList<>();
    /**
     * Received from the launching intent and only forwarded to ViewContact_activity on row click.
     */
    private int mListPosition;
    private ContactPresenter presenter;
    String subdir_check,offer,subdir_url,subdir_id,admin,admin_id,PIN;
    SwipeMenuCreator creator;


    /**
     * Builds the group's rows from SharedPreferences, then wires row click, the swipe menu, the
     * letter bar, the group-wide SMS and email buttons and multi-select. All handlers share the
     * parallel lists and text_sort_index filled here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortedcontact_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Only the custom view is shown, so the toolbar's title comes from custom_action's
        // title_name rather than the activity label.
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action);


        // Every extra except Position is read as a String; sortBy, group_by and List_Name are
        // dereferenced below, so the caller must supply them.
        Intent it = getIntent();
        UID = it.getStringExtra("UID");
        List_Name = it.getStringExtra("APP_Name");
        sortBy = it.getStringExtra("SELECT_SORT");
        sellist = it.getStringExtra("group_by");
        APP_Category = it.getStringExtra("APP_Category");
        mListPosition=it.getIntExtra("Position",0);
        subdir_check=it.getStringExtra("subcheck");
        PIN=it.getStringExtra("pin");
        subdir_url=it.getStringExtra("suburl");
        subdir_id=it.getStringExtra("subid");
        admin=it.getStringExtra("admin");
        admin_id=it.getStringExtra("adminid");
        offer=it.getStringExtra("offer");

        TextView title = (TextView) findViewById(R.id.title_name);
        // For example, sortBy "cse" gives the title "GroupBy - CSE".
        title.setText("GroupBy - " + sortBy.toUpperCase());

        slideBar = (SlideBar) findViewById(R.id.slideBar);
        tvLetter = findViewById(R.id.tvLetter);
        myContactListView = (SwipeMenuListView) findViewById(R.id.myListView);
        msg = (FloatingActionButton) findViewById(R.id.msg);
        email = (FloatingActionButton) findViewById(R.id.email);
        NoMatchFound=(TextView)findViewById(R.id.nomatchfound);

        final ArrayList<String> array_list = new ArrayList<String>();

        ImageView back_btn = (ImageView) findViewById(R.id.back);
        back_btn.setVisibility(View.VISIBLE);

        back_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ListLabel1 = new ArrayList<String>();
        ListLabel2 = new ArrayList<String>();
        ListLabel3 = new ArrayList<String>();
        ListLabel4 = new ArrayList<String>();
        UserProfile_IDs = new ArrayList<String>();
        Thumbnail_Images = new ArrayList<String>();

        // Each directory keeps its own preferences file, named after List_Name plus "_records".
        SharedPreferences rec = getSharedPreferences(List_Name + "_records", MODE_PRIVATE);
        RecordLabel = rec.getString(E_RECORD + "0", "");
        String squery = rec.getString(List_Name + "_select_column", "");
        // The select_column value holds at least four column indices; the first two are shown raw,
        // and the next two are shown as "label : value".
        StringTokenizer stoid = new StringTokenizer(squery, "!~!");
        StringTokenizer stolabel = new StringTokenizer(RecordLabel, "!~!");
        String[] labels = stolabel.toArray();
        String[] select_columnid = stoid.toArray();
        // Position of the group-by column among the header labels, compared in lower case. It is
        // -1 if the label is absent, and the columns[gsid] lookup below then throws.
        int gsid = Arrays.asList(labels).indexOf(getIntent().getStringExtra("group_by").toLowerCase());

        // The ids in MID_VALUE decide which "record<id>" keys are read, and in what order.
        String mid_q = rec.getString(MID_VALUE, "");
        StringTokenizer stomid = new StringTokenizer(mid_q, "!~!");
        String[] mid_id = stomid.toArray();

        for (int k = 0; k < mid_id.length; k++) {
            String record_id = rec.getString(E_RECORD + mid_id[k], "");
            StringTokenizer ste = new StringTokenizer(record_id, "!~!");
            String[] columns = ste.toArray();
            // The stored value is trimmed and lowercased but sortBy is not, so a record matches
            // only if the SELECT_SORT extra is already lower case.
            if (sortBy.equals(columns[gsid].trim().toLowerCase())) {
                // Joined entry fields: 0 and 1 are the first two chosen columns, 2 and 3 are
                // "label : value" pairs, 4 is column 0 (the id), 5 is the second-to-last column, 6
                // is column 3 and 7 is the fifth-from-last column.
                array_list.add(columns[Integer.parseInt(select_columnid[0])] + "!~!" + columns[Integer.parseInt(select_columnid[1])] + "!~!" + labels[Integer.parseInt(select_columnid[2])] + " : " + columns[Integer.parseInt(select_columnid[2])] + "!~!" + labels[Integer.parseInt(select_columnid[3])] + " : " + columns[Integer.parseInt(select_columnid[3])] + "!~!" + columns[0] + "!~!" + columns[columns.length - 2] + "!~!" + columns[3] + "!~!"+columns[columns.length - 5]);
            }
        }

        // Sorting the joined strings case-insensitively orders rows by the first display column
        // and breaks ties with the later fields.
        Collections.sort(array_list, String.CASE_INSENSITIVE_ORDER);
        // Splits each sorted entry back into its fields so that index i means the same row in
        // every parallel list.
        for (int i = 0; i < array_list.size(); i++) {
            StringTokenizer st2 = new StringTokenizer(array_list.get(i).toString(), "!~!");

            String[] temp = st2.toArray();
            ListLabel1.add(temp[0]);
            ListLabel2.add(temp[1]);
            ListLabel3.add(temp[2]);
            ListLabel4.add(temp[3]);
            UserProfile_IDs.add(temp[4]);
            Thumbnail_Images.add(temp[5]);
            HideList.add(temp[6]);
            // Before any search the row position and the list index are the same.
            text_sort_index.add(i);
            // Looks up the full record again by its id (field 4) so that detail and add-contact
            // see every column.
            text_sort_Record.add(rec.getString(E_RECORD + temp[4], ""));
            array_phoneno.add(temp[1]);
            array_email.add(temp[6]);
        }
        // A cache colour hint of 0 makes the list draw without a solid cache colour behind it.
        myContactListView.setCacheColorHint(0);
        listAdapter = new MainListAdapter(this, ListLabel1, ListLabel2, ListLabel3, ListLabel4, UserProfile_IDs, Thumbnail_Images,RecordLabel,HideList);
        myContactListView.setAdapter(listAdapter);
        myContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int index,long arg) {

                // The visible position goes through text_sort_index, so a click on a filtered row
                // still opens the right record.
                String Recording = text_sort_Record.get(text_sort_index.get(index));
                Intent it = new Intent(SortedContact_activity.this, ViewContact_activity.class);
                it.putExtra("RECORD", Recording);
                it.putExtra("LABEL", RecordLabel);
                it.putExtra("UID", UID);
                it.putExtra("pin",PIN);
                it.putExtra("List_name", List_Name);
                it.putExtra("UID", UID);
                it.putExtra("offer",offer);
                it.putExtra("APP_Category", APP_Category);
                it.putExtra("Position",mListPosition);
                it.putExtra("subcheck",subdir_check);
                it.putExtra("suburl",subdir_url);
                it.putExtra("subid",subdir_id);
                it.putExtra("admin",admin);
                it.putExtra("adminid",admin_id);
                it.putExtra("from", "");
                startActivity(it);
            }
        });

        // Each row gets two swipe items. The order they are added sets their indices in
        // onMenuItemClick: 0 is call, 1 is add to contact.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "call" item
                SwipeMenuItem callItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                callItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                callItem.setWidth(256);
                // set a icon
                callItem.setIcon(R.drawable.ic_action_call);
                // add to menu
                menu.addMenuItem(callItem);

                // create "add to contact" item
                SwipeMenuItem addItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                addItem.setBackground(new ColorDrawable(Color.DKGRAY));
                // set item width
                addItem.setWidth(256);
                // set a icon
                addItem.setIcon(R.drawable.ic_action_add_person_48);
                // add to menu
                menu.addMenuItem(addItem);
            }
        };

        // set creator
        myContactListView.setMenuCreator(creator);
        // The activity acts as the IContactView for the presenter; showLetter and hideLetter below
        // are its view side.
        presenter = new ContactPresenter(this, this);

        // Jumps the list to the first row the adapter reports for the touched letter and passes
        // the letter to the presenter.
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String selectedLetter) {
                int position = listAdapter.getPositionByLetter(selectedLetter);
                myContactListView.setSelection(position);
                presenter.showLetter(selectedLetter);
            }
        });


        // Sends one SMS to the whole group. It rescans every stored record instead of reading
        // array_phoneno, so it always covers the full group whatever the search shows.
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sort_as = sortBy;
                String group_by = sellist;
                String squery = rec.getString(E_RECORD + "0", "");
                StringTokenizer stolabel = new StringTokenizer(squery, "!~!");
                String[] labels = stolabel.toArray();
                // Uses the group_by extra (sellist) for the column, as onCreate does.
                int gsid = Arrays.asList(labels).indexOf(group_by.toLowerCase());
                String mid_q = rec.getString(MID_VALUE, "");
                StringTokenizer stomid = new StringTokenizer(mid_q, "!~!");
                String[] mid_id = stomid.toArray();
                String smstosend = "";
                for (int k = 0; k < mid_id.length; k++) {
                    String record_id = rec.getString(E_RECORD + mid_id[k], "");
                    StringTokenizer ste = new StringTokenizer(record_id, "!~!");
                    String[] columns = ste.toArray();
                    if (sort_as.equals(columns[gsid].trim().toLowerCase())) {
                        // Records whose column 2 is exactly "*******" are left out of the
                        // recipient list.
                        if (!columns[2].equals("*******")) {
                            smstosend = smstosend + columns[2] + ",";
                        }
                    }
                }
                // Empty when no record in the group has a usable number, so no SMS intent is
                // started.
                if (smstosend.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "No valid contact found in this group.", Toast.LENGTH_LONG).show();
                } else {
                    // Numbers 111 and 222 give "smsto:111,222,", with a trailing comma.
                    String uriString = "smsto:" + smstosend;
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
                    sendIntent.putExtra("compose_mode", true);
                    startActivity(sendIntent);
                }
            }
        });

        // Emails the whole group by rescanning the stored records, like the SMS button.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sort_as = sortBy;
                String group_by = sellist;
                String squery = rec.getString(E_RECORD + "0", "");
                StringTokenizer stolabel = new StringTokenizer(squery, "!~!");
                String[] labels = stolabel.toArray();
                int gsid = Arrays.asList(labels).indexOf(group_by.toLowerCase());
                String mid_q = rec.getString(MID_VALUE, "");
                StringTokenizer stomid = new StringTokenizer(mid_q, "!~!");
                String[] mid_id = stomid.toArray();
                ArrayList<String> array_divalreclst = new ArrayList<String>();
                for (int k = 0; k < mid_id.length; k++) {
                    String record_id = rec.getString(E_RECORD + mid_id[k], "");
                    StringTokenizer ste = new StringTokenizer(record_id, "!~!");
                    String[] columns = ste.toArray();
                    if (sort_as.equals(columns[gsid].trim().toLowerCase())) {
                        // Column 3 is added for every matching record with no check on its value,
                        // so the toast below shows only when the group has no records at all.
                        array_divalreclst.add(columns[3]);
                    }
                }
                // EXTRA_EMAIL expects a String array, so the list is converted first.
                String[] array_recidtosend = array_divalreclst.toArray(new String[array_divalreclst.size()]);
                if (array_divalreclst.isEmpty()) {
                    Toast.makeText(SortedContact_activity.this, "No valid email found in this group.", Toast.LENGTH_LONG).show();
                } else {
                    // ACTION_SEND with type text/plain lets the user pick any app that sends text.
                    Intent email = new Intent(android.content.Intent.ACTION_SEND);
                    email.setData(Uri.parse("mailto:"));
                    email.setType("text/plain");
                    email.putExtra(android.content.Intent.EXTRA_EMAIL, array_recidtosend);
                    startActivity(email);
                }
            }
        });


        // listener item click event
        myContactListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // position is the visible row and index is the swipe item, in the order the creator
            // added them.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // call
                        int indexfromarray = text_sort_index.get(position);
                        // Mapping through text_sort_index keeps the call on the right contact
                        // while a search filter is active.
                        String phoneno = array_phoneno.get(indexfromarray);
                        // The number is passed to Utility.requestCallPermission, which handles the
                        // call path.
                        Utility.requestCallPermission(SortedContact_activity.this, phoneno);
                        break;
                    case 1:
                        // add to contact
                        int indexfromarray2 = text_sort_index.get(position);
                        // The full stored record is used so fields 1, 2 and 3 fill name, phone and
                        // email in the system insert screen.
                        String Recording = text_sort_Record.get(indexfromarray2);
                        StringTokenizer st2 = new StringTokenizer(Recording, "!~!");
                        String[] temp = st2.toArray();
                        // add contact
                        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        // ContactsContract's Insert action opens the contacts app's new-contact
                        // form with the extras below.
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, temp[1].trim());
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, temp[2].trim());
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, temp[3].trim());
                        startActivity(intent);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // Long-press starts a contextual action bar in which several rows can be checked.
        myContactListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        myContactListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            // The title shows the ListView's own checked count, while the adapter keeps its own
            // selection through toggleSelection; getSelectedIds reads that selection back.
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Calls toggleSelection method from ListViewAdapter Class
                mode.setTitle("  " + myContactListView.getCheckedItemCount() + " Selected");
                listAdapter.toggleSelection(position);

            }

            // Each action reads the adapter's selection, whose keys are visible row positions, and
            // maps them through text_sort_index. Each handled action closes the action bar and
            // returns true.
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_to_contacts:
                        //Gets a CheckedItemPositions from ListView
                        SparseBooleanArray checked = listAdapter.getSelectedIds();
                        // size counts entries in the sparse array, not rows, so the loop runs over
                        // stored keys only.
                        int size = checked.size();
                        // Entries are visited from the highest index down, and only those whose
                        // value is true are used.
                        for (int i = (size - 1); i >= 0; i--) {
                            if (checked.valueAt(i)) {
                                int indexfromarray = text_sort_index.get(checked.keyAt(i));
                                String Recording = text_sort_Record.get(indexfromarray);
                                StringTokenizer st2 = new StringTokenizer(Recording, "!~!");
                                String[] temp = st2.toArray();
                                // Utility.addContact receives the split record fields of each
                                // selected row.
                                Utility.addContact(temp, SortedContact_activity.this);
                            }
                        }
                        // The toast is shown once, after the loop, whatever the number of rows.
                        Toast.makeText(getBaseContext(), "Contact is successfully added.", Toast.LENGTH_SHORT).show();
                        // Close CAB
                        mode.finish();
                        return true;
                    case R.id.sendmail:
                        SparseBooleanArray checked2 = listAdapter.getSelectedIds();
                        int size2 = checked2.size();
                        // The array has one slot per selection entry; a slot whose entry is false
                        // is left null.
                        String[] array_recid = new String[size2];
                        for (int i = (size2 - 1); i >= 0; i--) {
                            if (checked2.valueAt(i)) {
                                int indexfromarray = text_sort_index.get(checked2.keyAt(i));
                                // array_email holds record column 3 for each kept row.
                                array_recid[i] = array_email.get(indexfromarray).trim();
                            }
                        }
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setData(Uri.parse("mailto:"));
                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL, array_recid);
                        startActivity(intent);
                        // Close CAB
                        mode.finish();
                        return true;
                    case R.id.sendsms:
                        SparseBooleanArray checked3 = listAdapter.getSelectedIds();
                        String setdatato = "";
                        int size3 = checked3.size();
                        // Builds a comma-joined number list in reverse entry order; selected
                        // numbers 111 and 222 give "222,111,".
                        for (int i = (size3 - 1); i >= 0; i--) {
                            if (checked3.valueAt(i)) {
                                int indexfromarray = text_sort_index.get(checked3.keyAt(i));
                                setdatato += array_phoneno.get(indexfromarray).trim() + ",";

                            }
                        }
                        String uriString = "smsto:" + setdatato;
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
                        sendIntent.putExtra("compose_mode", true);
                        startActivity(sendIntent);
                        // Close CAB
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Fills the contextual bar with the add, email and SMS actions handled above.
                mode.getMenuInflater().inflate(R.menu.contextual_action_bar, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection when the bar closes, whether by an action or by
                // the user.
                listAdapter.removeSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false means the menu needs no update after creation.
                return false;
            }
        });

    }

    /**
     * Inflates the shared search menu, hides the items this screen does not use and installs a
     * live filter on the visible rows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Filtered copies that each search fills; the final locals let the query listener reuse
        // and clear them.
        final ArrayList<String> sort_ListLabel1 = new ArrayList<>();
        final ArrayList<String> sort_ListLabel2 = new ArrayList<>();
        final ArrayList<String> sort_ListLabel3 = new ArrayList<>();
        final ArrayList<String> sort_ListLabel4 = new ArrayList<>();
        final ArrayList<String> sort_UserProfileIds = new ArrayList<>();
        final ArrayList<String> thumb_images = new ArrayList<>();
        getMenuInflater().inflate(R.menu.search_menu_bar, menu);

        // The menu resource is shared with other screens, so only search stays visible here.
        menu.findItem(R.id.edit_profile).setVisible(false);
        menu.findItem(R.id.change_order).setVisible(false);
        menu.findItem(R.id.sort).setVisible(false);
        menu.findItem(R.id.dir).setVisible(false);
        menu.findItem(R.id.home_h).setVisible(false);
        menu.findItem(R.id.admin).setVisible(false);
        menu.findItem(R.id.user_map).setVisible(false);
        menu.findItem(R.id.refresh_diectory).setVisible(false);
        menu.findItem(R.id.title_admin).setVisible(false);

        // The search view's own icon, text field and close button are looked up to recolour them
        // with colorAccent.
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        ImageView v=(ImageView) mSearchView.findViewById(R.id.search_button);
        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        ImageView searchcolse=(ImageView) mSearchView.findViewById(R.id.search_close_btn);
        // setImageTintList exists only from API 21, so older devices keep the default tint.
        if (Build.VERSION.SDK_INT >= 21) {
            searchcolse.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        searchEditText.setTextColor(getResources().getColor(R.color.colorAccent));
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorAccent));
        if (Build.VERSION.SDK_INT >= 21) {
            v.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        // Refilters on every keystroke, not on submit.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String searchedText) {
                sort_ListLabel1.clear();
                sort_ListLabel2.clear();
                sort_ListLabel3.clear();
                sort_ListLabel4.clear();
                sort_UserProfileIds.clear();
                // text_sort_index is the shared mapping, so clearing it here changes how every row
                // handler resolves positions.
                text_sort_index.clear();
                thumb_images.clear();

                // entries are compared in lower case, so the query is too
                String query = searchedText.toLowerCase();
                for (int i = 0; i < ListLabel1.size(); i++) {
                    // A row is tested only if the query is no longer than its longest label. An
                    // empty query passes and matches every row, since indexOf of an empty string
                    // is 0, so the full list comes back.
                    if (searchedText.length() <= Math.max(Math.max(ListLabel1.get(i).length(), ListLabel2.get(i).length()), Math.max(ListLabel3.get(i).length(), ListLabel4.get(i).length()))) {
                        // A case-insensitive substring test on any of the four labels; for
                        // example, "ann" matches a row whose first label is "Anna".
                        if (ListLabel1.get(i).toString().toLowerCase().indexOf(query) >= 0 || ListLabel2.get(i).toString().toLowerCase().indexOf(query) >= 0 || ListLabel3.get(i).toString().toLowerCase().indexOf(query) >= 0 || ListLabel4.get(i).toString().toLowerCase().indexOf(query) >= 0) {
                            sort_ListLabel1.add(ListLabel1.get(i));
                            sort_ListLabel2.add(ListLabel2.get(i));
                            sort_ListLabel3.add(ListLabel3.get(i));
                            sort_ListLabel4.add(ListLabel4.get(i));
                            sort_UserProfileIds.add(UserProfile_IDs.get(i));
                            // Records the original index so a filtered position p maps to
                            // text_sort_index.get(p).
                            text_sort_index.add(i);
                            thumb_images.add(Thumbnail_Images.get(i));
                        }

                    }
                }
                // With no matches the list is hidden and the message shown; the previous adapter
                // stays set but is not visible.
                if(sort_ListLabel1.size() == 0){
                    NoMatchFound.setVisibility(View.VISIBLE);
                    myContactListView.setVisibility(View.GONE);
                }else{
                    NoMatchFound.setVisibility(View.GONE);
                    // A fresh adapter over the filtered lists replaces the field, so later
                    // selections and letter lookups use the filtered rows.
                    listAdapter = new MainListAdapter(SortedContact_activity.this, sort_ListLabel1, sort_ListLabel2, sort_ListLabel3, sort_ListLabel4 , sort_UserProfileIds , thumb_images,RecordLabel,HideList);
                    listAdapter.notifyDataSetChanged();
                    myContactListView.setAdapter(listAdapter);
                    myContactListView.setVisibility(View.VISIBLE);

                    // The handler reads the listAdapter field when a letter is touched, so letter
                    // jumps land on positions in the filtered list.
                    slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
                        @Override
                        public void onTouchLetterChange(boolean isTouched, String selectedLetter) {
                            int position = listAdapter.getPositionByLetter(selectedLetter);
                            myContactListView.setSelection(position);
                            presenter.showLetter(selectedLetter);
                        }
                    });
                }

                // Returning false leaves the default handling of the text change in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }


        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the options menu displayable after the superclass has prepared it.
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    /**
     * Matches the back arrow: closes the screen and plays the same slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void getListContact(ArrayList<String> phoneList) {

    }

    /**
     * Shows the touched letter in the overlay and makes it visible if it is hidden.
     */
    @Override
    public void showLetter(String letter) {
        tvLetter.setText(letter);
        if (tvLetter.getVisibility() != View.VISIBLE)
            tvLetter.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay and clears its text so a stale letter is not seen when it shows again.
     */
    @Override
    public void hideLetter() {
        tvLetter.setVisibility(View.GONE);
        tvLetter.setText("");
    }

}

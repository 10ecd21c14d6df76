/*
 * Shows a college notification feed in a swipe-to-refresh list with six tabs. One tab shows every
 * item and the other five each keep a single notification type. On create and on each swipe,
 * fetchNewsData pulls the feed over Volley. Its parseNetworkResponse stores the raw body in
 * notification.bin under the private 'virtuosos' directory through saveData, and its listener on
 * the main thread turns the ALERTS array into NotificationModel rows for NotiAdapterNew. The tabs
 * never use the network: MethodAll and MethodCat re-read that file, so they show whatever the last
 * saved body held. EventListView is the row list shared by the fetch listener, the tabs and
 * onActivityResult, and onResume checks for a newer app version on a background thread.
 */
package com.norrerio.studentkonnect

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Cache
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import com.daimajia.slider.library.SliderLayout
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.norrerio.studentkonnect.zoomImage.ZoomableApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.apache.http.NameValuePair
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener only with an empty onClick, because every view gets its own
 * listener in onCreate. As the OnRefreshListener of its own SwipeRefreshLayout, a pull-down
 * gesture calls onRefresh.
 */
class NewNotification1 : AppCompatActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Comma-joined form of the ids stored under 'uidval'. It is built in onCreate and sent
     * unchanged as the UID query parameter by fetchNewsData.
     */
    var UIDValues: String? = null
    private val notificationData = ""
    private val offerData = ""
    internal var slider_news_image = ""
    /**
     * The stored MOBILE preference after every '+91' is removed and the separators are turned into
     * commas. mobileArray is split from this string.
     */
    var StoredNames_Mobile = ""
    private var movieList: List<NearByModel> = ArrayList()
    /**
     * The five img fields are shared slots for the first five thumbnail URLs of the item being
     * parsed. They are fields, not locals, so each parsing loop overwrites them for an item and
     * then passes them into that item's NotificationModel.
     */
    var img1 = ""
    var img2 = ""
    var img3 = ""
    var img4 = ""
    var img5 = ""
    private val ADMIN = "admin"
    private val ADMIN_ID = "admin_id"
    private val SUB_ADMIN_ID = "subadmin_id"
    var admin = ""

    lateinit var mNotificationRelativeLayout: ImageView
    lateinit var ll_dir: LinearLayout
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Index 0 is read as the user's number by fetchNewsData and by the buzz button, so this array
     * must hold at least one entry before either of them runs.
     */
    lateinit var mobileArray: Array<String>
    lateinit var List_uid_Array: Array<String>
    /**
     * RecyclerView for the rows. It gets its layout manager and adapter only after at least one
     * row has been parsed, so until then gridView.adapter is null.
     */
    lateinit var gridView: RecyclerView
    lateinit var progressDialog: ProgressDialog
    /**
     * Rows currently built for display. The fetch listener, MethodAll and MethodCat each replace
     * this with a fresh list. onActivityResult indexes into whichever list is current, so a row
     * position is only meaningful for the tab that produced it.
     */
    lateinit var EventListView : ArrayList<NotificationModel>
    lateinit var txt_event: TextView
    lateinit var txt_news : TextView
    lateinit var txt_lec: TextView
    lateinit var txt_ass: TextView
    lateinit var txt_buzz: TextView
    lateinit var txt_all: TextView
    lateinit var fab_buzz: FloatingActionButton
    lateinit var fab_main: FloatingActionMenu
    lateinit var fab_news: FloatingActionButton
    /**
     * Made visible when the cached body has no ALERTS key. No code in this class hides it again.
     */
    lateinit var no_data: TextView
    internal var doubleBackToExitPressedOnce = false

    internal var sliderLayout: SliderLayout? = null



    /**
     * Order matters here. Views are bound before any listener uses them. The preference strings
     * are turned into arrays before fab_buzz or fetchNewsData read mobileArray[0]. The first fetch
     * is posted last, so it runs after onCreate has finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_notification1)

        EventListView = ArrayList()
        movieList = ArrayList()

        // The dialog is dismissed only by the fetch's success or error listener. The tabs and
        // onRefresh never show it again.
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Loading..")
        progressDialog.show()
        mNotificationRelativeLayout= findViewById(R.id.rpt)
        ll_dir = findViewById(R.id.ll_dir)
        txt_all= findViewById(R.id.txt_all)
        txt_news= findViewById(R.id.txt_news)
        txt_event= findViewById(R.id.txt_event)
        txt_lec= findViewById(R.id.txt_lec)
        txt_ass= findViewById(R.id.txt_ass)
        txt_buzz= findViewById(R.id.txt_buzz)
        no_data = findViewById(R.id.no_data)
        fab_buzz= findViewById(R.id.fab_buzz)
        gridView = findViewById(R.id.event_recycler_view)
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        mSwipeRefreshLayout.setOnRefreshListener(this)

        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.gradient, R.color.dark_pink)

        //******************************************************************* Font
        Typeface.createFromAsset(assets,"samul.ttf")

        //******************************************************************* Stored Mobile List
        val mobilelist = getSharedPreferences(APP_LIST_SHAREDPREF, 0)
        // The preference file is named by the companion's APP_LIST_SHAREDPREF. When the MOBILE key
        // is missing, the default '' is returned.
        StoredNames_Mobile = mobilelist.getString("MOBILE", "")!!
        // Every '+91' in the joined string is removed, not only a leading one, and this happens
        // before the separators are converted.
        StoredNames_Mobile = StoredNames_Mobile.replace("+91", "")
        StringTokenizer(StoredNames_Mobile,"!~!").toArray()
        UIDValues = mobilelist.getString("uidval", "")
        // uid_values keeps the raw, unconverted text. List_uid_Array is therefore built from the
        // stored form before UIDValues is rewritten below.
        val uid_values = UIDValues

        val uidStr = StringTokenizer(uid_values,"!~!")
        // Example: a stored '!~!11!~!22' becomes ',11,22' here and then '11,22' on the next line.
        // replaceFirst drops the first comma wherever it sits, so the stored value is expected to
        // begin with the separator.
        UIDValues = UIDValues!!.replace("!~!", ",")
        UIDValues = UIDValues!!.replaceFirst((",").toRegex(), "")

        StoredNames_Mobile = StoredNames_Mobile.replace("!~!", ",")
        StoredNames_Mobile = StoredNames_Mobile.replaceFirst((",").toRegex(), "")

        // dropLastWhile removes trailing empty pieces, so '111,222,' gives [111, 222]. An empty
        // MOBILE value gives an empty array, and reading mobileArray[0] then throws.
        mobileArray = StoredNames_Mobile.split((",").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        List_uid_Array= uidStr.toArray()

        // post queues the block on the main thread to run once the view is attached, so the
        // refresh spinner is set even though layout has not happened yet. A second post further
        // down repeats this and also starts the fetch.
        mSwipeRefreshLayout.post{
            mSwipeRefreshLayout.isRefreshing = true
        }
        //******************************************************************* Open App Tour
        mNotificationRelativeLayout .setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // Opens the app tour and tags the launch with from=main.
                val intent = Intent(this@NewNotification1, App_Tour::class.java)
                intent.putExtra("from", "main")
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        })
        //******************************************************************* Open Director List

        ll_dir.setBackgroundColor(resources.getColor(R.color.white))
        // After the directory list starts, the row switches to layout_cat. onResume paints it
        // white again when the user comes back.
        ll_dir.setOnClickListener(object : View.OnClickListener{
            override fun onClick(arg0: View) {

                val intent = Intent(this@NewNotification1, Lists_activity::class.java)
                startActivity(intent)
                ll_dir.setBackgroundDrawable(resources.getDrawable(R.drawable.layout_cat))
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        })

        // Each tab highlights itself and resets the other five. Until a fetch has set an adapter
        // on gridView, the notify call is skipped.
        txt_event.setOnClickListener {
            gridView.adapter?.notifyDataSetChanged()
            // Keeps only cached items whose notification_type is exactly 'event'. The notify call
            // above runs before this filtering, not after it.
            MethodCat("event")
            txt_event.setBackgroundDrawable(resources.getDrawable(R.drawable.layout_btn_pink))
            txt_event.setTextColor(resources.getColor(R.color.white))
            // setPadding takes pixels. The category tabs use 9 here, while the All tab and
            // onRefresh use 10 on several tabs, so padding can differ by one pixel between states.
            txt_event.setPadding(9, 9, 9, 9)
            txt_buzz .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_buzz .setPadding(9, 9, 9, 9)
            txt_buzz .setTextColor(resources.getColor(R.color.black))

            txt_news .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_news .setTextColor(resources.getColor(R.color.black))
            txt_news .setPadding(9, 9, 9, 9)

            txt_lec .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_lec .setPadding(9, 9, 9, 9)
            txt_lec .setTextColor(resources.getColor(R.color.black))

            txt_ass .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_ass .setPadding(9, 9, 9, 9)
            txt_ass .setTextColor(resources.getColor(R.color.black))

            txt_all .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_all .setTextColor(resources.getColor(R.color.black))
            txt_all .setPadding(9, 9, 9, 9)
        }
        txt_news.setOnClickListener {
            gridView.adapter?.notifyDataSetChanged()
            // Rebuilds the list from the cached file, keeping only 'news' items.
            MethodCat("news")
            txt_event .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_event .setTextColor(resources.getColor(R.color.black))
            txt_event .setPadding(9, 9, 9, 9)

            txt_buzz .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_buzz .setPadding(9, 9, 9, 9)
            txt_buzz .setTextColor(resources.getColor(R.color.black))

            txt_news .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_btn_purplr))
            txt_news .setTextColor(resources.getColor(R.color.white))
            txt_news .setPadding(9, 9, 9, 9)

            txt_lec .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_lec .setPadding(9, 9, 9, 9)
            txt_lec .setTextColor(resources.getColor(R.color.black))

            txt_ass .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_ass .setPadding(9, 9, 9, 9)
            txt_ass .setTextColor(resources.getColor(R.color.black))

            txt_all .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_all .setTextColor(resources.getColor(R.color.black))
            txt_all .setPadding(9, 9, 9, 9)
        }

        txt_lec.setOnClickListener {
            gridView.adapter?.notifyDataSetChanged()
            // Rebuilds the list from the cached file, keeping only 'lecture' items.
            MethodCat("lecture")
            txt_event .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_event .setTextColor(resources.getColor(R.color.black))
            txt_event .setPadding(9, 9, 9, 9)

            txt_buzz .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_buzz .setPadding(9, 9, 9, 9)
            txt_buzz .setTextColor(resources.getColor(R.color.black))

            txt_ass .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_ass .setPadding(9, 9, 9, 9)
            txt_ass .setTextColor(resources.getColor(R.color.black))

            txt_news .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_news .setTextColor(resources.getColor(R.color.black))
            txt_news .setPadding(9, 9, 9, 9)

            txt_lec .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_btn_lec))
            txt_lec .setTextColor(resources.getColor(R.color.white))
            txt_lec .setPadding(9, 9, 9, 9)

            txt_all .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_all .setTextColor(resources.getColor(R.color.black))
            txt_all .setPadding(9, 9, 9, 9)
        }

        txt_ass.setOnClickListener {
            gridView.adapter?.notifyDataSetChanged()
            // Rebuilds the list from the cached file, keeping only 'assignment' items.
            MethodCat("assignment")
            txt_event .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_event .setTextColor(resources.getColor(R.color.black))
            txt_event .setPadding(9, 9, 9, 9)

            txt_buzz .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_buzz .setPadding(9, 9, 9, 9)
            txt_buzz .setTextColor(resources.getColor(R.color.black))

            txt_lec .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_lec .setPadding(9, 9, 9, 9)
            txt_lec .setTextColor(resources.getColor(R.color.black))

            txt_news .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_news .setTextColor(resources.getColor(R.color.black))
            txt_news .setPadding(9, 9, 9, 9)

            txt_ass .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_btn_ass))
            txt_ass .setTextColor(resources.getColor(R.color.white))
            txt_ass .setPadding(9, 9, 9, 9)

            txt_all .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_all .setTextColor(resources.getColor(R.color.black))
            txt_all .setPadding(9, 9, 9, 9)
        }

        txt_buzz.setOnClickListener {
            // This tab filters before it notifies, which is the reverse order of the other four
            // category tabs.
            MethodCat("alert")
            gridView.adapter?.notifyDataSetChanged()
            txt_buzz .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_btn_update))
            txt_buzz .setTextColor(resources.getColor(R.color.white))
            txt_buzz .setPadding(9, 9, 9, 9)

            txt_event .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_event .setPadding(9, 9, 9, 9)
            txt_event .setTextColor(resources.getColor(R.color.black))

            txt_news .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_news .setTextColor(resources.getColor(R.color.black))
            txt_news .setPadding(9, 9, 9, 9)

            txt_lec .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_lec .setPadding(9, 9, 9, 9)
            txt_lec .setTextColor(resources.getColor(R.color.black))

            txt_ass .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_ass .setPadding(9, 9, 9, 9)
            txt_ass .setTextColor(resources.getColor(R.color.black))

            txt_all .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_all .setTextColor(resources.getColor(R.color.black))
            txt_all .setPadding(9, 9, 9, 9)
        }

        txt_all.setOnClickListener {
            gridView.adapter?.notifyDataSetChanged()
            // MethodAll rebuilds every cached item with no type filter, which matches what a fresh
            // fetch shows.
            MethodAll()
            txt_event .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_event .setTextColor(resources.getColor(R.color.black))
            txt_event .setPadding(10, 10, 10, 10)

            txt_buzz .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_buzz .setPadding(10, 10, 10, 10)
            txt_buzz .setTextColor(resources.getColor(R.color.black))

            txt_news .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_news .setTextColor(resources.getColor(R.color.black))
            txt_news .setPadding(10, 10, 10, 10)

            txt_lec .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_lec .setPadding(9, 9, 9, 9)
            txt_lec .setTextColor(resources.getColor(R.color.black))

            txt_ass .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
            txt_ass .setTextColor(resources.getColor(R.color.black))
            txt_ass .setPadding(9, 9, 9, 9)

            txt_all .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_btn))
            txt_all .setTextColor(resources.getColor(R.color.white))
            txt_all .setPadding(10, 10, 10, 10)
        }


        fab_buzz.setOnClickListener {
            val i = Intent(this@NewNotification1, Create_Buzz::class.java)
            // Passes the first stored number to Create_Buzz as the 'mobile' extra.
            i.putExtra("mobile",mobileArray[0])
            startActivity(i)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // The first fetch starts from a posted block, so it begins after onCreate returns. It runs
        // on the main thread, which queues the request.
        mSwipeRefreshLayout.post {
            mSwipeRefreshLayout.isRefreshing = true
            fetchNewsData()
        }



    }

    /**
     * Blocking HTTP POST, called from the thread that onResume starts. Only the dialog is moved
     * back to the UI thread. Any exception, including a network failure, is printed and no dialog
     * appears.
     */
    private fun getVersion() {
        val httpclient = DefaultHttpClient()
        val httppost =
            HttpPost("https://backend.example/demo/be-konnected/mobile_api/mobile_app_version.php")

        // Add your data
        val nameValuePairs = ArrayList<NameValuePair>(2)
        // Only one form field, app_type, is sent. The capacity of 2 given above is just an initial
        // size.
        nameValuePairs.add(BasicNameValuePair("app_type", "studentKonnect"))
        try {
            httppost.setEntity(UrlEncodedFormEntity(nameValuePairs))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Execute HTTP Post Request
        try {
            val response = httpclient.execute(httppost)
            val e = response.entity
            // The whole response body as text. The check below works on this raw text, not on a
            // parsed field.
            val response1 = SmsActivity.convertStreamToString(e.content)
            val version = Utility.getAppVersion(this)
            runOnUiThread {
                // Offer an update when the server reports another version
                if (!response1.isNullOrEmpty() && version != null && !response1.contains(version)) {
                    // The dialog's only button is OK, which just dismisses it.
                    AlertDialog.Builder(this@NewNotification1)
                        .setMessage("A newer version of the app is available.")
                        .setPositiveButton("OK", null)
                        .show()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from any other screen repeats the version check and
        // can show the dialog again.
        Thread(Runnable {
            getVersion()
        }).start()
        // Restores the white background that the directory row's click handler replaced with
        // layout_cat.
        ll_dir.setBackgroundColor(resources.getColor(R.color.white))
    }

    /**
     * Starts a new fetch and marks All as the active tab, because fetched rows are unfiltered. The
     * spinner is cleared later by the fetch's listeners.
     */
    override fun onRefresh() {

        mSwipeRefreshLayout.isRefreshing = true
        fetchNewsData()

        txt_event .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
        txt_event .setTextColor(resources.getColor(R.color.black))
        txt_event .setPadding(10, 10, 10, 10)

        txt_buzz .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
        txt_buzz .setPadding(10, 10, 10, 10)
        txt_buzz .setTextColor(resources.getColor(R.color.black))

        txt_news .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
        txt_news .setTextColor(resources.getColor(R.color.black))
        txt_news .setPadding(10, 10, 10, 10)

        txt_lec .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
        txt_lec .setPadding(10, 10, 10, 10)
        txt_lec .setTextColor(resources.getColor(R.color.black))

        txt_ass .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_empty))
        txt_ass .setTextColor(resources.getColor(R.color.black))
        txt_ass .setPadding(10, 10, 10, 10)

        txt_all .setBackgroundDrawable(resources.getDrawable(R.drawable.layout_btn))
        txt_all .setTextColor(resources.getColor(R.color.white))
        txt_all .setPadding(10, 10, 10, 10)
    }

    /**
     * Sends the feed GET through the application-wide queue. parseNetworkResponse runs on a Volley
     * worker thread, sets the cache times and persists the body. The listener then builds the rows
     * on the main thread. The error listener only stops the dialog and spinner and leaves the
     * current rows untouched.
     */
    private fun fetchNewsData() {

        // UIDValues and mobileArray[0] are inserted without URL encoding. For UIDValues '11,22'
        // and a first number of 333, the query is UID=11,22&mobile=333.
        val urlNotification = "https://backend.example/demo/we-connect/json_news_feed_college.php?UID=$UIDValues&mobile="+mobileArray[0]

        val jsonObjReq = object : JsonObjectRequest(Request.Method.GET, urlNotification,
            Response.Listener { response ->
                try {
                    // The dialog and spinner are stopped before any parsing, so they clear even
                    // when the body lacks ALERTS or parsing throws.
                    progressDialog.dismiss()
                    mSwipeRefreshLayout.isRefreshing = false
                    // A body without ALERTS leaves EventListView and the adapter as they were.
                    // Unlike the file readers, this path never shows no_data.
                    if (response.has("ALERTS")) {
                        val alertArray = response.getJSONArray("ALERTS")
                        EventListView = ArrayList()
                        if (alertArray.length() > 0) {
                            for (i in 0 until alertArray.length()) {
                                val alerts_list = alertArray.getJSONObject(i)
                                // optString returns '' for a missing key, so absent fields become
                                // empty strings in the model instead of failing the parse.
                                val notification_title: String = alerts_list.optString("notification_title")
                                val notification_description: String = alerts_list.optString("notification_description")
                                val notification_time: String = alerts_list.optString("notification_time")
                                val notification_type: String = alerts_list.optString("notification_type")
                                val directory_name: String = alerts_list.optString("directory_name")
                                val notification_thumbnail: JSONArray? = alerts_list.optJSONArray("notification_thumbnail")
                                val published_by_name: String = alerts_list.optString("published_by_name")
                                val published_by_mobile: String = alerts_list.optString("published_by_mobile")
                                val published_by_id: String = alerts_list.optString("published_by_id")
                                val published_by_tower: String = alerts_list.optString("published_by_tower")
                                val published_by_flat: String = alerts_list.optString("published_by_flat")
                                val published_by_image_thumbnail: String = alerts_list.optString("published_by_image_thumb")
                                val total_likes: String = alerts_list.optString("total_likes")
                                val total_comment: String = alerts_list.optString("total_comments")
                                val user_like_flag: String = alerts_list.optString("user_like_flag")
                                val notification_url: String = alerts_list.optString("notification_url")
                                val publish_through: String = alerts_list.optString("publish_through")

                                // Only the first five thumbnails are kept. The inner loop assigns
                                // the same five slots on every pass, and optString yields '' past
                                // the end. So two thumbnails give img1 and img2, with img3 to img5
                                // empty.
                                if (notification_thumbnail != null && notification_thumbnail.length() > 0)
                                {
                                    for (k in 0 until notification_thumbnail.length())
                                    {
                                        try {
                                            img1 = notification_thumbnail.optString(0)
                                            img2 = notification_thumbnail.optString(1)
                                            img3 = notification_thumbnail.optString(2)
                                            img4 = notification_thumbnail.optString(3)
                                            img5 = notification_thumbnail.optString(4)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                } else {
                                    // When the thumbnail array is absent or empty, all five slots
                                    // are cleared, so this item does not carry the previous item's
                                    // images.
                                    img1 = ""
                                    img2 = ""
                                    img3 = ""
                                    img4 = ""
                                    img5 = ""
                                }

                                val event_date: String = alerts_list.optString("event_date")
                                val event_to_date: String = alerts_list.optString("event_to_date")
                                val event_venue: String = alerts_list.optString("event_venue")
                                val directory_id: String = alerts_list.optString("directory_id")
                                val attachment1: String = alerts_list.optString("attachment1")
                                val attachment1_title: String = alerts_list.optString("attachment1_title")
                                val attachment2: String = alerts_list.optString("attachment2")
                                val attachment2_title: String = alerts_list.optString("attachment2_title")
                                val submission_date: String = alerts_list.optString("submission_date")
                                val notification_id: String = alerts_list.optString("notification_id")

                                // Arguments are positional and nearly all are Strings, so a
                                // swapped pair still compiles but shows the wrong field. Keep this
                                // order in step with the NotificationModel constructor.
                                EventListView.add(NotificationModel(notification_title,notification_description, directory_name,notification_time,published_by_name,
                                    published_by_tower,published_by_flat,published_by_image_thumbnail,published_by_mobile,notification_id,notification_type,img1,
                                    img2,img3,img4,img5,directory_id,total_likes,total_comment,user_like_flag,event_date,
                                    event_venue,event_to_date,notification_url,published_by_id,publish_through,attachment1,attachment1_title,attachment2,attachment2_title,submission_date))

                            }
                            (0 until EventListView.size).forEach { i ->
                                gridView.setHasFixedSize(true)
                                // The body runs once per row. Each pass sets a new
                                // LinearLayoutManager and a new NotiAdapterNew over the whole
                                // list, so the end state is one adapter over EventListView. With
                                // zero rows it never runs and the previous adapter stays.
                                val mLayoutManager = LinearLayoutManager(applicationContext)
                                gridView.layoutManager = mLayoutManager
                                if (EventListView.size > 0 && gridView != null) {
                                    gridView.adapter = NotiAdapterNew(this@NewNotification1, this@NewNotification1, EventListView)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is printed. Rows parsed before it stay in EventListView, but
                    // no adapter is set for them.
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
                // Errors include the 3000 ms timeout set below. Only the dialog and spinner are
                // cleared here.
                progressDialog.dismiss()
                mSwipeRefreshLayout.isRefreshing = false
            }) {
            // Overrides Volley's parsing to set the cache times by hand and to persist the body.
            // It runs off the main thread, so the file write that saveData starts does not hold up
            // the UI.
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {

                try {
                    // A null result from the header parser is replaced with an empty entry, so the
                    // fields below can always be set. softTtl and ttl are then overwritten
                    // whatever the server sent.
                    var cacheEntry: Cache.Entry? = HttpHeaderParser.parseCacheHeaders(response)
                    if (cacheEntry == null) {
                        cacheEntry = Cache.Entry()
                    }
                    val cacheHitButRefreshed = 60 * 1000 // in 1 minute cache will be hit, but also refreshed on background
                    // 15 * 24 * 60 * 60 * 1000 is 1,296,000,000 ms, which is below Int.MAX_VALUE
                    // (2,147,483,647). A span of 25 days would overflow Int here before being
                    // widened to Long.
                    val cacheExpired = 15 * 24 * 60 * 60 * 1000 // in 15 days this cache entry expires completely
                    val now = System.currentTimeMillis()
                    // now is a Long, so the Int offsets are widened when added. A request at
                    // now=1,000,000 gets softTtl 1,060,000 and ttl 1,297,000,000.
                    val softExpire = now + cacheHitButRefreshed
                    val ttl = now + cacheExpired
                    cacheEntry.data = response.data
                    cacheEntry.softTtl = softExpire
                    cacheEntry.ttl = ttl
                    // Date and Last-Modified are optional headers. When one is absent, the entry
                    // keeps its current value for that field.
                    var headerValue: String? = response.headers.get("Date")
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue)
                    }
                    headerValue = response.headers.get("Last-Modified")
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue)
                    }
                    cacheEntry.responseHeaders = response.headers
                    // The charset comes from the headers through parseCharset. The same decoded
                    // text is written to the file and parsed as JSON.
                    val jsonString = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
                    // The body is saved before the JSON parse. A body that is not valid JSON still
                    // replaces notification.bin, even though this request then fails with
                    // ParseError.
                    saveData(jsonString)
                    // Returns the parsed object together with the hand-built entry, so Volley
                    // caches it with the times set above.
                    return Response.success(JSONObject(jsonString), cacheEntry)

                } catch (e: UnsupportedEncodingException) {
                    return Response.error(ParseError(e))
                } catch (e: JSONException) {

                    return Response.error(ParseError(e))
                }

            }
        }
        // 3000 ms timeout and zero retries, so a single failed attempt goes straight to the error
        // listener. With no retries, the backoff multiplier never comes into play.
        jsonObjReq.retryPolicy = DefaultRetryPolicy(3000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        ZoomableApplication.getInstance().addToRequestQueue(jsonObjReq)
    }

    /**
     * Required by View.OnClickListener. Nothing registers the activity itself as a listener, so
     * this never acts.
     */
    override fun onClick(arg0: View) {

    }


    /**
     * Rebuilds the All tab from notification.bin without using the network. It reads one
     * serialized String, parses its ALERTS array the same way the fetch listener does and sets a
     * new adapter. If the file is missing or unreadable, the failure is printed and EventListView
     * stays empty.
     */
    fun MethodAll() {
        // Empties the current list object before anything is read. The field is replaced by a new
        // list once ALERTS is found.
        EventListView.clear()

        val alerts_value: Any? = null
        var inn: ObjectInputStream? = null

        try {
            // getDir returns the app-private directory and creates it when it is absent. saveData
            // writes to this same path.
            val dir = getDir("virtuosos", Context.MODE_PRIVATE)
            val user_list = File(dir, "notification.bin").toString()
            val selected_cat_file = File(user_list)
            try {
                val f = FileInputStream(selected_cat_file)
                // If the stream header cannot be read, the file stream is closed before the
                // exception is rethrown to the handler just below, so the descriptor does not stay
                // open.
                inn = try { ObjectInputStream(f) } catch (e: IOException) { f.close(); throw e }
            } catch (e: IOException) {
                e.printStackTrace()
            }


        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        try {
            // use closes the stream after the single readObject. With no stream, the value handed
            // to JSONObject is null. A stored object that is not a String fails the cast, and the
            // catch at the bottom prints that.
            val responseString = (inn?.use { it.readObject() } ?: alerts_value) as String?

            val root = JSONObject(responseString)
            val directoryArray = root.optJSONArray("ALERTS")

            if (root.has("ALERTS")) {
                EventListView = ArrayList()

                if (directoryArray.length() > 0) {
                    for (i in 0 until directoryArray.length()) {
                        val json_cat = directoryArray.getJSONObject(i)

                        val notification_title: String = json_cat.optString("notification_title")
                        val notification_description: String = json_cat.optString("notification_description")
                        val notification_time: String = json_cat.optString("notification_time")
                        val notification_type: String = json_cat.optString("notification_type")
                        val directory_name: String = json_cat.optString("directory_name")
                        val notification_thumbnail: JSONArray? = json_cat.optJSONArray("notification_thumbnail")
                        val published_by_name: String = json_cat.optString("published_by_name")
                        val published_by_mobile: String = json_cat.optString("published_by_mobile")
                        val published_by_id: String = json_cat.optString("published_by_id")
                        val published_by_tower: String = json_cat.optString("published_by_tower")
                        val published_by_flat: String = json_cat.optString("published_by_flat")
                        val published_by_image_thumbnail: String = json_cat.optString("published_by_image_thumb")
                        val total_likes: String = json_cat.optString("total_likes")
                        val total_comment: String = json_cat.optString("total_comments")
                        val user_like_flag: String = json_cat.optString("user_like_flag")
                        val notification_url: String = json_cat.optString("notification_url")
                        val publish_through: String = json_cat.optString("publish_through")

                        if (notification_thumbnail != null) {
                            if (notification_thumbnail.length() > 0) {
                                for (k in 0 until notification_thumbnail.length()) {
                                    try {
                                        img1 = notification_thumbnail.optString(0)
                                        img2 = notification_thumbnail.optString(1)
                                        img3 = notification_thumbnail.optString(2)
                                        img4 =notification_thumbnail.optString(3)
                                        img5 = notification_thumbnail.optString(4)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            } else {
                                img1 = ""
                            }
                        }
                        var event_date: String = json_cat.optString("event_date")
                        var event_to_date: String = json_cat.optString("event_to_date")
                        var event_venue: String = json_cat.optString("event_venue")
                        var directory_id: String = json_cat.optString("directory_id")
                        val attachment1: String = json_cat.optString("attachment1")
                        val attachment1_title: String = json_cat.optString("attachment1_title")
                        val attachment2: String = json_cat.optString("attachment2")
                        val attachment2_title: String = json_cat.optString("attachment2_title")
                        val submission_date: String = json_cat.optString("submission_date")
                        val notification_id: String = json_cat.optString("notification_id")

                        EventListView.add(NotificationModel(notification_title, notification_description, directory_name,notification_time,published_by_name,
                            published_by_tower,published_by_flat,published_by_image_thumbnail,published_by_mobile,notification_id, notification_type,
                            img1,img2,img3,img4,img5,directory_id,total_likes,total_comment,user_like_flag,event_date,event_venue,event_to_date,
                            notification_url,published_by_id,publish_through,attachment1,attachment1_title,attachment2,attachment2_title,submission_date))

                    }
                    (0 until EventListView.size).forEach { i ->
                        gridView.setHasFixedSize(true)

                        val mLayoutManager = LinearLayoutManager(applicationContext)
                        gridView.layoutManager = mLayoutManager
                        if (EventListView.size > 0 && gridView != null) {
                            gridView.adapter = NotiAdapterNew(this@NewNotification1, this@NewNotification1, EventListView)
                        }
                    }
                }
            } else {
                // Shown only when the cached body lacks ALERTS. An ALERTS array with zero items
                // leaves no_data unchanged.
                no_data .visibility = View.VISIBLE

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }




    /**
     * Same file read and parse as MethodAll, plus a filter that keeps only items whose
     * notification_type equals type. The tab handlers pass event, news, lecture, assignment and
     * alert.
     */
    fun MethodCat(type: String) {
        EventListView.clear()

        val Output: Any? = null
        var inn: ObjectInputStream? = null


        try {
            val dir = getDir("virtuosos", Context.MODE_PRIVATE)
            val user_list = File(dir, "notification.bin").toString()
            val selected_cat_file = File(user_list)
            try {
                val f = FileInputStream(selected_cat_file)
                inn = try { ObjectInputStream(f) } catch (e: IOException) { f.close(); throw e }
            } catch (e: IOException) {
                e.printStackTrace()
            }


        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        try {
            val responseString = (inn?.use { it.readObject() } ?: Output) as String?
            val root = JSONObject(responseString)
            val directoryArray = root.optJSONArray("ALERTS")

            if (root.has("ALERTS")) {
                EventListView = ArrayList()

                if (directoryArray.length() > 0) {
                    for (i in 0 until directoryArray.length()) {
                        val json_cat = directoryArray.getJSONObject(i)

                        val notification_title: String = json_cat.optString("notification_title")
                        val notification_description: String = json_cat.optString("notification_description")
                        val notification_time: String = json_cat.optString("notification_time")
                        val notification_type: String = json_cat.optString("notification_type")
                        val directory_name: String = json_cat.optString("directory_name")
                        val notification_thumbnail: JSONArray? = json_cat.optJSONArray("notification_thumbnail")
                        val published_by_name: String = json_cat.optString("published_by_name")
                        val published_by_mobile: String = json_cat.optString("published_by_mobile")
                        val published_by_id: String = json_cat.optString("published_by_id")
                        val published_by_tower: String = json_cat.optString("published_by_tower")
                        val published_by_flat: String = json_cat.optString("published_by_flat")
                        val published_by_image_thumbnail: String = json_cat.optString("published_by_image_thumb")
                        val total_likes: String = json_cat.optString("total_likes")
                        val total_comment: String = json_cat.optString("total_comments")
                        val user_like_flag: String = json_cat.optString("user_like_flag")
                        val notification_url: String = json_cat.optString("notification_url")
                        val publish_through: String = json_cat.optString("publish_through")

                        if (notification_thumbnail != null) {
                            if (notification_thumbnail.length() > 0) {
                                for (k in 0 until notification_thumbnail.length()) {
                                    try {
                                        img1 = notification_thumbnail.optString(0)
                                        img2 = notification_thumbnail.optString(1)
                                        img3 = notification_thumbnail.optString(2)
                                        img4 =notification_thumbnail.optString(3)
                                        img5 = notification_thumbnail.optString(4)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            } else {
                                img1 = ""
                            }
                        }
                        var event_date: String = json_cat.optString("event_date")
                        var event_to_date: String = json_cat.optString("event_to_date")
                        var event_venue: String = json_cat.optString("event_venue")
                        var directory_id: String = json_cat.optString("directory_id")
                        val attachment1: String = json_cat.optString("attachment1")
                        val attachment1_title: String = json_cat.optString("attachment1_title")
                        val attachment2: String = json_cat.optString("attachment2")
                        val attachment2_title: String = json_cat.optString("attachment2_title")
                        val notification_id: String = json_cat.optString("notification_id")
                        val submission_date: String = json_cat.optString("submission_date")

                        // equals is exact and case-sensitive. Type 'news' keeps 'news' but drops
                        // 'News' or 'news ' with a trailing space. Items that do not match are
                        // still parsed, and they still update the shared img slots.
                        if(type.equals(notification_type)) {
                            EventListView.add(NotificationModel(notification_title, notification_description, directory_name,notification_time,published_by_name,
                                published_by_tower,published_by_flat,published_by_image_thumbnail,published_by_mobile,notification_id, notification_type,
                                img1,img2,img3,img4,img5,directory_id,total_likes,total_comment,user_like_flag,event_date,event_venue,event_to_date,
                                notification_url,published_by_id,publish_through,attachment1,attachment1_title,attachment2,attachment2_title,submission_date))
                        }
                    }
                    (0 until EventListView.size).forEach { i ->
                        gridView.setHasFixedSize(true)

                        // When no item matches, the list is empty, this body never runs and no new
                        // adapter is set.
                        val mLayoutManager = LinearLayoutManager(applicationContext)
                        gridView.layoutManager = mLayoutManager
                        if (EventListView.size > 0 && gridView != null) {
                            gridView.adapter = NotiAdapterNew(this@NewNotification1, this@NewNotification1, EventListView)
                        }
                    }
                }
            } else {
                no_data .visibility = View.VISIBLE

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Persists the response text on its own thread, so the Volley worker that calls it does not
     * wait for the disk. Callers get no sign of success. MethodAll and MethodCat read whatever
     * file exists at the moment they run.
     */
    fun saveData(jsonString: String) {
        try {
            Thread(Runnable {
                try {
                    val dir = applicationContext.getDir("virtuosos", Context.MODE_PRIVATE)
                    // The file is written only when the directory already exists at this check.
                    // getDir creates it first, so writing normally takes the else branch.
                    if (!dir.exists()) {
                        dir.mkdirs()
                    } else {
                        val file = File(dir, "notification.bin")
                        val notification_values = jsonString
                        // writeObject stores the String in Java serialization format. The readers
                        // rely on readObject returning a String.
                        // Written to a temporary file and then renamed, so readers see either the
                        // previous file or the complete new one.
                        val tmp = File.createTempFile("notification", ".tmp", dir)
                        // The temp file is created in the target directory, so the rename below
                        // stays within one directory. writeObject stores the whole String as a
                        // single object.
                        val fos = ObjectOutputStream(FileOutputStream(tmp))
                        fos.writeObject(notification_values)
                        fos.flush()
                        fos.close()
                        // If renameTo fails, the temp file is removed and the previous
                        // notification.bin is left as it was.
                        if (!tmp.renameTo(file)) {
                            tmp.delete()
                        }
                    }

                } catch (e: IOException) {
                    // Write failures are only printed, and the tabs keep reading the last file
                    // that was stored.
                    e.printStackTrace()
                }
            }).start()
        } catch (e: Exception) {
            // Only a failure to start the thread reaches this handler. Errors inside the thread
            // are handled there.
            e.printStackTrace()
        }

    }

    /**
     * Takes a new comment count for one row from a screen finished with request code 100 and
     * RESULT_OK. 'position' arrives as a String and must parse to an index in the current
     * EventListView. A non-number throws NumberFormatException, and an index past the end throws
     * IndexOutOfBoundsException.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {

                val bundle = data.extras
                // Missing extras fail the !! here. A missing 'position' fails the !! on the next
                // line. comment_value can be null and is stored as it is.
                val comment_value = bundle!!.getString("comment")
                val pos = bundle.getString("position")!!
                val posval = Integer.parseInt(pos)
                EventListView[posval].total_comm = comment_value;
                // Redraws every row. This is skipped when no fetch or tab has set an adapter yet.
                val adapter = (gridView.adapter)
                if (adapter != null)
                    adapter.notifyDataSetChanged()

            }
        }


    }


    companion object {
        /**
         * Name of the SharedPreferences file that onCreate reads for the MOBILE and uidval keys.
         */
        private val APP_LIST_SHAREDPREF = "applist"
    }




}

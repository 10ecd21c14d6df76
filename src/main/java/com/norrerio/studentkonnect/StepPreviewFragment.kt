/*
 * Shows a preview step of a directory set-up flow, built from values that earlier steps saved in
 * the "column_type" preferences file. onCreateView sets the saved name as the title and splits the
 * comma-separated sort columns into a horizontal strip. It fills a ListView with one fixed sample
 * row, entered twice. The next button runs PostTask, which reads the same preferences plus the
 * "mobile" file and posts them as a form on a background thread. The previous button swaps in
 * Step4DirFragment, and the action bar is hidden while this fragment is resumed.
 */
package com.norrerio.studentkonnect

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.apache.http.HttpResponse
import org.apache.http.client.HttpClient
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.apache.http.util.EntityUtils

class StepPreviewFragment : Fragment() {

    lateinit var prev_button:Button
    lateinit var next_button:Button

    /**
     * recyclerView1 is the RecyclerView for the horizontal sort-column strip, while recyclerView
     * is the ListView that holds the preview rows.
     */
    lateinit var recyclerView1: RecyclerView
    lateinit var recyclerView:ListView

    /**
     * These lists are fields, so they outlive the view: if onCreateView runs again on the same
     * instance, each list gets two more entries.
     */
    private val ListLabel1 = ArrayList<String>()
    private val ListLabel2 = ArrayList<String>()
    private val ListLabel3 = ArrayList<String>()
    private val ListLabel4 = ArrayList<String>()
    private val HideList = ArrayList<String>()
    private val UserProfile_IDs = ArrayList<String>()
    private val images = ArrayList<String>()

    lateinit var title_name: TextView

    var dir_type: String? = ""
    var dir_name: String? = ""
    var dir_desc: String? = ""
    var dir_address: String? = ""
    var dir_img: String? = ""
    var dir_approval: String? = ""
    var sel_col: String? = ""
    var sort_col: String? = ""
    var notificationData:String? = ""
    var mobile :String=""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_step_preview, container, false)

        next_button=view.findViewById(R.id.next_button)
        prev_button=view.findViewById(R.id.prev_button)
        recyclerView=view.findViewById(R.id.recycler_view)
        recyclerView1=view.findViewById(R.id.recycler_view1)
        title_name=view.findViewById(R.id.title_name)

        //sort column
        recyclerView1.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // context!! throws if the fragment is not attached; each key falls back to "" when it was
        // never saved.
        val pref = context!!.getSharedPreferences("column_type",
             Context.MODE_PRIVATE)
        dir_type= pref.getString("col", "")
        dir_name= pref.getString("name", "")
        dir_desc= pref.getString("desc", "")
        dir_address= pref.getString("address", "")
        dir_img= pref.getString("image", "")
        dir_approval= pref.getString("approval", "")
        sel_col= pref.getString("sel_col", "")
        sort_col= pref.getString("sort_col", "")
        title_name.text = dir_name
        var sort_col_list = ArrayList<String>()
        // Splitting "a,b" gives ["a", "b"], while an empty saved value gives one empty item, so
        // the strip always shows at least one entry.
        val list = sort_col!!.split(",")
        for(p in list){
            sort_col_list.add(p)
        }
        val mAdapter = GroupByOption(context, sort_col_list)
        recyclerView1.adapter = mAdapter

        //list
        ListLabel1.add("Name")
        // Each of the seven lists gets exactly two entries, so index 0 and index 1 describe the
        // same two placeholder rows across all of them.
        ListLabel1.add("Name")
        ListLabel2.add("Mobile")
        ListLabel2.add("Mobile")
        ListLabel3.add("Batch")
        ListLabel3.add("Batch")
        ListLabel4.add("Branch")
        ListLabel4.add("Branch")
        UserProfile_IDs.add("1235")
        UserProfile_IDs.add("1235")
        images.add("NA")
        images.add("NA")

        HideList.add("0")
        HideList.add("0")


        val adapter = MainListAdapter(activity as Activity?, ListLabel1, ListLabel2, ListLabel3,
            ListLabel4, UserProfile_IDs, images, "", HideList)
        recyclerView.adapter = adapter



        next_button.setOnClickListener {
            // Every click starts a new request; onPostExecute only reports one that failed.
            PostTask(context!!).execute()
        }

        prev_button.setOnClickListener {
            // replace is committed without addToBackStack, so the back button does not return to
            // this preview.
            val next_fragment=Step4DirFragment();
            val fragmentTransaction = activity!!.supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frame, next_fragment)
            fragmentTransaction.commit()
        }


        return view
    }

    /**
     * The class is nested rather than inner, so it keeps only the Context and no fragment
     * reference. Its properties are read once when the task is built on the UI thread, and
     * doInBackground then sends that snapshot.
     */
    class PostTask(private val cont:Context) : AsyncTask<Void, Void, String>() {

        val sharedPref: SharedPreferences = cont.getSharedPreferences("column_type",
            Context.MODE_PRIVATE)
        val dir_type= sharedPref.getString("type", "")
        val dir_name= sharedPref.getString("name", "")
        val dir_desc= sharedPref.getString("desc", "")
        val dir_address= sharedPref.getString("address", "")
        val dir_img= sharedPref.getString("image", "")
        val dir_approval= sharedPref.getString("approval", "")
        val sel_col= sharedPref.getString("sel_col", "")
        val sort_col= sharedPref.getString("sort_col", "")

        val userInfoPrefrnces: SharedPreferences = cont.getSharedPreferences("mobile",
            Context.MODE_PRIVATE)
        var notificationData:String? = ""
        /**
         * A missing entry gives the literal text "null", and that text is posted as-is.
         */
        val mobile :String?= userInfoPrefrnces.getString("mobile", "null")
        val user_name:String?= userInfoPrefrnces.getString("user_name", "null")
        val user_email:String?= userInfoPrefrnces.getString("user_email", "null")


        override fun onPreExecute() {
            super.onPreExecute()
        }
        override fun doInBackground(vararg params: Void?): String? {

            // The capacity of 1 is only a starting size; the list grows to eleven pairs.
            val pairs = ArrayList<BasicNameValuePair>(1)
            pairs.add(BasicNameValuePair("user_mobile", mobile))
            pairs.add(BasicNameValuePair("user_name", user_name))
            pairs.add(BasicNameValuePair("user_email", user_email))
            pairs.add(BasicNameValuePair("dir_type", dir_type))
            pairs.add(BasicNameValuePair("dir_name", dir_name))
            pairs.add(BasicNameValuePair("dir_desc", dir_desc))
            pairs.add(BasicNameValuePair("dir_address", dir_address))
            pairs.add(BasicNameValuePair("dir_approval", dir_approval))
            pairs.add(BasicNameValuePair("dir_img", dir_img))
            pairs.add(BasicNameValuePair("dir_column", sel_col))
            pairs.add(BasicNameValuePair("dir_sort_column", sort_col))


            // Default HttpClient
            val httpClient: HttpClient = DefaultHttpClient()
            // Any failure is caught and logged, so notificationData keeps its "" start value and
            // onPostExecute shows the error toast.
            try {

                val httpPost = HttpPost("https://backend.example/demo/be-konnected/mobile_api/directory/json_all_dir_college.php")

                httpPost.entity= UrlEncodedFormEntity(pairs)
                val httpResponse:HttpResponse = httpClient.execute(httpPost)
                // The status code is not checked, so an error response with a non-empty body still
                // counts as success.
                notificationData = EntityUtils.toString(httpResponse.entity)

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Each task creates its own client, and shutting it down here frees its
                // connections whether or not the request worked.
                httpClient.connectionManager.shutdown()
            }


            return notificationData
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Only a null or empty result causes a reaction; any other response body is ignored.
            if (result.isNullOrEmpty()) {
                Toast.makeText(cont, R.string.error_msg, Toast.LENGTH_SHORT).show()
            }
        }


    }


    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.hide()

    }

    override fun onStop() {
        super.onStop()
        (activity as AppCompatActivity).supportActionBar?.show()
    }


}

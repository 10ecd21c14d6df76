/*
 * Collects the details of a new event from a form and posts them as URL-encoded fields to a remote
 * endpoint. onCreate wires the views, a horizontal category list and a Places autocomplete widget
 * that fills the address and coordinates. The date and time pickers write both the visible fields
 * and the st_ strings that are later combined into timestamps. Picking a photo goes through a
 * storage permission check, the system chooser and compression, and ends as an encoded string in
 * image_str. Submitting runs validate on the UI thread, then makePostRequest on a background
 * thread, whose parsed reply is handled back on the UI thread.
 */
package com.norrerio.studentkonnect

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Calendar

import cn.pedant.SweetAlert.SweetAlertDialog

import org.json.JSONObject

import org.apache.http.NameValuePair
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.apache.http.params.HttpConnectionParams

class AddEvent : AppCompatActivity(), View.OnClickListener {
    lateinit var picker: TimePickerDialog
    lateinit var progressDialog: ProgressDialog
    lateinit var recyclerView: RecyclerView
    /**
     * validate copies the typed text into these fields. st_strt_date and st_end_date are written
     * only by the date pickers, in year-month-day order, and stay empty until a date is picked.
     */
    var st_title: String? = ""
    var st_desc = ""
    var st_venue = ""
    var st_loc = ""
    var st_strt_date =""
    var st_strt_time = ""
    var st_end_date = ""
    var st_end_time = ""
    /**
     * method stores the category name here and makePostRequest sends it as event_category; it
     * stays empty if no category is chosen.
     */
    var category = ""
    lateinit var img_bitmap:Bitmap
    var image: Bitmap? = null
    lateinit var upload : ImageView
    lateinit var cancel_img : ImageView
    lateinit var txt_upload : TextView
    lateinit var img : ImageView
    lateinit var submit : Button
    lateinit var ed_title : EditText
    lateinit var ed_desc : EditText
    lateinit var ed_venue : EditText
    lateinit var ed_loc : EditText
    lateinit var ed_end_date : EditText
    lateinit var ed_start_date : EditText
    lateinit var ed_end_time : EditText
    lateinit var ed_start_time : EditText
    /**
     * onCreate reads these from the launching intent's extras, so each one is null when its extra
     * is absent.
     */
    var UID: String? = ""
    var aid: String? = ""
    var mobile: String? = ""
    /**
     * Encoded photo sent as the image field; it is empty when no photo is picked and after the
     * cancel button clears it.
     */
    var image_str: String? = ""
    /**
     * Request code that ties the chooser started in addPhotoBuzz to its result in
     * onActivityResult.
     */
    private val IMAGE_PICK = 1
    /**
     * Today's date, read once in onCreate and used as the initial selection of both date pickers.
     */
    private var year = 0
    private var month:Int = 0
    private var day:Int = 0
    lateinit var actualImage: File
    lateinit var compressedImage:File
    private var calendar:Calendar? = null
    private val LOG_TAG = "Google Autocomplete"
    private val PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place"
    private val TYPE_AUTOCOMPLETE = "/autocomplete"
    private val OUT_JSON = "/json"
    /**
     * Filled by the Places selection callback. lat and lng stay 0.0 until a place is chosen, and
     * validate rejects an empty address.
     */
    var address = ""
    var lat = 0.0
    var lng = 0.0

    /**
     * Category labels handed to CategoryAdapter for the horizontal list.
     */
    var personNames =   ArrayList(Arrays.asList(
        "Music",
        "Education",
        "Exhibition",
        "Seminars",
        "Get Together",
        "Festival",
        "Sports and Wellness",
        "Food and Drink",
        "Networking and Classes",
        "Art and culture"
    ))


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_event)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        UID = intent.getStringExtra("uid")
        aid = intent.getStringExtra("aid")
        mobile = intent.getStringExtra("mobile")

        ed_title = findViewById(R.id.title)
        ed_desc = findViewById(R.id.desc)
        ed_venue = findViewById(R.id.venue)
        ed_loc = findViewById(R.id.loc)
        recyclerView = findViewById(R.id.recycler_view)
        upload = findViewById(R.id.upload)
        cancel_img = findViewById(R.id.cancel_img)
        img = findViewById(R.id.img)
        txt_upload = findViewById(R.id.txt_upload)
        ed_end_date = findViewById(R.id.end_date)
        ed_start_date = findViewById(R.id.st_date)
        ed_start_time = findViewById(R.id.st_time)
        ed_end_time = findViewById(R.id.end_time)
        submit = findViewById(R.id.sub)

        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)

        // The activity handles every click itself; onClick dispatches on the view id.
        submit.setOnClickListener(this)
        upload.setOnClickListener(this)
        cancel_img.setOnClickListener(this)
        ed_start_date.setOnClickListener(this)
        ed_start_time.setOnClickListener(this)
        ed_end_date.setOnClickListener(this)
        ed_end_time.setOnClickListener(this)

        // With focus disabled these fields take no typed input and the first tap goes straight to
        // onClick, so their text only ever comes from the pickers.
        ed_start_date.setFocusable(false);
        ed_start_time.setFocusable(false);
        ed_end_date.setFocusable(false);
        ed_end_time.setFocusable(false);

        recyclerView.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        val mAdapter =
            CategoryAdapter(
                this,
                personNames
            )

        recyclerView.adapter = mAdapter

        recyclerView.layoutManager = layoutManager

        // Google Places Search
        val placesAPIKey = getString(R.string.api_key)
        // Places initialization is process-wide, so this guard skips it when the screen is opened
        // again.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, placesAPIKey)
        }
        Places.createClient(this)

        val autocompleteFragment =
            supportFragmentManager.findFragmentById(R.id.autocomplete_address) as AutocompleteSupportFragment


        // Only these fields are requested, and onPlaceSelected reads exactly the address and
        // coordinates from them.
        autocompleteFragment.setPlaceFields(
            listOf(
                Place.Field.ADDRESS,
                Place.Field.NAME,
                Place.Field.LAT_LNG
            )
        )

        // Callback places
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                val str = place.address
                address = str.toString()
                val latlng = place.latLng
                // The non-null assertion relies on LAT_LNG being among the requested place fields.
                lat = latlng!!.latitude
                lng = latlng.longitude
            }

            // A failed lookup leaves the address and coordinates as they were.
            override fun onError(p0: Status) {
            }

        })


    }

    /**
     * Records the category chosen in the list; the last call wins.
     */
    fun method(name:String){

        category = name

    }

    /**
     * Opens a date picker for the start date. The listener writes day-month-year into the field
     * for display and year-month-day into st_strt_date for the request.
     */
    fun DateDialog(v : EditText) {

        val listener: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                run {

                    // Picker months are zero-based, so index 2 becomes 3 and is padded to "03",
                    // while a two-digit month such as 11 passes unchanged. The day is not padded.
                    var monthst = month+1
                    var monthString = monthst.toString()
                    if (monthString.length == 1) {
                        monthString = "0$monthst"

                    }

                    v.setText("" + dayOfMonth + "-" + monthString + "-" + year)
                    st_strt_date = "" + year + "-" + monthString + "-" + dayOfMonth

                }

            }

        val datePickerDialog = DatePickerDialog(this, listener, year, month, day)
        // Set to one second before now, so past days are blocked while today stays selectable.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()

    }

    /**
     * Works like DateDialog but writes the end date into st_end_date. Here the month is shifted by
     * one but not padded, so index 2 gives "3".
     */
    fun DateDialog1(v : EditText) {

        val listener: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                run {

                   v.setText("" + dayOfMonth + "-" + (month+1) + "-" + year)
                    st_end_date = "" + year + "-" + (month+1) + "-" + dayOfMonth

                }

            }

        val datePickerDialog = DatePickerDialog(this, listener, year, month, day)
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()

    }

    /**
     * Opens a 24-hour time picker that starts at the current time and writes "hour:minute" into
     * the given field without padding, so 9 and 5 give "9:5". validate later copies that text into
     * st_strt_time or st_end_time.
     */
    fun TimeDialog(v : EditText){

        val cldr: Calendar = Calendar.getInstance()
        val hour: Int = cldr.get(Calendar.HOUR_OF_DAY)
        val minutes: Int = cldr.get(Calendar.MINUTE)
        // time picker dialog
        picker = TimePickerDialog(
            this,
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                v.setText("$hourOfDay:$minute")
            }, hour, minutes, true
        )
        picker.show()

    }

    /**
     * Each branch compares against a different id, so at most one branch runs per click.
     */
    override fun onClick(v: View) {
        if (v.id==R.id.st_date) {

            DateDialog(ed_start_date)


        }
        if (v.id==R.id.end_date) {

            DateDialog1(ed_end_date)


        }
        if (v.id==R.id.st_time) {

            TimeDialog(ed_start_time)

        }
        if (v.id==R.id.end_time) {

            TimeDialog(ed_end_time)

        }

        if (v.id==R.id.upload){

            // The photo picker opens only once the storage permissions are granted.
            requestCameraPermissionForBuzz(applicationContext, this);


        }

        // Restores the empty-upload look and clears image_str so that no image is sent; the picked
        // and compressed files are left as they are.
        if (v.id==R.id.cancel_img){

            txt_upload.visibility = View.VISIBLE
            img.visibility = View.VISIBLE
            upload.setImageBitmap(null)
            image_str = ""
            cancel_img.visibility = View.GONE

        }


        if (v.id==R.id.sub){

            // The request runs on its own thread because Android does not allow network calls on
            // the main thread.
            if (validate()){

                // Shown before the thread starts. makePostRequest cancels it when the request
                // finishes or fails.
                progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Submitting..")
                progressDialog.show()

                val thread =
                    Thread(Runnable {
                        try {
                            makePostRequest()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    })
                thread.start()



            }

        }

    }


    /**
     * Checks the fields in a fixed order: title, description, venue, address, start date, start
     * time, end date, end time. Only the first empty one is flagged, with an inline error on its
     * field or a toast for the address, and the method returns false; when all are filled it
     * returns true. It also copies the typed text fields into the st_ variables that
     * makePostRequest reads.
     */
    fun validate() : Boolean{
        var check = true
        try {

             st_title = ed_title.text.toString()
             st_desc = ed_desc.text.toString()
             st_venue = ed_venue.text.toString()
             st_strt_time = ed_start_time.text.toString()
             st_end_time = ed_end_time.text.toString()

            if (st_title!!.length==0){

                ed_title.setError("Enter Title")
                ed_title.requestFocus();

            }
            else if (st_desc.length==0){

                ed_desc.setError("Enter Description")
                ed_desc.requestFocus();

            }
            else if (st_venue.length==0){

                ed_venue.setError("Enter Venue")
                ed_venue.requestFocus();

            }

            else if (address.length == 0){

                Toast.makeText(applicationContext,"Enter Address",Toast.LENGTH_SHORT).show()

            }

            else if (st_strt_date.length==0){

                ed_start_date.setError("Enter Start Date")
                ed_start_date.requestFocus();

            }
            else if (st_strt_time.length==0){

                ed_start_time.setError("Enter Start Time")
                ed_start_time.requestFocus();

            }
            else if (st_end_date.length==0){

                ed_end_date.setError("Enter End Date")
                ed_end_date.requestFocus();

            }
            else if (st_end_time.length==0){

                ed_end_time.setError("Enter End Time")
                ed_end_time.requestFocus();

            }
            else {
                // Every field is filled, so check is still true here.
                return check
            }

            // Reached only after one of the error branches above.
            check = false

        }catch (e:Exception){
            e.printStackTrace()
        }

        return check
    }


    /**
     * Requests read and write access to external storage through Dexter. When all are granted the
     * photo chooser opens; when any is permanently denied, Utility.showSettingsDialog is shown
     * instead.
     */
    fun requestCameraPermissionForBuzz(context: Context, activity: Activity) {
        Dexter.withActivity(activity)
            .withPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        addPhotoBuzz(activity)
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        Utility.showSettingsDialog(activity)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues straight to the system prompt without showing an explanation
                    // first.
                    token.continuePermissionRequest()
                }
            }).withErrorListener { error ->
                Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Starts a chooser for any image type; the result comes back to onActivityResult under
     * IMAGE_PICK.
     */
    fun addPhotoBuzz(activity: Activity) {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)

        photoPickerIntent.type = "image/*"
        activity.startActivityForResult(
            Intent.createChooser(photoPickerIntent, "Select"),
            IMAGE_PICK
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                IMAGE_PICK -> {
                    try {

                        // If copying the picked image into a file fails, the method returns before
                        // compression and the preview stays as it was.
                        actualImage = UtilityImage.from(applicationContext, data?.data)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return
                    }
                    customCompressImage()
                    val requestOptions = RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.new_icon)


                    // The preview shows the picked original, centre-cropped, while the upload uses
                    // the compressed copy produced just above.
                    Glide.with(this)
                        .load(actualImage)
                        .apply(requestOptions)
                        .into(upload)

                    txt_upload.visibility = View.GONE
                    img.visibility = View.GONE
                    cancel_img.visibility = View.VISIBLE

                }
            }
        }
    }

    /**
     * Shrinks the picked file into a JPEG of at most 640 by 480 pixels at quality 75 in the public
     * Pictures folder. It then decodes that file back into a bitmap and hands it to
     * updateImageView. On IOException, image_str keeps its earlier value.
     */
    fun customCompressImage() {

        try {
            compressedImage = Compressor(applicationContext)
                .setMaxWidth(640)
                .setMaxHeight(480)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ).absolutePath
                )
                .compressToFile(actualImage)


            val bitmapImage: Bitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath())

            updateImageView(bitmapImage)
        } catch (e: IOException) {
            e.printStackTrace()
        }


    }

    /**
     * Passes the bitmap through BitmapProcessor with 1000 and 1000, then stores its encoded form
     * in image_str for the request.
     */
    private fun updateImageView(newImage: Bitmap) {
        img_bitmap = BitmapProcessor(newImage, 1000, 1000).bitmap
        image_str = BitMapToString(img_bitmap)
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 80 into memory and returns the bytes as the string
     * produced by Base64.encodeBytes.
     */
    fun BitMapToString(bitmap: Bitmap): String? {
        val baos = ByteArrayOutputStream()
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        val b = baos.toByteArray()
        return Base64.encodeBytes(b)
    }



    /**
     * Runs on the background thread started in onClick and expects validate to have filled the st_
     * fields. It builds the form body, posts it, reads the reply body as a string and hands the
     * outcome to the UI thread. Any exception along the way, including a null mobile hitting the
     * non-null assertion, ends in the outer catch with a failure toast.
     */
    private fun makePostRequest() {
        try {
            // Appends seconds to the picked time, so for a start time of 14:30 the value ends in "
            // 14:30:00".
            val event_start = "$st_strt_date $st_strt_time:00"
            val event_end = "$st_end_date $st_end_time:00"
            val httpClient = DefaultHttpClient()

            // set timeout duration
            val httpParameters = httpClient.params
            // Both the connection attempt and the wait for data are limited to 60000 milliseconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000)
            HttpConnectionParams.setSoTimeout(httpParameters, 60000)

            val httpPost =
                HttpPost("https://api.example/demo/be-konnected/mobile_api/directory/add_news_college.php")
            // The initial capacity of 2 is only a hint; the list grows to hold all the fields
            // added below.
            val nameValuePairs =
                ArrayList<NameValuePair>(2)
            nameValuePairs.add(BasicNameValuePair("news_title", st_title))
            nameValuePairs.add(BasicNameValuePair("notice_text", st_desc))
            nameValuePairs.add(BasicNameValuePair("dir_id", UID))
            nameValuePairs.add(BasicNameValuePair("notice_type", "event"))
            // Every occurrence of "+91" is removed from the number before it is sent.
            nameValuePairs.add(BasicNameValuePair("mobile", mobile!!.replace("+91","")))
            nameValuePairs.add(BasicNameValuePair("id", aid))
            nameValuePairs.add(BasicNameValuePair("flag", "0"))
            nameValuePairs.add(BasicNameValuePair("event_date", event_start))
            nameValuePairs.add(BasicNameValuePair("event_end_date", event_end))
            nameValuePairs.add(BasicNameValuePair("event_category", category))
            nameValuePairs.add(BasicNameValuePair("event_type", ""))
            nameValuePairs.add(BasicNameValuePair("event_venue", st_venue))
            nameValuePairs.add(BasicNameValuePair("event_address", address))
            nameValuePairs.add(BasicNameValuePair("seek_response", "N"))
            nameValuePairs.add(BasicNameValuePair("event_lat", lat.toString()))
            nameValuePairs.add(BasicNameValuePair("event_long", lng.toString()))
            nameValuePairs.add(BasicNameValuePair("image", image_str))
            httpPost.setEntity(UrlEncodedFormEntity(nameValuePairs, "UTF-8"))
            val result: String = try {
                val response = httpClient.execute(httpPost)
                val httpEntity = response.entity
                // Read content
                val `is` = httpEntity.content
                SplashScreen.convertStreamToString(`is`)
            } finally {
                // Runs whether or not execute succeeded, and releases the client's connections.
                httpClient.connectionManager.shutdown()
            }
            // Dialogs and toasts must be shown on the UI thread.
            runOnUiThread(Runnable {
                try {
                    val jObj = JSONObject(result)
                    val res = jObj.optString("response")

                    // Only this exact reply text counts as success; pressing OK in the dialog
                    // closes the screen.
                    if (res == "News added successfully") {

                        progressDialog.cancel()
                        val sweetAlertDialog = SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        sweetAlertDialog.setTitleText("Success")
                        sweetAlertDialog.setContentText("Event Submitted Successfully..!!")
                        sweetAlertDialog.setConfirmText("OK")
                        sweetAlertDialog.setConfirmClickListener { sweetAlertDialog ->
                            sweetAlertDialog.dismissWithAnimation()
                            finish()
                        }.show()

                    } else {

                        progressDialog.cancel()
                        // Shows the server's response text when there is one, otherwise a generic
                        // message.
                        Toast.makeText(applicationContext, if (res.isNotEmpty()) res else "Failed to submit event", Toast.LENGTH_SHORT).show()

                    }

                } catch (e: Exception) {
                    // A reply that is not valid JSON lands here.
                    e.printStackTrace()
                    progressDialog.cancel()
                    Toast.makeText(applicationContext, "Failed to submit event", Toast.LENGTH_SHORT).show()
                }

            })


        } catch (e: Exception) {
            // writing exception to log
            e.printStackTrace()
            // Failures that happen before the reply is parsed still close the dialog and report
            // back on the UI thread.
            runOnUiThread {
                progressDialog.cancel()
                Toast.makeText(applicationContext, "Failed to submit event", Toast.LENGTH_SHORT).show()
            }
        }
    }



}

/*
 * Collects a news item (title, rich-text description, optional picked image) and posts it as a
 * form-encoded request, tagged with identifiers passed in through the launching Intent. Picking an
 * image goes through a storage-permission check, a system chooser and onActivityResult, which
 * compresses, rescales and Base64-encodes the image into image_str. Submitting runs validate, then
 * makePostRequest on a background thread, which hands the parsed reply back to the UI thread.
 * onCreate also reads name and uid lists from SharedPreferences to fill a horizontal RecyclerView.
 * The progressDialog created in onClick must exist before makePostRequest runs, because every
 * result path cancels it.
 */
package com.norrerio.studentkonnect

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import jp.wasabeef.richeditor.RichEditor

import cn.pedant.SweetAlert.SweetAlertDialog

import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.apache.http.params.HttpConnectionParams

import org.json.JSONObject

/**
 * Acts as the single click listener for the calendar, upload, cancel-image and submit views;
 * onClick tells them apart by view id.
 */
class AddNews : AppCompatActivity(), View.OnClickListener {
    var title: EditText? = null
    lateinit var date: TextView
    lateinit var upload: ImageView
    lateinit var cancel_img: ImageView
    lateinit var submit: Button
    lateinit var cal_img: ImageView
    /**
     * Kept for the form, but the upload path fills img_bitmap and image_str instead.
     */
    var image: Bitmap? = null
    lateinit var txt_upload: TextView
    var st_title: String? = null
    lateinit var mEditor: RichEditor
    var st_desc: String=""

    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0
    private lateinit var calendar: Calendar
    var st_date: String=""
    var UID: String?=""
    var aid: String?=""
    var mobile: String?=""

    lateinit var progressDialog: ProgressDialog
    /**
     * Holds the rescaled bitmap that feeds image_str; it is assigned only after a successful
     * compression.
     */
    lateinit var img_bitmap: Bitmap
    lateinit var actualImage: File
    lateinit var compressedImage: File
    /**
     * Base64 JPEG of the chosen image, sent as the "image" field; it stays empty when no image is
     * chosen or the cancel icon clears it, so the request then carries an empty image value.
     */
    var image_str: String = ""
    lateinit var img: ImageView

    /**
     * Read-only view of the title field, returning the same EditText instance.
     */
    val title_2: EditText?
        get() = title

    /**
     * Exposes the path recorded in the companion object by setImageUri; it stays empty until that
     * method has run.
     */
    val imagePath: String
        get() = imgPath

    lateinit var myPrefs: SharedPreferences
    lateinit var List_names_Array: Array<String>
    private val APP_LIST_SHAREDPREF = "applist"
    private val APP_NAMES = "listnames"

    private lateinit var List_uid_Array: Array<String>
    private val UID_VALUE = "uidval"
    private var UIDValues: String = ""

    lateinit var List_sadmin_Array: Array<String>
    lateinit var SubAdminPref: SharedPreferences
    private val Subadmin_LIST_SHAREDPREF = "subadminlist"
    private val SubAdmin = "subadmin"
    internal var st_subadmin: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_news)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        UID=intent.getStringExtra("uid")
        aid=intent.getStringExtra("aid")
        mobile=intent.getStringExtra("mobile")
        title = findViewById(R.id.title)
        upload = findViewById<ImageView>(R.id.upload)
        cancel_img = findViewById(R.id.cancel_img)
        cal_img = findViewById(R.id.cal_img)
        img = findViewById(R.id.img)
        txt_upload = findViewById<TextView>(R.id.txt_upload)
        date = findViewById<TextView>(R.id.date)
        submit = findViewById(R.id.sub)


        // The current date becomes the initial selection of the date picker opened by DateDialog.
        calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)

        cal_img.setOnClickListener(this)
        submit.setOnClickListener(this)
        upload.setOnClickListener(this)
        cancel_img.setOnClickListener(this)
        mEditor = findViewById(R.id.editor)
        mEditor.setEditorFontSize(18)
        mEditor.setEditorFontColor(Color.BLACK)
        mEditor.setPlaceholder("Enter text here...")

        mEditor.setPadding(5, 5, 5, 5)

        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE)
        val names = myPrefs.getString(APP_NAMES, "")
        val name_split = StringTokenizer(names, "!~!")
        // The stored names string is passed to StringTokenizer with the "!~!" separator, and the
        // result is cast to a String array that later feeds the adapter.
        List_names_Array = name_split.toArray() as Array<String>

        UIDValues = myPrefs.getString(UID_VALUE, "").toString()

        List_uid_Array = StringTokenizer(UIDValues, "!~!").toArray() as Array<String>

        List_sadmin_Array = arrayOf()
        for(i in List_names_Array.indices)
        {
            SubAdminPref = getSharedPreferences(Subadmin_LIST_SHAREDPREF+List_names_Array[i], Context.MODE_PRIVATE)
            st_subadmin = SubAdminPref.getString(SubAdmin, "")!!
            List_sadmin_Array = StringTokenizer(st_subadmin, "!~!").toArray() as Array<String>
        }

        for(j in List_sadmin_Array.indices)
        {
        }


        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true)

        // use a linear layout manager
        val mLayoutManager = LinearLayoutManager(applicationContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The adapter is attached only when at least one name was stored; with an empty list the
        // RecyclerView gets a layout manager but no adapter.
        if (mRecyclerView!= null && List_names_Array.size>0) {
            mRecyclerView.adapter =
                NewsListNameAdapter(this, List_names_Array, List_uid_Array)
        }
        mRecyclerView.layoutManager = mLayoutManager



        // st_desc is updated only through this callback, so it stays empty until the user types in
        // the editor, and validate then rejects the form.
        mEditor.setOnTextChangeListener { text -> st_desc=text }

        findViewById<View>(R.id.action_bold).setOnClickListener { mEditor.setBold() }

        findViewById<View>(R.id.action_italic).setOnClickListener { mEditor.setItalic() }

        findViewById<View>(R.id.bullet).setOnClickListener {mEditor.setBullets() }

        findViewById<View>(R.id.just_left).setOnClickListener { mEditor.setAlignLeft() }

        findViewById<View>(R.id.just_center).setOnClickListener { mEditor.setAlignCenter() }

        findViewById<View>(R.id.just_right).setOnClickListener { mEditor.setAlignRight() }

        findViewById<View>(R.id.underline).setOnClickListener { mEditor.setUnderline() }

        findViewById<View>(R.id.insert_link).setOnClickListener { showLinkDialog() }

        findViewById<View>(R.id.numbers).setOnClickListener { mEditor.setNumbers() }

        findViewById<View>(R.id.txt_color).setOnClickListener(object : View.OnClickListener {
            // Each click flips this flag, so the first click switches the text color to red and
            // the next one back to black.
            private var isChanged: Boolean = false

            override fun onClick(v: View) {
                mEditor.setTextColor(if (isChanged) Color.BLACK else Color.RED)
                isChanged = !isChanged
            }
        })

    }

    private fun showLinkDialog() {
        val builder = AlertDialog.Builder(this)
        // With cancel disabled, the dialog closes only through its OK or Cancel buttons.
        builder.setCancelable(false)
        val view = layoutInflater.inflate(R.layout.dialog_link, null, false)
        val editText = view.findViewById<EditText>(R.id.edit)

        builder.setView(view)
        builder.setTitle("Insert link")
        builder.setPositiveButton("OK") { dialog, which ->
            val link = editText.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(link)) {
                return@setPositiveButton
            }
            mEditor.insertLink(link, link)
        }
        builder.setNegativeButton("Cancel") { dialog, which -> }
        builder.create().show()
    }

    fun DateDialog() {
        val dpd = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                    date!!.text = (dayOfMonth.toString() + "-"
                            + (monthOfYear + 1) + "-" + year)
                    date!!.background= resources.getDrawable(R.drawable.layout_empty)
                    date!!.setPadding(15, 15, 15, 15)


                }, year, month, day)

        // Set minimal date
        val datePicker = dpd.datePicker
        // Sets the earliest selectable moment one second before now, so earlier days cannot be
        // picked while today can.
        datePicker.minDate = System.currentTimeMillis() - 1000
        dpd.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for the IMAGE_PICK request code is handled, and any other
        // result leaves the form unchanged.
        if (resultCode == RESULT_OK && requestCode == IMAGE_PICK) {
                    try {
                        // If the picked Uri cannot be turned into a file, a toast is shown and the
                        // method returns before compressing or changing any view.
                        actualImage = UtilityImage.from(applicationContext, data?.data)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Could not load image", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // Compression runs synchronously on the UI thread and fills image_str; Glide
                    // then previews the uncompressed file in the upload view.
                    customCompressImage()
                    Glide.with(this)
                        .load(actualImage)
                        .apply(
                            RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.new_icon)
                        ).into(upload)
            // Hides the upload prompt and placeholder icon and shows the cancel icon; the cancel
            // branch of onClick reverses these three changes.
            txt_upload!!.visibility=View.GONE
            img!!.visibility=View.GONE
            cancel_img!!.visibility=View.VISIBLE
        }
    }

    fun validate(): Boolean {
        var valid = true

        try {
            st_title = title?.text.toString()

            // The title is checked first, so when it is empty the description is not checked and
            // only one error appears.
            if (st_title!!.isEmpty())
            {
                title?.error = "Enter Title"
                valid = false
            }
            else if (st_desc.isEmpty())
            {
                Toast.makeText(applicationContext,"Enter Description",Toast.LENGTH_SHORT).show()
                valid = false
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return valid
    }

    fun deleteImagePath() {
        File(imgPath)
    }


    override fun onClick(v: View) {

        if (v.getId() == R.id.cal_img) {
            DateDialog()
        }
        if (v.getId() == R.id.upload) {
            val context: Context = applicationContext
            requestCameraPermissionForBuzz(context,this)
        }
        if (v.getId() == R.id.cancel_img) {
            txt_upload!!.visibility=View.VISIBLE
            img!!.visibility=View.VISIBLE
            upload.setImageBitmap(null)
            image_str = ""
            cancel_img!!.visibility=View.GONE
        }
        if (v.getId() == R.id.sub) {

            if (validate()) {
                // The dialog is created on the UI thread before the worker thread starts, because
                // makePostRequest cancels it on every path.
                progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Submitting..")
                progressDialog.show()
                // The network call runs off the main thread; exceptions that escape
                // makePostRequest are only printed here.
                object : Thread() {
                    override fun run() {
                        try {
                            makePostRequest()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }.start()

            }

        }

    }

    private fun makePostRequest() {
        try {
            val httpclient = DefaultHttpClient()
            val httpParams = httpclient.getParams()
            // Both the connect timeout and the socket read timeout are 1000 * 60 = 60000 ms, that
            // is 60 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * 60)
            HttpConnectionParams.setSoTimeout(httpParams, 1000 * 60)
            val httppost = HttpPost("https://news-api.example/mobile_api/directory/add_news_college.php")
            // Add your data
            val nameValuePairs = ArrayList<BasicNameValuePair>(2)
            nameValuePairs.add(BasicNameValuePair("news_title", st_title))
            nameValuePairs.add(BasicNameValuePair("notice_text", st_desc))
            nameValuePairs.add(BasicNameValuePair("dir_id", UID))
            nameValuePairs.add(BasicNameValuePair("notice_type", "news"))
            // Removes every "+91" from the mobile string before sending it; if mobile is null, the
            // resulting exception is caught below and reported as a failed submission.
            val mb=mobile!!.replace("+91","")
            nameValuePairs.add(BasicNameValuePair("mobile", mb))
            nameValuePairs.add(BasicNameValuePair("id", aid))
            nameValuePairs.add(BasicNameValuePair("flag", "0"))
            nameValuePairs.add(BasicNameValuePair("image", image_str))
            httppost.setEntity(UrlEncodedFormEntity(nameValuePairs, "UTF-8"))


            // Execute HTTP Post Request
            val response = httpclient.execute(httppost)
            val entity1 = response.getEntity()
            val responseString = SplashScreen.convertStreamToString(entity1.getContent())

            // The reply is parsed on the UI thread because the dialogs and toasts that follow must
            // be shown there.
            this@AddNews.runOnUiThread {
                try {
                    // Success requires the "response" field to equal the exact text checked below;
                    // optString yields an empty string when the field is missing, which leads to
                    // the failure toast, and malformed JSON ends in the catch block with the same
                    // toast.
                    val obj = JSONObject(responseString)
                    //success
                    if (obj.optString("response") == "News added successfully") {
                        progressDialog.cancel()
                        val s_dialog = SweetAlertDialog(this@AddNews, SweetAlertDialog.SUCCESS_TYPE)
                        s_dialog.setTitleText("Success")
                        s_dialog.setContentText("News Submitted Successfully..!!")
                        s_dialog.setConfirmText("OK")
                        // Confirming the success dialog closes this activity.
                        s_dialog.setConfirmClickListener { sweetAlertDialog ->
                            sweetAlertDialog.dismissWithAnimation()
                            finish()
                        }
                        s_dialog.show()
                    } else {
                        progressDialog.cancel()
                        Toast.makeText(applicationContext, "Could not submit news", Toast.LENGTH_SHORT).show()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    progressDialog.cancel()
                    Toast.makeText(applicationContext, "Could not submit news", Toast.LENGTH_SHORT).show()
                }
            }


        } catch (e: Exception) {
            // Network or encoding errors also end the progress dialog and show a toast, posted to
            // the UI thread.
            e.printStackTrace()
            this@AddNews.runOnUiThread {
                progressDialog.cancel()
                Toast.makeText(applicationContext, "Could not submit news", Toast.LENGTH_SHORT).show()
            }
        }
    }





    /**
     * Asks for read and write external-storage permissions through Dexter; the image chooser opens
     * only when both are granted.
     */
    fun requestCameraPermissionForBuzz(context: Context, activity: Activity) {
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        addPhotoBuzz(activity)
                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        Utility.showSettingsDialog(activity)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continuing the token lets the system permission prompt appear again without
                    // an extra explanation.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener { Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show() }
            .onSameThread()
            .check()
    }

    /**
     * Starts a chooser for any image type, and its result returns to onActivityResult under
     * IMAGE_PICK.
     */
    fun addPhotoBuzz(activity: Activity) {

        val i = Intent(Intent.ACTION_PICK)
        i.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(i, "Select"), IMAGE_PICK)
    }

    // custom method to compress image
    fun customCompressImage() {
        try {
            // Shrinks the picked file to at most 640x480 as a quality-75 JPEG in the public
            // Pictures directory; an IOException is printed and leaves image_str unchanged.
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
            // The compressed file is decoded back into a bitmap for rescaling and encoding.
            val bitmap = BitmapFactory.decodeFile(compressedImage.absolutePath)
            updateImageView(bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // scales the compressed image and keeps it as a Base64 string for upload
    private fun updateImageView(newImage: Bitmap) {
        // BitmapProcessor is given 1000 by 1000 limits, and its bitmap is encoded into image_str,
        // which is the value makePostRequest sends.
        img_bitmap = BitmapProcessor(newImage, 1000, 1000).bitmap
        image_str = BitMapToString(img_bitmap)

    }


    fun BitMapToString(userImage1: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // Re-encodes the bitmap as JPEG at quality 80 into memory, and the resulting bytes become
        // the Base64 string returned to the caller.
        userImage1.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        val b = baos.toByteArray()
        val temp: String = Base64.encodeBytes(b)
        return temp
    }
    fun method(
        uid:String,name:String
    ){

    }
    companion object {

        /**
         * Request code shared by addPhotoBuzz and onActivityResult; both must use the same value
         * for the result to be handled.
         */
        private var IMAGE_PICK = 1
        private val IMAGE_CAPTURE = 2
        /**
         * Shared by every instance of this activity; it holds the last path set by setImageUri and
         * is read through imagePath.
         */
        private var imgPath = ""

        /**
         * Builds a file under the external storage root named "image" plus the current epoch
         * milliseconds plus ".png", returns a content Uri for it from FileProvider, and records
         * its absolute path in imgPath.
         */
        fun setImageUri(activity: Activity): Uri {
            val file = File(Environment.getExternalStorageDirectory(), "image" + Date().time.toString() + ".png")
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            val imgUri = FileProvider.getUriForFile(activity, "com.norrerio.studentkonnect.provider", file)
            imgPath = file.absolutePath
            return imgUri
        }
    }

}

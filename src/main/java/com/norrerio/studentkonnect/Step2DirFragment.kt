/*
 * Runs the second step of a directory-creation form, collecting a name, a description, an address
 * from Places autocomplete, a Yes/No approval choice and an optional image. Tapping the upload
 * view asks for storage permissions, opens an image picker, and then compresses the chosen file
 * and encodes it into image_str. Listeners write address, st_approve and image_str as the user
 * acts, and the Next handler reads them all at click time. Next validates the fields, saves them
 * to the private preferences file "column_type", and adds Step3DirFragment into R.id.frame, while
 * Prev replaces the frame with Step1DirFragment.
 */
package com.norrerio.studentkonnect

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.norrerio.studentkonnect.zoomImage.ZoomableApplication

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.URLEncoder

/**
 * The fragment is the click listener for the image and approval views, while Next and Prev get
 * their own anonymous listeners.
 */
class Step2DirFragment : Fragment(), View.OnClickListener {
    lateinit var prev_button: Button
    lateinit var next_button: Button
    lateinit var ed_name: TextInputEditText
    lateinit var ed_desc: TextInputEditText
    lateinit var autocompleteFragment: AutocompleteSupportFragment
    private var currentStep = 0
    private var currentStep2 = 0
    /**
     * address, lat and lng change only when a place is selected, so they stay "" and 0.0 if the
     * user never picks one.
     */
    var address = ""
    var st_name: String? = ""
    var st_desc = ""
    var st_loc = ""
    /**
     * Stays "" until Yes or No is tapped, and Next refuses to continue while it is empty.
     */
    var st_approve = ""
    var lat = 0.0
    var lng = 0.0
    var image: Bitmap? = null
    lateinit var upload: ImageView
    lateinit var cancel_img: ImageView
    lateinit var compressedImage: File
    lateinit var actualImage: File
    /**
     * Request code for the picker, checked again in onActivityResult.
     */
    private val IMAGE_PICK = 1
    /**
     * Encoded JPEG of the picked image, or "" when no image is picked or after the cancel icon is
     * tapped; it is saved under "image".
     */
    var image_str: String? = ""
    lateinit var progressDialog: ProgressDialog
    lateinit var img_bitmap: Bitmap
    lateinit var recyclerView: RecyclerView
    lateinit var img: ImageView
    lateinit var txt_upload: TextView
    lateinit var txt_yes: TextView
    lateinit var txt_no: TextView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_step2_dir, container, false)
        next_button = view.findViewById(R.id.next_button)
        prev_button = view.findViewById(R.id.prev_button)
        ed_name = view.findViewById(R.id.ed_name)
        ed_desc = view.findViewById(R.id.ed_desc)
        txt_yes = view.findViewById(R.id.yes)
        txt_no = view.findViewById(R.id.no)
        upload = view.findViewById(R.id.upload)
        cancel_img = view.findViewById(R.id.cancel_img)
        img = view.findViewById(R.id.img)
        txt_upload = view.findViewById(R.id.txt_upload)
        upload.setOnClickListener(this)
        cancel_img.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_yes.setOnClickListener(this)
        // Places may be initialized only once per process, so the guard stops it being repeated
        // each time the view is recreated.
        val apiKey: String = getString(R.string.api_key)
        if (!Places.isInitialized()) {
            context?.let { Places.initialize(it, apiKey) }
        }

        val placesClient = Places.createClient(this.context!!)
        // The autocomplete widget is nested in this fragment's layout, so it is found through
        // childFragmentManager.
        autocompleteFragment =
            childFragmentManager.findFragmentById(R.id.autocomplete_address) as AutocompleteSupportFragment
        // Only these fields come back with a selected place, and place.address and place.latLng
        // depend on them.
        autocompleteFragment.setPlaceFields(
            listOf(
                Place.Field.ADDRESS, Place.Field.NAME, Place.Field.LAT_LNG,
                Place.Field.ADDRESS_COMPONENTS
            )
        )
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onError(status: Status) {

            }

            override fun onPlaceSelected(place: Place) {
                // Kotlin's toString on a null address yields the text "null".
                address = place.address.toString()

                val latLng = place.latLng
                lat = latLng!!.latitude
                lng = latLng.longitude
            }
        })
        next_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p: View?) {
                st_name = ed_name.text.toString()
                st_desc = ed_desc.text.toString()
                // Checks run in order (name, description, approval), and the first failure stops
                // the step. A name of "  " is rejected after trim, but a description is rejected
                // only when its length is zero.
                if (st_name!!.trim().length == 0) {
                    ed_name.error = "Enter Directory Name"
                    ed_name.requestFocus()
                } else if (st_desc.length == 0) {
                    ed_desc.error = "Enter Description"
                    ed_desc.requestFocus()
                } else if (st_approve == "") {
                    Toast.makeText(context, "Select Approval Request", Toast.LENGTH_SHORT).show()
                } else {
                    progressDialog = ProgressDialog(context)
                    progressDialog.setMessage("Pls Wait..")
                    // The values go into the private file "column_type" under name, desc, address,
                    // approval and image, and apply() writes them in the background.
                    val sharedPreferences: SharedPreferences = context!!.getSharedPreferences("column_type",
                        Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sharedPreferences.edit()
                    editor.putString("name",st_name)
                    editor.putString("desc",st_desc)
                    editor.putString("address",address)
                    editor.putString("approval",st_approve)
                    editor.putString("image",image_str)
                    editor.apply()
                    var fragmentB = Step3DirFragment()
                    // add keeps this fragment in R.id.frame beneath Step3DirFragment, so its
                    // fields and views stay alive.
                    activity!!.supportFragmentManager
                        .beginTransaction()
                        .add(R.id.frame, fragmentB)
                        .commit()

                }
            }
        })
        prev_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p: View?) {
                // replace removes the fragments held in R.id.frame, including this one, so unsaved
                // input in these fields is dropped.
                var fragmentA = Step1DirFragment()
                val managerB: FragmentManager = activity!!.supportFragmentManager
                val transactionB = managerB.beginTransaction()
                transactionB.replace(R.id.frame, fragmentA)
                transactionB.commit()

            }
        })
        return view
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Both storage permissions are requested together, and the picker opens only when all are
     * granted. A permanent denial shows the settings dialog, and a plain denial does nothing.
     */
    fun requestCameraPermissionForBuzz(activity: Activity) {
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
                        Utility.showSettingsDialog(activity)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>, token: PermissionToken
                ) {
                    // Continuing lets the system permission dialog appear without a custom
                    // rationale.
                    token.continuePermissionRequest()
                }
            }).withErrorListener {
                Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Wraps an ACTION_PICK for any image type in a chooser and starts it on the given activity
     * with request code IMAGE_PICK.
     */
    fun addPhotoBuzz(activity: Activity) {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        val chooserIntent = Intent.createChooser(pickIntent, "Select")
        activity.startActivityForResult(
            chooserIntent,
            IMAGE_PICK
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick and any other request code fall through with no change.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_PICK) {
                try {
                    // If the copy throws IOException, handling stops before the preview or
                    // image_str change.
                    actualImage = UtilityImage.from(context, data?.data)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }
                // Compression runs first so image_str is set, while the preview below loads the
                // uncompressed actualImage.
                customCompressImage()
                context?.let {
                    Glide
                        .with(it)
                        .load(actualImage)
                        .apply(RequestOptions().centerCrop().placeholder(R.drawable.new_icon))
                        .into(upload)
                }
                // Hides the upload prompt and shows the cancel icon so the image can be removed.
                txt_upload.visibility = View.GONE
                img.visibility = View.GONE
                cancel_img.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Scales the picked file to fit within 640x480, saves it as JPEG at quality 75 in the public
     * Pictures directory, then decodes the result and passes the bitmap on. On IOException
     * image_str keeps its earlier value.
     */
    fun customCompressImage() {
        try {
            compressedImage = Compressor(context)
                .setMaxWidth(640)
                .setMaxHeight(480)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                )
                .compressToFile(actualImage)

            val bitmap = BitmapFactory.decodeFile(compressedImage.absolutePath)
            updateImageView(bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The processed bitmap is kept in img_bitmap and its encoded form becomes image_str.
     */
    private fun updateImageView(newImage: Bitmap) {
        val bitmapProcessor = BitmapProcessor(newImage, 1000, 1000)
        img_bitmap = bitmapProcessor.getBitmap()
        image_str = BitMapToString(img_bitmap)
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 80 in memory and returns the bytes as a string from
     * Base64.encodeBytes. The image is therefore JPEG-compressed twice, once at 75 to file and
     * once at 80 here.
     */
    fun BitMapToString(bitmap: Bitmap): String? {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        val b = baos.toByteArray()
        return Base64.encodeBytes(b)
    }

    /**
     * The name is URL-encoded as UTF-8, so "My Dir" is sent as "My+Dir". Only the exact response
     * text counts as a duplicate, and any other reply saves the same preferences as Next and
     * replaces the frame with Step3DirFragment.
     */
    private fun fetchData() {
        // Checks on the server whether a directory with this name already exists
        val strRequest: StringRequest = object : StringRequest(
            Request.Method.GET,
            "https://app.example/demo/be-konnected/mobile_api/directory/check_directory.php?dir_name=" +
                    URLEncoder.encode(st_name.toString(), "UTF-8"),
            Response.Listener { response ->
                try {
                    // progressDialog is lateinit and set only by the Next handler. If it was never
                    // set, the access throws, and the surrounding catch prints the error.
                    progressDialog.cancel()
                    if (response == "Directory Already Exist.") {
                        ed_name.error = "Directory Name Already Exist."
                        ed_name.requestFocus()

                    } else {
                        val sharedPreferences: SharedPreferences = context!!.getSharedPreferences("column_type",
                            Context.MODE_PRIVATE)
                        val editor: SharedPreferences.Editor = sharedPreferences.edit()
                        editor.putString("name",st_name)
                        editor.putString("desc",st_desc)
                        editor.putString("address",address)
                        editor.putString("approval",st_approve)
                        editor.putString("image",image_str)
                        editor.apply()
                        var fragmentB = Step3DirFragment()
                        val managerB: FragmentManager = activity!!.supportFragmentManager
                        val transactionB = managerB.beginTransaction()
                        transactionB.replace(R.id.frame, fragmentB)
                        transactionB.commit()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { }) {
        }

        // Uses a 3000 ms timeout with 0 retries, so the request is tried once.
        strRequest.setRetryPolicy(
            DefaultRetryPolicy(
                3000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        // Adds the request to the application-wide queue kept by ZoomableApplication.
        ZoomableApplication.getInstance().addToRequestQueue(strRequest)
    }

    /**
     * Each branch tests one view id, so a click runs at most one of them.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.cancel_img) {
            txt_upload.visibility = View.VISIBLE
            img.visibility = View.VISIBLE
            // Clears the preview and resets image_str, so Next then saves "" for the image.
            upload.setImageBitmap(null)
            image_str = ""
            cancel_img.visibility = View.GONE
        }
        if (v.id == R.id.upload) {
            // Casts the context to Activity because the permission request and the picker both run
            // through the host activity.
            requestCameraPermissionForBuzz(context as Activity)
        }
        // Yes and No are exclusive: the chosen one gets the pink background and white text, the
        // other is reset, and both get 5 px padding after their backgrounds change.
        if (v.id == R.id.yes) {
            st_approve = "Yes"
            txt_yes.setBackgroundResource(R.drawable.layout_btn_pink)
            txt_yes.setTextColor(resources.getColor(R.color.white))
            txt_no.setBackgroundResource(R.drawable.layout_empty)
            txt_no.setTextColor(resources.getColor(R.color.black))
            txt_yes.setPadding(5, 5, 5, 5)
            txt_no.setPadding(5, 5, 5, 5)
        }
        if (v.id == R.id.no) {
            st_approve = "No"
            txt_no.setBackgroundResource(R.drawable.layout_btn_pink)
            txt_no.setTextColor(resources.getColor(R.color.white))
            txt_yes.setBackgroundResource(R.drawable.layout_empty)
            txt_yes.setTextColor(resources.getColor(R.color.black))
            txt_yes.setPadding(5, 5, 5, 5)
            txt_no.setPadding(5, 5, 5, 5)
        }
    }
}

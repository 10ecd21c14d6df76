/*
 * Lets the user pick an organisation type from a two-cell grid and stores, in shared preferences,
 * the column list that a cached template file holds for that type. The adapter reports each pick
 * through getName, which sets type and runs fetchImages at once. fetchImages reads a serialized
 * JSON string from column.bin in the private "virtuosos" directory and copies the matching entry's
 * column_name into the "column_type" preferences under "col". The next button only opens
 * Step2DirFragment once type is non-empty, so the preference write is issued before the user can
 * leave.
 */
package com.norrerio.studentkonnect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Step1DirFragment : Fragment(),OrganisationAdapter.AdapterInterface{

    lateinit var gridview:RecyclerView
    lateinit var arrayList:ArrayList<OrganisationTypeModel>
    private var currentStep: Int = 0
    private var currentStep2: Int = 0
    lateinit var next_button:Button
    /**
     * Empty until the adapter reports a choice; the next button treats the empty string as nothing
     * chosen.
     */
    var type:String = ""

    /**
     * Every pick, including picking the same type again, reruns fetchImages and rewrites the
     * stored columns.
     */
    override fun getName(name: String) {
        type = name
        fetchImages()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view=inflater.inflate(R.layout.fragment_step1_dir, container, false)
        next_button = view.findViewById(R.id.next_button)
        gridview = view.findViewById(R.id.grid)
        arrayList = ArrayList()

        arrayList.add(OrganisationTypeModel("College",R.drawable.college))
        arrayList.add(OrganisationTypeModel("School",R.drawable.school))

        // Two spans per row, so the two types sit side by side.
        val layoutManager = GridLayoutManager(context, 2)
        gridview.layoutManager = layoutManager
        // Passing this fragment as the listener is what routes taps back into getName.
        val adapter = OrganisationAdapter(context!!,0,arrayList, this@Step1DirFragment)
        gridview.adapter = adapter


        next_button.setOnClickListener {
            if (type != ""){
                val  myFragment = Step2DirFragment ()
                // add keeps this fragment in the container underneath Step2DirFragment rather than
                // replacing it.
                activity!!.supportFragmentManager.beginTransaction().add(R.id.frame, myFragment).commit()
                activity!!.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left)
            }else{
                Toast.makeText(context,"Choose Organisation Type",Toast.LENGTH_SHORT).show()
            }

        }

        return view
    }

    override fun onResume() {
        super.onResume()
    }

    // Reads the cached column templates and stores the columns of the chosen organisation type
    private fun fetchImages() {
        var objectInputStream: ObjectInputStream? = null
        var fileInputStream: FileInputStream? = null
        try {
            val directory =  context!!.getDir("virtuosos", Context.MODE_PRIVATE)

            val mypath =
                File(directory, "column.bin")
            fileInputStream = FileInputStream(File(mypath.toString()))
            objectInputStream =  ObjectInputStream(fileInputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            fileInputStream?.close()
            return
        }

        try {
            val json =
                objectInputStream?.readObject() as String?
            val parse =  JSONObject(json)
            val obj:JSONArray = parse.getJSONArray("template")
                val n = obj.length()
                // Every matching entry writes to the same keys, so with duplicates the last match
                // in the array wins; with no match the earlier values stay.
                for (i in 0 until  n) {
                   val person:JSONObject = obj.getJSONObject(i)
                    val type_tmp:String = person.optString("organisation_type")
                    if (type == type_tmp){
                            val colRet = person.optString("column_name")


                            val sharedPreference =
                                context!!.getSharedPreferences("column_type", Context.MODE_PRIVATE)
                            var editor = sharedPreference.edit()
                            editor.putString("col",colRet)
                            editor.putString("type",type)
                            editor.apply()


                        }
                    }

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException){
            e.printStackTrace()
       } catch (e: ClassNotFoundException) {
           e.printStackTrace()
       } finally {
           // Closing the object stream also closes the file stream beneath it, on success and
           // after each caught error.
           objectInputStream?.close()
       }
    }

}

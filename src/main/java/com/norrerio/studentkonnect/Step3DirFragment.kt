/*
 * Lists the columns saved by the organisation-type step and lets the user choose which to keep
 * before moving on to the fourth step. onCreateView reads the comma-separated "col" value from the
 * "column_type" preferences and turns each piece into a ColumnAdapter row. The adapter reports the
 * current selection back through onDataSetChanged. The next button saves that selection as
 * "sel_col" in the same preferences.
 */
package com.norrerio.studentkonnect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class Step3DirFragment : Fragment(),ColumnAdapter.DataChangeListener {

    lateinit var next_button:Button
    lateinit var fab:TextView
    lateinit var prev_button:Button
    lateinit var recyclerView:RecyclerView
    var sel_col = ""
    lateinit var arrayList:ArrayList<OrganisationTypeModel>


    /**
     * Brackets are stripped, so "[Name, Class]" is kept as "Name, Class"; an empty selection stays
     * empty and blocks the next button.
     */
    override fun onDataSetChanged(column: String) {
        sel_col = column.replace("[","")
        sel_col = sel_col.replace("]","")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view=inflater.inflate(R.layout.fragment_step3_dir, container, false)

        next_button = view.findViewById(R.id.next_button)
        prev_button = view.findViewById(R.id.prev_button)
        recyclerView = view.findViewById(R.id.recycler_view)
        fab = view.findViewById(R.id.fab)
        val sharedPreference =
            context!!.getSharedPreferences("column_type", Context.MODE_PRIVATE)


        val  mProperty = sharedPreference.getString("col", "")

        arrayList = ArrayList()

        // For example "Name,Class,Roll" yields three rows; an empty or missing value still yields
        // one row with an empty name, since splitting "" gives a single empty string.
        val spinnerArray = mProperty!!.split(",")

        for(i in spinnerArray){
            arrayList.add(OrganisationTypeModel(i))
        }


        val adapter = ColumnAdapter(context!!,0,arrayList,this@Step3DirFragment)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        next_button.setOnClickListener {
            if (sel_col != "") {
                val sharedPreference =
                    context!!.getSharedPreferences("column_type", Context.MODE_PRIVATE)
                var editor = sharedPreference.edit()
                editor.putString("sel_col", sel_col)
                editor.apply()
                val myFragment = Step4DirFragment()
                // add leaves this fragment in the container beneath the next step.
                activity!!.supportFragmentManager.beginTransaction()
                    .add(R.id.frame, myFragment).commit()
            }else{
                Toast.makeText(context,"Select Fields",Toast.LENGTH_SHORT).show()
            }
        }

        prev_button.setOnClickListener {
            val myFragment = Step2DirFragment()
            // replace removes this fragment and shows a newly built Step2DirFragment.
            activity!!.supportFragmentManager.beginTransaction().replace(R.id.frame,myFragment).commit()
        }




        return view
    }
}

/*
 * Lets the user pick sort columns from the columns saved earlier. The comma-separated "sel_col"
 * value in the "column_type" preferences becomes one OrganisationTypeModel per entry, shown
 * through ColumnAdapter. The adapter reports selections back through onDataSetChanged, which keeps
 * them in ff_column. Next saves that value as "sort_col" and opens StepPreviewFragment, and Prev
 * goes back to Step3DirFragment.
 */
package com.norrerio.studentkonnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class Step4DirFragment : Fragment(),ColumnAdapter.DataChangeListener {
    lateinit var next_button:Button
    lateinit var prev_button: Button
    lateinit var recyclerView: RecyclerView
    var column :String? = ""
    /**
     * The latest selection reported by the adapter; an empty string means nothing is chosen, and
     * Next checks for exactly that.
     */
    var ff_column:String? = ""
    lateinit var arrayList:ArrayList<OrganisationTypeModel>

    override fun onDataSetChanged(column: String?) {
        // Strips brackets, so "[Name, City]" becomes "Name, City", and "[]" becomes "", which Next
        // treats as no selection.
        this.ff_column = column!!.replace("[","").replace("]","")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mView =  inflater.inflate(R.layout.fragment_step4_dir, container, false)

        next_button = mView.findViewById(R.id.next_button)
        prev_button = mView.findViewById(R.id.prev_button)
        recyclerView = mView.findViewById(R.id.recycler_view)

        val sharedPre = context!!.getSharedPreferences("column_type", 0)
        column =  sharedPre.getString("sel_col","")

        arrayList = ArrayList()

        // Splitting an empty or missing "sel_col" still yields one blank entry, so the list is
        // never empty.
        for(i in column!!.split(",")){
            arrayList.add(OrganisationTypeModel(i))
        }

        val adapter = ColumnAdapter(context!!, 0,arrayList,this)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)

        next_button.setOnClickListener {
            if(ff_column != ""){
                val sharedPref = context!!.getSharedPreferences("column_type", 0)
                val editor = sharedPref.edit()
                editor.putString("sort_col",ff_column)
                editor.apply()
                val newFragment : Fragment = StepPreviewFragment()
                activity!!.supportFragmentManager.beginTransaction().also {
                    // Uses add rather than replace, so this fragment stays in R.id.frame
                    // underneath the preview.
                    it.add(R.id.frame,newFragment)
                    it.commit()

                }
            }
            else{
                Toast.makeText(context,"Select Fields",Toast.LENGTH_SHORT).show()
            }

        }

        prev_button.setOnClickListener {
            val newFragment : Fragment = Step3DirFragment()
            activity!!.supportFragmentManager.beginTransaction().also {
                // Replace removes the fragments in R.id.frame before showing the previous step.
                it.replace(R.id.frame,newFragment)
                it.commit()

            }
        }

        return  mView
    }


}

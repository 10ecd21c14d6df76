/*
 * Shows a bottom sheet that lists three fixed sort choices (city, country and batch), after
 * copying the "uid", "aid" and "name" string arguments into fields.
 */
package com.norrerio.studentkonnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class SortSheetFragment extends BottomSheetDialogFragment {

    ArrayList<String> arrayList;
    ListView listView;
    String UID,MID,List_Name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sort_sheet, container, false);

        // The fragment needs an arguments bundle set before it is shown; a key that is absent
        // leaves its field null.
        Bundle b = getArguments();

        UID = b.getString("uid");
        MID = b.getString("aid");
        List_Name = b.getString("name");

        arrayList = new ArrayList<>();
        arrayList.add("City wise");
        arrayList.add("Country wise");
        arrayList.add("Batch wise");

         listView = (ListView)v.findViewById(R.id.list);


        // The adapter reads from arrayList, so the order of the add calls is the order of the
        // rows.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,arrayList);
        listView.setAdapter(arrayAdapter);


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

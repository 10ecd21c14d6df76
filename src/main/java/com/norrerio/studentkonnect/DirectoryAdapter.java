/*
 * Shows directory entries as spinner rows, in both the closed spinner and its dropdown, by
 * building every row through getCustomView. The two constructors differ only in the calling
 * activity type; each keeps the list, resources and an inflater for that method.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class  DirectoryAdapter extends ArrayAdapter<String> {

    /**
     * Holds the entry of the row built last and is overwritten on each getCustomView call.
     */
    DirectoryModel tempValues=null;
    LayoutInflater inflater;
    private Activity   activity;
    private ArrayList data;
    public  Resources res;

    public DirectoryAdapter(UIDActivity_New activitySpinner, int textViewResourceId, ArrayList objects, Resources resLocal ) {
        super( activitySpinner, textViewResourceId, objects );
        activity = activitySpinner;
        data     = objects;
        res      = resLocal;
        inflater = ( LayoutInflater )activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public DirectoryAdapter(UID_activity activitySpinner, int textViewResourceId, ArrayList objects, Resources resLocal ) {
        super( activitySpinner, textViewResourceId, objects );
        activity = activitySpinner;
        data     = objects;
        res      = resLocal;
        inflater = ( LayoutInflater )activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );


    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView( position, convertView, parent );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView( position, convertView, parent );
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        View row = inflater.inflate( R.layout.spinner_row, parent, false );
        tempValues = null;
        // The raw list is cast per item, so every element must be a DirectoryModel.
        tempValues = ( DirectoryModel) data.get( position );

       TextView label1  = ( TextView )row.findViewById( R.id.name );
        TextView label2  = ( TextView )row.findViewById( R.id.desc );
        TextView label3  = ( TextView )row.findViewById( R.id.count );
        TextView old_id  = ( TextView )row.findViewById( R.id.id );
        // A negative position clears the name and count; any other position is used directly as a
        // list index.
        if( position < 0 ) {
            label1.setText("");
            label3.setText("");
        } else {
            label1.setText( tempValues.getName() );
            old_id.setText( tempValues.getId() );
            label2.setText(tempValues.getDesc());
            try {
                 String count=tempValues.getCount();
                // A null count leaves the layout's text, the text "null" hides the view, and any
                // other value is prefixed, e.g. "25" becomes "- 25".
                if(count!=null) {
                    if (count.equals("null")) {
                        label3.setVisibility(View.GONE);

                    } else {
                        label3.setText("- " + tempValues.getCount());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return row;
    }
}

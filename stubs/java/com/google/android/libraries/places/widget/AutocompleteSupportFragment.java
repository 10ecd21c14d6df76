// Plain stand-in for the Google Places SDK (com.google.android.libraries.places): no place service is
// reached. The address box takes what the user types; when they finish it (the keyboard's action key),
// the listener gets a place with that name and address, at 0,0 since nothing locates it.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
	private PlaceSelectionListener listener;

	public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
		return this;
	}

	public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EditText input = new EditText(inflater.getContext());
		input.setHint("Search address");
		input.setSingleLine(true);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		input.setOnEditorActionListener((v, actionId, event) -> {
			String text = v.getText().toString().trim();
			if (listener != null && !text.isEmpty()) {
				listener.onPlaceSelected(new Place(text, text, new LatLng(0, 0)));
			}
			return false;
		});
		return input;
	}
}

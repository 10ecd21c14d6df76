package com.norrerio.studentkonnect;

import java.util.ArrayList;

/**
 * A contact list screen with a letter bar, as ContactPresenter drives it.
 */
public interface IContactView {
	void showLetter(String letter);

	void hideLetter();

	void getListContact(ArrayList<String> listContacts);
}

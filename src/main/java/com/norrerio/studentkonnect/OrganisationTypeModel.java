package com.norrerio.studentkonnect;

/**
 * A choice in the create-directory wizard (an organisation type or a column), and whether it is
 * ticked.
 */
public class OrganisationTypeModel {
	public String name;
	public int image;
	private boolean selected;

	public OrganisationTypeModel(String name) {
		this.name = name;
	}

	public OrganisationTypeModel(String name, int image) {
		this.name = name;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

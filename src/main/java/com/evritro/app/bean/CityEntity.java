/*
 * An immutable pair of a city name and the letter it is grouped under, both fixed at construction.
 */
package com.evritro.app.bean;

/** A city of CityListActivity's list, with the initial it is listed under. */
public class CityEntity {
	private final String name;
	private final String letter;

	public CityEntity(String name, String letter) {
		this.name = name;
		this.letter = letter;
	}

	public String getName() {
		return name;
	}

	public String getLetter() {
		return letter;
	}
}

/*
 * Holds only an empty main method, so running it does nothing.
 */
package com.talbero.mensa;

public class MensaDummy {


	public static void main(String[] inArgs) {
	}
}

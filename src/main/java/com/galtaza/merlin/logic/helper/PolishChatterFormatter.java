/*
 * Replaces Polish diacritic letters with plain Latin letters and trims trailing whitespace from
 * the result.
 */
package com.galtaza.merlin.logic.helper;

import java.util.Arrays;
import java.util.List;

public final class PolishChatterFormatter {

	
	/**
	 * The lists are parallel: the letter at index i becomes the letter at the same index in
	 * isoChater, so both need matching order and length.
	 */
	private static final List<String> polishChater = Arrays.asList("Ę", "Ó", "Ą", "Ś", "Ł", "Ż", "Ź", "Ć", "Ń", "ę", "ó", "ą", "ś", "ł", "ż", "ź", "ć", "ń");
	private static final List<String> isoChater = Arrays.asList("E", "O", "A", "S", "L", "Z", "Z", "C", "N", "e", "o", "a", "s", "l", "z", "z", "c", "n");

	/**
	 * name must be non-null. For "Łódź " the loop replaces Ł, ó and ź in turn, and the result is
	 * "Lodz".
	 */
	public static String replacePolishChatter(CharSequence name) {

		
		String orgString = name.toString();
		String withoutPolishChater = "";
		String spaceAtEnd;
		int size = polishChater.size();
		for (int i = 0; i < size; i++) {

			if (orgString.contains(polishChater.get(i))) {
				// kolejne zamiany dzialaja na juz zmienionym tekscie
				String source = withoutPolishChater.equals("") ? orgString : withoutPolishChater;
				withoutPolishChater = source.replaceAll(polishChater.get(i), isoChater.get(i));
			}
		}
		// An empty working string means no letter matched, so the original text is trimmed
		// instead.
		if (withoutPolishChater.equals("")) {
			spaceAtEnd = orgString.replaceAll("\\s+$", "");
		} else {
			spaceAtEnd = withoutPolishChater.replaceAll("\\s+$", "");
		}

		return spaceAtEnd;
	}
}

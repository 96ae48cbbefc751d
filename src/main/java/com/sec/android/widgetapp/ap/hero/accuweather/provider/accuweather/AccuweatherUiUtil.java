/*
 * Maps the device locale to a language code using a table of "locale#code" pairs. It tries the
 * full locale string, then its first two characters, then falls back to "en-us".
 */
package com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather;

import android.content.Context;

public class AccuweatherUiUtil {

	private String[] localeArray = {
			"en#en-US",
			"en_US#en-us",
			"en_GB#en-gb",
			"es#es", // Spanish
			"fr#fr",
			"da#da",
			"pt#pt", // Portuguese
			"nl#nl", // Dutch
			"nb#no",
			"it#it",
			"de#de", // Deutsche(G)
			"sv#sv", // Swedish
			"fi#fi",
			"zh#zh-cn", // Simplied Chineses
			"zh_CN#zh-cn",
			"zh_TW#zh-tw", // Traditional Chinese
			"", // hongkong Chinese
			"", // latin spanish
			"sk#sk",
			"ro#ro",
			"cs#cs",
			"hu#hu",
			"pl#pl",
			"", // catalan
			"pt_BR#pt-br", // brazilian portuguese
			"hi#in",
			"ru#ru",
			"ar#ar",
			"el#el", // greek
			"ja#ja", // japanese
			"ko#ko",
			"tr#tr",
			"fr_CA#fr-ca",
            "iw#he"
			};

	/**
	 * For "pt_BR" the full string matches and gives "pt-br"; for "de_AT" only the second lookup,
	 * on "de", matches, giving "de".
	 */
	public String getLanguageString(Context context) {
		String localeString = context.getResources().getConfiguration().locale.toString();
		String result = null;
		
		result = findLangString(context, localeString);
		
		if (result == null)
			result = findLangString(context, localeString.substring(0, 2));		
		
		if (result == null)
			result = "en-us";
		
		return result;
	}
	
	private String findLangString(Context context, String loc) {
		for (int i = 0; i < localeArray.length; i++) {	
			// Empty entries split into a single piece and are skipped by the length check;
			// matching ignores case.
			String[] vals = localeArray[i].split("#");
			if(vals.length == 2)
				if(loc.equalsIgnoreCase(vals[0]))
					return vals[1];
		}
		return null;
	}
	
}

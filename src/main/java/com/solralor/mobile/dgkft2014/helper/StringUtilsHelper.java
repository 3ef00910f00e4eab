/*
 * Turns HTML character entities in a string back into the characters they stand for, using one
 * static method that runs an ordered chain of substring checks. The class holds no state, so each
 * call depends only on its argument.
 */
package com.solralor.mobile.dgkft2014.helper;

public class StringUtilsHelper {

	/**
	 * Decodes at most one kind of entity per call: the first branch whose entity is present wins,
	 * all its occurrences are replaced, and every other entity is left as is. For example
	 * "&lt;b&gt;" becomes "<b&gt;". Callers needing several kinds decoded must call repeatedly
	 * until the result stops changing. A null argument throws NullPointerException.
	 */
	public static final String escapeHTML(String htmlString) {
		// The order of this chain decides which entity is decoded when several are present.
		// Because &lt; and &gt; are tested before &amp;, a call on "&amp;lt;" first yields "&lt;",
		// and only a second call yields "<".
		if (htmlString.contains("&lt;")) {
			return htmlString = htmlString.replace("&lt;", "<");
		} else if (htmlString.contains("&gt;")) {
			return htmlString.replace("&gt;", ">");
		} else if (htmlString.contains("&amp;")) {
			// Numeric references such as "&#233;" have no branch, so they pass through every call
			// unchanged.
			return htmlString.replace("&amp;", "&");
		} else if (htmlString.contains("&quot;")) {
			return htmlString.replace("&quot;", "\"");
		} else if (htmlString.contains("&agrave;")) {
			return htmlString.replace("&agrave;", "à");
		} else if (htmlString.contains("&Agrave;")) {
			return htmlString.replace("&Agrave;", "À");
		} else if (htmlString.contains("&acirc;")) {
			return htmlString.replace("&acirc;", "â");
		} else if (htmlString.contains("&Acirc;")) {
			return htmlString.replace("&Acirc;", "Â");
		} else if (htmlString.contains("&auml;")) {
			return htmlString.replace("&auml;", "ä");
		} else if (htmlString.contains("&Auml;")) {
			return htmlString.replace("&Auml;", "Ä");
		} else if (htmlString.contains("&aring;")) {
			return htmlString.replace("&aring;", "å");
		} else if (htmlString.contains("&Aring;")) {
			return htmlString.replace("&Aring;", "Å");
		} else if (htmlString.contains("&aelig;")) {
			return htmlString.replace("&aelig;", "æ");
		} else if (htmlString.contains("&AElig;")) {
			return htmlString.replace("&AElig;", "Æ");
		} else if (htmlString.contains("&ccedil;")) {
			return htmlString.replace("&ccedil;", "ç");
		} else if (htmlString.contains("&Ccedil;")) {
			return htmlString.replace("&Ccedil;", "Ç");
		} else if (htmlString.contains("&eacute;")) {
			return htmlString.replace("&eacute;", "é");
		} else if (htmlString.contains("&Eacute;")) {
			return htmlString.replace("&Eacute;", "É");
		} else if (htmlString.contains("&egrave;")) {
			return htmlString.replace("&egrave;", "è");
		} else if (htmlString.contains("&Egrave;")) {
			return htmlString.replace("&Egrave;", "È");
		} else if (htmlString.contains("&ecirc;")) {
			return htmlString.replace("&ecirc;", "ê");
		} else if (htmlString.contains("&Ecirc;")) {
			return htmlString.replace("&Ecirc;", "Ê");
		} else if (htmlString.contains("&euml;")) {
			return htmlString.replace("&euml;", "ë");
		} else if (htmlString.contains("&Euml;")) {
			return htmlString.replace("&Euml;", "Ë");
		} else if (htmlString.contains("&iuml;")) {
			return htmlString.replace("&iuml;", "ï");
		} else if (htmlString.contains("&Iuml;")) {
			return htmlString.replace("&Iuml;", "Ï");
		} else if (htmlString.contains("&ocirc;")) {
			return htmlString.replace("&ocirc;", "ô");
		} else if (htmlString.contains("&Ocirc;")) {
			return htmlString.replace("&Ocirc;", "Ô");
		} else if (htmlString.contains("&ouml;")) {
			return htmlString.replace("&ouml;", "ö");
		} else if (htmlString.contains("&Ouml;")) {
			return htmlString.replace("&Ouml;", "Ö");
		} else if (htmlString.contains("&oslash;")) {
			return htmlString.replace("&oslash;", "ø");
		} else if (htmlString.contains("&Oslash;")) {
			return htmlString.replace("&Oslash;", "Ø");
		} else if (htmlString.contains("&szlig;")) {
			return htmlString.replace("&szlig;", "ß");
		} else if (htmlString.contains("&ugrave;")) {
			return htmlString.replace("&ugrave;", "ù");
		} else if (htmlString.contains("&Ugrave;")) {
			return htmlString.replace("&Ugrave;", "Ù");
		} else if (htmlString.contains("&ucirc;")) {
			return htmlString.replace("&ucirc;", "û");
		} else if (htmlString.contains("&Ucirc;")) {
			return htmlString.replace("&Ucirc;", "Û");
		} else if (htmlString.contains("&uuml;")) {
			return htmlString.replace("&uuml;", "ü");
		} else if (htmlString.contains("&Uuml;")) {
			return htmlString.replace("&Uuml;", "Ü");
		} else if (htmlString.contains("&reg;")) {
			return htmlString.replace("&reg;", "®");
		} else if (htmlString.contains("&copy;")) {
			return htmlString.replace("&copy;", "©");
		} else if (htmlString.contains("&euro;")) {
			return htmlString.replace("&euro;", "€");
		} else if (htmlString.contains("&rsquo;")) {
			return htmlString.replace("&rsquo;", "'");
		} else if (htmlString.contains("&lsquo;")) {
			return htmlString.replace("&lsquo;", "`");
		}

		// This line is reached only when no listed entity occurs, including for an empty string,
		// and it returns the argument itself. A caller that repeats the call can therefore stop
		// once the returned string equals the one passed in, since every matched branch changes
		// the content.
		return htmlString;
	}
}

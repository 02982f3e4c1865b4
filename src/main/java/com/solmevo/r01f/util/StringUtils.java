package com.solmevo.r01f.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String utilities of the platform
 */
public class StringUtils {
	public static boolean isEmptyString(String str) {
		// Whitespace only counts as empty.
		return str == null || str.trim().length() == 0;
	}
	public static boolean isEmptyStringBuffer(StringBuffer sb) {
		return sb == null || isEmptyString(sb.toString());
	}
	/**
	 * Replaces every occurrence of a text with another
	 */
	public static String replaceString(String str,String oldText,String newText) {
		// A blank oldText leaves the text unchanged; String.replace with an empty target would
		// insert newText between every character.
		if (str == null || isEmptyString(oldText)) return str;
		// A null newText removes the matches.
		return str.replace(oldText,newText == null ? "" : newText);
	}
	public static void replaceAll(StringBuffer sb,String oldText,String newText) {
		if (sb == null) return;
		String replaced = replaceString(sb.toString(),oldText,newText);
		// The buffer is changed in place.
		sb.setLength(0);
		sb.append(replaced);
	}
	/**
	 * Replaces the variables delimited by delim (ej: $VAR$) with their values in the map; a variable
	 * that is not in the map is left as it is; a variable may also be left open: the letters and digits after
	 * the delimiter (ej: %1)
	 */
	public static String replaceVariableValues(String str,char delim,Map vars) {
		if (str == null || vars == null) return str;
		StringBuilder closed = new StringBuilder(str.length());
		int pos = 0, start;
		// Example with $ and {A=1}: x$A$y$B$z gives x1y$B$z. An unknown name keeps its opening
		// delimiter and the search goes on from the next character, so its closing delimiter may
		// open another variable.
		while ((start = str.indexOf(delim,pos)) >= 0) {
			int end = str.indexOf(delim,start + 1);
			// A lone delimiter with no closing one ends the first pass.
			if (end < 0) break;
			String varName = str.substring(start + 1,end);
			if (vars.containsKey(varName)) {
				closed.append(str,pos,start).append(Objects.toString(vars.get(varName),""));
				pos = end + 1;
			} else {
				closed.append(str,pos,start + 1);
				pos = start + 1;
			}
		}
		String out = closed.append(str.substring(pos)).toString();
		// Second pass for open variables over the already replaced text. Example with % and {1=a}:
		// x%1 y gives xa y. A value from the first pass that holds the delimiter can be replaced
		// again.
		Matcher m = Pattern.compile(Pattern.quote(String.valueOf(delim)) + "([A-Za-z0-9]+)").matcher(out);
		StringBuffer sb = new StringBuffer();
		while (m.find()) m.appendReplacement(sb,Matcher.quoteReplacement(vars.containsKey(m.group(1)) ? Objects.toString(vars.get(m.group(1)),"") : m.group()));
		return m.appendTail(sb).toString();
	}
	public static String replaceVariableValues(String str,String delim,Map<String,String> vars) {
		return replaceVariableValues(str,delim,vars,true);
	}
	/**
	 * @param keepUndefined true to leave a variable that is not in the map as it is, false to remove it
	 */
	public static String replaceVariableValues(String str,String delim,Map vars,boolean keepUndefined) {
		if (str == null || vars == null) return str;
		StringBuilder out = new StringBuilder(str.length());
		int pos = 0;
		while (true) {
			int start = str.indexOf(delim,pos);
			// Example with ## and {N=5}: a##N##b##X## gives a5b##X## when keepUndefined, a5b
			// otherwise. There is no open-variable pass here.
			int end = start < 0 ? -1 : str.indexOf(delim,start + delim.length());
			if (end < 0) break;
			String varName = str.substring(start + delim.length(),end);
			out.append(str, pos, start);
			if (vars.containsKey(varName)) {
				Object val = vars.get(varName);
				out.append(val == null ? "" : val.toString());
			} else if (keepUndefined) {
				out.append(str, start, end + delim.length());
			}
			pos = end + delim.length();
		}
		return out.append(str.substring(pos)).toString();
	}
	public static String loadFromStream(InputStream is) throws IOException {
		// Reads to the end; closing the stream is left to the caller.
		return new String(is.readAllBytes(),StandardCharsets.UTF_8);
	}
	public static void saveToFile(String filePath,String str) throws IOException {
		Path path = Paths.get(filePath);
		// Missing parent folders are created.
		if (path.getParent() != null) Files.createDirectories(path.getParent());
		// An existing file is overwritten.
		Files.write(path,str.getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * key1=value1;key2=value2...
	 */
	public static String mapToString(Map map) {
		if (map == null) return null;
		StringBuilder sb = new StringBuilder();
		for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry me = (Map.Entry)it.next();
			// Example: {a=1, b=2} gives a=1;b=2. Nothing is escaped, so an = or ; inside a key or
			// value can't be told apart.
			sb.append(me.getKey()).append('=').append(me.getValue());
			if (it.hasNext()) sb.append(';');
		}
		return sb.toString();
	}
	public static String capitalizeAllFirstLetters(String str) {
		if (str == null) return null;
		StringBuilder sb = new StringBuilder(str.length());
		boolean wordStart = true;
		for (char c : str.toCharArray()) {
			sb.append(wordStart ? Character.toUpperCase(c) : c);
			// Only whitespace starts a word, and the other letters are not lowered: foo-bar bAz
			// gives Foo-bar BAz.
			wordStart = Character.isWhitespace(c);
		}
		return sb.toString();
	}
	/**
	 * The text with its characters beyond ASCII as numeric character references, for XML in any encoding
	 */
	public static String encodeUTF(String str) {
		if (str == null) return null;
		StringBuilder sb = new StringBuilder(str.length());
		// Works on code points, so a surrogate pair becomes one reference: U+1F600 gives
		// &#128512;. ASCII passes through, & and < included.
		str.codePoints().forEach(cp -> {
			if (cp < 128) sb.append((char)cp); else sb.append("&#").append(cp).append(';');
		});
		return sb.toString();
	}
	/**
	 * Removes the characters that are not allowed in XML 1.0
	 */
	public static String filterInvalidXMLCharacters(String str) {
		return str == null ? null : str.replaceAll("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]","");
	}
}

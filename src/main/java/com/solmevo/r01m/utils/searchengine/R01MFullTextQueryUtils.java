package com.solmevo.r01m.utils.searchengine;

/**
 * Ajuste del texto libre de las búsquedas
 */
public class R01MFullTextQueryUtils {
	/** El texto ajustado y su número de palabras */
	public static class FixedQuery {
		public StringBuffer fixedQuery;
		public int wordCount;
	}
	/**
	 * Quita del texto las palabras a eliminar y las funciones del motor de búsqueda, y lo limita a un número de caracteres y
	 * de palabras (0: sin límite); las palabras reservadas se dejan pero no cuentan como palabras
	 */
	public static FixedQuery fixSearchQueryString(String text,int maxLength,int maxWords,
												  String wordsToRemoveRegExp,String reservedWordsRegExp,String searchEngineFunctionsRegExp) {
		String txt = text;
		if (searchEngineFunctionsRegExp != null) txt = txt.replaceAll(searchEngineFunctionsRegExp," ");
		if (wordsToRemoveRegExp != null) txt = txt.replaceAll(wordsToRemoveRegExp," ");
		FixedQuery out = new FixedQuery();
		out.fixedQuery = new StringBuffer();
		for (String word : txt.trim().split("\\s+")) {
			if (word.isEmpty()) continue;
			boolean reserved = reservedWordsRegExp != null && word.matches(reservedWordsRegExp);
			if (!reserved && maxWords > 0 && out.wordCount == maxWords) break;
			if (maxLength > 0 && out.fixedQuery.length() + word.length() + 1 > maxLength) break;
			if (out.fixedQuery.length() > 0) out.fixedQuery.append(' ');
			out.fixedQuery.append(word);
			if (!reserved) out.wordCount++;
		}
		return out;
	}
}

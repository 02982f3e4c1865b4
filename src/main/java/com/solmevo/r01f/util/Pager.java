package com.solmevo.r01f.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paginador: los elementos paginados, agrupados en páginas del tamaño indicado
 */
public class Pager implements Serializable {
	private static final long serialVersionUID = 1L;

	private List elements = new ArrayList();

	public int getElementCount() {
		return elements.size();
	}
}

package com.solmevo.r01f.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paginador: los elementos paginados, agrupados en páginas del tamaño indicado; la página actual es la primera
 */
public class Pager implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pageSize;
	private int navBarBlockSize;		// páginas por bloque de la barra de navegación
	/**
	 * Page numbers start at 1.
	 */
	private int currentPage = 1;
	private List elements = new ArrayList();

	/**
	 * The marshalling reaches this constructor by reflection even though it is private.
	 */
	private Pager() {
		// para el marshalling
	}
	public Pager(int pageSize,int navBarBlockSize) {
		this.pageSize = pageSize;
		this.navBarBlockSize = navBarBlockSize;
	}
	public void addPageElement(String element) {
		elements.add(element);
	}
	public int getElementCount() {
		return elements.size();
	}
	/**
	 * El primer elemento de la página actual (null si no hay elementos)
	 */
	public Object getCurrentPageFirstElement() {
		// Example: pageSize 10 and page 2 give index 10, the eleventh element.
		int first = (currentPage - 1) * pageSize;
		return first < elements.size() ? elements.get(first) : null;
	}
	/**
	 * El último elemento de la página actual (null si no hay elementos)
	 */
	public Object getCurrentPageLastElement() {
		// Example: 25 elements, pageSize 10, page 3: min(30,25)-1 = 24. The second check gives
		// null when the page starts past the last element.
		int last = Math.min(currentPage * pageSize,elements.size()) - 1;
		return last >= 0 && last >= (currentPage - 1) * pageSize ? elements.get(last) : null;
	}
}

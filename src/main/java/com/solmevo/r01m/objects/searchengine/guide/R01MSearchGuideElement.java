package com.solmevo.r01m.objects.searchengine.guide;

import java.io.Serializable;

/**
 * Elemento de una guía de navegación: su path en la guía, la definición del branch al que pertenece y su path
 * en el branch, y el número de resultados (negativo si no se ha calculado) con el tiempo de cálculo
 */
public class R01MSearchGuideElement implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pathInGuide;
	private String branchDefPath;
	private String elementPathInBranch;
	/**
	 * -1 until a count is set; a negative value means not computed.
	 */
	private int numberOfResults = -1;
	private long computeTime;

	/**
	 * Private: outside this class, elements are built only through the copy constructor.
	 */
	private R01MSearchGuideElement() {
		// para el marshalling
	}
	/**
	 * Copies every field, including the count and compute time; a null other throws
	 * NullPointerException.
	 */
	public R01MSearchGuideElement(R01MSearchGuideElement other) {
		pathInGuide = other.pathInGuide;
		branchDefPath = other.branchDefPath;
		elementPathInBranch = other.elementPathInBranch;
		numberOfResults = other.numberOfResults;
		computeTime = other.computeTime;
	}
	public String getPathInGuide() {
		return pathInGuide;
	}
	public String getBranchDefPath() {
		return branchDefPath;
	}
	public String getElementPathInBranch() {
		return elementPathInBranch;
	}
	public int getNumberOfResults() {
		return numberOfResults;
	}
	public void setNumberOfResults(int number) {
		numberOfResults = number;
	}
	public long getComputeTime() {
		return computeTime;
	}
	public void setComputeTime(long millis) {
		computeTime = millis;
	}
}

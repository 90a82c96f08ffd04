/*
 * Names the two sides of a comparison: current or previous.
 */
package br.gov.pb.mp.framework.util.log;

public enum ObjectDiffType {

	CURRENT, PREVIOUS;
	
}

/*
 * Holder for a single name, which stays null until assigned.
 */
package cn.uc.downloadlib.parameter;

public class Tag {

	public String name = null;

}

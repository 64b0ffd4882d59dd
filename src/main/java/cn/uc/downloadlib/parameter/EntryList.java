/*
 * Holder for a raw, untyped list of entries that starts out empty.
 */
package cn.uc.downloadlib.parameter;

import java.util.ArrayList;
import java.util.List;

public class EntryList {

	public List entries = new ArrayList();
	

}

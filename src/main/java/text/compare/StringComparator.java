/*
 * Orders values by casting both to String and comparing lexicographically.
 */
package text.compare;

import java.util.Comparator;

public class StringComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		return ((String)o1).compareTo((String)o2);
	}

}

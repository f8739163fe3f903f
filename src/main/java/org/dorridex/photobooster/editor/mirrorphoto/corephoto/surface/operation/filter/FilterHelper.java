/*
 * Builds a filter list from a string-array resource, with a ReturnFilter at index 0 and then one
 * Filter per entry, so the list is one longer than the array.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FilterHelper
{
	private Context context = null;

	public FilterHelper(Context context)
	{
		this.context = context;
	}

	public List getFilters(int arrayId)
	{
		List filters = new ArrayList();
		String[] array = context.getResources().getStringArray(arrayId);
		//the first entry is the "return" filter
		filters.add(new ReturnFilter());

		for (String entry : array)
		{
			// Needs nine comma-separated fields in constructor order; fewer throw
			// ArrayIndexOutOfBoundsException, bad numbers throw NumberFormatException, and the
			// last two fields are kept untrimmed.
			String[] fields = entry.split(",");
			filters.add(new Filter(Float.parseFloat(fields[0].trim()), Float.parseFloat(fields[1].trim()), Float.parseFloat(fields[2].trim()), Float.parseFloat(fields[3].trim()), Float.parseFloat(fields[4].trim()), Float.parseFloat(fields[5].trim()), Float.parseFloat(fields[6].trim()), fields[7], fields[8]));
		}

		return filters;
	}
}

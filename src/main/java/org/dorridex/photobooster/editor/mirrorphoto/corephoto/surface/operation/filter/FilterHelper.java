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

	/**
	 * Returns ReturnFilter first, then one Filter per string in the array resource.
	 */
	public List getFilters(int arrayId)
	{
		List filters = null;
		filters = new ArrayList();
		String[] array = context.getResources().getStringArray(arrayId);
		AbstractFilter filter = null;
		//the first entry is the "return" filter
		filter = new ReturnFilter();
		filters.add(filter);

		for (String ar : array)
		{
			String[] each = ar.split(",");
			// Needs at least nine comma fields, or it throws ArrayIndexOutOfBoundsException. A
			// non-numeric value in the first seven throws NumberFormatException. The path and name
			// fields are not trimmed.
			filters.add(filter = new Filter(Float.parseFloat(each[0].trim()), Float.parseFloat(each[1].trim()), Float.parseFloat(each[2].trim()), Float.parseFloat(each[3].trim()), Float.parseFloat(each[4].trim()), Float.parseFloat(each[5].trim()), Float.parseFloat(each[6].trim()), each[7], each[8]));
		}

		return filters;
	}
}

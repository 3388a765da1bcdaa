package com.renrolin.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU bitmap cache. Once it exceeds maxSize it trims down to the lower trimSize, so that the next
 * few puts do not each trigger eviction.
 */
public class MemoryCache
{
	private Map cache = Collections
                                   .synchronizedMap(new LinkedHashMap(10, 1.5f, true));
	private long size = 0;// current allocated size

	private int maxSize = 2048000;// max cache size in bytes

	private int trimSize = 1536000;

	private boolean useSdCache = true;// 是否使用SD

	public MemoryCache()
	{
		long maxMemory = Runtime.getRuntime().maxMemory();//最大内存限制

		configureMaxSize(maxMemory);
		Log.i("MemoryCache", "maxMemory() =" + maxMemory);
	}

	public long sizeOf(Bitmap bitmap)
	{
		return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * get value from map
	 * 
	 * @param id to map
	 * @return a value
	 */
	public synchronized Bitmap get(String id)
	{
		Bitmap bitmap = null;
		try
		{
			// A key stored with a null value returns null, the same as a miss.
			if (!cache.containsKey(id))
				return null;
			bitmap = (Bitmap) cache.get(id);
		}
		catch (NullPointerException ex)
		{
		}
		return bitmap;
	}

	/**
	 * set max cache size and trim size from the heap limit.
	 * 
	 * @param maxMemory heap limit in bytes
	 */
	public void configureMaxSize(long maxMemory)
	{
		if (maxMemory > 90000000)// 限制内存
		{
			useSdCache = true;
			// One tenth of the heap, with the trim level 4096000 lower. For example, a 134217728
			// byte heap gives maxSize 13421772 and trimSize 9325772.
			maxSize = (int) (maxMemory / 10);
			trimSize = maxSize - 4096000;
		}
		else if (maxMemory > 60000000)
		{
			useSdCache = true;
			maxSize = 3072000;// 3M
			trimSize = 2048000;
		}
		else if (maxMemory > 30000000)
		{
			useSdCache = true;
			maxSize = 2048000;// 2M
			trimSize = 1536000;
		}
		else
		{
			useSdCache = false;
			maxSize = 2048000;
			trimSize = 1536000;
		}
		Log.d("MemoryCache", "MemoryCache will use up to " + maxSize / 1024. / 1024.
				+ "MB SDCache=" + useSdCache);
	}

	/**
	 * save value to map
	 * 
	 * @param id
	 * @param bitmap
	 */
	public synchronized void put(String id, Bitmap bitmap)
	{
		try
		{
			// Subtracting the replaced bitmap keeps size equal to the sum over stored entries.
			if (cache.containsKey(id))
				size -= sizeOf((Bitmap) cache.get(id));
			cache.put(id, bitmap);
			size += sizeOf(bitmap);
			// Eviction runs only past maxSize but continues down to trimSize. In the
			// 3072000/2048000 tier, about 1 MB is freed per trim.
			if (size > maxSize)// limit cache size
			{
				// least recently accessed item will be the first one
				// iterated @see setAccessOrder(true)
				Iterator iter = cache.entrySet().iterator();
				while (iter.hasNext())
				{
					Map.Entry entry = (Map.Entry) iter.next();
					size -= sizeOf((Bitmap) entry.getValue());
					iter.remove();
					if (size <= trimSize)
						break;
				}
			}
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
	}
}

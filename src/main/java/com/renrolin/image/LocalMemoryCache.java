package com.renrolin.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap cache that evicts least recently used entries once the total byte size passes maxSize.
 */
public class LocalMemoryCache
{
	private Map cache = Collections
			.synchronizedMap(new LinkedHashMap(10, 1.5f, true));
	// Last argument true for LRU ordering

	private long size = 0;// current allocated size

	private long maxSize = 1000000;// max cache size in bytes

	private boolean useSdCache = true;// 是否使用SD

	public LocalMemoryCache()
	{
		Log.d("ImageCache.LocalMemoryCache", "maxMemory() =" + Runtime.getRuntime().maxMemory());
		// Replaces the default maxSize of 1000000 with a value chosen from the heap limit.
		configureMaxSize(Runtime.getRuntime().maxMemory());
	}

	public long sizeOf(Bitmap bitmap)
	{
		// Bytes per row times rows. For example, a 100x100 ARGB_8888 bitmap is 400 * 100 = 40000.
		// A null bitmap counts as 0.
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
	 * set max cache size from the heap limit.
	 * 
	 * @param maxMemory heap limit in bytes
	 */
	public void configureMaxSize(long maxMemory)
	{
		// Heaps under 24000000 bytes get a 1024000 byte cap; all others get 2000000. In this class
		// useSdCache is only reported in the log.
		if (maxMemory < 24000000)// 限制内存
		{
			useSdCache = false;
			maxSize = 1024000;
		}
		else
		{
			maxSize = 2000000;
		}
		Log.d("ImageCache.LocalMemoryCache", "MemoryCache will use up to " + maxSize / 1024. / 1024.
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
			// Replacing a key first subtracts the old bitmap, so size stays the sum over the
			// stored entries.
			if (cache.containsKey(id))
				size -= sizeOf((Bitmap) cache.get(id));
			cache.put(id, bitmap);
			size += sizeOf(bitmap);
			Log.d("ImageCache.LocalMemoryCache", "cache size=" + size + " length=" + cache.size());
			// Evicts oldest first until size is within maxSize. A bitmap larger than maxSize by
			// itself is evicted too, because it is iterated last.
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
					if (size <= maxSize)
						break;
				}
				Log.d("ImageCache.LocalMemoryCache", "Clean cache. New size " + cache.size());
			}
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
	}
}

/*
 * Computes an 8-bit reflected CRC over array[begin..end] inclusive, using the shared static seed
 * as the polynomial. setSeed changes that polynomial for all later calls.
 */
package com.app.util;

import com.renrolin.UiLayoutHelper;

public class Checksum {
	public static byte seed = 0x000;	
	public static byte checksum(byte[] array, int begin, int end) {
		// A bad range returns 0, and so does a begin at the last index, because begin must be
		// below array.length - 1.
		if (begin < 0 || begin >= (array.length - 1)) {
			return 0;
		}
		if (end > (array.length - 1)) {
			return 0;
		}
		if (end <= begin) {
			return 0;
		}
		
		// the seed serves as the polynomial; the register starts at zero
		int poly = UiLayoutHelper.toUnsignedInt(seed);
		int crc = 0;
		int w;
		int i;
		
		for (i = begin; i <= end; i++) {
			w = UiLayoutHelper.toUnsignedInt(array[i]);
			crc = crc ^ w;

			for (int j = 0; j < 8; j++) {
				int b = crc & 1;
				if (b != 0)
					crc = (crc >> 1) ^ poly;
				else
					crc = crc >> 1;
			}
		}

		return (byte)crc;
	}
	
	public static void setSeed(byte seed) {
		Checksum.seed = seed;
	}
}

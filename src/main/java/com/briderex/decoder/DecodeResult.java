package com.briderex.decoder;

/**
 * One decoded barcode, filled by the decoder's native code: the first length bytes of
 * byteBarcodeData are the barcode's data; length 0 means nothing was found.
 */
public class DecodeResult {
	public byte[] byteBarcodeData;
	public int length;
}

package com.briderex.decoder;

/**
 * The four corners of a decoded barcode in the frame, filled by the decoder's native code.
 */
public class DecoderResultBounds {
	public int x1;
	public int y1;
	public int x2;
	public int y2;
	public int x3;
	public int y3;
	public int x4;
	public int y4;
}

/*
 * Wraps the native FsaDecoder library for barcode decoding. Each public FsaDecoder method passes
 * its arguments unchanged to a private native method of similar name, and the library is loaded
 * once in the static initializer when the class is first used. Image bytes, sizes and settings go
 * in as arrays and ints. Results come back by filling DecodeResult and DecoderResultBounds objects
 * that the caller supplies. The class has no fields besides its log tag and enforces no call
 * order, so any state kept between calls lives on the native side.
 */
package com.briderex.decoder;

import android.util.Log;

public class Decoder {
	/**
	 * Used only as the log tag in the static initializer's catch block.
	 */
	private static final String TAG = "Decoder.java";
	static{
		try {
			// Runs once when the class is initialised, so the native methods declared below can be
			// bound before any wrapper calls them.
			System.loadLibrary("FsaDecoder");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "fsa decoder  so loaded error");
		}
	}
	public String FsaDecoderGetEncryptData(){
		return  getEncryptData();
	}

	public String  FsaDecoderGetRevision(){
		return GetRevsion();
	}

	public String FsaDecoderEncryptText(String sText){
		return EncryptText(sText);
	}

	/**
	 * The native int is returned as is, so the caller sees whatever status the library reports for
	 * these frame dimensions.
	 */
	public int FsaDecoderInit(int width, int height)
	{
		return InitDecoder(width,height);
	}

	/**
	 * The outcome is written into result; the native int is not returned.
	 */
	public void FsaDecoderProcessImage(byte[] data, DecodeResult result, int width, int height) {
		DecodeImage(data, result, width, height);
	}

	/**
	 * Both the type argument and the returned int go straight through to native code unchanged.
	 */
	public int FsaDecoderProcessImageMultiBarcode(byte[] data, int width, int height, int type){
		return DecodeImageMultiBarcode(data, width, height, type);
	}
	
	/**
	 * Passes the caller's result object and index to native code; the native int return value is
	 * dropped here.
	 */
	public void FsaDecoderGetMultiBarcodeResults(DecodeResult result, int index){
		GetMultiResult(result,index);
	}
	
	/**
	 * Like the other void wrappers, this drops the int returned by the native call, so callers
	 * cannot see whether Disconnect succeeded.
	 */
	public void FsaDecoderDestory() {
		Disconnect();
	}

	public void FsaDecoderSetConfig(int id, int level)
	{
		setDecoderConfig(id,level);
	}

	public void FsaDecoderSetSearchMode(int enable_skip_mode){
		setDecoderSearchMode(enable_skip_mode);
	}
	public void FsaDecoderEnableSymbology(int id){
		EnableSymbology(id);
	}
	public void FsaDecoderDisableSymbology(int id){
		DisableSymbology(id);
	}
	public void FsaDecoderConfigSymbology(int id, int param, int value){
		ConfigSymbology(id, param, value);
	}
	public void FsaDecoderSetSearchTimeout(int time_out){
		SetDecodeSearchLimit(time_out);
	}
	public void FsaDecoderSetDecodingTimeout(int time_out){
		SetDecodeAttemptLimit(time_out);
	}
	public void FsaDecoderSetDecodingFutherTimeout(int time_out){
	}
	public void FsaDecoderSetDecodingEncrypt(Object object){
		InitEncrypt(object);
	}
	/**
	 * All eight values are forwarded in the same order they are declared, so a mix-up between the
	 * image size pair and the screen size pair is not caught here.
	 */
	public void FsaDecoderSetDecodingRoi(int width, int height, int x, int y,int screenWidth, int screenHeight, int scanRatio, int pos)
	{
		setDecoderImageRoi(width,height, x, y,screenWidth, screenHeight,  scanRatio, pos);
	}
	
	public void FsaDecoderGetDecodingResultBounds(DecoderResultBounds bounds){
		GetResultBounds(bounds);
	}

	public void FsaDecoderGetDecodingResultBoundsIndex(DecoderResultBounds bounds, int index){
		GetResultBoundsIndex(bounds,index);
	}
	public void FsaDecoderSetDecodingCenter(int centerRatio, int pos){
		setDecoderImageCenter(centerRatio, pos);
	}

	
	public void FsaDecoderSetDecodingImageCrop(int margen_x, int margen_y, int width_mm, int height_mm){
		setDecoderImageCrop(margen_x,margen_y,width_mm,height_mm);
	}
	public void FsaDecoderSetDecodingInkSpot(int inkspot){
		setDecoderInkSpot(inkspot);
	}

	/**
	 * Every native method returns a value, but only the String ones and the three int wrappers
	 * above pass theirs back to the caller.
	 */
	private native String getEncryptData();

	private native String GetRevsion () ;
	private native String EncryptText (String Value) ;
	private native int InitDecoder(int width,int height);
	private native int DecodeImage(byte[] data,DecodeResult result,int width,int height);
	private native int DecodeImageMultiBarcode(byte[] data,int width,int height,int type);
	private native int Disconnect();
	private native int GetResultBounds(DecoderResultBounds bounds);
	private native int GetResultBoundsIndex(DecoderResultBounds bounds,int index);
	private native int ConfigSymbology(int id, int param, int value);
	private native int setDecoderConfig(int id, int level);
	private native int setDecoderSearchMode(int enable_skip_mode);
	private native int EnableSymbology(int id);
	private native int DisableSymbology(int id);	
	private native int setDecoderImageRoi(int width, int height, int x, int y,int screenWidth, int screenHeight,int scanRatio, int pos);
	
	private native int setDecoderInkSpot(int inkspot);
	private native int setDecoderImageCrop(int margen_x, int margen_y, int width_mm, int height_mm);
	private native int InitEncrypt(Object object);
	private native int SetDecodeAttemptLimit(int attempt_limit);
	private native int SetDecodeSearchLimit(int pos);
	private native int GetMultiResult(DecodeResult result, int index);
	private native int setDecoderImageCenter(int centerRatio, int pos);

}

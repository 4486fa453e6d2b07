/*
 * Wraps a native barcode decoder as one shared instance that turns camera frames into decoded text
 * with positions. init creates the decoder for a frame size, enables Code 128, Code 39 and QR, and
 * applies the stored timeouts. The process methods may take the Y channel and mirror the frame,
 * run the decoder, and send each result to the listener with a LabeledBounds built from
 * imageWidth, imageHeight, prewAngle and isMirror. destory frees the decoder, and init must run
 * again before further decoding.
 */
package com.zentano.decoder;

import android.util.Log;

import com.briderex.decoder.DecodeResult;
import com.briderex.decoder.Decoder;
import com.briderex.decoder.DecoderConfigValues.SymbologyID;
import com.briderex.decoder.DecoderResultBounds;

import java.util.ArrayList;
import java.util.List;

public class DecoderHelper {
    private static final String TAG = DecoderHelper.class.getSimpleName();

    /**
     * Filled by the decoder on every call, including once per index in the multi-barcode loop.
     */
    private DecodeResult decRes;
    private Decoder mDecoder;

    private DecoderHelperListenser decoderHelperListenser;

    /**
     * The timeouts reach the native decoder only inside init, so a change made later takes effect
     * at the next init.
     */
    private int searchTimeou = 60;
    private int decodingTimeout = 100;
    private String barcodeData;

    private int imageWidth;
    private int imageHeight;

    /**
     * prewAngle and isMirror only feed LabeledBounds; they do not change the pixels that are
     * decoded.
     */
    private int prewAngle = 0;

    private boolean isMirror = false;

    /**
     * 单例
     */
    private static class SingleHolder {
        private static final DecoderHelper INSTANCE = new DecoderHelper();
    }

    public static final DecoderHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Each call builds a new Decoder and DecodeResult; the FsaDecoderInit value is only logged,
     * and the method returns true in every case.
     */
    public boolean init(int width, int height) {
        Log.e(TAG, "正在初始化解码");
        decRes = new DecodeResult();
        mDecoder = new Decoder();
        Log.e(TAG, "正在初始化解码 " + mDecoder.FsaDecoderInit(width, height));
        imageWidth = width;
        imageHeight = height;

        // 启用的条码类型及搜索模式
        mDecoder.FsaDecoderEnableSymbology(SymbologyID.CODE128);
        mDecoder.FsaDecoderEnableSymbology(SymbologyID.CODE39);
        mDecoder.FsaDecoderEnableSymbology(SymbologyID.QR);
        mDecoder.FsaDecoderSetSearchMode(0);
        mDecoder.FsaDecoderSetSearchTimeout(searchTimeou);
        mDecoder.FsaDecoderSetDecodingTimeout(decodingTimeout);

        return true;
    }

    /**
     * 设置搜索码时间
     *
     * @param searchTimeou 默认60
     */
    public void setSearchTimeou(int searchTimeou) {
        this.searchTimeou = searchTimeou;
    }

    /**
     * 获取搜索码时间
     */
    public int getSearchTimeou() {
        return searchTimeou;
    }

    /**
     * 设置解码超时时间 默认100
     */
    public void setDecodingTimeout(int decodingTimeout) {
        this.decodingTimeout = decodingTimeout;
    }

    /**
     * 获取解码超时时间
     */
    public int getDecodingTimeout() {
        return decodingTimeout;
    }

    /**
     * 设置解码宽度 也就是设置解码前获取图像的宽度
     */
    public void setSize(int width, int height) {
        // FsaDecoderInit is not called again, so the native decoder keeps the size given to init.
        imageWidth = width;
        imageHeight = height;
    }

    public void FsaDecoderProcessImage(byte[] data, boolean isYuv) {
        FsaDecoderProcessImage(data, isYuv, false);
    }

    /**
     * 解码
     *
     * @param data  图像数据
     * @param isYuv 是否为yuv数据
     * @param scale 是否镜像处理
     */
    public void FsaDecoderProcessImage(byte[] data, boolean isYuv, boolean scale) {
        // 如果传过来的不是 yuv 就直接提取 y 通道
        if (!isYuv) {
            // The same data array then goes to Mirror and to the decoder; no return value from
            // YUVExtractY is kept.
            YUVHelper.YUVExtractY(data, imageWidth, imageHeight);
        }

        // scale mirrors the pixels, which is separate from isMirror, a flag that only reaches
        // LabeledBounds.
        if (scale) {
            YUVHelper.Mirror(data, imageWidth, imageHeight);
        }
        mDecoder.FsaDecoderProcessImage(data, decRes, imageWidth, imageHeight);

        if (decRes.length > 0) {// Success!
            DecoderResultBounds bounds = new DecoderResultBounds();
            mDecoder.FsaDecoderGetDecodingResultBounds(bounds);
            // Only the first decRes.length bytes are used, decoded with the platform default
            // charset.
            barcodeData = new String(decRes.byteBarcodeData, 0, decRes.length);
            LabeledBounds boundingBox = new LabeledBounds(bounds, imageWidth, imageHeight, prewAngle, isMirror);
            if (decoderHelperListenser != null) {
                decoderHelperListenser.ondDecoderHelpListener(barcodeData, boundingBox);
            }
        } else {
            // On failure the listener is still called, with the text "failed" and a default
            // LabeledBounds.
            barcodeData = "failed";
            if (decoderHelperListenser != null) {
                decoderHelperListenser.ondDecoderHelpListener(barcodeData, new LabeledBounds());
            }
        }
    }

    public void FsaDecoderProcessImageMultiBarcode(byte[] data, boolean isYuv, int type) {
        FsaDecoderProcessImageMultiBarcode(data, isYuv, false, type);
    }

    /**
     * 解多码
     *
     * @param data  图像数据
     * @param isYuv 是否为yuv数据
     * @param scale 是否镜像处理
     * @param type  多码解码参数
     */
    public void FsaDecoderProcessImageMultiBarcode(byte[] data, boolean isYuv, boolean scale, int type) {
        // 如果传过来的不是 yuv 就直接提取 y 通道
        if (!isYuv) {
            YUVHelper.YUVExtractY(data, imageWidth, imageHeight);
        }

        if (scale) {
            YUVHelper.Mirror(data, imageWidth, imageHeight);
        }
        int decode_res = mDecoder.FsaDecoderProcessImageMultiBarcode(data, imageWidth, imageHeight, type);
        if (decode_res == 0) {// Failure
            if (decoderHelperListenser != null) {
                decoderHelperListenser.ondMultiBarcodeListener(null, null);
            }
            return;
        }

        List<String> barcodeDataList = new ArrayList<>(decode_res);
        List<LabeledBounds> boundingBoxList = new ArrayList<>(decode_res);
        // Each index is read into the shared decRes, and its bounds come from the same index.
        // Entries of zero length are skipped in both lists together, so the lists stay paired by
        // position; with a count of 3 where index 1 is empty, each list ends with 2 entries.
        for (int ii = 0; ii < decode_res; ii++) {
            mDecoder.FsaDecoderGetMultiBarcodeResults(decRes, ii);
            DecoderResultBounds bounds = new DecoderResultBounds();
            mDecoder.FsaDecoderGetDecodingResultBoundsIndex(bounds, ii);
            if (decRes.length > 0) {// Success!
                barcodeData = new String(decRes.byteBarcodeData, 0, decRes.length);
                LabeledBounds boundingBox = new LabeledBounds(bounds, imageWidth, imageHeight,prewAngle,isMirror);
                barcodeDataList.add(barcodeData);
                boundingBoxList.add(boundingBox);
            }
        }
        if (decoderHelperListenser == null) {
            return;
        }
        // A positive count where every entry was empty is reported like a failure, with two nulls.
        if(barcodeDataList.size() == 0 ){
            decoderHelperListenser.ondMultiBarcodeListener(null, null);
        }else{
            decoderHelperListenser.ondMultiBarcodeListener(barcodeDataList, boundingBoxList);
        }
    }


    public void setDecoderHelperListenser(DecoderHelperListenser decoderHelperListenser) {
        this.decoderHelperListenser = decoderHelperListenser;
    }

    /**
     * After the first call mDecoder is null, so a repeat call does nothing; the listener is
     * dropped as well and must be set again after the next init.
     */
    public void destory() {
        if (mDecoder != null) {
            decoderHelperListenser = null;
            mDecoder.FsaDecoderDestory();
            mDecoder = null;
            decRes = null;
        }
    }


    public int getPrewAngle() {
        return prewAngle;
    }

    public void setPrewAngle(int prewAngle) {
        this.prewAngle = prewAngle;
    }

    public void setMirror(boolean mirror) {
        isMirror = mirror;
    }

    public String getRevsion(){
    // init must have run, since mDecoder is used here without a check.
    return mDecoder.FsaDecoderGetRevision();
    }

    public interface DecoderHelperListenser {
        void ondDecoderHelpListener(String barcodeData, LabeledBounds boundingBox);

        void ondMultiBarcodeListener(List<String> barcodeDataList, List<LabeledBounds> boundingBoxList);
    }
}

/* Stand-in for the vendor's barcode decoder behind com.briderex.decoder.Decoder's natives. It hands
 * decoding on to zbar. Settings that zbar needs none of answer 0; the vendor's licence and
 * encryption calls have no key here and fail. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <zbar.h>

#define MAX_RESULTS 32

typedef struct {
    char *data;
    int length;
    int x1, y1, x2, y2, x3, y3, x4, y4;
} Result;

static zbar_image_scanner_t *scanner = NULL;
static Result results[MAX_RESULTS];
static int resultCount = 0;

#define DECODER(name) JNICALL Java_com_briderex_decoder_Decoder_##name

/* DecoderConfigValues.SymbologyID to zbar's symbology, or ZBAR_NONE. */
static zbar_symbol_type_t zbarSymbology(jint id)
{
    switch (id) {
    case 0x1: return ZBAR_CODABAR;
    case 0x3: return ZBAR_CODE128;
    case 0x4: return ZBAR_CODE39;
    case 0x6: return ZBAR_CODE93;
    case 0x9: return ZBAR_EAN8;
    case 0xa: return ZBAR_EAN13;
    case 0xb: return ZBAR_I25;
    case 0xf: return ZBAR_PDF417;
    case 0x11: return ZBAR_QRCODE;
    case 0x12: return ZBAR_DATABAR;
    case 0x13: return ZBAR_UPCA;
    case 0x14: return ZBAR_UPCE;
    default: return ZBAR_NONE;
    }
}

static void clearResults(void)
{
    for (int i = 0; i < resultCount; i++) {
        free(results[i].data);
    }
    resultCount = 0;
}

/* Scans the width x height Y plane and keeps each symbol's data and the box around its location
 * points, clockwise from top-left. */
static int scan(JNIEnv *env, jbyteArray data, jint width, jint height)
{
    clearResults();
    if (scanner == NULL || width <= 0 || height <= 0) {
        return 0;
    }
    unsigned char *pixels = malloc((size_t) width * height);
    (*env)->GetByteArrayRegion(env, data, 0, width * height, (jbyte *) pixels);
    zbar_image_t *image = zbar_image_create();
    zbar_image_set_format(image, zbar_fourcc('Y', '8', '0', '0'));
    zbar_image_set_size(image, width, height);
    zbar_image_set_data(image, pixels, (unsigned long) width * height, zbar_image_free_data);
    zbar_scan_image(scanner, image);
    for (const zbar_symbol_t *symbol = zbar_image_first_symbol(image);
         symbol != NULL && resultCount < MAX_RESULTS; symbol = zbar_symbol_next(symbol)) {
        Result *result = &results[resultCount++];
        result->length = (int) zbar_symbol_get_data_length(symbol);
        result->data = malloc(result->length + 1);
        memcpy(result->data, zbar_symbol_get_data(symbol), result->length);
        int minX = width, minY = height, maxX = 0, maxY = 0;
        for (unsigned i = 0; i < zbar_symbol_get_loc_size(symbol); i++) {
            int x = zbar_symbol_get_loc_x(symbol, i), y = zbar_symbol_get_loc_y(symbol, i);
            if (x < minX) minX = x;
            if (x > maxX) maxX = x;
            if (y < minY) minY = y;
            if (y > maxY) maxY = y;
        }
        result->x1 = minX; result->y1 = minY;
        result->x2 = maxX; result->y2 = minY;
        result->x3 = maxX; result->y3 = maxY;
        result->x4 = minX; result->y4 = maxY;
    }
    zbar_image_destroy(image);
    return resultCount;
}

static void fillResult(JNIEnv *env, jobject target, int index)
{
    jclass cls = (*env)->GetObjectClass(env, target);
    int length = index < resultCount ? results[index].length : 0;
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    if (length > 0) {
        (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) results[index].data);
    }
    (*env)->SetObjectField(env, target, (*env)->GetFieldID(env, cls, "byteBarcodeData", "[B"), bytes);
    (*env)->SetIntField(env, target, (*env)->GetFieldID(env, cls, "length", "I"), length);
}

static void fillBounds(JNIEnv *env, jobject target, int index)
{
    Result empty = {0};
    Result *result = index < resultCount ? &results[index] : &empty;
    jclass cls = (*env)->GetObjectClass(env, target);
    const char *names[] = {"x1", "y1", "x2", "y2", "x3", "y3", "x4", "y4"};
    int values[] = {result->x1, result->y1, result->x2, result->y2, result->x3, result->y3, result->x4, result->y4};
    for (int i = 0; i < 8; i++) {
        (*env)->SetIntField(env, target, (*env)->GetFieldID(env, cls, names[i], "I"), values[i]);
    }
}

JNIEXPORT jint DECODER(InitDecoder)(JNIEnv *env, jobject self, jint width, jint height)
{
    if (scanner == NULL) {
        scanner = zbar_image_scanner_create();
    }
    zbar_image_scanner_set_config(scanner, ZBAR_NONE, ZBAR_CFG_ENABLE, 0);
    return 0;
}

/* An id with no match in zbar changes nothing. */
static jint enableSymbology(jint id, int enable)
{
    zbar_symbol_type_t symbology = zbarSymbology(id);
    if (scanner == NULL || symbology == ZBAR_NONE) {
        return -1;
    }
    return zbar_image_scanner_set_config(scanner, symbology, ZBAR_CFG_ENABLE, enable);
}

JNIEXPORT jint DECODER(EnableSymbology)(JNIEnv *env, jobject self, jint id)
{
    return enableSymbology(id, 1);
}

JNIEXPORT jint DECODER(DisableSymbology)(JNIEnv *env, jobject self, jint id)
{
    return enableSymbology(id, 0);
}

JNIEXPORT jint DECODER(DecodeImage)(JNIEnv *env, jobject self, jbyteArray data, jobject result, jint width, jint height)
{
    int found = scan(env, data, width, height);
    fillResult(env, result, 0);
    return found;
}

JNIEXPORT jint DECODER(GetResultBounds)(JNIEnv *env, jobject self, jobject bounds)
{
    fillBounds(env, bounds, 0);
    return 0;
}

JNIEXPORT jint DECODER(DecodeImageMultiBarcode)(JNIEnv *env, jobject self, jbyteArray data, jint width, jint height, jint type)
{
    return scan(env, data, width, height);
}

JNIEXPORT jint DECODER(GetMultiResult)(JNIEnv *env, jobject self, jobject result, jint index)
{
    fillResult(env, result, index);
    return 0;
}

JNIEXPORT jint DECODER(GetResultBoundsIndex)(JNIEnv *env, jobject self, jobject bounds, jint index)
{
    fillBounds(env, bounds, index);
    return 0;
}

JNIEXPORT jstring DECODER(GetRevsion)(JNIEnv *env, jobject self)
{
    unsigned major = 0, minor = 0, patch = 0;
    char revision[64];
    zbar_version(&major, &minor, &patch);
    snprintf(revision, sizeof revision, "FsaDecoder stand-in on zbar %u.%u.%u", major, minor, patch);
    return (*env)->NewStringUTF(env, revision);
}

JNIEXPORT jint DECODER(Disconnect)(JNIEnv *env, jobject self)
{
    clearResults();
    if (scanner != NULL) {
        zbar_image_scanner_destroy(scanner);
        scanner = NULL;
    }
    return 0;
}

/* zbar needs none of these settings. */
JNIEXPORT jint DECODER(ConfigSymbology)(JNIEnv *env, jobject self, jint id, jint param, jint value) { return 0; }
JNIEXPORT jint DECODER(setDecoderConfig)(JNIEnv *env, jobject self, jint id, jint level) { return 0; }
JNIEXPORT jint DECODER(setDecoderSearchMode)(JNIEnv *env, jobject self, jint mode) { return 0; }
JNIEXPORT jint DECODER(SetDecodeSearchLimit)(JNIEnv *env, jobject self, jint limit) { return 0; }
JNIEXPORT jint DECODER(SetDecodeAttemptLimit)(JNIEnv *env, jobject self, jint limit) { return 0; }
JNIEXPORT jint DECODER(setDecoderImageRoi)(JNIEnv *env, jobject self, jint width, jint height, jint x, jint y,
                                           jint screenWidth, jint screenHeight, jint scanRatio, jint pos) { return 0; }
JNIEXPORT jint DECODER(setDecoderImageCenter)(JNIEnv *env, jobject self, jint centerRatio, jint pos) { return 0; }
JNIEXPORT jint DECODER(setDecoderImageCrop)(JNIEnv *env, jobject self, jint x, jint y, jint width, jint height) { return 0; }
JNIEXPORT jint DECODER(setDecoderInkSpot)(JNIEnv *env, jobject self, jint inkspot) { return 0; }

/* The vendor's licence and encryption: the stand-in holds no key. */
JNIEXPORT jint DECODER(InitEncrypt)(JNIEnv *env, jobject self, jobject object) { return -1; }
JNIEXPORT jstring DECODER(getEncryptData)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring DECODER(EncryptText)(JNIEnv *env, jobject self, jstring text) { return (*env)->NewStringUTF(env, ""); }

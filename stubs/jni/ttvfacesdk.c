/* Stand-in for the vendor's face engine behind com.dormebex.face.FaceEngine's natives: a plain
 * engine computed from the pixels. The one face is the box of pixels that differ from the
 * top-left pixel (the background); its feature is the 8x8 mean grey levels of that box, scaled
 * to length 1; two features compare by their dot product. */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define ENGINE(name) JNICALL Java_com_dormebex_face_FaceEngine_##name
#define GRID 8

typedef struct {
    int width, height, stride;
    jint *argb;            /* a bitmap's pixels, or */
    unsigned char *grey;   /* a frame's Y plane */
} Picture;

static jint pixelAt(const Picture *picture, int x, int y)
{
    return picture->grey != NULL ? picture->grey[y * picture->stride + x] : picture->argb[y * picture->stride + x];
}

static int greyAt(const Picture *picture, int x, int y)
{
    jint pixel = pixelAt(picture, x, y);
    if (picture->grey != NULL) {
        return pixel;
    }
    return (((pixel >> 16) & 0xFF) * 299 + ((pixel >> 8) & 0xFF) * 587 + (pixel & 0xFF) * 114) / 1000;
}

static int readBitmap(JNIEnv *env, jobject bmp, Picture *picture)
{
    jclass cls = (*env)->GetObjectClass(env, bmp);
    picture->width = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    picture->height = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    picture->stride = picture->width;
    picture->grey = NULL;
    jintArray pixels = (*env)->NewIntArray(env, picture->width * picture->height);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           pixels, 0, picture->width, 0, 0, picture->width, picture->height);
    picture->argb = malloc(sizeof(jint) * picture->width * picture->height + 1);
    (*env)->GetIntArrayRegion(env, pixels, 0, picture->width * picture->height, picture->argb);
    return !(*env)->ExceptionCheck(env);
}

static void readYuv(JNIEnv *env, jbyteArray yuv, int width, int height, int stride, Picture *picture)
{
    picture->width = width;
    picture->height = height;
    picture->stride = stride;
    picture->argb = NULL;
    picture->grey = malloc((size_t) stride * height + 1);
    (*env)->GetByteArrayRegion(env, yuv, 0, stride * height, (jbyte *) picture->grey);
}

static void freePicture(Picture *picture)
{
    free(picture->argb);
    free(picture->grey);
}

static jobject detect(JNIEnv *env, const Picture *picture, float livenessScore)
{
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    jint background = pixelAt(picture, 0, 0);
    int left = picture->width, top = picture->height, right = 0, bottom = 0;
    for (int y = 0; y < picture->height; y++) {
        for (int x = 0; x < picture->width; x++) {
            if (pixelAt(picture, x, y) != background) {
                if (x < left) left = x;
                if (x >= right) right = x + 1;
                if (y < top) top = y;
                if (y >= bottom) bottom = y + 1;
            }
        }
    }
    if (right > left) {
        jclass faceClass = (*env)->FindClass(env, "com/dormebex/face/FaceResult");
        jobject face = (*env)->NewObject(env, faceClass, (*env)->GetMethodID(env, faceClass, "<init>", "(IIIIIFFFF[F[F)V"),
                                         left, top, right, bottom, 0, livenessScore, 0.0f, 0.0f, 0.0f, NULL, NULL);
        (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z"), face);
    }
    return list;
}

static jint extract(JNIEnv *env, const Picture *picture, jobject faces)
{
    jclass listClass = (*env)->GetObjectClass(env, faces);
    jint count = (*env)->CallIntMethod(env, faces, (*env)->GetMethodID(env, listClass, "size", "()I"));
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jint filled = 0;
    for (jint i = 0; i < count; i++) {
        jobject face = (*env)->CallObjectMethod(env, faces, get, i);
        jclass faceClass = (*env)->GetObjectClass(env, face);
        int left = (*env)->GetIntField(env, face, (*env)->GetFieldID(env, faceClass, "left", "I"));
        int top = (*env)->GetIntField(env, face, (*env)->GetFieldID(env, faceClass, "top", "I"));
        int right = (*env)->GetIntField(env, face, (*env)->GetFieldID(env, faceClass, "right", "I"));
        int bottom = (*env)->GetIntField(env, face, (*env)->GetFieldID(env, faceClass, "bottom", "I"));
        if (left < 0) left = 0;
        if (top < 0) top = 0;
        if (right > picture->width) right = picture->width;
        if (bottom > picture->height) bottom = picture->height;
        if (right <= left || bottom <= top) {
            continue;
        }
        double sums[GRID * GRID] = {0};
        int counts[GRID * GRID] = {0};
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int cell = (y - top) * GRID / (bottom - top) * GRID + (x - left) * GRID / (right - left);
                sums[cell] += greyAt(picture, x, y);
                counts[cell]++;
            }
        }
        float feature[GRID * GRID];
        double length = 0;
        for (int c = 0; c < GRID * GRID; c++) {
            feature[c] = counts[c] ? (float) (sums[c] / counts[c]) : 0.0f;
            length += (double) feature[c] * feature[c];
        }
        length = sqrt(length);
        for (int c = 0; c < GRID * GRID; c++) {
            feature[c] = length > 0 ? (float) (feature[c] / length) : 0.0f;
        }
        jfloatArray array = (*env)->NewFloatArray(env, GRID * GRID);
        (*env)->SetFloatArrayRegion(env, array, 0, GRID * GRID, feature);
        (*env)->SetObjectField(env, face, (*env)->GetFieldID(env, faceClass, "feature", "[F"), array);
        filled++;
    }
    return filled;
}

JNIEXPORT jint ENGINE(init)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jint ENGINE(uninit)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jobject ENGINE(detectFaceFromBitmap)(JNIEnv *env, jobject self, jobject bmp, jint checkLiveness)
{
    Picture picture;
    jobject faces = readBitmap(env, bmp, &picture) ? detect(env, &picture, checkLiveness ? 1.0f : 0.0f) : NULL;
    freePicture(&picture);
    return faces;
}

JNIEXPORT jobject ENGINE(detectFaceFromYuv)(JNIEnv *env, jobject self, jbyteArray yuv, jint width, jint height, jint rotw, jint roth)
{
    Picture picture;
    readYuv(env, yuv, width, height, width, &picture);
    jobject faces = detect(env, &picture, 0.0f);
    freePicture(&picture);
    return faces;
}

JNIEXPORT jint ENGINE(extractFeatureFromBitmap)(JNIEnv *env, jobject self, jobject bmp, jobject faces)
{
    Picture picture;
    jint filled = readBitmap(env, bmp, &picture) ? extract(env, &picture, faces) : 0;
    freePicture(&picture);
    return filled;
}

JNIEXPORT jint ENGINE(extractFeatureFromYuv)(JNIEnv *env, jobject self, jbyteArray yuv, jint width, jint height, jint stride, jobject faces)
{
    Picture picture;
    readYuv(env, yuv, width, height, stride, &picture);
    jint filled = extract(env, &picture, faces);
    freePicture(&picture);
    return filled;
}

JNIEXPORT jfloat ENGINE(compareFeature)(JNIEnv *env, jobject self, jfloatArray feat1, jfloatArray feat2)
{
    jsize length = (*env)->GetArrayLength(env, feat1);
    if ((*env)->GetArrayLength(env, feat2) < length) {
        length = (*env)->GetArrayLength(env, feat2);
    }
    jfloat *a = (*env)->GetFloatArrayElements(env, feat1, NULL);
    jfloat *b = (*env)->GetFloatArrayElements(env, feat2, NULL);
    float dot = 0;
    for (jsize i = 0; i < length; i++) {
        dot += a[i] * b[i];
    }
    (*env)->ReleaseFloatArrayElements(env, feat1, a, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, feat2, b, JNI_ABORT);
    return dot;
}

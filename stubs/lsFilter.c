/*
 * Stand-in for the app's native filter library lsFilter (the natives of
 * com.elvalia.opencvlib.OpenCVLib), which cannot be had here. It does the
 * work itself on the Bitmap's ARGB pixels, reached through getWidth,
 * getHeight, getPixels and setPixels.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { jint w, h; jint *px; } Pixels;

static int get_pixels(JNIEnv *env, jobject bitmap, Pixels *p) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    p->w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    p->h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    p->px = malloc(sizeof(jint) * (size_t) p->w * p->h + 1);
    jintArray arr = (*env)->NewIntArray(env, p->w * p->h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           arr, 0, p->w, 0, 0, p->w, p->h);
    (*env)->GetIntArrayRegion(env, arr, 0, p->w * p->h, p->px);
    return !(*env)->ExceptionCheck(env);
}

static void set_pixels(JNIEnv *env, jobject bitmap, Pixels *p) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jintArray arr = (*env)->NewIntArray(env, p->w * p->h);
    (*env)->SetIntArrayRegion(env, arr, 0, p->w * p->h, p->px);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
                           arr, 0, p->w, 0, 0, p->w, p->h);
}

/* One box pass of the given radius along rows (dx=1) or columns (dx=w), per channel. */
static void box_pass(Pixels *p, int radius, int along_rows) {
    int lines = along_rows ? p->h : p->w, len = along_rows ? p->w : p->h;
    int step = along_rows ? 1 : p->w;
    jint *line = malloc(sizeof(jint) * (size_t) len);
    for (int l = 0; l < lines; l++) {
        jint *start = p->px + (along_rows ? l * p->w : l);
        for (int i = 0; i < len; i++) line[i] = start[i * step];
        for (int i = 0; i < len; i++) {
            long sum[4] = {0, 0, 0, 0};
            int n = 0;
            for (int k = i - radius; k <= i + radius; k++) {
                if (k < 0 || k >= len) continue;
                for (int c = 0; c < 4; c++) sum[c] += (line[k] >> (c * 8)) & 0xFF;
                n++;
            }
            jint v = 0;
            for (int c = 0; c < 4; c++) v |= (jint) ((sum[c] / n) & 0xFF) << (c * 8);
            start[i * step] = v;
        }
    }
    free(line);
}

/* Three box passes each way approach a Gaussian blur of that radius. */
static void blur(JNIEnv *env, jobject bitmap, int radius) {
    Pixels p;
    if (radius < 1 || !get_pixels(env, bitmap, &p)) return;
    for (int i = 0; i < 3; i++) {
        box_pass(&p, radius, 1);
        box_pass(&p, radius, 0);
    }
    set_pixels(env, bitmap, &p);
    free(p.px);
}

JNIEXPORT void JNICALL Java_com_elvalia_opencvlib_OpenCVLib_functionToBlur(JNIEnv *env, jclass c, jobject bitmap, jint radius) {
    blur(env, bitmap, radius);
}

JNIEXPORT void JNICALL Java_com_elvalia_opencvlib_OpenCVLib_gaussBlur(JNIEnv *env, jclass c, jobject bitmap, jint border, jint principal) {
    blur(env, bitmap, principal / 2);
    blur(env, bitmap, border / 2);
}

JNIEXPORT void JNICALL Java_com_elvalia_opencvlib_OpenCVLib_threshold(JNIEnv *env, jclass c, jobject in, jobject out, jfloat alphaThreshold) {
    Pixels p;
    if (!get_pixels(env, in, &p)) return;
    for (int i = 0; i < p.w * p.h; i++)
        p.px[i] = ((p.px[i] >> 24) & 0xFF) >= alphaThreshold * 255 ? (jint) 0xFFFFFFFF : 0;
    set_pixels(env, out, &p);
    free(p.px);
}

static int opaque(Pixels *p, int x, int y) {
    return x >= 0 && y >= 0 && x < p->w && y < p->h && ((p->px[y * p->w + x] >> 24) & 0xFF) >= 128;
}

JNIEXPORT jintArray JNICALL Java_com_elvalia_opencvlib_OpenCVLib_getSegmentationBorder(JNIEnv *env, jclass c, jobject mask) {
    Pixels p;
    if (!get_pixels(env, mask, &p)) return NULL;
    jint *xy = malloc(sizeof(jint) * 2 * (size_t) p.w * p.h + 1);
    int n = 0;
    for (int y = 0; y < p.h; y++)
        for (int x = 0; x < p.w; x++)
            if (opaque(&p, x, y) && !(opaque(&p, x - 1, y) && opaque(&p, x + 1, y) && opaque(&p, x, y - 1) && opaque(&p, x, y + 1))) {
                xy[n++] = x;
                xy[n++] = y;
            }
    jintArray result = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, result, 0, n, xy);
    free(xy);
    free(p.px);
    return result;
}

/* The cache file holds the width, the height, then the ARGB pixels. */
JNIEXPORT void JNICALL Java_com_elvalia_opencvlib_OpenCVLib_saveBitmapToFile(JNIEnv *env, jclass c, jstring path, jobject bitmap) {
    Pixels p;
    if (!get_pixels(env, bitmap, &p)) return;
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(name, "wb");
    if (f) {
        fwrite(&p.w, sizeof(jint), 1, f);
        fwrite(&p.h, sizeof(jint), 1, f);
        fwrite(p.px, sizeof(jint), (size_t) p.w * p.h, f);
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, path, name);
    free(p.px);
}

JNIEXPORT void JNICALL Java_com_elvalia_opencvlib_OpenCVLib_readBitmapFromFile(JNIEnv *env, jclass c, jstring path, jobject bitmap) {
    Pixels p;
    if (!get_pixels(env, bitmap, &p)) return;
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(name, "rb");
    jint w = 0, h = 0;
    if (f && fread(&w, sizeof(jint), 1, f) == 1 && fread(&h, sizeof(jint), 1, f) == 1 && w == p.w && h == p.h
        && fread(p.px, sizeof(jint), (size_t) w * h, f) == (size_t) w * h)
        set_pixels(env, bitmap, &p);
    if (f) fclose(f);
    (*env)->ReleaseStringUTFChars(env, path, name);
    free(p.px);
}

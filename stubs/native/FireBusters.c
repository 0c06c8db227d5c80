/*
 * Stand-in for the game's native engine, the library "FireBusters" that Natives.InitializeLibrary
 * loads; the engine itself can't be had here. It holds every native method of Natives and
 * hdNativeInterface. Each prints its call with its arguments on one line, to standard output and,
 * when FIREBUSTERS_ENGINE_LOG names a file, to the end of that file too. OnGameBack asks for the
 * exit dialog through Natives.OnGameDestroy(), as the engine does at its title screen.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void Report(const char *format, ...)
{
    const char *path = getenv("FIREBUSTERS_ENGINE_LOG");
    va_list args;

    va_start(args, format);
    vprintf(format, args);
    va_end(args);
    printf("\n");
    fflush(stdout);

    if (path != NULL) {
        FILE *file = fopen(path, "a");
        if (file != NULL) {
            va_start(args, format);
            vfprintf(file, format, args);
            va_end(args);
            fprintf(file, "\n");
            fclose(file);
        }
    }
}

JNIEXPORT void JNICALL Java_com_eltavan_firebusters_Natives_OnGameInitialize(JNIEnv *env, jclass cls, jint nWidth, jint nHeight)
{
    Report("OnGameInitialize(%d, %d)", nWidth, nHeight);
}

JNIEXPORT void JNICALL Java_com_eltavan_firebusters_Natives_OnGameUpdate(JNIEnv *env, jclass cls)
{
    Report("OnGameUpdate()");
}

JNIEXPORT void JNICALL Java_com_eltavan_firebusters_Natives_OnGamePause(JNIEnv *env, jclass cls)
{
    Report("OnGamePause()");
}

JNIEXPORT void JNICALL Java_com_eltavan_firebusters_Natives_OnGameResume(JNIEnv *env, jclass cls)
{
    Report("OnGameResume()");
}

JNIEXPORT void JNICALL Java_com_eltavan_firebusters_Natives_OnGameBack(JNIEnv *env, jclass cls)
{
    jmethodID onGameDestroy = (*env)->GetStaticMethodID(env, cls, "OnGameDestroy", "()V");

    Report("OnGameBack()");
    if (onGameDestroy != NULL)
        (*env)->CallStaticVoidMethod(env, cls, onGameDestroy);
}

JNIEXPORT void JNICALL Java_com_eltavan_firebusters_Natives_OnGameTouchEvent(JNIEnv *env, jclass cls, jint nType, jint nCount, jfloat fPosX, jfloat fPosY)
{
    Report("OnGameTouchEvent(%d, %d, %g, %g)", nType, nCount, fPosX, fPosY);
}

JNIEXPORT void JNICALL Java_com_eltavan_firebusters_Natives_OnIAPComplete(JNIEnv *env, jclass cls, jboolean bSuccess, jint nItemIdx)
{
    Report("OnIAPComplete(%s, %d)", bSuccess ? "true" : "false", nItemIdx);
}

JNIEXPORT void JNICALL Java_com_eltavan_libraryInterface_hdNativeInterface_OnPlaySoundComplete(JNIEnv *env, jclass cls, jint nPlayID)
{
    Report("OnPlaySoundComplete(%d)", nPlayID);
}

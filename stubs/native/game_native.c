/*
 * Stand-in for the game's native side (the Cocos2d-x Lua game is not rebuilt here).
 * SDKManager.onSDKRequest hands the JSON to the game's Lua side: here it goes to the
 * Cocos2dxLuaJavaBridge stand-in under function id -1, where a run can read it.
 */
#include <jni.h>

#define GAME_ID 1

JNIEXPORT jboolean JNICALL Java_com_raldetia_sdk_SDKManager_onSDKRequest(JNIEnv *env, jclass cls, jstring json)
{
	jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxLuaJavaBridge");
	jmethodID call;
	if (bridge == NULL)
		return JNI_FALSE;
	call = (*env)->GetStaticMethodID(env, bridge, "callLuaFunctionWithString", "(ILjava/lang/String;)I");
	if (call == NULL)
		return JNI_FALSE;
	(*env)->CallStaticIntMethod(env, bridge, call, -1, json);
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_raldetia_sdk_tools_UtilTools_getGameID(JNIEnv *env, jclass cls)
{
	return GAME_ID;
}

JNIEXPORT jboolean JNICALL Java_com_raldetia_sdk_tools_UtilTools_nativeIsDebug(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_raldetia_sdk_tools_UtilTools_nativeIsLandScape(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

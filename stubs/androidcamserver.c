/*
 * Stand-in for the device maker's JNI library (libandroidcamserver), which can't be had. It
 * holds the JNI functions of the native methods that the activities declare, each under its
 * own class's name, and hands every call on to the camserver stand-in (camserver.c).
 */
#include <jni.h>

#include "camserver.h"

#define JNI(type, cls, name) JNIEXPORT type JNICALL Java_com_selvenex_eagleeyeandroid_##cls##_EagleEye##name

static const char *chars(JNIEnv *env, jstring text)
{
	return text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
}

static void release(JNIEnv *env, jstring text, const char *utf)
{
	if (text)
		(*env)->ReleaseStringUTFChars(env, text, utf);
}

static jint set_system_config(JNIEnv *env, jstring store_path, jint max_space_g,
		jstring password, jstring uid)
{
	const char *c_path = chars(env, store_path), *c_password = chars(env, password);
	const char *c_uid = chars(env, uid);
	jint ret = cs_system_set_config(c_path, max_space_g, c_password, c_uid);

	release(env, store_path, c_path);
	release(env, password, c_password);
	release(env, uid, c_uid);
	return ret;
}

static jint set_channel_config(JNIEnv *env, jint index, jstring name, jint record_mode,
		jint md_mode)
{
	const char *c_name = chars(env, name);
	jint ret = cs_channel_set_config(index, c_name, record_mode, md_mode);

	release(env, name, c_name);
	return ret;
}

/* The system config calls that MainTabActivity and ChangePasswdActivity declare. */
#define SYSTEM_CONFIG(cls) \
	JNI(jstring, cls, SystermGetStorePath)(JNIEnv *env, jobject self) \
	{ return (*env)->NewStringUTF(env, cs_store_path()); } \
	JNI(jint, cls, SystermGetMaxStoreSpaceG)(JNIEnv *env, jobject self) \
	{ return cs_max_space_g(); } \
	JNI(jstring, cls, SystermGetRemoteLoginPassword)(JNIEnv *env, jobject self) \
	{ return (*env)->NewStringUTF(env, cs_password()); } \
	JNI(jstring, cls, SystermGetUID)(JNIEnv *env, jobject self) \
	{ return (*env)->NewStringUTF(env, cs_uid()); } \
	JNI(jint, cls, SystermSetConfig)(JNIEnv *env, jobject self, jstring store_path, \
			jint max_space_g, jstring password, jstring uid) \
	{ return set_system_config(env, store_path, max_space_g, password, uid); }

/* The channel mode getters that CameraActivity, SettingActivity and ChangeTitleActivity declare. */
#define CHANNEL_MODES(cls) \
	JNI(jint, cls, ChannelGetRecordMode)(JNIEnv *env, jobject self, jint index) \
	{ return cs_channel_record_mode(index); } \
	JNI(jint, cls, ChannelGetMdMode)(JNIEnv *env, jobject self, jint index) \
	{ return cs_channel_md_mode(index); }

/* The channel name calls that SettingActivity and ChangeTitleActivity declare. */
#define CHANNEL_CONFIG(cls) \
	CHANNEL_MODES(cls) \
	JNI(jstring, cls, ChannelGetCamName)(JNIEnv *env, jobject self, jint index) \
	{ return (*env)->NewStringUTF(env, cs_channel_name(index)); } \
	JNI(jint, cls, ChannelSetConfig)(JNIEnv *env, jobject self, jint index, jstring name, \
			jint record_mode, jint md_mode) \
	{ return set_channel_config(env, index, name, record_mode, md_mode); }

SYSTEM_CONFIG(MainTabActivity)
SYSTEM_CONFIG(ChangePasswdActivity)
CHANNEL_MODES(CameraActivity)
CHANNEL_CONFIG(SettingActivity)
CHANNEL_CONFIG(ChangeTitleActivity)

JNI(jint, MainTabActivity, SystermInit)(JNIEnv *env, jobject self, jstring store_path, jstring uid)
{
	const char *c_path = chars(env, store_path), *c_uid = chars(env, uid);
	jint ret = cs_system_init(c_path, c_uid);

	release(env, store_path, c_path);
	release(env, uid, c_uid);
	return ret;
}

JNI(jint, MainTabActivity, SystermDeInit)(JNIEnv *env, jobject self)
{
	return cs_system_deinit();
}

JNI(jint, MainTabActivity, StartChannel)(JNIEnv *env, jobject self, jint index, jint record_mode,
		jint md_mode)
{
	return cs_start_channel(index, record_mode, md_mode);
}

JNI(jint, MainTabActivity, StopChannel)(JNIEnv *env, jobject self, jint index)
{
	return cs_stop_channel(index);
}

JNI(jint, MainTabActivity, DiskFreeSpace)(JNIEnv *env, jobject self, jint free_mb)
{
	return cs_disk_free_space(free_mb);
}

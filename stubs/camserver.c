/*
 * Stand-in for the device maker's native camera server (libcamserver), which can't be had.
 * For the life of the process it keeps the system config (store path, max space, password,
 * UID) and each channel's name and modes, answers the getters from what was set, and tracks
 * started channels and the reported free space. Each call that changes state prints one line
 * saying what it got: to stderr, or appended to the file that CAMSERVER_LOG names.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#include "camserver.h"

#define TEXT_MAX 256

static struct {
	char store_path[TEXT_MAX];
	int max_space_g;
	char password[TEXT_MAX];
	char uid[TEXT_MAX];
	int initialised;
	int free_mb;
} sys;

static struct {
	char name[TEXT_MAX];
	int record_mode;
	int md_mode;
	int running;
} channels[CAMSERVER_CHANNELS];

static void say(const char *format, ...)
{
	const char *path = getenv("CAMSERVER_LOG");
	FILE *out = path ? fopen(path, "a") : NULL;
	va_list args;

	va_start(args, format);
	fprintf(out ? out : stderr, "camserver: ");
	vfprintf(out ? out : stderr, format, args);
	fputc('\n', out ? out : stderr);
	va_end(args);
	if (out)
		fclose(out);
}

static void keep(char *to, const char *from)
{
	snprintf(to, TEXT_MAX, "%s", from ? from : "");
}

static int known(int index)
{
	return index >= 0 && index < CAMSERVER_CHANNELS;
}

int cs_system_init(const char *store_path, const char *uid)
{
	keep(sys.store_path, store_path);
	keep(sys.uid, uid);
	sys.initialised = 1;
	say("init store_path=%s uid=%s", sys.store_path, sys.uid);
	return 0;
}

int cs_system_deinit(void)
{
	for (int i = 0; i < CAMSERVER_CHANNELS; i++)
		channels[i].running = 0;
	sys.initialised = 0;
	say("deinit");
	return 0;
}

int cs_system_set_config(const char *store_path, int max_space_g, const char *password,
		const char *uid)
{
	keep(sys.store_path, store_path);
	sys.max_space_g = max_space_g;
	keep(sys.password, password);
	keep(sys.uid, uid);
	say("system config store_path=%s max_space_g=%d password=%s uid=%s",
			sys.store_path, sys.max_space_g, sys.password, sys.uid);
	return 0;
}

const char *cs_store_path(void) { return sys.store_path; }
int cs_max_space_g(void) { return sys.max_space_g; }
const char *cs_password(void) { return sys.password; }
const char *cs_uid(void) { return sys.uid; }

int cs_channel_set_config(int index, const char *name, int record_mode, int md_mode)
{
	if (!known(index))
		return -1;
	keep(channels[index].name, name);
	channels[index].record_mode = record_mode;
	channels[index].md_mode = md_mode;
	say("channel %d config name=%s record_mode=%d md_mode=%d",
			index, channels[index].name, record_mode, md_mode);
	return 0;
}

const char *cs_channel_name(int index) { return known(index) ? channels[index].name : ""; }
int cs_channel_record_mode(int index) { return known(index) ? channels[index].record_mode : 0; }
int cs_channel_md_mode(int index) { return known(index) ? channels[index].md_mode : 0; }

int cs_start_channel(int index, int record_mode, int md_mode)
{
	if (!known(index))
		return -1;
	channels[index].running = 1;
	channels[index].record_mode = record_mode;
	channels[index].md_mode = md_mode;
	say("start channel %d record_mode=%d md_mode=%d", index, record_mode, md_mode);
	return 0;
}

int cs_stop_channel(int index)
{
	if (!known(index))
		return -1;
	channels[index].running = 0;
	say("stop channel %d", index);
	return 0;
}

int cs_disk_free_space(int free_mb)
{
	sys.free_mb = free_mb;
	say("free space %d MiB", free_mb);
	return 0;
}

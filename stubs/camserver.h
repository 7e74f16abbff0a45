/*
 * Stand-in for the device maker's native camera server, which can't be had: the calls that
 * libandroidcamserver hands on to libcamserver. See camserver.c.
 */
#ifndef CAMSERVER_H
#define CAMSERVER_H

#define CAMSERVER_CHANNELS 4

int cs_system_init(const char *store_path, const char *uid);
int cs_system_deinit(void);
int cs_system_set_config(const char *store_path, int max_space_g, const char *password,
		const char *uid);
const char *cs_store_path(void);
int cs_max_space_g(void);
const char *cs_password(void);
const char *cs_uid(void);

int cs_channel_set_config(int index, const char *name, int record_mode, int md_mode);
const char *cs_channel_name(int index);
int cs_channel_record_mode(int index);
int cs_channel_md_mode(int index);
int cs_start_channel(int index, int record_mode, int md_mode);
int cs_stop_channel(int index);

int cs_disk_free_space(int free_mb);

#endif

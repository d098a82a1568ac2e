/*
 * Stand-in for libIEULiteSDK.so, the projector maker's closed native layer of the SDK
 * (com.zenrolor.ieulite), and for the network projectors behind it. It is not the real library:
 * it opens no socket and talks to no device. It keeps a table of stand-in projectors and does
 * the work the Java side asks of the native layer against that table: search, PJC commands,
 * the ITS session, frames and pointer, the connection-list codec and easy-connection checks.
 *
 * The stand-in projectors come from the system property ieu.standin.projectors, or else the
 * environment variable IEU_STANDIN_PROJECTORS, read when IEULiteSDK starts:
 *     Name@127.0.0.x[,pin=1234][,password=secret][,off];Name2@127.0.0.y...
 * Only addresses on this machine (127.0.0.0/8) are taken. When the setting is empty there is one
 * projector, Projector-A@127.0.0.2. Each frame, pointer change and command a projector receives is
 * logged to System.out.
 *
 * Callbacks into Java are made synchronously inside the native call; the Java side posts them
 * through IEULiteSDK's Handler.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_PROJECTORS 8
#define MAX_SOURCES 4
#define MAX_LISTS 16

#define SDK(n) JNICALL Java_com_zenrolor_ieulite_IEULiteSDK_##n
#define PREF(n) JNICALL Java_com_zenrolor_ieulite_IEU_1Preferences_##n
#define SRCH(n) JNICALL Java_com_zenrolor_ieulite_IEU_1SearchDev_##n
#define PJC(n) JNICALL Java_com_zenrolor_ieulite_IEU_1PJC_##n
#define ITS(n) JNICALL Java_com_zenrolor_ieulite_IEU_1ITS_##n
#define CAP(n) JNICALL Java_com_zenrolor_ieulite_IEU_1Capture_##n
#define CL(n) JNICALL Java_com_zenrolor_ieulite_IEU_1ConnectionList_##n
#define EC(n) JNICALL Java_com_zenrolor_ieulite_IEU_1EasyConnection_##n

/* Search states, as indexes into DeviceStatusText. */
#define STS_AVAILABLE 0
#define STS_STANDBY 2
static const char *STS_KEYS[] = { "DEVICE_STS_AVAILABLE", "DEVICE_STS_IN_USE", "DEVICE_STS_STANDBY" };

/* Capability bits (DeviceCapability: bit n-1). */
#define CAPS_BASE ((1 << 0) | (1 << 1) | (1 << 2) | (1 << 4) | (1 << 8))
#define CAPS_PIN (1 << 11)

/* PJC error ids: 1 is success. */
#define PJC_OK 1
#define PJC_ERR_POWER 2
#define PJC_ERR_PARAM 3

typedef struct {
    char name[64];
    char ip[16];
    char mac[18];
    char pin[16];
    char password[64];
    int hor, ver;
    int power, volume, volMin, volMax, muteSound, mutePicture, freeze;
    int srcSel;
    jbyteArray pjcHandle;       /* global ref: the same object every time */
    int inSession;              /* 1 + the projector's index in the ITS session, or 0 */
    const char *itsState;
    char userName[64];
    int audio, connectionInfo, viewRequest;
    long frames;
} Projector;

static const char *SRC_NAMES[MAX_SOURCES] = { "Computer", "HDMI1", "HDMI2", "Video" };
static const int SRC_TYPES[MAX_SOURCES] = { 0x01, 0x21, 0x22, 0x06 };

static Projector projectors[MAX_PROJECTORS];
static int projectorCount = 0;

/* ITS session settings */
static char sessionPassword[64];
static int imageQuality = 75, captureRate = 30, scalingUp = 0, itsPort = 5050, interrupt = 1;
static int multiConnection = 0, mutePictureSetting = 0;
static char sessionUserName[64];
static int sessionCount = 0;
static jobject itsObject = NULL;

/* Last frame and pointer */
static int frameWidth = 0, frameHeight = 0, frameStride = 0;
static unsigned int frameChecksum = 0;
static int pointerWidth = 0, pointerHeight = 0, pointerVisible = 0, pointerX = 0, pointerY = 0;

/* ---------------------------------------------------------------- helpers */

static void copyString(JNIEnv *env, jstring s, char *out, size_t size)
{
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void logLine(JNIEnv *env, const char *text)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass ps = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

static unsigned long ipValue(const char *ip)
{
    unsigned a, b, c, d;
    if (sscanf(ip, "%u.%u.%u.%u", &a, &b, &c, &d) != 4) return 0;
    return ((unsigned long)a << 24) | (b << 16) | (c << 8) | d;
}

static int projectorByIp(const char *ip)
{
    for (int i = 0; i < projectorCount; i++)
        if (strcmp(projectors[i].ip, ip) == 0) return i;
    return -1;
}

/* Handles are byte arrays whose first byte is the projector index. */
static jbyteArray newHandle(JNIEnv *env, int index)
{
    jbyteArray h = (*env)->NewByteArray(env, 1);
    jbyte b = (jbyte)index;
    (*env)->SetByteArrayRegion(env, h, 0, 1, &b);
    return h;
}

static Projector *fromHandle(JNIEnv *env, jbyteArray h)
{
    if (h == NULL || (*env)->GetArrayLength(env, h) < 1) return NULL;
    jbyte b;
    (*env)->GetByteArrayRegion(env, h, 0, 1, &b);
    return (b >= 0 && b < projectorCount) ? &projectors[(int)b] : NULL;
}

static int isConnectedState(const char *state)
{
    return strcmp(state, "ITS_STATE_TRANSFER") == 0 || strcmp(state, "ITS_STATE_SUSPENDED") == 0;
}

static void addProjector(JNIEnv *env, char *spec)
{
    char *at = strchr(spec, '@');
    if (at == NULL || projectorCount == MAX_PROJECTORS) return;
    *at = 0;
    char *options = strchr(at + 1, ',');
    if (options != NULL) *options++ = 0;
    if (strncmp(at + 1, "127.", 4) != 0 || ipValue(at + 1) == 0) {
        char msg[128];
        snprintf(msg, sizeof msg, "ieulite stand-in: %s is not on this machine, skipped", at + 1);
        logLine(env, msg);
        return;
    }
    Projector *p = &projectors[projectorCount];
    memset(p, 0, sizeof *p);
    snprintf(p->name, sizeof p->name, "%s", spec);
    snprintf(p->ip, sizeof p->ip, "%s", at + 1);
    snprintf(p->mac, sizeof p->mac, "02:00:00:00:00:%02X", projectorCount + 1);
    p->hor = 1280;
    p->ver = 800;
    p->power = 1;
    p->volMin = 0;
    p->volMax = 20;
    p->volume = 10;
    p->itsState = "ITS_STATE_DISCONNECTED";
    for (char *opt = options ? strtok(options, ",") : NULL; opt != NULL; opt = strtok(NULL, ",")) {
        if (strncmp(opt, "pin=", 4) == 0) snprintf(p->pin, sizeof p->pin, "%s", opt + 4);
        else if (strncmp(opt, "password=", 9) == 0) snprintf(p->password, sizeof p->password, "%s", opt + 9);
        else if (strcmp(opt, "off") == 0) p->power = 0;
    }
    p->pjcHandle = (*env)->NewGlobalRef(env, newHandle(env, projectorCount));
    projectorCount++;
}

static void loadProjectors(JNIEnv *env)
{
    for (int i = 0; i < projectorCount; i++) (*env)->DeleteGlobalRef(env, projectors[i].pjcHandle);
    projectorCount = 0;
    sessionPassword[0] = 0;

    char setting[1024] = "";
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "ieu.standin.projectors"));
    copyString(env, value, setting, sizeof setting);
    if (setting[0] == 0 && getenv("IEU_STANDIN_PROJECTORS") != NULL)
        snprintf(setting, sizeof setting, "%s", getenv("IEU_STANDIN_PROJECTORS"));
    if (setting[0] == 0) snprintf(setting, sizeof setting, "Projector-A@127.0.0.2");

    char *rest = setting;
    for (char *spec = strsep(&rest, ";"); spec != NULL; spec = strsep(&rest, ";"))
        if (spec[0] != 0) addProjector(env, spec);
}

/* ---------------------------------------------------------------- SDK and preferences */

void SDK(init)(JNIEnv *env, jobject thiz) { loadProjectors(env); }
void SDK(release)(JNIEnv *env, jobject thiz) { }
void PREF(init)(JNIEnv *env, jobject thiz) { }
void PREF(release)(JNIEnv *env, jobject thiz) { }

/* ---------------------------------------------------------------- search */

#define FIND_SIGNATURE "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IIILjava/lang/String;[BIII[B)V"

static void report(JNIEnv *env, jobject thiz, const char *callback, Projector *p)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID find = (*env)->GetMethodID(env, cls, callback, FIND_SIGNATURE);
    int state = p->power ? STS_AVAILABLE : STS_STANDBY;
    jbyteArray securePIN = NULL;
    if (p->pin[0]) {
        securePIN = (*env)->NewByteArray(env, (jsize)strlen(p->pin));
        (*env)->SetByteArrayRegion(env, securePIN, 0, (jsize)strlen(p->pin), (const jbyte *)p->pin);
    }
    (*env)->CallVoidMethod(env, thiz, find,
            (*env)->NewStringUTF(env, p->name), (*env)->NewStringUTF(env, p->ip),
            (*env)->NewStringUTF(env, "255.255.255.0"), (*env)->NewStringUTF(env, p->mac),
            p->hor, p->ver, state, (*env)->NewStringUTF(env, STS_KEYS[state]),
            (*env)->NewByteArray(env, 0), CAPS_BASE | (p->pin[0] ? CAPS_PIN : 0), 1, 0x01, securePIN);
}

static void notifySearch(JNIEnv *env, jobject thiz, const char *name)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, cls, name, "()V"));
}

/* Reports every projector for which match(p, arg) holds, between start and finish. */
static jboolean search(JNIEnv *env, jobject thiz, const char *callback,
        int (*match)(JNIEnv *, Projector *, void *), void *arg)
{
    notifySearch(env, thiz, "notifyStartSearchDevices");
    for (int i = 0; i < projectorCount; i++)
        if (match == NULL || match(env, &projectors[i], arg))
            report(env, thiz, callback, &projectors[i]);
    notifySearch(env, thiz, "notifyFinishSearchDevices");
    return JNI_TRUE;
}

static int matchIp(JNIEnv *env, Projector *p, void *ip) { return strcmp(p->ip, (const char *)ip) == 0; }

static int matchRange(JNIEnv *env, Projector *p, void *range)
{
    unsigned long *r = range, v = ipValue(p->ip);
    return v >= r[0] && v <= r[1];
}

static int matchArray(JNIEnv *env, Projector *p, void *array)
{
    jobjectArray ips = array;
    char ip[16];
    for (jsize i = 0; ips != NULL && i < (*env)->GetArrayLength(env, ips); i++) {
        copyString(env, (*env)->GetObjectArrayElement(env, ips, i), ip, sizeof ip);
        if (strcmp(ip, p->ip) == 0) return 1;
    }
    return 0;
}

#define FIND "notifyFindSearchDevices"

void SRCH(init)(JNIEnv *env, jobject thiz) { }
void SRCH(release)(JNIEnv *env, jobject thiz) { }
jboolean SRCH(stopSearchDeviceLowLevel)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }

jboolean SRCH(startSearchByBroadcastLowLevel)(JNIEnv *env, jobject thiz, jstring nic, jint port)
{
    return search(env, thiz, FIND, NULL, NULL);
}

jboolean SRCH(startSearchByFavoriteDevicesLowLevel)(JNIEnv *env, jobject thiz, jstring nic, jint port)
{
    return search(env, thiz, FIND "WithFavorites", NULL, NULL);
}

jboolean SRCH(startSearchByHistoryDevicesLowLevel)(JNIEnv *env, jobject thiz, jstring nic, jint port)
{
    return search(env, thiz, FIND "WithHistory", NULL, NULL);
}

jboolean SRCH(startSearchByUnicastLowLevel)(JNIEnv *env, jobject thiz, jstring nic, jstring ipStr, jint port)
{
    char ip[16];
    copyString(env, ipStr, ip, sizeof ip);
    return search(env, thiz, FIND, matchIp, ip);
}

jboolean SRCH(startSearchByRangeLowLevel)(JNIEnv *env, jobject thiz, jstring nic, jstring from, jstring to, jint port)
{
    char a[16], b[16];
    copyString(env, from, a, sizeof a);
    copyString(env, to, b, sizeof b);
    unsigned long range[2] = { ipValue(a), ipValue(b) };
    return search(env, thiz, FIND, matchRange, range);
}

jboolean SRCH(startSearchBySelectedDevicesLowLevel)(JNIEnv *env, jobject thiz, jstring nic, jobjectArray ips, jint port)
{
    return search(env, thiz, FIND, matchArray, ips);
}

jboolean SRCH(startSearchByConnectionListLowLevel)(JNIEnv *env, jobject thiz, jstring nic, jint port)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID cache = (*env)->GetStaticFieldID(env, cls, "cacheIpAddress", "[Ljava/lang/String;");
    return search(env, thiz, FIND, matchArray, (*env)->GetStaticObjectField(env, cls, cache));
}

jboolean SRCH(isAvailableLowLevel)(JNIEnv *env, jobject thiz, jint searchState, jboolean pinAvailable)
{
    return searchState == STS_AVAILABLE || searchState == 5 || searchState == 7 || searchState == 8;
}

jboolean SRCH(isEqualToPINLowLevel)(JNIEnv *env, jobject thiz, jbyteArray securePIN, jint pin)
{
    char stored[16] = "";
    jsize n = (*env)->GetArrayLength(env, securePIN);
    if (n <= 0 || n >= (jsize)sizeof stored) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, securePIN, 0, n, (jbyte *)stored);
    return atoi(stored) == pin;
}

/* ---------------------------------------------------------------- PJC */

static void complete(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h, const char *function, int errorId, int result)
{
    if (!wantAlert) return;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID notify = (*env)->GetMethodID(env, cls, "notifyComplete", "([BLjava/lang/String;II)V");
    (*env)->CallVoidMethod(env, thiz, notify, h, (*env)->NewStringUTF(env, function), errorId, result);
}

static void notifyIts(JNIEnv *env, const char *event, int index)
{
    if (itsObject == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, itsObject);
    jmethodID notify = (*env)->GetMethodID(env, cls, "notifyAllWithPjIndex", "(Ljava/lang/String;I)Z");
    (*env)->CallBooleanMethod(env, itsObject, notify, (*env)->NewStringUTF(env, event), index);
}

/* Runs one command on the projector behind h: a projector in standby takes only power-on. */
#define COMMAND(function, body) \
    Projector *p = fromHandle(env, h); \
    if (p == NULL) return JNI_FALSE; \
    int err = PJC_OK, result = 0; \
    if (!p->power && strcmp(function, "PJC_FNC_POWER_ON") != 0) err = PJC_ERR_POWER; \
    else { body } \
    logCommand(env, p, function, err); \
    complete(env, thiz, wantAlert, h, function, err, result); \
    return JNI_TRUE;

static void logCommand(JNIEnv *env, Projector *p, const char *function, int err)
{
    char msg[256];
    snprintf(msg, sizeof msg, "ieulite stand-in: %s (%s) %s %s", p->name, p->ip, function, err == PJC_OK ? "done" : "refused");
    logLine(env, msg);
}

static int setVolume(Projector *p, int volume)
{
    if (volume < p->volMin || volume > p->volMax) return PJC_ERR_PARAM;
    p->volume = volume;
    return PJC_OK;
}

static void powerOff(JNIEnv *env, Projector *p)
{
    p->power = 0;
    if (p->inSession && strcmp(p->itsState, "ITS_STATE_DISCONNECTED") != 0) {
        p->itsState = "ITS_STATE_DISCONNECTED";
        notifyIts(env, "didDevicesPowerOff", p->inSession - 1);
    }
}

void PJC(init)(JNIEnv *env, jobject thiz, jint port) { }
void PJC(release)(JNIEnv *env, jobject thiz) { }
void PJC(deleteResultLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { }

jbyteArray PJC(addDevice_1IPv4LowLevel)(JNIEnv *env, jobject thiz, jstring ipStr)
{
    char ip[16];
    copyString(env, ipStr, ip, sizeof ip);
    int i = projectorByIp(ip);
    return i < 0 ? NULL : projectors[i].pjcHandle;
}

jboolean PJC(removeAllDevicesLowLevel)(JNIEnv *env, jobject thiz, jobjectArray handles) { return JNI_TRUE; }

jstring PJC(deviceNameLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    return (*env)->NewStringUTF(env, p ? p->name : "");
}

jint PJC(volumeLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { Projector *p = fromHandle(env, h); return p ? p->volume : 0; }
jint PJC(maximumVolumeLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { Projector *p = fromHandle(env, h); return p ? p->volMax : 0; }
jint PJC(minimumVolumeLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { Projector *p = fromHandle(env, h); return p ? p->volMin : 0; }
jint PJC(countOfSourcesLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { return fromHandle(env, h) ? MAX_SOURCES : 0; }
jint PJC(indexOfSelectedSourceLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { Projector *p = fromHandle(env, h); return p ? p->srcSel : -1; }

jobjectArray PJC(sourcesLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    if (fromHandle(env, h) == NULL) return NULL;
    jobjectArray names = (*env)->NewObjectArray(env, MAX_SOURCES, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < MAX_SOURCES; i++)
        (*env)->SetObjectArrayElement(env, names, i, (*env)->NewStringUTF(env, SRC_NAMES[i]));
    return names;
}

jstring PJC(sourceNameAtIndexLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h, jint index)
{
    return (fromHandle(env, h) && index >= 0 && index < MAX_SOURCES) ? (*env)->NewStringUTF(env, SRC_NAMES[index]) : NULL;
}

jint PJC(sourceTypeAtIndexLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h, jint index)
{
    return (fromHandle(env, h) && index >= 0 && index < MAX_SOURCES) ? SRC_TYPES[index] : -1;
}

jstring PJC(selectedSourceNameLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    return p ? (*env)->NewStringUTF(env, SRC_NAMES[p->srcSel]) : NULL;
}

jint PJC(selectedSourceTypeLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    return p ? SRC_TYPES[p->srcSel] : -1;
}

jboolean PJC(send_1PowerOnLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_POWER_ON", p->power = 1; result = 1;)
}

jboolean PJC(send_1PowerOffLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_POWER_OFF", powerOff(env, p);)
}

jboolean PJC(send_1PowerOffSyncLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    if (p == NULL || !p->power) return JNI_FALSE;
    powerOff(env, p);
    logCommand(env, p, "PJC_FNC_POWER_OFF", PJC_OK);
    return JNI_TRUE;
}

jboolean PJC(send_1GetBasicInfoLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_GET_BASIC_INFO", result = p->power;)
}

jboolean PJC(send_1GetDeviceInfoLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h, jstring locale)
{
    COMMAND("PJC_FNC_GET_ALL_INFO", result = p->srcSel;)
}

jboolean PJC(send_1GetResolutionLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_GET_PANEL_SIZE", result = (p->hor << 16) | p->ver;)
}

jboolean PJC(send_1GetVolumeLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_GET_VOLUME", result = p->volume;)
}

jboolean PJC(send_1IncVolumeLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_INC_VOLUME", err = setVolume(p, p->volume + 1); result = p->volume;)
}

jboolean PJC(send_1DecVolumeLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_DEC_VOLUME", err = setVolume(p, p->volume - 1); result = p->volume;)
}

jboolean PJC(send_1SetVolumeLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h, jint volume)
{
    COMMAND("PJC_FNC_SET_VOLUME", err = setVolume(p, volume); result = p->volume;)
}

jboolean PJC(send_1MuteSoundLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_MUTE_SOUND", p->muteSound = 1; result = 1;)
}

jboolean PJC(send_1ResumeSoundLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_RESUME_SOUND", p->muteSound = 0;)
}

jboolean PJC(send_1MutePictureLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_MUTE_PICTURE", p->mutePicture = 1; result = 1;)
}

jboolean PJC(send_1FreezePictureLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_FREEZE_PICTURE", p->freeze = 1; result = 1;)
}

jboolean PJC(send_1ResumePictureLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h)
{
    COMMAND("PJC_FNC_RESUME_PICTURE", p->mutePicture = 0; p->freeze = 0;)
}

/* A source is chosen by its number, the type code that sourceTypeAtIndex gives. */
static int sourceByNumber(int number)
{
    for (int i = 0; i < MAX_SOURCES; i++)
        if (SRC_TYPES[i] == number) return i;
    return -1;
}

jboolean PJC(send_1SelectSourceLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jbyteArray h, jint number)
{
    COMMAND("PJC_FNC_CHG_SRC", if (sourceByNumber(number) < 0) err = PJC_ERR_PARAM; else p->srcSel = sourceByNumber(number); result = p->srcSel;)
}

/* One completion for all the projectors asked, reported on the first one's handle. */
jboolean PJC(send_1GetDevicesInfoLowLevel)(JNIEnv *env, jobject thiz, jboolean wantAlert, jobject handles, jstring locale)
{
    jclass list = (*env)->GetObjectClass(env, handles);
    jint size = (*env)->CallIntMethod(env, handles, (*env)->GetMethodID(env, list, "size", "()I"));
    if (size <= 0) return JNI_FALSE;
    jmethodID get = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
    int err = PJC_OK;
    for (jint i = 0; i < size; i++) {
        Projector *p = fromHandle(env, (*env)->CallObjectMethod(env, handles, get, i));
        if (p == NULL || !p->power) err = PJC_ERR_POWER;
    }
    complete(env, thiz, wantAlert, (*env)->CallObjectMethod(env, handles, get, 0), "PJC_FNC_GET_ALL_INFO_ALL_PJ", err, size);
    return JNI_TRUE;
}

jobject PJC(send_1GetResolutionSyncLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    if (p == NULL) return NULL;
    jclass cls = (*env)->FindClass(env, "com/zenrolor/ieulite/IEU_Resolution");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(II)V"), p->hor, p->ver);
}

/* ---------------------------------------------------------------- ITS session */

void ITS(init)(JNIEnv *env, jobject thiz)
{
    if (itsObject != NULL) (*env)->DeleteGlobalRef(env, itsObject);
    itsObject = (*env)->NewGlobalRef(env, thiz);
}

void ITS(release)(JNIEnv *env, jobject thiz) { }

jbyteArray ITS(addDevice_1IPv4LowLevel)(JNIEnv *env, jobject thiz, jstring ipStr, jint hor, jint ver)
{
    char ip[16];
    copyString(env, ipStr, ip, sizeof ip);
    int i = projectorByIp(ip);
    if (i < 0) return NULL;
    if (!projectors[i].inSession) projectors[i].inSession = ++sessionCount;
    projectors[i].itsState = "ITS_STATE_DISCONNECTED";
    return newHandle(env, i);
}

jbyteArray ITS(pjcHandleFromITSLowLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    return p ? p->pjcHandle : NULL;
}

jboolean ITS(removeAllDevicesLowLevel)(JNIEnv *env, jobject thiz)
{
    for (int i = 0; i < projectorCount; i++) {
        projectors[i].inSession = 0;
        projectors[i].itsState = "ITS_STATE_DISCONNECTED";
    }
    sessionCount = 0;
    return JNI_TRUE;
}

/* The session prepares only when every projector in it is on and its password is given. */
jboolean ITS(prepareAllDevicesLowLevel)(JNIEnv *env, jobject thiz)
{
    const char *status = "ITS_PREPARE_STATUS_SUCCESS";
    int count = 0;
    for (int i = 0; i < projectorCount; i++) {
        Projector *p = &projectors[i];
        if (!p->inSession) continue;
        count++;
        if (!p->power) status = "ITS_PREPARE_STATUS_ERR_CANNOT_CONNECT";
        else if (p->password[0] && strcmp(p->password, sessionPassword) != 0 && strcmp(status, "ITS_PREPARE_STATUS_SUCCESS") == 0)
            status = "ITS_PREPARE_STATUS_REQUIRE_PASSWORD";
    }
    if (count == 0) return JNI_FALSE;
    for (int i = 0; i < projectorCount; i++)
        if (projectors[i].inSession && strcmp(status, "ITS_PREPARE_STATUS_SUCCESS") == 0)
            projectors[i].itsState = "ITS_STATE_ZERO";
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID notify = (*env)->GetMethodID(env, cls, "notifyEndPrepareDevices", "(Ljava/lang/String;)Z");
    (*env)->CallBooleanMethod(env, thiz, notify, (*env)->NewStringUTF(env, status));
    return JNI_TRUE;
}

jboolean ITS(stopPrepareProjectorsLowLevel)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }

jboolean ITS(connectToAllProjectorsLowLevel)(JNIEnv *env, jobject thiz)
{
    jboolean connected = JNI_FALSE;
    for (int i = 0; i < projectorCount; i++) {
        Projector *p = &projectors[i];
        if (!p->inSession || strcmp(p->itsState, "ITS_STATE_ZERO") != 0) continue;
        p->itsState = "ITS_STATE_TRANSFER";
        p->mutePicture = mutePictureSetting;
        snprintf(p->userName, sizeof p->userName, "%s", sessionUserName);
        connected = JNI_TRUE;
        notifyIts(env, "didDeviceResumed1st", p->inSession - 1);
        notifyIts(env, "didDeviceResumed", p->inSession - 1);
    }
    return connected;
}

/* A local disconnect raises no event: the Java side already knows. */
jboolean ITS(disconnectAllProjectorsLowLevel)(JNIEnv *env, jobject thiz)
{
    for (int i = 0; i < projectorCount; i++)
        if (projectors[i].inSession) projectors[i].itsState = "ITS_STATE_DISCONNECTED";
    sessionPassword[0] = 0;
    return JNI_TRUE;
}

jboolean ITS(disconnectProjectorLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    if (p == NULL) return JNI_FALSE;
    p->itsState = "ITS_STATE_DISCONNECTED";
    return JNI_TRUE;
}

static int countWhere(int (*test)(Projector *))
{
    int n = 0;
    for (int i = 0; i < projectorCount; i++)
        if (projectors[i].inSession && test(&projectors[i])) n++;
    return n;
}

static int inSession(Projector *p) { return 1; }
static int connected(Projector *p) { return isConnectedState(p->itsState); }
static int enabled(Projector *p) { return strcmp(p->itsState, "ITS_STATE_DISCONNECTED") != 0; }

jint ITS(countOfProjectorsLowLevel)(JNIEnv *env, jobject thiz) { return countWhere(inSession); }
jint ITS(countOfConnectedProjectorsLowLevel)(JNIEnv *env, jobject thiz) { return countWhere(connected); }
jint ITS(countOfEnabledProjectorsLowLevel)(JNIEnv *env, jobject thiz) { return countWhere(enabled); }

jint ITS(countOfProjectorsWithStateLowLevel)(JNIEnv *env, jobject thiz, jstring state)
{
    char name[64];
    copyString(env, state, name, sizeof name);
    int n = 0;
    for (int i = 0; i < projectorCount; i++)
        if (projectors[i].inSession && strcmp(projectors[i].itsState, name) == 0) n++;
    return n;
}

jstring ITS(stateLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    return (*env)->NewStringUTF(env, p ? p->itsState : "ITS_STATE_UNKNOWN");
}

jint ITS(horViewLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { Projector *p = fromHandle(env, h); return p ? p->hor : 0; }
jint ITS(verViewLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { Projector *p = fromHandle(env, h); return p ? p->ver : 0; }
jboolean ITS(isMultiConnectionLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { return fromHandle(env, h) && multiConnection; }

static jboolean connectedHandle(JNIEnv *env, jbyteArray h)
{
    Projector *p = fromHandle(env, h);
    return p != NULL && isConnectedState(p->itsState);
}

#define AVAILABLE_TO(n) jboolean ITS(isAvailableTo##n##LowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) { return connectedHandle(env, h); }
AVAILABLE_TO(ChangeEnabledInterrupt)
AVAILABLE_TO(ChangePresenter)
AVAILABLE_TO(ControlProjector)
AVAILABLE_TO(HideConnectionInfo)
AVAILABLE_TO(Maximize)
AVAILABLE_TO(Minimize)
AVAILABLE_TO(MutePicture)
AVAILABLE_TO(Scroll)
AVAILABLE_TO(SendAudio)
AVAILABLE_TO(SetPos)
AVAILABLE_TO(SetViewMode)
AVAILABLE_TO(ShowConnectionInfo)

/* Per-projector requests: kept on the projector while it is connected. */
#define SEND(n, field, value) jboolean ITS(send##n##LowLevel)(JNIEnv *env, jobject thiz, jbyteArray h) \
    { if (!connectedHandle(env, h)) return JNI_FALSE; fromHandle(env, h)->field = value; return JNI_TRUE; }
SEND(ShowConnectionInfo, connectionInfo, 1)
SEND(HideConnectionInfo, connectionInfo, 0)
SEND(RequestToChangePresenter, viewRequest, 1)
SEND(RequestToMaximize, viewRequest, 2)
SEND(RequestToMinimize, viewRequest, 3)

jboolean ITS(sendEnabledAudioLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h, jboolean enable)
{
    if (!connectedHandle(env, h)) return JNI_FALSE;
    fromHandle(env, h)->audio = enable;
    return JNI_TRUE;
}

jboolean ITS(sendMutePictureLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h, jboolean mute)
{
    if (!connectedHandle(env, h)) return JNI_FALSE;
    fromHandle(env, h)->mutePicture = mute;
    return JNI_TRUE;
}

jboolean ITS(sendUserNameLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h, jstring name)
{
    if (!connectedHandle(env, h)) return JNI_FALSE;
    copyString(env, name, fromHandle(env, h)->userName, sizeof sessionUserName);
    return JNI_TRUE;
}

/* Delivers the last frame to every connected projector. */
jboolean ITS(sendImageLowLevel)(JNIEnv *env, jobject thiz)
{
    jboolean sent = JNI_FALSE;
    for (int i = 0; i < projectorCount && frameWidth > 0; i++) {
        Projector *p = &projectors[i];
        if (!p->inSession || !isConnectedState(p->itsState)) continue;
        char msg[256];
        snprintf(msg, sizeof msg, "ieulite stand-in: %s (%s) received frame %dx%d #%ld, checksum %08x",
                p->name, p->ip, frameWidth, frameHeight, ++p->frames, frameChecksum);
        logLine(env, msg);
        sent = JNI_TRUE;
    }
    return sent;
}

jboolean ITS(pauseAllSendingImageLowLevel)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }
jboolean ITS(forceUpdateImageLowLevel)(JNIEnv *env, jobject thiz) { return ITS(sendImageLowLevel)(env, thiz); }
jboolean ITS(changeScreenAttributesLowLevel)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }
jboolean ITS(getInternalInfoDiffTimeLowLevel)(JNIEnv *env, jobject thiz, jint d, jint m, jint s, jint ns) { return JNI_FALSE; }

jobject ITS(getResolutionLowLevel)(JNIEnv *env, jobject thiz)
{
    for (int i = 0; i < projectorCount; i++)
        if (projectors[i].inSession && isConnectedState(projectors[i].itsState))
            return PJC(send_1GetResolutionSyncLowLevel)(env, thiz, projectors[i].pjcHandle);
    return NULL;
}

jint ITS(imageQualityLowLevel)(JNIEnv *env, jobject thiz) { return imageQuality; }
jint ITS(defaultImageQualityLowLevel)(JNIEnv *env, jobject thiz) { return 75; }
jboolean ITS(setImageQualityLowLevel)(JNIEnv *env, jobject thiz, jint q)
{
    if (q < 1 || q > 100) return JNI_FALSE;
    imageQuality = q;
    return JNI_TRUE;
}
jint ITS(maxCaptureRateLowLevel)(JNIEnv *env, jobject thiz) { return captureRate; }
jint ITS(maxCaptureRateDefaultLowLevel)(JNIEnv *env, jobject thiz) { return 30; }
jboolean ITS(setMaxCaptureRateLowLevel)(JNIEnv *env, jobject thiz, jint rate)
{
    if (rate < 1) return JNI_FALSE;
    captureRate = rate;
    return JNI_TRUE;
}
jboolean ITS(scalingUpLowLevel)(JNIEnv *env, jobject thiz) { return scalingUp; }
jboolean ITS(defaultScalingUpLowLevel)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
jboolean ITS(setScalingUpLowLevel)(JNIEnv *env, jobject thiz, jboolean allow) { scalingUp = allow; return JNI_TRUE; }
jboolean ITS(mutePictureLowLevel)(JNIEnv *env, jobject thiz) { return mutePictureSetting; }
jboolean ITS(setMutePictureLowLevel)(JNIEnv *env, jobject thiz, jboolean mute) { mutePictureSetting = mute; return JNI_TRUE; }
jint ITS(defaultPortLowLevel)(JNIEnv *env, jobject thiz) { return 5050; }
jint ITS(loadPortLowLevel)(JNIEnv *env, jobject thiz) { return itsPort; }
jboolean ITS(savePortLowLevel)(JNIEnv *env, jobject thiz, jint port) { itsPort = port; return JNI_TRUE; }
void ITS(setPortLowLevel)(JNIEnv *env, jobject thiz, jint port) { itsPort = port; }
jboolean ITS(savePreferencesLowLevel)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }
jint ITS(maxCountOfProjectorsLowLevel)(JNIEnv *env, jobject thiz) { return MAX_PROJECTORS; }
jboolean ITS(setPasswordLowLevel)(JNIEnv *env, jobject thiz, jstring password)
{
    copyString(env, password, sessionPassword, sizeof sessionPassword);
    return JNI_TRUE;
}
jboolean ITS(setUserNameLowLevel)(JNIEnv *env, jobject thiz, jstring name)
{
    copyString(env, name, sessionUserName, sizeof sessionUserName);
    return JNI_TRUE;
}
jboolean ITS(setEnabledInterruptPresentationLowLevel)(JNIEnv *env, jobject thiz, jboolean enable) { interrupt = enable; return JNI_TRUE; }
jboolean ITS(setEnabledMultiConnectionLowLevel)(JNIEnv *env, jobject thiz, jboolean enable) { multiConnection = enable; return JNI_TRUE; }

/* ---------------------------------------------------------------- capture and pointer */

static void captureNotify(JNIEnv *env, jobject thiz, const char *name)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->CallBooleanMethod(env, thiz, (*env)->GetMethodID(env, cls, name, "()Z"));
}

static int bitmapSize(JNIEnv *env, jobject bitmap, int *w, int *h)
{
    if (bitmap == NULL) return 0;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    *w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    return *w > 0 && *h > 0;
}

/* FNV-1a over the frame's pixels, so that a log shows whether the picture changed. */
static unsigned int checksum(unsigned int hash, const unsigned char *bytes, size_t n)
{
    for (size_t i = 0; i < n; i++) hash = (hash ^ bytes[i]) * 16777619u;
    return hash;
}

void CAP(init)(JNIEnv *env, jobject thiz) { }
void CAP(release)(JNIEnv *env, jobject thiz) { frameWidth = frameHeight = 0; }

jboolean CAP(setBitmapLowLevel)(JNIEnv *env, jobject thiz, jobject bitmap)
{
    int w, h;
    if (!bitmapSize(env, bitmap, &w, &h)) return JNI_FALSE;
    captureNotify(env, thiz, "notifyWillCapture");
    jintArray pixels = (*env)->NewIntArray(env, w * h);
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"), pixels, 0, w, 0, 0, w, h);
    jint *data = (*env)->GetIntArrayElements(env, pixels, NULL);
    frameChecksum = checksum(2166136261u, (const unsigned char *)data, (size_t)w * h * 4);
    (*env)->ReleaseIntArrayElements(env, pixels, data, JNI_ABORT);
    (*env)->DeleteLocalRef(env, pixels);
    frameWidth = w;
    frameHeight = h;
    frameStride = w * 4;
    captureNotify(env, thiz, "notifyDidCapture");
    return JNI_TRUE;
}

jboolean CAP(setDirectBufferLowLevel)(JNIEnv *env, jobject thiz, jobject buffer, jint w, jint h, jint stride)
{
    if (buffer == NULL || w <= 0 || h <= 0) return JNI_FALSE;
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    if (capacity >= 0 && capacity < (jlong)stride * (h - 1) + w * 4) return JNI_FALSE;
    captureNotify(env, thiz, "notifyWillCapture");
    const unsigned char *data = (*env)->GetDirectBufferAddress(env, buffer);
    frameChecksum = 2166136261u;
    for (int row = 0; data != NULL && row < h; row++)
        frameChecksum = checksum(frameChecksum, data + (size_t)row * stride, (size_t)w * 4);
    frameWidth = w;
    frameHeight = h;
    frameStride = stride;
    captureNotify(env, thiz, "notifyDidCapture");
    return JNI_TRUE;
}

static void logPointer(JNIEnv *env)
{
    for (int i = 0; i < projectorCount; i++) {
        Projector *p = &projectors[i];
        if (!p->inSession || !isConnectedState(p->itsState)) continue;
        char msg[256];
        snprintf(msg, sizeof msg, "ieulite stand-in: %s (%s) pointer %dx%d %s at %d,%d",
                p->name, p->ip, pointerWidth, pointerHeight, pointerVisible ? "shown" : "hidden", pointerX, pointerY);
        logLine(env, msg);
    }
}

jboolean CAP(setPointerLowLevel)(JNIEnv *env, jobject thiz, jobject bitmap, jint hx, jint hy)
{
    int w, h;
    if (!bitmapSize(env, bitmap, &w, &h)) return JNI_FALSE;
    pointerWidth = w;
    pointerHeight = h;
    return JNI_TRUE;
}

jboolean CAP(showPointerLowLevel)(JNIEnv *env, jobject thiz) { pointerVisible = 1; logPointer(env); return pointerWidth > 0; }
jboolean CAP(hidePointerLowLevel)(JNIEnv *env, jobject thiz) { pointerVisible = 0; logPointer(env); return JNI_TRUE; }

jboolean CAP(movePointerLowLevel)(JNIEnv *env, jobject thiz, jint x, jint y)
{
    pointerX = x;
    pointerY = y;
    if (pointerVisible) logPointer(env);
    return JNI_TRUE;
}

/* ---------------------------------------------------------------- connection-list codec
 * Packed form: records of a type byte (1 group, 2 connection), for a group its layer byte, then
 * its strings (group: name; connection: name, address, comment), each a 2-byte big-endian length
 * and its bytes; a 0 byte ends the list. A handle is a byte array holding the slot index.
 */
typedef struct {
    int used, finished;
    unsigned char *data;
    size_t length, capacity, cursor;
    int type, layer;
    char *strings[3];
} ConnectionList;

static ConnectionList lists[MAX_LISTS];

static ConnectionList *listFromHandle(JNIEnv *env, jbyteArray h)
{
    if (h == NULL || (*env)->GetArrayLength(env, h) < 1) return NULL;
    jbyte b;
    (*env)->GetByteArrayRegion(env, h, 0, 1, &b);
    return (b >= 0 && b < MAX_LISTS && lists[(int)b].used) ? &lists[(int)b] : NULL;
}

static void clearRecord(ConnectionList *l)
{
    for (int i = 0; i < 3; i++) {
        free(l->strings[i]);
        l->strings[i] = NULL;
    }
}

static void append(ConnectionList *l, const void *bytes, size_t n)
{
    if (l->length + n > l->capacity) {
        l->capacity = (l->length + n) * 2;
        l->data = realloc(l->data, l->capacity);
    }
    memcpy(l->data + l->length, bytes, n);
    l->length += n;
}

static void appendString(JNIEnv *env, ConnectionList *l, jstring s)
{
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    size_t n = strlen(c);
    unsigned char len[2] = { (unsigned char)(n >> 8), (unsigned char)n };
    append(l, len, 2);
    append(l, c, n);
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

static jbyteArray newList(JNIEnv *env, const jbyte *bytes, size_t n)
{
    for (int i = 0; i < MAX_LISTS; i++) {
        if (lists[i].used) continue;
        ConnectionList *l = &lists[i];
        memset(l, 0, sizeof *l);
        l->used = 1;
        l->finished = bytes != NULL;
        if (bytes != NULL) append(l, bytes, n);
        return newHandle(env, i);
    }
    return NULL;
}

void CL(init)(JNIEnv *env, jobject thiz) { }
void CL(release)(JNIEnv *env, jobject thiz) { }

jbyteArray CL(createEmptyConnectionListLowLevel)(JNIEnv *env, jobject thiz) { return newList(env, NULL, 0); }

jboolean CL(addGroupLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h, jint layer, jstring name)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL || l->finished || layer < 0 || layer > 255) return JNI_FALSE;
    unsigned char head[2] = { 1, (unsigned char)layer };
    append(l, head, 2);
    appendString(env, l, name);
    return JNI_TRUE;
}

jboolean CL(addConnectionLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h, jstring name, jstring ip, jstring comment)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL || l->finished) return JNI_FALSE;
    unsigned char type = 2;
    append(l, &type, 1);
    appendString(env, l, name);
    appendString(env, l, ip);
    appendString(env, l, comment);
    return JNI_TRUE;
}

jboolean CL(finishEditingLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL || l->finished) return JNI_FALSE;
    unsigned char end = 0;
    append(l, &end, 1);
    l->finished = 1;
    return JNI_TRUE;
}

jbyteArray CL(connectionListLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL || !l->finished) return NULL;
    jbyteArray packed = (*env)->NewByteArray(env, (jsize)l->length);
    (*env)->SetByteArrayRegion(env, packed, 0, (jsize)l->length, (const jbyte *)l->data);
    return packed;
}

jbyteArray CL(createConnectionListLowLevel)(JNIEnv *env, jobject thiz, jbyteArray packed)
{
    if (packed == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, packed);
    jbyte *bytes = (*env)->GetByteArrayElements(env, packed, NULL);
    jbyteArray h = newList(env, bytes, (size_t)n);
    (*env)->ReleaseByteArrayElements(env, packed, bytes, JNI_ABORT);
    return h;
}

jboolean CL(deleteConnectionListLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL) return JNI_FALSE;
    clearRecord(l);
    free(l->data);
    memset(l, 0, sizeof *l);
    return JNI_TRUE;
}

jboolean CL(startParseLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL || !l->finished) return JNI_FALSE;
    l->cursor = 0;
    clearRecord(l);
    return JNI_TRUE;
}

jboolean CL(finishParseLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL) return JNI_FALSE;
    clearRecord(l);
    return JNI_TRUE;
}

static int readString(ConnectionList *l, int index)
{
    if (l->cursor + 2 > l->length) return 0;
    size_t n = ((size_t)l->data[l->cursor] << 8) | l->data[l->cursor + 1];
    if (l->cursor + 2 + n > l->length) return 0;
    l->strings[index] = malloc(n + 1);
    memcpy(l->strings[index], l->data + l->cursor + 2, n);
    l->strings[index][n] = 0;
    l->cursor += 2 + n;
    return 1;
}

/* Reads the next record and makes it current: -1 error, 0 end, 1 group, 2 connection. */
jint CL(typeLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL || l->cursor >= l->length) return -1;
    clearRecord(l);
    l->type = l->data[l->cursor++];
    if (l->type == 0) return 0;
    if (l->type == 1) {
        if (l->cursor >= l->length) return -1;
        l->layer = l->data[l->cursor++];
        return readString(l, 0) ? 1 : -1;
    }
    if (l->type == 2) return (readString(l, 0) && readString(l, 1) && readString(l, 2)) ? 2 : -1;
    return -1;
}

jint CL(layerLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h)
{
    ConnectionList *l = listFromHandle(env, h);
    return (l != NULL && l->type == 1) ? l->layer : -1;
}

jstring CL(stringLowLevel)(JNIEnv *env, jobject thiz, jbyteArray h, jint index)
{
    ConnectionList *l = listFromHandle(env, h);
    if (l == NULL || index < 0 || index > 2 || l->strings[index] == NULL) return NULL;
    return (*env)->NewStringUTF(env, l->strings[index]);
}

/* ---------------------------------------------------------------- easy connection
 * A projector's own access point is named by a prefix and the projector's name: EZD- (dynamic
 * PIN), EZO- (one-time PIN) or EZS- (static), e.g. "EZS-Projector-A".
 */
void EC(init)(JNIEnv *env, jobject thiz) { }
void EC(release)(JNIEnv *env, jobject thiz) { }

jstring EC(checkSSIDLowLevel)(JNIEnv *env, jobject thiz, jstring ssidStr)
{
    char ssid[64];
    copyString(env, ssidStr, ssid, sizeof ssid);
    const char *type = "EC_SSID_TYPE_NG";
    if (strncmp(ssid, "EZD-", 4) == 0) type = "EC_SSID_TYPE_DYNAMIC_SIMPLE";
    else if (strncmp(ssid, "EZO-", 4) == 0) type = "EC_SSID_TYPE_DYNAMIC_ONETIME";
    else if (strncmp(ssid, "EZS-", 4) == 0) type = "EC_SSID_TYPE_STATIC";
    return (*env)->NewStringUTF(env, type);
}

/* The static SSID's projector must exist and have this PIN. */
jboolean EC(isMatchPINofStaticSSIDLowLevel)(JNIEnv *env, jobject thiz, jstring ssidStr, jint pin)
{
    char ssid[64];
    copyString(env, ssidStr, ssid, sizeof ssid);
    for (int i = 0; i < projectorCount && strlen(ssid) > 4; i++)
        if (strcmp(projectors[i].name, ssid + 4) == 0 && projectors[i].pin[0])
            return atoi(projectors[i].pin) == pin;
    return JNI_FALSE;
}

/* A WPA passphrase of 16 hex digits: the FNV-1a hash of the SSID and the PIN. */
jstring EC(createSecurityKeyForDynamicPINLowLevel)(JNIEnv *env, jobject thiz, jstring ssidStr, jint pin)
{
    char text[96], key[17];
    copyString(env, ssidStr, text, 64);
    snprintf(text + strlen(text), sizeof text - strlen(text), "/%d", pin);
    unsigned long long hash = 1469598103934665603ULL;
    for (const char *c = text; *c; c++) hash = (hash ^ (unsigned char)*c) * 1099511628211ULL;
    snprintf(key, sizeof key, "%016llx", hash);
    return (*env)->NewStringUTF(env, key);
}

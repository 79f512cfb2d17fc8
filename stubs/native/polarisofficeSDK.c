/*
 * Stand-in for libpolarisofficeSDK.so, the Polaris Office document engine (a renderer that is
 * not rebuilt here). It is a plain JNI library for com.privenex.office.evengine.EvNative:
 *
 *  - JNI_OnLoad lists EvNative's native methods through reflection and registers, for each one,
 *    a default answer by its return type (0 / false / null; 0.0 for float and double), so every
 *    engine call links and returns "nothing".
 *  - The calls that bring a document up and down get real handlers and call the engine callbacks
 *    of EvNative back, synchronously on the caller's thread, the way the engine reports them:
 *      IInitialize      -> OnInitComplete(0)
 *      IOpen / IOpenEx  -> OnLoadFail(code) for a missing or unreadable file, otherwise
 *                          OnLoadComplete(pages), a screen update (GetBitmap, white page,
 *                          OnDrawBitmap) and OnTotalLoadComplete()
 *      INewDocument     -> the same as a one-page document
 *      ISlideShowPlay   -> the next (2) or previous (1) page of the show, as IMovePage
 *      IChangeScreen    -> the new screen size and a screen update
 *      IMovePage        -> OnPageMove(page, pages, mode) and a screen update
 *      IReDraw          -> a screen update
 *      IGetPageThumbnail -> GetThumbnailBitmap(page, w, h), white page, OnDrawThumbnailBitmap(page)
 *      IClose           -> OnCloseDoc();  IFinalize -> OnFinalizeComplete()
 *    PDF annotations are kept in memory for the open document (dropped when another one opens or
 *    it closes; nothing is written into the file):
 *      ICreatePDFStickyNote(x, y)     -> a sticky note (style 26, empty text) at x, y of the current page
 *      IGetPDFAnnotationCount         -> OnPDFAnnotationCount(count of the document's annotations)
 *      IGetPDFAnnotationListItem(i)   -> fills EV.PDF_ANNOT_ITEM with annotation i
 *      IIsPDFAddnoteAble              -> true while a PDF is open
 *    A touch (IHIDAction, as the viewers pass it: action 0 down, 1 move, 2 up, then x, y) that goes
 *    down and up on one spot of a PDF while no pen is set (ISetPenMode 0) is a tap: OnPDFSingleTap(x, y).
 *    The sheets of an open sheet document are kept the same way (one, "Sheet1", on open; a sheet is
 *    a page: the current sheet is the current page):
 *      IGetSheetNameList / IGetSheetCount / IGetCurrentSheetIndex  -> the kept sheets
 *      ISheetEdit(cmd, name, index, ...)  -> 0, 1 insert (name, or the next free "SheetN") at index,
 *                                            2 delete, 3 rename, 4 move index before nStart
 *    IGetSheetDateFormatCodeList / IGetSheetTimeFormatCodeList (and their counts) answer the
 *    spreadsheet's built-in date and time format codes.
 *    The fonts of the open document are kept too: the app's default font (GetDefaultFontName) and
 *    each one given through ISetFontAttribute or IChartFontModify; IGetUseFontNames lists them,
 *    IGetChartFontInfo answers the chart's font and size ratio; IGetSystemFontNames answers an empty
 *    list (the stand-in has no fonts of its own).
 *    Image files (jpg, png, gif, bmp, tif, ...) open as one-page documents of the stand-in's own
 *    type code 9 (the code names none for images).
 *    INoMarginView turns the open document's full width view (no page margins) on and off;
 *    IGetViewOption answers 4 while it is on, 0 otherwise.
 *    IGetConfig / IGetScreenPos / IGetScrollInfo_Editor fill the EV structures with the page
 *    count, current page, zoom and screen size; IGetDocType answers the engine's document type
 *    code (as DocTypeHelper reads it) from the file's extension.
 *    A PDF's outline (its bookmarks) is read when it opens: each object with a /Title, under its
 *    /Parent, going to the page object of its /Dest [N 0 R ...]; the handle is the object number:
 *      IGetPDFBookmarkCount(parent)   -> the number of items under parent (0: the outline's top)
 *      IGetPDFBookmarkList(parent)    -> fills EV.PDF_BOOKMARK_LIST_ITEMs with those items
 *      IGotoPDFBookmark(item)         -> IMovePage to the item's page
 *  - Nothing is rendered: the page bitmap the viewer hands over for the screen size it gave
 *    (IInitialize, IOpen, IChangeScreen) is painted white.
 *
 * Plain C and JNI only (no assembly): builds and runs on x86-64 and arm64.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>
#include <time.h>

#define EVNATIVE "com/privenex/office/evengine/EvNative"

/* engine document type codes, as com.privenex.share.DocTypeHelper maps them */
#define DOCTYPE_NONE	0
#define DOCTYPE_HWP		2
#define DOCTYPE_DOC		3
#define DOCTYPE_TXT		7
#define DOCTYPE_IMAGE	9	/* the stand-in's own: no Java code names the engine's image type */
#define DOCTYPE_XLS		10
#define DOCTYPE_PPT		11
#define DOCTYPE_PDF		12
#define DOCTYPE_DOCX	15
#define DOCTYPE_XLSX	19
#define DOCTYPE_PPTX	20
#define DOCTYPE_ODT		27

/* load error codes, as the viewers read them in OnLoadFail */
#define ERR_OPEN_FAIL	-1
#define ERR_UNSUPPORTED	-2

#define ZOOM_100		10000
#define ZOOM_MIN		2500
#define ZOOM_MAX		40000

/* PDF annotations: the style the annotation list shows a sticky note's icon for, and its size on the page */
#define ANNOT_STYLE_STICKY	26
#define STICKY_NOTE_SIZE	20.0f
/* how far (pixels) a touch may move between down and up and still be a tap */
#define TAP_SLOP			10

static struct {
	int opened;
	int docType;
	int totalPages;
	int curPage;
	int width;
	int height;
	jlong handle;
	jlong nextHandle;
	int penMode;		/* ISetPenMode: 0 no pen */
	int downX, downY;	/* where the touch went down */
	int noMargin;		/* INoMarginView: the full width view is on */
	int editing;		/* IChangeViewMode: 0 edits, 1 views */
} g = { 0, DOCTYPE_NONE, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 };

/* the annotations of the open document, in the order they were made */
typedef struct {
	int page;		/* 1-based */
	int index;		/* its place among the annotations of its page */
	int type;
	int style;
	int subType;
	float rect[4];	/* left, top, right, bottom on the page */
	jlong id;		/* the engine's annotation handle */
	int time;		/* seconds since 1970 */
} annot_t;

static struct {
	annot_t *items;
	int count;
	int capacity;
	jlong nextId;
} annots = { NULL, 0, 0, 1 };

/* the sheets of the open sheet document, in tab order */
static struct {
	char **names;
	int count;
	int current;
} sheets = { NULL, 0, 0 };

/* the fonts of the open document: the default font the app names (GetDefaultFontName), then each
   font the document is given (ISetFontAttribute, IChartFontModify); the chart's is the last given to it */
static struct {
	char names[32][64];
	int count;
	int chart;
	float chartRatio;
} fonts;

static void clear_sheets(void)
{
	int i;
	for (i = 0; i < sheets.count; i++)
		free(sheets.names[i]);
	free(sheets.names);
	sheets.names = NULL;
	sheets.count = 0;
	sheets.current = 0;
}

static void clear_annots(void)
{
	free(annots.items);
	annots.items = NULL;
	annots.count = 0;
	annots.capacity = 0;
}

/* the outline of the open PDF, in file order */
typedef struct {
	jlong id;		/* its object number */
	jlong parent;	/* the object number of its parent (the outline's root for the top level) */
	int page;		/* 1-based, 0 when it goes to no page */
	char title[256];
} outline_t;

static struct {
	outline_t *items;
	int count;
	jlong root;
} outline = { NULL, 0, 0 };

static void clear_outline(void)
{
	free(outline.items);
	outline.items = NULL;
	outline.count = 0;
	outline.root = 0;
}

/* ---------------------------------------------------------------- defaults by return type */

static jlong JNICALL answer_zero(void) { return 0; }
static jfloat JNICALL answer_float(void) { return 0.0f; }
static jdouble JNICALL answer_double(void) { return 0.0; }

static void clear(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
}

/* JNI type descriptor of a java.lang.Class */
static void descriptor(JNIEnv *env, jobject cls, jmethodID getName, char *out, size_t size)
{
	jstring jname = (jstring) (*env)->CallObjectMethod(env, cls, getName);
	const char *name;
	int failed = (*env)->ExceptionCheck(env);
	static const char *prim[][2] = {
		{ "void", "V" }, { "boolean", "Z" }, { "byte", "B" }, { "char", "C" }, { "short", "S" },
		{ "int", "I" }, { "long", "J" }, { "float", "F" }, { "double", "D" }
	};
	size_t i;
	out[0] = 0;
	if (failed || !jname) {
		clear(env);
		return;
	}
	name = (*env)->GetStringUTFChars(env, jname, NULL);
	for (i = 0; i < sizeof(prim) / sizeof(prim[0]); i++) {
		if (strcmp(name, prim[i][0]) == 0) {
			snprintf(out, size, "%s", prim[i][1]);
			break;
		}
	}
	if (!out[0]) {
		if (name[0] == '[')
			snprintf(out, size, "%s", name);
		else
			snprintf(out, size, "L%s;", name);
		for (i = 0; out[i]; i++)
			if (out[i] == '.')
				out[i] = '/';
	}
	(*env)->ReleaseStringUTFChars(env, jname, name);
	(*env)->DeleteLocalRef(env, jname);
}

static int register_defaults(JNIEnv *env, jclass evNative)
{
	jclass classClass = (*env)->FindClass(env, "java/lang/Class");
	jclass methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
	jmethodID getDeclaredMethods = (*env)->GetMethodID(env, classClass, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;");
	jmethodID getClassName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
	jmethodID getModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
	jmethodID getName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
	jmethodID getParameterTypes = (*env)->GetMethodID(env, methodClass, "getParameterTypes", "()[Ljava/lang/Class;");
	jmethodID getReturnType = (*env)->GetMethodID(env, methodClass, "getReturnType", "()Ljava/lang/Class;");
	jobjectArray methods;
	jsize count, i;
	int registered = 0;

	if (!getDeclaredMethods || !getModifiers || !getName || !getParameterTypes || !getReturnType) {
		clear(env);
		return -1;
	}
	methods = (jobjectArray) (*env)->CallObjectMethod(env, evNative, getDeclaredMethods);
	if ((*env)->ExceptionCheck(env) || !methods) {
		clear(env);
		return -1;
	}
	count = (*env)->GetArrayLength(env, methods);
	for (i = 0; i < count; i++) {
		jobject m = (*env)->GetObjectArrayElement(env, methods, i);
		jint modifiers = (*env)->CallIntMethod(env, m, getModifiers);
		clear(env);
		if (modifiers & 0x100 /* Modifier.NATIVE */) {
			char sig[4096], part[512], ret[512];
			size_t len;
			jobjectArray params = (jobjectArray) (*env)->CallObjectMethod(env, m, getParameterTypes);
			int failed = (*env)->ExceptionCheck(env);
			jobject retType = failed ? NULL : (*env)->CallObjectMethod(env, m, getReturnType);
			jstring jname;
			const char *name;
			jsize np, k;
			JNINativeMethod reg;

			failed = failed || (*env)->ExceptionCheck(env);
			jname = failed ? NULL : (jstring) (*env)->CallObjectMethod(env, m, getName);
			if (failed || (*env)->ExceptionCheck(env) || !params || !retType || !jname) {
				clear(env);
				(*env)->DeleteLocalRef(env, m);
				continue;
			}
			name = (*env)->GetStringUTFChars(env, jname, NULL);
			np = (*env)->GetArrayLength(env, params);

			strcpy(sig, "(");
			for (k = 0; k < np; k++) {
				jobject p = (*env)->GetObjectArrayElement(env, params, k);
				descriptor(env, p, getClassName, part, sizeof(part));
				len = strlen(sig);
				snprintf(sig + len, sizeof(sig) - len, "%s", part);
				(*env)->DeleteLocalRef(env, p);
			}
			descriptor(env, retType, getClassName, ret, sizeof(ret));
			len = strlen(sig);
			snprintf(sig + len, sizeof(sig) - len, ")%s", ret);

			reg.name = (char *) name;
			reg.signature = sig;
			reg.fnPtr = ret[0] == 'F' ? (void *) answer_float : ret[0] == 'D' ? (void *) answer_double : (void *) answer_zero;
			if ((*env)->RegisterNatives(env, evNative, &reg, 1) == 0)
				registered++;
			else
				clear(env);

			(*env)->ReleaseStringUTFChars(env, jname, name);
			(*env)->DeleteLocalRef(env, jname);
			(*env)->DeleteLocalRef(env, params);
			(*env)->DeleteLocalRef(env, retType);
		}
		(*env)->DeleteLocalRef(env, m);
	}
	(*env)->DeleteLocalRef(env, methods);
	return registered;
}

/* ---------------------------------------------------------------- helpers */

static void call_void(JNIEnv *env, jobject self, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jmethodID mid = (*env)->GetMethodID(env, cls, name, sig);
	va_list args;
	(*env)->DeleteLocalRef(env, cls);
	if (!mid) {
		clear(env);
		return;
	}
	va_start(args, sig);
	(*env)->CallVoidMethodV(env, self, mid, args);
	va_end(args);
}

/* the field of obj of that name and JNI signature; NULL when obj is null or has no such field */
static jfieldID field_id(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	jclass cls;
	jfieldID fid;
	if (!obj)
		return NULL;
	cls = (*env)->GetObjectClass(env, obj);
	fid = (*env)->GetFieldID(env, cls, name, sig);
	(*env)->DeleteLocalRef(env, cls);
	if (!fid)
		clear(env);
	return fid;
}

static void set_int(JNIEnv *env, jobject obj, const char *name, jint value)
{
	jfieldID fid = field_id(env, obj, name, "I");
	if (fid)
		(*env)->SetIntField(env, obj, fid, value);
}

static void set_long(JNIEnv *env, jobject obj, const char *name, jlong value)
{
	jfieldID fid = field_id(env, obj, name, "J");
	if (fid)
		(*env)->SetLongField(env, obj, fid, value);
}

static void set_string(JNIEnv *env, jobject obj, const char *name, const char *value)
{
	jfieldID fid = field_id(env, obj, name, "Ljava/lang/String;");
	jstring str;
	if (!fid)
		return;
	str = (*env)->NewStringUTF(env, value);
	(*env)->SetObjectField(env, obj, fid, str);
	(*env)->DeleteLocalRef(env, str);
}

/* copies values into the float[] field of obj (a new array when the field is null or shorter) */
static void set_floats(JNIEnv *env, jobject obj, const char *name, const float *values, jsize count)
{
	jfieldID fid = field_id(env, obj, name, "[F");
	jfloatArray array;
	if (!fid)
		return;
	array = (jfloatArray) (*env)->GetObjectField(env, obj, fid);
	if (!array || (*env)->GetArrayLength(env, array) < count) {
		if (array)
			(*env)->DeleteLocalRef(env, array);
		array = (*env)->NewFloatArray(env, count);
		(*env)->SetObjectField(env, obj, fid, array);
	}
	(*env)->SetFloatArrayRegion(env, array, 0, count, values);
	(*env)->DeleteLocalRef(env, array);
}

static jint call_int(JNIEnv *env, jobject self, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jmethodID mid = (*env)->GetMethodID(env, cls, name, sig);
	va_list args;
	jint result;
	(*env)->DeleteLocalRef(env, cls);
	if (!mid) {
		clear(env);
		return 0;
	}
	va_start(args, sig);
	result = (*env)->CallIntMethodV(env, self, mid, args);
	va_end(args);
	return result;
}

/* copies a String field of obj into buf; returns buf, or NULL when it is null or missing */
static char *get_string(JNIEnv *env, jobject obj, const char *name, char *buf, size_t size)
{
	jfieldID fid = field_id(env, obj, name, "Ljava/lang/String;");
	jstring value;
	const char *chars;
	if (!fid)
		return NULL;
	value = (jstring) (*env)->GetObjectField(env, obj, fid);
	if (!value)
		return NULL;
	chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(buf, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	(*env)->DeleteLocalRef(env, value);
	return buf;
}

static int get_int(JNIEnv *env, jobject obj, const char *name)
{
	jfieldID fid = field_id(env, obj, name, "I");
	return fid ? (*env)->GetIntField(env, obj, fid) : 0;
}

static int doc_type_of(const char *path)
{
	static const struct { const char *ext; int type; } table[] = {
		{ "doc", DOCTYPE_DOC }, { "dot", DOCTYPE_DOC },
		{ "docx", DOCTYPE_DOCX }, { "dotx", DOCTYPE_DOCX }, { "docm", DOCTYPE_DOCX },
		{ "rtf", DOCTYPE_ODT }, { "odt", DOCTYPE_ODT },
		{ "xls", DOCTYPE_XLS }, { "xlt", DOCTYPE_XLS },
		{ "xlsx", DOCTYPE_XLSX }, { "xltx", DOCTYPE_XLSX }, { "xlsm", DOCTYPE_XLSX }, { "csv", DOCTYPE_XLSX },
		{ "ppt", DOCTYPE_PPT }, { "pot", DOCTYPE_PPT }, { "pps", DOCTYPE_PPT },
		{ "pptx", DOCTYPE_PPTX }, { "potx", DOCTYPE_PPTX }, { "ppsx", DOCTYPE_PPTX }, { "pptm", DOCTYPE_PPTX },
		{ "pdf", DOCTYPE_PDF }, { "hwp", DOCTYPE_HWP }, { "txt", DOCTYPE_TXT }, { "text", DOCTYPE_TXT },
		{ "jpg", DOCTYPE_IMAGE }, { "jpeg", DOCTYPE_IMAGE }, { "bmp", DOCTYPE_IMAGE }, { "dib", DOCTYPE_IMAGE },
		{ "wbmp", DOCTYPE_IMAGE }, { "tiff", DOCTYPE_IMAGE }, { "tif", DOCTYPE_IMAGE }, { "gif", DOCTYPE_IMAGE },
		{ "png", DOCTYPE_IMAGE }, { "wmf", DOCTYPE_IMAGE }, { "emf", DOCTYPE_IMAGE }, { "pcx", DOCTYPE_IMAGE }
	};
	const char *dot = strrchr(path, '.');
	size_t i;
	if (!dot || strchr(dot, '/'))
		return DOCTYPE_NONE;
	for (i = 0; i < sizeof(table) / sizeof(table[0]); i++)
		if (strcasecmp(dot + 1, table[i].ext) == 0)
			return table[i].type;
	return DOCTYPE_NONE;
}

/* pages of a PDF: its "/Type /Page" objects (not "/Pages") */
static int pdf_pages(FILE *f)
{
	int pages = 0, c, state = 0;
	static const char key[] = "/Type";
	size_t matched = 0;
	while ((c = fgetc(f)) != EOF) {
		if (state == 0) {
			matched = (c == key[matched]) ? matched + 1 : (c == key[0] ? 1 : 0);
			if (matched == sizeof(key) - 1) {
				state = 1;
				matched = 0;
			}
		} else if (state == 1) {
			if (isspace(c))
				continue;
			if (c == '/') {
				state = 2;
				matched = 0;
			} else
				state = 0;
		} else {
			static const char page[] = "Page";
			if (matched < 4) {
				if (c == page[matched])
					matched++;
				else
					state = 0;
			} else {
				if (c != 's')
					pages++;
				state = 0;
			}
		}
	}
	return pages;
}

/* whether a dictionary holds key followed by the name value ("/Type /Page" is not "/Type /Pages") */
static int has_name(const char *dict, const char *key, const char *value)
{
	const char *p = dict;
	size_t n = strlen(value);
	while ((p = strstr(p, key)) != NULL) {
		p += strlen(key);
		while (isspace((unsigned char) *p))
			p++;
		if (strncmp(p, value, n) == 0 && !isalnum((unsigned char) p[n]))
			return 1;
	}
	return 0;
}

/* the number after key in a dictionary ("/Parent 3 0 R", "/Dest [5 0 R /XYZ ...]"), 0 without one */
static long number_after(const char *dict, const char *key)
{
	const char *p = strstr(dict, key);
	if (!p)
		return 0;
	p += strlen(key);
	while (isspace((unsigned char) *p) || *p == '[')
		p++;
	return strtol(p, NULL, 10);
}

/* the outline items and page objects of a PDF, from its "N G obj ... endobj" blocks */
static void read_outline(FILE *f)
{
	long size, *pages = NULL;
	int pageCount = 0, i, j;
	char *buf, *p;

	clear_outline();
	if (fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) <= 0)
		return;
	rewind(f);
	buf = malloc(size + 1);
	if (!buf)
		return;
	size = (long) fread(buf, 1, size, f);
	buf[size] = 0;
	for (i = 0; i < size; i++)
		if (!buf[i])
			buf[i] = ' ';
	for (p = buf; (p = strstr(p, " obj")) != NULL; ) {
		char *q = p, *end, saved;
		long num;
		while (q > buf && isdigit((unsigned char) q[-1]))	/* the generation */
			q--;
		if (q == p || q == buf || q[-1] != ' ') {
			p += 4;
			continue;
		}
		for (q--; q > buf && isdigit((unsigned char) q[-1]); q--)	/* the object number */
			;
		num = strtol(q, NULL, 10);
		p += 4;
		end = strstr(p, "endobj");
		if (!end)
			end = buf + size;
		saved = *end;
		*end = 0;
		if (has_name(p, "/Type", "/Page")) {
			long *more = realloc(pages, (pageCount + 1) * sizeof(long));
			if (more) {
				pages = more;
				pages[pageCount++] = num;
			}
		} else if (has_name(p, "/Type", "/Outlines")) {
			outline.root = num;
		} else if (strstr(p, "/Title") && strchr(strstr(p, "/Title"), '(')) {
			outline_t *more = realloc(outline.items, (outline.count + 1) * sizeof(outline_t));
			if (more) {
				outline_t *item = &more[outline.count++];
				const char *t = strchr(strstr(p, "/Title"), '(') + 1;
				size_t n = 0;
				outline.items = more;
				item->id = num;
				item->parent = number_after(p, "/Parent");
				item->page = (int) number_after(p, "/Dest");	/* the page object; its page below */
				while (*t && *t != ')' && n < sizeof(item->title) - 1) {
					if (*t == '\\' && t[1])
						t++;
					item->title[n++] = *t++;
				}
				item->title[n] = 0;
			}
		}
		*end = saved;
		p = end;
	}
	for (i = 0; i < outline.count; i++) {
		long obj = outline.items[i].page;
		outline.items[i].page = 0;
		for (j = 0; j < pageCount; j++)
			if (pages[j] == obj)
				outline.items[i].page = j + 1;
	}
	free(pages);
	free(buf);
}

/* paints a bitmap the viewer handed over white; 0 when the viewer threw */
static int paint_white(JNIEnv *env, jobject bitmap)
{
	jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
	jmethodID eraseColor = (*env)->GetMethodID(env, bitmapClass, "eraseColor", "(I)V");
	if (eraseColor)
		(*env)->CallVoidMethod(env, bitmap, eraseColor, (jint) 0xFFFFFFFF);
	else
		clear(env);
	(*env)->DeleteLocalRef(env, bitmapClass);
	(*env)->DeleteLocalRef(env, bitmap);
	return !(*env)->ExceptionCheck(env);
}

/* the screen update: the viewer's page bitmap is painted white and reported drawn */
static void draw_screen(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jmethodID getBitmap = (*env)->GetMethodID(env, cls, "GetBitmap", "(IIZ)Landroid/graphics/Bitmap;");
	jobject bitmap = NULL;
	jintArray tile;
	jint info[4];
	(*env)->DeleteLocalRef(env, cls);
	if (getBitmap)
		bitmap = (*env)->CallObjectMethod(env, self, getBitmap, (jint) g.width, (jint) g.height, JNI_FALSE);
	else
		clear(env);
	if ((*env)->ExceptionCheck(env))
		return;	/* the viewer's exception goes back to the caller */
	if (bitmap && !paint_white(env, bitmap))
		return;
	info[0] = 0;
	info[1] = 0;
	info[2] = g.width;
	info[3] = g.height;
	tile = (*env)->NewIntArray(env, 4);
	(*env)->SetIntArrayRegion(env, tile, 0, 4, info);
	/* OnDrawBitmap(nTileId = 2: screen drawn, nDrawMode, nEditorMode, nHeight, nWidth, pixelArray) */
	call_void(env, self, "OnDrawBitmap", "(IIIII[I)V", 2, 0, 0, g.height, g.width, tile);
	(*env)->DeleteLocalRef(env, tile);
}

/* a sheet named name at index at (clamped); it becomes the current sheet */
static void insert_sheet(const char *name, int at)
{
	char **names = (char **) realloc(sheets.names, (sheets.count + 1) * sizeof(char *));
	if (!names)
		return;
	sheets.names = names;
	if (at < 0 || at > sheets.count)
		at = sheets.count;
	memmove(names + at + 1, names + at, (sheets.count - at) * sizeof(char *));
	names[at] = strdup(name);
	sheets.count++;
	sheets.current = at;
	g.totalPages = sheets.count;
	g.curPage = at + 1;
}

/* a document of that type and page count is open: its kept state starts afresh, and the viewer is
 * told it loaded (OnLoadComplete, a screen update, OnTotalLoadComplete) */
static void document_opened(JNIEnv *env, jobject self, int type, int pages)
{
	g.opened = 1;
	g.editing = 0;
	g.docType = type;
	g.totalPages = pages;
	g.curPage = 1;
	g.penMode = 0;
	g.noMargin = 0;
	clear_annots();
	clear_sheets();
	fonts.count = 0;
	if (type == DOCTYPE_XLS || type == DOCTYPE_XLSX)
		insert_sheet("Sheet1", 0);
	call_void(env, self, "OnLoadComplete", "(I)V", pages);
	if ((*env)->ExceptionCheck(env))
		return;
	draw_screen(env, self);
	if ((*env)->ExceptionCheck(env))
		return;
	call_void(env, self, "OnTotalLoadComplete", "()V");
}

static void load_document(JNIEnv *env, jobject self, const char *path, int width, int height)
{
	FILE *f;
	int type, pages = 1;

	if (width > 0)
		g.width = width;
	if (height > 0)
		g.height = height;
	f = path ? fopen(path, "rb") : NULL;
	if (!f) {
		call_void(env, self, "OnLoadFail", "(I)V", ERR_OPEN_FAIL);
		return;
	}
	type = doc_type_of(path);
	clear_outline();
	if (type == DOCTYPE_PDF) {
		pages = pdf_pages(f);
		read_outline(f);
	}
	fclose(f);
	if (type == DOCTYPE_NONE || pages <= 0) {
		call_void(env, self, "OnLoadFail", "(I)V", ERR_UNSUPPORTED);
		return;
	}
	document_opened(env, self, type, pages);
}

/* ---------------------------------------------------------------- real handlers */

static jint JNICALL IBeginNative(JNIEnv *env, jobject self, jstring dataDir, jstring configPath, jboolean neon, jstring libPath)
{
	return 0;
}

static void JNICALL IInitialize(JNIEnv *env, jobject self, jint width, jint height, jint margin, jint dpi, jint bg, jint locale, jint viewMode, jint option)
{
	g.width = width;
	g.height = height;
	call_void(env, self, "OnInitComplete", "(I)V", 0);
}

static void JNICALL IFinalize(JNIEnv *env, jobject self)
{
	g.opened = 0;
	call_void(env, self, "OnFinalizeComplete", "()V");
}

static void JNICALL IOpen(JNIEnv *env, jobject self, jobject open, jstring path)
{
	char file[4096];
	load_document(env, self, get_string(env, open, "szFilePath", file, sizeof(file)),
			get_int(env, open, "nWidth"), get_int(env, open, "nHeight"));
}

static void JNICALL IOpenEx(JNIEnv *env, jobject self, jobject openEx)
{
	char file[4096];
	load_document(env, self, get_string(env, openEx, "szFilePath", file, sizeof(file)), 0, 0);
}

static void JNICALL INewDocument(JNIEnv *env, jobject self, jobject newDoc, jstring path)
{
	document_opened(env, self, get_int(env, newDoc, "nDocType"), 1);
}

static void JNICALL IClose(JNIEnv *env, jobject self)
{
	g.opened = 0;
	g.docType = DOCTYPE_NONE;
	g.totalPages = 0;
	g.curPage = 0;
	clear_outline();
	clear_annots();
	clear_sheets();
	call_void(env, self, "OnCloseDoc", "()V");
}

/* nFrom: 0 first, 1 previous, 3 next, 5 last, 6 page nTo */
static void JNICALL IMovePage(JNIEnv *env, jobject self, jint type, jint page)
{
	int target = g.curPage;
	if (!g.opened)
		return;
	switch (type) {
	case 0: target = 1; break;
	case 1: target = g.curPage - 1; break;
	case 3: target = g.curPage + 1; break;
	case 5: target = g.totalPages; break;
	case 6: target = page; break;
	default: break;
	}
	if (target < 1 || target > g.totalPages)
		return;
	g.curPage = target;
	call_void(env, self, "OnPageMove", "(III)V", g.curPage, g.totalPages, type);
	if ((*env)->ExceptionCheck(env))
		return;
	draw_screen(env, self);
}

/* the slide show of a document: nType 2 next, 1 previous page */
static void JNICALL ISlideShowPlay(JNIEnv *env, jobject self, jint type, jint page, jint effect, jboolean play)
{
	if (type == 2 || type == 1)
		IMovePage(env, self, type == 2 ? 3 : 1, 0);
}

static void JNICALL IChangeScreen(JNIEnv *env, jobject self, jint docType, jint width, jint height, jint screenWidth, jint screenHeight, jint rotate, jint mode, jint reserved)
{
	if (width > 0 && height > 0) {
		g.width = width;
		g.height = height;
	}
	if (g.opened)
		draw_screen(env, self);
}

static void JNICALL IReDraw(JNIEnv *env, jobject self)
{
	if (g.opened)
		draw_screen(env, self);
}

/* a page thumbnail (nType 0: into a bitmap): the viewer's bitmap for the page is painted white and reported drawn */
static void JNICALL IGetPageThumbnail(JNIEnv *env, jobject self, jint page, jint width, jint height, jint type, jstring path, jboolean annotation)
{
	jclass cls;
	jmethodID getThumbnail;
	jobject bitmap = NULL;
	if (!g.opened || type != 0 || page < 1 || page > g.totalPages)
		return;
	cls = (*env)->GetObjectClass(env, self);
	getThumbnail = (*env)->GetMethodID(env, cls, "GetThumbnailBitmap", "(III)Landroid/graphics/Bitmap;");
	(*env)->DeleteLocalRef(env, cls);
	if (getThumbnail)
		bitmap = (*env)->CallObjectMethod(env, self, getThumbnail, page, width, height);
	else
		clear(env);
	if ((*env)->ExceptionCheck(env))
		return;
	if (bitmap && !paint_white(env, bitmap))
		return;
	call_void(env, self, "OnDrawThumbnailBitmap", "(I)V", page);
}

static void JNICALL IGetConfig(JNIEnv *env, jobject self, jobject config)
{
	set_int(env, config, "nTotalPages", g.totalPages);
	set_int(env, config, "nCurPage", g.curPage);
	set_int(env, config, "nCurCenterPage", g.curPage);
	set_int(env, config, "nZoomRatio", ZOOM_100);
	set_int(env, config, "nMinZoom", ZOOM_MIN);
	set_int(env, config, "nMaxZoom", ZOOM_MAX);
}

static void JNICALL IGetScreenPos(JNIEnv *env, jobject self, jobject screen)
{
	set_int(env, screen, "nX", 0);
	set_int(env, screen, "nY", 0);
	set_int(env, screen, "nWidth", g.width);
	set_int(env, screen, "nHeight", g.height);
}

static void JNICALL IGetScrollInfo_Editor(JNIEnv *env, jobject self, jobject scroll)
{
	set_int(env, scroll, "nCurPosX", 0);
	set_int(env, scroll, "nCurPosY", 0);
	set_int(env, scroll, "nWidth", g.width);
	set_int(env, scroll, "nHeight", g.height * (g.totalPages > 0 ? g.totalPages : 1));
}

/* a sticky note at the view point x, y: the current page is on the screen at 100% from its top left */
static void JNICALL ICreatePDFStickyNote(JNIEnv *env, jobject self, jint x, jint y)
{
	annot_t *note;
	int i, index = 0;
	if (!g.opened || g.docType != DOCTYPE_PDF)
		return;
	if (annots.count == annots.capacity) {
		int capacity = annots.capacity ? annots.capacity * 2 : 8;
		annot_t *items = (annot_t *) realloc(annots.items, capacity * sizeof(annot_t));
		if (!items)
			return;
		annots.items = items;
		annots.capacity = capacity;
	}
	for (i = 0; i < annots.count; i++)
		if (annots.items[i].page == g.curPage)
			index++;
	note = &annots.items[annots.count++];
	note->page = g.curPage;
	note->index = index;
	note->type = 0;
	note->style = ANNOT_STYLE_STICKY;
	note->subType = 0;
	note->rect[0] = (float) x;
	note->rect[1] = (float) y;
	note->rect[2] = (float) x + STICKY_NOTE_SIZE;
	note->rect[3] = (float) y + STICKY_NOTE_SIZE;
	note->id = annots.nextId++;
	note->time = (int) time(NULL);
}

static void JNICALL INoMarginView(JNIEnv *env, jobject self)
{
	if (g.opened)
		g.noMargin = !g.noMargin;
}

static void JNICALL IChangeViewMode(JNIEnv *env, jobject self, jint mode, jint width, jint height, jint zoom, jint page, jint option)
{
	g.editing = mode == 0;
}

/* above 0 while the document is edited: the view then hands its keys to the editor */
static jint JNICALL IGetEditorMode(JNIEnv *env, jobject self)
{
	return g.editing;
}

static jint JNICALL IGetViewOption(JNIEnv *env, jobject self)
{
	return g.noMargin ? 4 : 0;
}

static jboolean JNICALL IIsPDFAddnoteAble(JNIEnv *env, jobject self)
{
	return g.opened && g.docType == DOCTYPE_PDF;
}

static void JNICALL ISetPenMode(JNIEnv *env, jobject self, jint mode, jboolean apply)
{
	g.penMode = mode;
}

/* the viewers pass (action, x, y, button state, time, pointer flag) */
static void JNICALL IHIDAction(JNIEnv *env, jobject self, jint action, jint x, jint y, jint button, jint time, jint flag, jboolean down)
{
	if (action == 0) {
		g.downX = x;
		g.downY = y;
	} else if (action == 2 && g.opened && g.docType == DOCTYPE_PDF && g.penMode == 0
			&& abs(x - g.downX) <= TAP_SLOP && abs(y - g.downY) <= TAP_SLOP)
		call_void(env, self, "OnPDFSingleTap", "(II)V", x, y);
}

static void JNICALL IGetPDFAnnotationCount(JNIEnv *env, jobject self)
{
	call_int(env, self, "OnPDFAnnotationCount", "(I)I", (jint) annots.count);
}

static void JNICALL IGetPDFAnnotationListItem(JNIEnv *env, jobject self, jint index, jobject item)
{
	const annot_t *annot;
	if (!item || index < 0 || index >= annots.count)
		return;
	annot = &annots.items[index];
	set_int(env, item, "nPageNum", annot->page);
	set_int(env, item, "nType", annot->type);
	set_int(env, item, "nIndex", annot->index);
	set_floats(env, item, "rect", annot->rect, 4);
	set_long(env, item, "AnnotItem", annot->id);
	set_string(env, item, "pText", "");
	set_int(env, item, "nStyle", annot->style);
	set_int(env, item, "nSubType", annot->subType);
	set_int(env, item, "nTime", annot->time);
}

static jint JNICALL IGetPDFBookmarkCount(JNIEnv *env, jobject self, jlong parent)
{
	int i, count = 0;
	for (i = 0; i < outline.count; i++)
		if (outline.items[i].parent == (parent ? parent : outline.root))
			count++;
	return count;
}

static void JNICALL IGetPDFBookmarkList(JNIEnv *env, jobject self, jlong parent, jint count, jobjectArray items)
{
	jsize n = items ? (*env)->GetArrayLength(env, items) : 0, k = 0;
	int i;
	for (i = 0; i < outline.count && k < n; i++) {
		const outline_t *src = &outline.items[i];
		jobject item;
		if (src->parent != (parent ? parent : outline.root))
			continue;
		item = (*env)->GetObjectArrayElement(env, items, k++);
		if (!item)
			continue;
		set_long(env, item, "item", src->id);
		set_string(env, item, "szTitle", src->title);
		set_int(env, item, "nTitleLen", (jint) strlen(src->title));
		set_int(env, item, "BookmarkType", 0);
		set_int(env, item, "nPageNum", src->page);
		{
			jclass cls = (*env)->GetObjectClass(env, item);
			jfieldID fid = (*env)->GetFieldID(env, cls, "HasKids", "Z");
			if (fid)
				(*env)->SetBooleanField(env, item, fid, IGetPDFBookmarkCount(env, self, src->id) > 0);
			else
				clear(env);
			(*env)->DeleteLocalRef(env, cls);
		}
		(*env)->DeleteLocalRef(env, item);
	}
}

static void JNICALL IGotoPDFBookmark(JNIEnv *env, jobject self, jlong id)
{
	int i;
	for (i = 0; i < outline.count; i++)
		if (outline.items[i].id == id && outline.items[i].page > 0)
			IMovePage(env, self, 6, outline.items[i].page);
}

static jint JNICALL IGetDocType(JNIEnv *env, jobject self)
{
	return g.docType;
}

static jint JNICALL IGetSheetCount(JNIEnv *env, jobject self)
{
	return sheets.count;
}

static jint JNICALL IGetCurrentSheetIndex(JNIEnv *env, jobject self)
{
	return sheets.current;
}

static jobjectArray string_array(JNIEnv *env, const char *const *values, int count)
{
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	jobjectArray array = (*env)->NewObjectArray(env, count, stringClass, NULL);
	int i;
	for (i = 0; array && i < count; i++) {
		jstring value = (*env)->NewStringUTF(env, values[i]);
		(*env)->SetObjectArrayElement(env, array, i, value);
		(*env)->DeleteLocalRef(env, value);
	}
	(*env)->DeleteLocalRef(env, stringClass);
	return array;
}

static jobjectArray JNICALL IGetSheetNameList(JNIEnv *env, jobject self, jboolean hidden, jboolean all)
{
	return sheets.count ? string_array(env, (const char *const *) sheets.names, sheets.count) : NULL;
}

/* nCmd: 0, 1 insert, 2 delete, 3 rename, 4 move; nRow: the sheet's index; nStart: where a moved sheet goes */
static void JNICALL ISheetEdit(JNIEnv *env, jobject self, jint cmd, jstring text, jint index, jint col, jint start, jint end, jint option)
{
	char name[256] = "";
	int i, n;
	char *moved;
	if (text) {
		const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
		snprintf(name, sizeof(name), "%s", chars);
		(*env)->ReleaseStringUTFChars(env, text, chars);
	}
	if (!sheets.count)
		return;
	switch (cmd) {
	case 0:
	case 1:
		for (n = sheets.count + 1; !name[0]; n++) {
			snprintf(name, sizeof(name), "Sheet%d", n);
			for (i = 0; i < sheets.count; i++)
				if (strcasecmp(sheets.names[i], name) == 0)
					name[0] = 0;
		}
		insert_sheet(name, index);
		break;
	case 2:
		if (index < 0 || index >= sheets.count || sheets.count == 1)
			return;
		free(sheets.names[index]);
		memmove(sheets.names + index, sheets.names + index + 1, (sheets.count - index - 1) * sizeof(char *));
		sheets.count--;
		if (sheets.current >= sheets.count)
			sheets.current = sheets.count - 1;
		break;
	case 3:
		if (index < 0 || index >= sheets.count || !name[0])
			return;
		free(sheets.names[index]);
		sheets.names[index] = strdup(name);
		break;
	case 4:
		if (index < 0 || index >= sheets.count || start < 0 || start > sheets.count)
			return;
		moved = sheets.names[index];
		memmove(sheets.names + index, sheets.names + index + 1, (sheets.count - index - 1) * sizeof(char *));
		if (start > index)
			start--;
		memmove(sheets.names + start + 1, sheets.names + start, (sheets.count - 1 - start) * sizeof(char *));
		sheets.names[start] = moved;
		sheets.current = start;
		break;
	default:
		return;
	}
	g.totalPages = sheets.count;
	g.curPage = sheets.current + 1;
}

/* the spreadsheet's built-in date and time number formats */
static const char *const date_formats[] = {
	"m/d/yyyy", "dddd, mmmm d, yyyy", "m/d", "m/d/yy", "mm/dd/yy", "d-mmm", "d-mmm-yy", "dd-mmm-yy",
	"mmm-yy", "mmmm-yy", "mmmm d, yyyy", "m/d/yy h:mm AM/PM", "m/d/yy h:mm", "mmmmm", "mmmmm-yy", "d-mmm-yyyy"
};
static const char *const time_formats[] = {
	"h:mm:ss AM/PM", "h:mm", "h:mm AM/PM", "h:mm:ss", "m/d/yy h:mm AM/PM", "m/d/yy h:mm", "mm:ss", "mm:ss.0", "[h]:mm:ss"
};

static jint JNICALL IGetSheetDateFormatCodeCount(JNIEnv *env, jobject self, jint locale, jint type)
{
	return sizeof(date_formats) / sizeof(date_formats[0]);
}

static jobjectArray JNICALL IGetSheetDateFormatCodeList(JNIEnv *env, jobject self, jint locale, jint type)
{
	return string_array(env, date_formats, sizeof(date_formats) / sizeof(date_formats[0]));
}

static jint JNICALL IGetSheetTimeFormatCodeCount(JNIEnv *env, jobject self, jint locale)
{
	return sizeof(time_formats) / sizeof(time_formats[0]);
}

static jobjectArray JNICALL IGetSheetTimeFormatCodeList(JNIEnv *env, jobject self, jint locale)
{
	return string_array(env, time_formats, sizeof(time_formats) / sizeof(time_formats[0]));
}

/* the stand-in draws no text: it has no system fonts to list */
static jobjectArray JNICALL IGetSystemFontNames(JNIEnv *env, jobject self)
{
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

/* adds name (if new) to the document's fonts; returns its index, -1 for none */
static int use_font(JNIEnv *env, jobject self, const char *name)
{
	int i;
	if (fonts.count == 0) {
		jclass cls = (*env)->GetObjectClass(env, self);
		jmethodID mid = (*env)->GetMethodID(env, cls, "GetDefaultFontName", "()Ljava/lang/String;");
		jstring def = mid ? (jstring) (*env)->CallObjectMethod(env, self, mid) : NULL;
		const char *chars = def ? (*env)->GetStringUTFChars(env, def, NULL) : NULL;
		clear(env);
		snprintf(fonts.names[0], sizeof(fonts.names[0]), "%s", chars ? chars : "");
		if (chars)
			(*env)->ReleaseStringUTFChars(env, def, chars);
		(*env)->DeleteLocalRef(env, cls);
		fonts.count = 1;
		fonts.chart = 0;
		fonts.chartRatio = 1.0f;
	}
	if (!name || !name[0])
		return -1;
	for (i = 0; i < fonts.count; i++)
		if (strcmp(fonts.names[i], name) == 0)
			return i;
	if (fonts.count == sizeof(fonts.names) / sizeof(fonts.names[0]))
		return -1;
	snprintf(fonts.names[fonts.count], sizeof(fonts.names[0]), "%s", name);
	return fonts.count++;
}

static jobjectArray JNICALL IGetUseFontNames(JNIEnv *env, jobject self)
{
	const char *names[sizeof(fonts.names) / sizeof(fonts.names[0])];
	int i;
	use_font(env, self, NULL);
	for (i = 0; i < fonts.count; i++)
		names[i] = fonts.names[i];
	return string_array(env, names, fonts.count);
}

static void JNICALL ISetFontAttribute(JNIEnv *env, jobject self, jobject font)
{
	char name[64];
	use_font(env, self, get_string(env, font, "szEngFontName", name, sizeof(name)));
	use_font(env, self, get_string(env, font, "szHanFontName", name, sizeof(name)));
}

static void JNICALL IChartFontModify(JNIEnv *env, jobject self, jobject font)
{
	char name[64];
	jclass cls = (*env)->GetObjectClass(env, font);
	int at = use_font(env, self, get_string(env, font, "fName", name, sizeof(name)));
	if (at >= 0)
		fonts.chart = at;
	fonts.chartRatio = (*env)->GetFloatField(env, font, (*env)->GetFieldID(env, cls, "fSize", "F"));
	(*env)->DeleteLocalRef(env, cls);
}

static void JNICALL IGetChartFontInfo(JNIEnv *env, jobject self, jobject font)
{
	jclass cls = (*env)->GetObjectClass(env, font);
	use_font(env, self, NULL);
	set_string(env, font, "fName", fonts.names[fonts.chart]);
	(*env)->SetFloatField(env, font, (*env)->GetFieldID(env, cls, "fRatio", "F"), fonts.chartRatio);
	(*env)->SetFloatField(env, font, (*env)->GetFieldID(env, cls, "fSize", "F"), fonts.chartRatio);
	(*env)->DeleteLocalRef(env, cls);
}

static jlong JNICALL IInitInterfaceHandle(JNIEnv *env, jobject self)
{
	return g.nextHandle++;
}

static jboolean JNICALL ISetInterfaceHandle(JNIEnv *env, jobject self, jlong handle)
{
	g.handle = handle;
	return JNI_TRUE;
}

static jlong JNICALL IGetInterfaceHandleValue(JNIEnv *env, jobject self)
{
	return g.handle;
}

#define EV(name) "Lcom/privenex/office/evengine/EV$" name ";"

static JNINativeMethod handlers[] = {
	{ "IBeginNative", "(Ljava/lang/String;Ljava/lang/String;ZLjava/lang/String;)I", (void *) IBeginNative },
	{ "IInitialize", "(IIIIIIII)V", (void *) IInitialize },
	{ "IFinalize", "()V", (void *) IFinalize },
	{ "IOpen", "(" EV("OPEN") "Ljava/lang/String;)V", (void *) IOpen },
	{ "IOpenEx", "(" EV("OPEN_EX") ")V", (void *) IOpenEx },
	{ "INewDocument", "(" EV("NEW_DOC") "Ljava/lang/String;)V", (void *) INewDocument },
	{ "IClose", "()V", (void *) IClose },
	{ "IMovePage", "(II)V", (void *) IMovePage },
	{ "IReDraw", "()V", (void *) IReDraw },
	{ "IGetPageThumbnail", "(IIIILjava/lang/String;Z)V", (void *) IGetPageThumbnail },
	{ "IGetConfig", "(" EV("CONFIG_INFO") ")V", (void *) IGetConfig },
	{ "IGetScreenPos", "(" EV("SCREEN_INFO") ")V", (void *) IGetScreenPos },
	{ "IGetScrollInfo_Editor", "(" EV("SCROLLINFO_EDITOR") ")V", (void *) IGetScrollInfo_Editor },
	{ "IGetDocType", "()I", (void *) IGetDocType },
	{ "ICreatePDFStickyNote", "(II)V", (void *) ICreatePDFStickyNote },
	{ "INoMarginView", "()V", (void *) INoMarginView },
	{ "IGetViewOption", "()I", (void *) IGetViewOption },
	{ "IChangeViewMode", "(IIIIII)V", (void *) IChangeViewMode },
	{ "IGetEditorMode", "()I", (void *) IGetEditorMode },
	{ "IIsPDFAddnoteAble", "()Z", (void *) IIsPDFAddnoteAble },
	{ "ISetPenMode", "(IZ)V", (void *) ISetPenMode },
	{ "IHIDAction", "(IIIIIIZ)V", (void *) IHIDAction },
	{ "IGetPDFAnnotationCount", "()V", (void *) IGetPDFAnnotationCount },
	{ "IGetPDFAnnotationListItem", "(I" EV("PDF_ANNOT_ITEM") ")V", (void *) IGetPDFAnnotationListItem },
	{ "IGetPDFBookmarkCount", "(J)I", (void *) IGetPDFBookmarkCount },
	{ "IGetPDFBookmarkList", "(JI[" EV("PDF_BOOKMARK_LIST_ITEM") ")V", (void *) IGetPDFBookmarkList },
	{ "IGotoPDFBookmark", "(J)V", (void *) IGotoPDFBookmark },
	{ "ISlideShowPlay", "(IIIZ)V", (void *) ISlideShowPlay },
	{ "IChangeScreen", "(IIIIIIII)V", (void *) IChangeScreen },
	{ "IGetSheetCount", "()I", (void *) IGetSheetCount },
	{ "IGetCurrentSheetIndex", "()I", (void *) IGetCurrentSheetIndex },
	{ "IGetSheetNameList", "(ZZ)[Ljava/lang/String;", (void *) IGetSheetNameList },
	{ "ISheetEdit", "(ILjava/lang/String;IIIII)V", (void *) ISheetEdit },
	{ "IGetSheetDateFormatCodeCount", "(II)I", (void *) IGetSheetDateFormatCodeCount },
	{ "IGetSheetDateFormatCodeList", "(II)[Ljava/lang/String;", (void *) IGetSheetDateFormatCodeList },
	{ "IGetSheetTimeFormatCodeCount", "(I)I", (void *) IGetSheetTimeFormatCodeCount },
	{ "IGetSheetTimeFormatCodeList", "(I)[Ljava/lang/String;", (void *) IGetSheetTimeFormatCodeList },
	{ "IGetSystemFontNames", "()[Ljava/lang/String;", (void *) IGetSystemFontNames },
	{ "IGetUseFontNames", "()[Ljava/lang/String;", (void *) IGetUseFontNames },
	{ "ISetFontAttribute", "(" EV("FONT_INFO") ")V", (void *) ISetFontAttribute },
	{ "IChartFontModify", "(" EV("CHART_FONT") ")V", (void *) IChartFontModify },
	{ "IGetChartFontInfo", "(" EV("CHART_FONT") ")V", (void *) IGetChartFontInfo },
	{ "IInitInterfaceHandle", "()J", (void *) IInitInterfaceHandle },
	{ "ISetInterfaceHandle", "(J)Z", (void *) ISetInterfaceHandle },
	{ "IGetInterfaceHandleValue", "()J", (void *) IGetInterfaceHandleValue },
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass evNative;
	size_t i;

	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	evNative = (*env)->FindClass(env, EVNATIVE);
	if (!evNative) {
		clear(env);
		return JNI_VERSION_1_6;
	}
	register_defaults(env, evNative);
	for (i = 0; i < sizeof(handlers) / sizeof(handlers[0]); i++)
		if ((*env)->RegisterNatives(env, evNative, &handlers[i], 1) != 0)
			clear(env);
	(*env)->DeleteLocalRef(env, evNative);
	return JNI_VERSION_1_6;
}

/*
 * libTizhiUtil: the native half of com.telvenor.util.TizhiUtil, the scoring of the full
 * constitution (tizhi) test of TestListActivity and the description of each constitution.
 * Built by pom.xml (antrun, gcc) into target/native, which the tests' java.library.path names.
 *
 * The answers are question id -> level 0..4 (TestItemHolder: "没有".."总是"; ids 1 and 6 show
 * their words the other way round, so a higher level is always the less healthy answer).
 * Each constitution scores 0..100 from its questions, (sum of levels) * 100 / (4 * answered);
 * 平和质 counts 4 - level. As TizhiActivity and TizhiResultGraphView tell, a constitution the
 * answers have scores 40 or more and one they lean to 30 or more: the main constitution is the
 * highest of those from 40 (the first in A..I order on a tie), 平和质 when there is none; the
 * others from 40 are jianyou, those from 30 qingxiang.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define TYPES 9
#define IS_SCORE 40
#define LEANS_SCORE 30

static const char *CODES[TYPES] = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};

/* The question ids of each constitution, 0-terminated (Constant.tizhiList; 45 and 46 are the
 * questions for women and for men, of which only one is asked). */
static const int QUESTIONS[TYPES][9] = {
        {1, 2, 3, 4, 5, 6, 7, 8, 0},
        {2, 3, 9, 10, 11, 12, 13, 14, 0},
        {5, 12, 15, 16, 17, 18, 19, 0},
        {20, 21, 22, 23, 24, 25, 26, 27, 0},
        {28, 29, 30, 31, 32, 33, 34, 35, 0},
        {36, 37, 38, 39, 40, 45, 46, 0},
        {8, 41, 42, 43, 44, 47, 48, 0},
        {4, 49, 50, 51, 52, 53, 54, 0},
        {55, 56, 57, 58, 59, 60, 61, 0},
};

/* The same texts as SimpleTizhiManager's. */
static const char *DESCRIPTIONS[TYPES] = {
        "体态适中，面色红润，精力充沛，对自然环境和社会环境适应能力较强。",
        "元气不足，容易疲乏，气短懒言，容易出汗，易患感冒。",
        "阳气不足，畏寒怕冷，手足不温，喜热饮食，精神不振。",
        "阴液亏少，手足心热，口燥咽干，鼻微干，喜冷饮，大便干燥。",
        "痰湿凝聚，形体肥胖，腹部肥满，口黏苔腻，身重不爽。",
        "湿热内蕴，面垢油光，易生痤疮，口苦口干，大便黏滞。",
        "血行不畅，肤色晦暗，色素沉着，容易出现瘀斑，口唇暗淡。",
        "气机郁滞，神情抑郁，情感脆弱，烦闷不乐，容易紧张。",
        "先天失常，以过敏反应为主，容易对药物、食物、气味、花粉过敏。",
};

static int indexOf(JNIEnv *env, jstring tizhi) {
    int found = -1;
    if (tizhi != NULL) {
        const char *code = (*env)->GetStringUTFChars(env, tizhi, NULL);
        for (int i = 0; i < TYPES; i++) {
            if (strcmp(code, CODES[i]) == 0) {
                found = i;
            }
        }
        (*env)->ReleaseStringUTFChars(env, tizhi, code);
    }
    return found;
}

/* The level answered to question id, or -1 when it has none (missing, or NO_ANSWER). */
static int level(JNIEnv *env, jobject selections, jmethodID get, jmethodID intValue, int id) {
    char key[8];
    snprintf(key, sizeof key, "%d", id);
    jstring jkey = (*env)->NewStringUTF(env, key);
    jobject value = (*env)->CallObjectMethod(env, selections, get, jkey);
    (*env)->DeleteLocalRef(env, jkey);
    if (value == NULL) {
        return -1;
    }
    int answer = (*env)->CallIntMethod(env, value, intValue);
    (*env)->DeleteLocalRef(env, value);
    return answer >= 0 && answer <= 4 ? answer : -1;
}

static void add(JNIEnv *env, jobject list, jmethodID addMethod, int type) {
    jstring code = (*env)->NewStringUTF(env, CODES[type]);
    (*env)->CallBooleanMethod(env, list, addMethod, code);
    (*env)->DeleteLocalRef(env, code);
}

JNIEXPORT jobject JNICALL
Java_com_telvenor_util_TizhiUtil_analyse(JNIEnv *env, jobject self, jobject selections) {
    jclass mapClass = (*env)->FindClass(env, "java/util/Map");
    jmethodID get = (*env)->GetMethodID(env, mapClass, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    jmethodID put = (*env)->GetMethodID(env, mapClass, "put",
                                        "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    jclass integerClass = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID intValue = (*env)->GetMethodID(env, integerClass, "intValue", "()I");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, integerClass, "valueOf", "(I)Ljava/lang/Integer;");
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID addMethod = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    /* Called from Java, FindClass uses TizhiUtil's own class loader. */
    jclass resultClass = (*env)->FindClass(env, "com/telvenor/model/tizhi/ExamResult");
    jobject result = (*env)->NewObject(env, resultClass,
                                       (*env)->GetMethodID(env, resultClass, "<init>", "()V"));

    int scores[TYPES];
    for (int t = 0; t < TYPES; t++) {
        int sum = 0;
        int answered = 0;
        for (const int *id = QUESTIONS[t]; *id != 0; id++) {
            int answer = level(env, selections, get, intValue, *id);
            if (answer >= 0) {
                sum += t == 0 ? 4 - answer : answer;
                answered++;
            }
        }
        scores[t] = answered == 0 ? 0 : sum * 100 / (4 * answered);
    }

    int best = 0;
    for (int t = 1; t < TYPES; t++) {
        if (scores[t] >= IS_SCORE && (best == 0 || scores[t] > scores[best])) {
            best = t;
        }
    }

    jobject testScore = (*env)->GetObjectField(env, result,
            (*env)->GetFieldID(env, resultClass, "testScore", "Ljava/util/Map;"));
    jobject jianyou = (*env)->GetObjectField(env, result,
            (*env)->GetFieldID(env, resultClass, "jianyou", "Ljava/util/List;"));
    jobject qingxiang = (*env)->GetObjectField(env, result,
            (*env)->GetFieldID(env, resultClass, "qingxiang", "Ljava/util/List;"));
    for (int t = 0; t < TYPES; t++) {
        jstring code = (*env)->NewStringUTF(env, CODES[t]);
        jobject score = (*env)->CallStaticObjectMethod(env, integerClass, valueOf, scores[t]);
        (*env)->CallObjectMethod(env, testScore, put, code, score);
        (*env)->DeleteLocalRef(env, code);
        (*env)->DeleteLocalRef(env, score);
        if (t != 0 && t != best) {
            if (scores[t] >= IS_SCORE) {
                add(env, jianyou, addMethod, t);
            } else if (scores[t] >= LEANS_SCORE) {
                add(env, qingxiang, addMethod, t);
            }
        }
    }
    (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, resultClass, "tizhi", "Ljava/lang/String;"),
                           (*env)->NewStringUTF(env, CODES[best]));
    (*env)->SetObjectField(env, result,
                           (*env)->GetFieldID(env, resultClass, "description", "Ljava/lang/String;"),
                           (*env)->NewStringUTF(env, DESCRIPTIONS[best]));
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_telvenor_util_TizhiUtil_getTizhiDescription(JNIEnv *env, jobject self, jstring tizhi) {
    int type = indexOf(env, tizhi);
    return type < 0 ? NULL : (*env)->NewStringUTF(env, DESCRIPTIONS[type]);
}
